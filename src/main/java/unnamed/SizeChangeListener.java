package unnamed;

import android.view.View;

/**
 * Layout listener told only when the view's size changes, with the orientation of the new size.
 */
public abstract class SizeChangeListener implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
        int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width != oldRight - oldLeft || height != oldBottom - oldTop) {
            onSizeChange(v, height >= width);
        }
    }

    public abstract void onSizeChange(View view, boolean isPortrait);
}
