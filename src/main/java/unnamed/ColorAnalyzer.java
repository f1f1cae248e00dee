/*
 * Call generate, or analyze on a worker thread, before the getters. Until then, or when the bitmap
 * is null, recycled or empty, they return the caller's default. analyze fills bucket counts and
 * channel sums and picks the two fullest buckets in one pass. It stores their mean colours in the
 * fields the getters read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
 * Finds the two most common colours of a bitmap: pixels are sampled on a grid of at most 64 x 64,
 * opaque ones grouped by their top 4 bits per channel, and each group's mean colour taken. The
 * work runs off the main thread; the listener is called on the main thread.
 */
public final class ColorAnalyzer {
    private static final int MAX_SAMPLES = 64;

    private final Bitmap bitmap;
    private int primaryColor;
    private int secondaryColor;
    private boolean hasPrimary;
    private boolean hasSecondary;

    public interface Listener {
        void onGenerated(ColorAnalyzer analyzer);
    }

    private ColorAnalyzer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ColorAnalyzer from(Bitmap bitmap) {
        return new ColorAnalyzer(bitmap);
    }

    public void generate(final Listener listener) {
        // The fields are written on the background thread and read afterwards by the listener on
        // the UI thread.
        BackgroundTaskUtils.runInBackground(() -> {
            analyze();
            BackgroundTaskUtils.runOnUiThread(() -> listener.onGenerated(ColorAnalyzer.this));
        });
    }

    /**
     * Runs the analysis on the calling thread.
     */
    ColorAnalyzer analyze() {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return this;
        }
        // 4096 is 16 * 16 * 16 buckets, one per combination of the top 4 bits of red, green and
        // blue.
        int[] counts = new int[4096];
        long[][] sums = new long[4096][3];
        // Example: a 1000-pixel-wide bitmap gives step 1000 / 64 = 15, so columns 0, 15, ..., 990
        // are read (67 samples). Widths under 128 give step 1.
        int stepX = Math.max(1, bitmap.getWidth() / MAX_SAMPLES);
        int stepY = Math.max(1, bitmap.getHeight() / MAX_SAMPLES);
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                // Pixels with alpha below 128 are skipped, so a fully transparent bitmap leaves
                // both flags false.
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                // Example: r=200, g=100, b=50 gives (12<<8)|(6<<4)|3 = 3072+96+3 = 3171.
                int bucket = ((r >> 4) << 8) | ((g >> 4) << 4) | (b >> 4);
                counts[bucket]++;
                sums[bucket][0] += r;
                sums[bucket][1] += g;
                sums[bucket][2] += b;
            }
        }
        int first = -1;
        int second = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] == 0) {
                continue;
            }
            // Only a strictly larger count replaces a leader, so on a tie the lower bucket index
            // wins.
            if (first < 0 || counts[i] > counts[first]) {
                // The previous leader moves down to second, so second holds the runner-up after
                // any new maximum.
                second = first;
                first = i;
            } else if (second < 0 || counts[i] > counts[second]) {
                second = i;
            }
        }
        if (first >= 0) {
            hasPrimary = true;
            primaryColor = meanColor(counts[first], sums[first]);
        }
        if (second >= 0) {
            hasSecondary = true;
            secondaryColor = meanColor(counts[second], sums[second]);
        }
        return this;
    }

    /**
     * count is never 0 here because only non-empty buckets can be chosen as first or second.
     */
    private static int meanColor(int count, long[] sum) {
        return Color.rgb((int) (sum[0] / count), (int) (sum[1] / count), (int) (sum[2] / count));
    }

    public int getPrimaryColor(int defaultColor) {
        return hasPrimary ? primaryColor : defaultColor;
    }

    public int getSecondaryColor(int defaultColor) {
        return hasSecondary ? secondaryColor : defaultColor;
    }
}
