package cn.jarlen.photoedit.mymosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.b_2;

/** Stand-in for cn.jarlen.photoedit's ComprehensiveMosaicView: a mosaic view that loads the photo itself and offers mosaic, frosted glass, a pattern picture and the eraser. */
public class ComprehensiveMosaicView extends DrawMosaicView {

    private Bitmap source;
    private int patternRes;

    public ComprehensiveMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the photo at path, halved until it fits width x height, and starts with the mosaic layer. */
    public void a(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.inSampleSize < 32 && (options.outWidth / options.inSampleSize > width
                || options.outHeight / options.inSampleSize > height)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        source = BitmapFactory.decodeFile(path, options);
        setMosaicBackgroundResource(source);
        b(context, 0);
    }

    /** 0 mosaic, 1 frosted glass, 2 the pattern picture, 3 eraser. */
    public void b(Context context, int type) {
        if (type == 3) {
            setMosaicType(b_2.b_3.ERASER);
        } else if (type == 2) {
            Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), patternRes);
            setMosaicResource(Bitmap.createScaledBitmap(pattern, source.getWidth(), source.getHeight(), true));
        } else {
            setMosaicResource(type == 0 ? b_2.a(source) : b_2.b(source));
        }
    }

    public void setPatternRes(int resId) {
        patternRes = resId;
    }

    public void setPaintWidth(int width) {
        setMosaicBrushWidth(width);
    }

    public Bitmap getComprehensiveMosaicBitmap() {
        return getMosaicBitmap();
    }
}
