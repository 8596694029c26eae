/*
 * Only the count and the callback are kept; the real builder also records the media type, the
 * selection mode and the image loader.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import callback.MediaCallback;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaPickActivity;
import imageloader.ImageLoaderType;

/** Stand-in for RxGalleryFinal's request builder (mangled b_2): opens the picker over the device's images; the chosen ones go to the callback. */
public class b_2 {

    private final Context context;
    private int count = 1;
    private MediaCallback callback;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** Images: the only media the picker lists. */
    public b_2 a() {
        return this;
    }

    /** Several at once, up to the count: the picker's only mode. */
    public b_2 d() {
        return this;
    }

    public b_2 a(int count) {
        this.count = count;
        return this;
    }

    /** The picker loads thumbnails with Glide whatever the type. */
    public b_2 a(ImageLoaderType type) {
        return this;
    }

    public b_2 a(MediaCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Opens the picker. */
    public void h() {
        MediaPickActivity.start(context, count, callback);
    }
}
