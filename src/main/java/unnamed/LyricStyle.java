/*
 * Holds the text style of screen-lock lyric lines; each field keeps its initial value: default
 * typeface, white text, size 16 and no shadow.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Text style of the screen-lock lyric lines.
 */
public class LyricStyle {
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor = Color.WHITE;
    private float textSize = 16f;
    private boolean shadow;

    public Typeface getTypeface() {
        return typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean hasShadow() {
        return shadow;
    }
}
