package sticker;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** Stand-in for the photo-edit library's sticker item: a picture and where it sits on the StickerView. */
public class StickerItem {

    final Bitmap bitmap;
    final RectF rect;

    StickerItem(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }
}
