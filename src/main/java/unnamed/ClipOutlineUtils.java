package unnamed;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;

/**
 * This class for clip and rounded corner views with clip to Outline
 */
public class ClipOutlineUtils {

    /**
     * Set rounded corners for a certain view clipToOutline true and clipRoundRect
     *
     * @param view view
     */
    public static void setRoundClipOutline(View view) {
        if (view == null) {
            return;
        }

        // setClipToOutline and ViewOutlineProvider exist from API 21; older versions leave the
        // view unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // use clip to outline
            view.setClipToOutline(true);
            int roundCornerRadius = ResUtils
                    .getDimensionPixelSizeValue(R.dimen.musicbase_radius_l);
            view.setOutlineProvider(new RoundRectOutlineProvider(roundCornerRadius));
        }
    }

    /**
     * Outline provider with a rounded rect of the view's size, used with clipToOutline.
     */
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {

        private int radius = 0;

        public RoundRectOutlineProvider(int radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // Width and height are read on every outline query, so the outline follows the current
            // view size; only the radius is fixed.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
