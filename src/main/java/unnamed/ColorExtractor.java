package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.music.common.core.utils.BackgroundTaskUtils;

/**
 * Picks a cover's theme colours for a client ("Music"). The result carries a state (0 picked,
 * -1 no usable bitmap, 1 no opaque colour found) and colours by tag: "Music_Domain" is the most
 * common colour, "Music_Light" the same hue made light enough for dark backgrounds. The listener
 * is called on the main thread.
 */
public final class ColorExtractor {
    private static final int STATE_OK = 0;
    private static final int STATE_INVALID = -1;
    private static final int STATE_NO_COLOR = 1;

    private ColorExtractor() {
    }

    public interface ColorPickListener {
        void onColorPicked(Object result);
    }

    private static final class PickedColor {
        private int state;
        private int domainColor;
        private int lightColor;
    }

    public static void extractColors(final Bitmap bitmap, String clientType, final ColorPickListener listener) {
        BackgroundTaskUtils.runInBackground(() -> {
            final PickedColor picked = pick(bitmap);
            BackgroundTaskUtils.runOnUiThread(() -> listener.onColorPicked(picked));
        });
    }

    private static PickedColor pick(Bitmap bitmap) {
        PickedColor picked = new PickedColor();
        if (bitmap == null || bitmap.isRecycled()) {
            picked.state = STATE_INVALID;
            return picked;
        }
        int domain = ColorAnalyzer.from(bitmap).analyze().getPrimaryColor(Color.TRANSPARENT);
        if (domain == Color.TRANSPARENT) {
            picked.state = STATE_NO_COLOR;
            return picked;
        }
        picked.state = STATE_OK;
        picked.domainColor = domain;
        float[] hsv = new float[3];
        Color.colorToHSV(domain, hsv);
        hsv[1] = Math.min(hsv[1], 0.5f);
        hsv[2] = Math.max(hsv[2], 0.85f);
        picked.lightColor = Color.HSVToColor(hsv);
        return picked;
    }

    public static int getState(Object result) {
        return result instanceof PickedColor ? ((PickedColor) result).state : STATE_INVALID;
    }

    /**
     * The colour for the tag; 0 for an unknown tag or a result without colours.
     */
    public static int getColor(Object result, String tag) {
        if (!(result instanceof PickedColor)) {
            return 0;
        }
        PickedColor picked = (PickedColor) result;
        if ("Music_Domain".equals(tag)) {
            return picked.domainColor;
        }
        if ("Music_Light".equals(tag)) {
            return picked.lightColor;
        }
        return 0;
    }
}
