package unnamed;

import android.view.View;

/**
 * Layout listener told only when the view's size changes, with whether the new size is landscape
 * (wider than high), as its callers read the flag.
 */
public abstract class SizeChangeListener implements View.OnLayoutChangeListener {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
        int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width != oldRight - oldLeft || height != oldBottom - oldTop) {
            onSizeChange(v, width > height);
        }
    }

    public abstract void onSizeChange(View view, boolean isHorizontal);
}
