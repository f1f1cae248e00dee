package unnamed;

import android.view.View;

/**
 * Binding adapter of the play-mode button: its click listener, and its state (the mode cannot be
 * changed from a car screen).
 */
public final class PlayModeBindingAdapter {
    private PlayModeBindingAdapter() {
    }

    public static void setClickState(View playModeIcon, View.OnClickListener listener, boolean isCarMode) {
        if (playModeIcon == null) {
            return;
        }
        playModeIcon.setOnClickListener(isCarMode ? null : listener);
        playModeIcon.setEnabled(!isCarMode);
    }
}
