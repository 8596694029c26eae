package cn.jarlen.photoedit.filters;

/** Stand-in for cn.jarlen.photoedit's native filter library: the six colour filters, in Java, on ARGB pixel arrays. */
public class NativeFilter {

    private static final int LOMO = 0, NOSTALGIC = 1, COMICS = 2, BROWN = 3, GRAY = 4, SKETCH = 5;

    public int[] lomo(int[] pixels, int width, int height, float degree) {
        return apply(LOMO, pixels, width, height, degree);
    }

    public int[] nostalgic(int[] pixels, int width, int height, float degree) {
        return apply(NOSTALGIC, pixels, width, height, degree);
    }

    public int[] comics(int[] pixels, int width, int height, float degree) {
        return apply(COMICS, pixels, width, height, degree);
    }

    public int[] brown(int[] pixels, int width, int height, float degree) {
        return apply(BROWN, pixels, width, height, degree);
    }

    public int[] gray(int[] pixels, int width, int height, float degree) {
        return apply(GRAY, pixels, width, height, degree);
    }

    public int[] sketchPencil(int[] pixels, int width, int height, float degree) {
        return apply(SKETCH, pixels, width, height, degree);
    }

    private static int lum(int c) {
        return ((c >> 16 & 255) * 299 + (c >> 8 & 255) * 587 + (c & 255) * 114) / 1000;
    }

    /** degree 0..1 blends from the original to the full effect. */
    private static int[] apply(int type, int[] src, int w, int h, float degree) {
        int[] out = new int[w * h];
        float cx = w / 2f, cy = h / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, c = src[i];
                int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, l = lum(c);
                // brightness steps to the right and downwards, for the edge-based filters
                int edge = Math.abs(l - lum(src[x + 1 < w ? i + 1 : i])) + Math.abs(l - lum(src[y + 1 < h ? i + w : i]));
                float nr, ng, nb;
                switch (type) {
                    case LOMO: {
                        float v = 1 - 0.8f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / (cx * cx + cy * cy);
                        nr = ((r - 128) * 1.3f + 128) * v;
                        ng = ((g - 128) * 1.3f + 128) * v;
                        nb = ((b - 128) * 1.3f + 128) * v;
                        break;
                    }
                    case NOSTALGIC:
                        nr = 0.393f * r + 0.769f * g + 0.189f * b;
                        ng = 0.349f * r + 0.686f * g + 0.168f * b;
                        nb = 0.272f * r + 0.534f * g + 0.131f * b;
                        break;
                    case COMICS:
                        nr = edge > 48 ? 0 : (r >> 6) * 85;
                        ng = edge > 48 ? 0 : (g >> 6) * 85;
                        nb = edge > 48 ? 0 : (b >> 6) * 85;
                        break;
                    case BROWN:
                        nr = l * 1.1f + 30;
                        ng = l * 0.9f + 10;
                        nb = l * 0.6f;
                        break;
                    case GRAY:
                        nr = ng = nb = l;
                        break;
                    default:
                        nr = ng = nb = 255 - Math.min(255, edge * 3);
                        break;
                }
                out[i] = (c & 0xff000000) | mix(r, nr, degree) << 16 | mix(g, ng, degree) << 8 | mix(b, nb, degree);
            }
        }
        return out;
    }

    private static int mix(int from, float to, float degree) {
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * degree)));
    }
}
