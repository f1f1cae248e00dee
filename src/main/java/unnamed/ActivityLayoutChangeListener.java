/*
 * Turns layout changes into a visibility callback: each layout pass computes a flag from
 * BaseUiMultiWindowUtils.checkMultiWindow for the hosting Activity, and onVisibilityChanged runs
 * only when the bounds or that flag changed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class ActivityLayoutChangeListener implements View.OnLayoutChangeListener {
    private boolean attached;

    public abstract void onVisibilityChanged(View view, boolean isVisible);

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        Context context = view.getContext();
        // A view whose context is not an Activity always yields false.
        boolean isVisible = context instanceof Activity
                ? BaseUiMultiWindowUtils.checkMultiWindow((Activity) context, true) : false;
        // attached starts false, so a first layout with unchanged bounds and a false flag is
        // skipped without a callback.
        boolean shouldReturn = left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom
                && isVisible == this.attached;
        if (shouldReturn) {
            return;
        } else {
            this.attached = isVisible;
            this.onVisibilityChanged(view, isVisible);
        }
    }
}
