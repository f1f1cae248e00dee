/*
 * Each channel is averaged over a window of up to 2*radius+1 pixels. The pass runs along rows into
 * a scratch array, then along columns back into the pixel array, and the result is copied into a
 * new ARGB_8888 bitmap. The source bitmap is only read.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs a (small) bitmap with a box blur of the given radius, horizontally then vertically.
 */
public final class BlurUtils {
    private BlurUtils() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        // A null bitmap or a radius below 1 returns the source object itself, not a copy.
        if (source == null || radius < 1) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, radius, true);
        boxBlur(pass, pixels, width, height, radius, false);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                // The window is clipped at the edges, so count shrinks there. Example: with radius
                // 2, pixel 0 averages pixels 0 to 2 (count 3) instead of five.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates each mean. Example: red values 10, 11 and 11 give 32
                // / 3 = 10.
                out[horizontal ? line * width + i : i * width + line] =
                    ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
