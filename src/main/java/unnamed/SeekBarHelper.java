package unnamed;

import android.widget.SeekBar;

/**
 * 仅在进度变化时调用setProgress
 */
public class SeekBarHelper {
    /**
     * Set progress when it is changed[在变化时设置进度]
     */
    public static void setProgressIfChanged(SeekBar seekBar, int progress) {
        // This skips redundant setProgress calls when the value is unchanged. seekBar must not be
        // null.
        if (progress != seekBar.getProgress()) {
            seekBar.setProgress(progress);
        }
    }
}
