/*
 * Decodes in two passes: first only the bounds, to choose a power-of-two sample size, then the
 * pixels at that reduced size. It then applies an exact scale to fit and saves a JPEG through
 * BitmapUtil.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Writes a copy of an image scaled down to fit a display area, for the photo-edit tools.
 */
public class ImageProcessor {

    /**
     * Decodes srcPath, shrinks it to fit maxWidth x maxHeight keeping its proportions (a smaller
     * image keeps its size) and saves it as JPEG at destPath. An unreadable source writes nothing.
     */
    public static void process(String srcPath, int maxHeight, int maxWidth, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = 1;
        // Doubles the sample size while both halved dimensions still reach the limits. A 2000x1000
        // source with maxWidth 480 and maxHeight 320 stops at 2, because 500x250 is too short, so
        // it decodes at 1000x500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        // Continuing that example: min(1, 480/1000, 320/500) = 0.48, so the result is 480x240. A
        // scale of 1 means the decoded image already fits.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max keeps each side at least one pixel after truncation.
            bitmap = BitmapUtil.scaleBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)));
        }
        // The quality is fixed at 90.
        BitmapUtil.saveBitmap(bitmap, destPath, 90);
    }
}
