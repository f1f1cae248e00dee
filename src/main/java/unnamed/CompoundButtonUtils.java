/*
 * Sets a CompoundButton's checked state, calling setChecked only when the current state differs;
 * setChecked simply delegates to setCheckedIfChanged.
 */
package unnamed;

import android.widget.CompoundButton;

public class CompoundButtonUtils {
    public static void setChecked(CompoundButton button, boolean checked) {
        setCheckedIfChanged(button, checked);
    }

    public static void setCheckedIfChanged(CompoundButton button, boolean checked) {
        if (button.isChecked() != checked) {
            button.setChecked(checked);
        }
    }
}
