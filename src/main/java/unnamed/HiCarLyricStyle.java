package unnamed;

import android.graphics.Typeface;
import android.view.Gravity;

/**
 * Style of the screen-lock lyric on a car screen: typeface, gravity, view height, whether lines
 * scroll with animation, and the seek position the car asked for (-1 for none).
 */
public class HiCarLyricStyle {
    private boolean hiCarMode;
    private Typeface typeface = Typeface.DEFAULT;
    private int gravity = Gravity.CENTER;
    private int lyricViewHeight;
    private boolean scrollAnimEnabled = true;
    private long seekPosition = -1L;

    public boolean isHiCarMode() {
        return hiCarMode;
    }

    public void setHiCarMode(boolean hiCarMode) {
        this.hiCarMode = hiCarMode;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLyricViewHeight() {
        return lyricViewHeight;
    }

    public boolean isScrollAnimEnabled() {
        return scrollAnimEnabled;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }
}
