/*
 * Thin wrappers over Bitmap's JPEG compression to a file and its filtered scaling.
 */
package imaging;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the photo-edit screens.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap as JPEG at the given quality (0 to 100) over the file at path.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) {
        // FileOutputStream truncates an existing file, and try-with-resources closes it even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // Write errors are only printed, so callers cannot tell whether the file is missing or
            // partial.
            e.printStackTrace();
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // true turns on filtering, which smooths the rescaled image.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
