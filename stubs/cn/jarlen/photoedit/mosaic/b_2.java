package cn.jarlen.photoedit.mosaic;

import android.graphics.Bitmap;

import java.util.Random;

/** Stand-in for cn.jarlen.photoedit's mosaic helper (mangled b_2): builds the mosaic and frosted-glass layers from a bitmap. */
public class b_2 {

    /** What a stroke paints: the current layer, or the original back. */
    public enum b_3 {
        MOSAIC, ERASER
    }

    /** Pixelated copy: blocks of about 1/40 of the longer side, each filled with its centre colour. */
    public static Bitmap a(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight(), block = Math.max(4, Math.max(w, h) / 40);
        int[] px = pixels(src);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = Math.min(w - 1, x / block * block + block / 2), sy = Math.min(h - 1, y / block * block + block / 2);
                out[y * w + x] = px[sy * w + sx];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Frosted-glass copy: each pixel takes the colour of a random neighbour up to 8 pixels away. */
    public static Bitmap b(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = pixels(src);
        int[] out = new int[w * h];
        Random random = new Random(w * 31 + h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = Math.max(0, Math.min(w - 1, x + random.nextInt(17) - 8));
                int sy = Math.max(0, Math.min(h - 1, y + random.nextInt(17) - 8));
                out[y * w + x] = px[sy * w + sx];
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int[] pixels(Bitmap src) {
        int[] px = new int[src.getWidth() * src.getHeight()];
        src.getPixels(px, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return px;
    }
}
