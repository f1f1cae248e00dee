package unnamed;

import android.view.View;

/**
 * Click listener that passes a click on to the wrapped one at most once per 500 ms (ClickThrottle).
 */
public class ClickListenerWrapper implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null && ClickThrottle.isIntervalElapsed()) {
            listener.onClick(view);
        }
    }
}
