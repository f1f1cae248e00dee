/*
 * Holds a background drawable and a target view, and paints one on the other.
 * setBackgroundDrawable and applyToView only store values; refresh does the painting.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.widget.customui.ActionBarStyle;

/**
 * Applies a background drawable to a view.
 *
 */
public class BackgroundManager implements ActionBarStyle {

    private static final String TAG = "AndroidBackgroundManager";

    private Drawable background;

    private View view;

    @Override
    public void setBackgroundDrawable(Drawable dwIndicator) {
        background = dwIndicator;
    }

    @Override
    public void applyToView(View view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        if (null == view) {
            AppLogger.debug(TAG, "error !! null == mView");
            return;
        }

        // A null drawable clears the view to transparent instead of keeping its old background.
        // refresh with no view only logs.
        if (null == background) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
