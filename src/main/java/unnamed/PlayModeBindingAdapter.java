package unnamed;

import android.view.View;

/**
 * Binding adapter of the play-mode button: its click listener and state. The binding passes the
 * flag it shows the icon with, so a shown icon is clickable and a hidden one is not.
 */
public final class PlayModeBindingAdapter {
    private PlayModeBindingAdapter() {
    }

    public static void setClickState(View playModeIcon, View.OnClickListener listener, boolean isClickable) {
        if (playModeIcon == null) {
            return;
        }
        playModeIcon.setOnClickListener(isClickable ? listener : null);
        playModeIcon.setEnabled(isClickable);
    }
}
