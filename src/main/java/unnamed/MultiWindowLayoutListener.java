/*
 * Turns layout changes of a watched view into onMultiWindowChanged calls for subclasses. On every
 * layout pass it refreshes the shared multi-window flag through MultiWindowUtils.checkMultiWindow
 * with update set. It calls the subclass when the view's bounds moved or the mode differs from the
 * last one seen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 分屏布局监听器.
 * <p>监听activity的根布局边界的变化</p>
 */
public abstract class MultiWindowLayoutListener implements View.OnLayoutChangeListener {

    /**Window mode state*/
    private boolean lastInMultiWindow;

    /**
     * OnMultiWindowChanged
     *
     * @param v
     * @param inMultiWindowMode
     */
    public abstract void onMultiWindowChanged(View v, boolean inMultiWindowMode);

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean isInMultiWindow = false;
        Context context = v.getContext();
        if (context instanceof Activity) {
            // Passing true also rewrites MultiWindowUtils' shared flag, which isInMultiWindowMode
            // reads later; a non-Activity context counts as not in multi-window.
            isInMultiWindow = MultiWindowUtils.checkMultiWindow((Activity) context, true);
        }
        boolean isNoChanged = (left == oldLeft) && (right == oldRight) &&
                (top == oldTop) && (bottom == oldBottom);
        // A change of bounds fires the callback even when the mode is unchanged. lastInMultiWindow
        // starts false, so the first pass with unchanged bounds fires only if the window is
        // already split.
        if (isNoChanged && lastInMultiWindow == isInMultiWindow) {
            return;
        }

        lastInMultiWindow = isInMultiWindow;
        onMultiWindowChanged(v, lastInMultiWindow);
    }

}
