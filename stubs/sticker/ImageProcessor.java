package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

/** Stand-in for the photo-edit library's sticker maker: sizes and places a sticker picture on a StickerView. */
public class ImageProcessor {

    public ImageProcessor(Context context) {
    }

    /** Scaled to 1/parts of the view's width, top-left at (x, y) kept inside the view; holds its own copy of the picture. */
    public StickerItem createStickerItem(Bitmap bitmap, StickerView view, int parts, int x, int y) {
        float w = (float) view.getWidth() / parts, h = w * bitmap.getHeight() / bitmap.getWidth();
        float left = Math.max(0, Math.min(x, view.getWidth() - w)), top = Math.max(0, Math.min(y, view.getHeight() - h));
        return new StickerItem(bitmap.copy(Bitmap.Config.ARGB_8888, false), new RectF(left, top, left + w, top + h));
    }
}
