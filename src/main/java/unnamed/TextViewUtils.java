/*
 * Static TextView helpers: text setters that skip redundant setText calls or null views, number
 * formatting in the default locale, case-insensitive keyword highlighting, colour, size and
 * typeface setters, and checks of font scale and screen width from the application Configuration.
 * setText, setTextSafely, setTextColor, setTextColorById and applyLyricLayout only forward to a
 * sibling method.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Helpers for the texts, colours and sizes of TextViews; all but setTextIfChanged and setText are null-safe.
 */
public class TextViewUtils {
    /**
     * A fontScale of 1.45 or more counts as big. For example, 1.3 does not.
     */
    private static final float BIG_FONT_SCALE = 1.45f;

    /**
     * Widths under 360 dp count as small, and exactly 360 does not.
     */
    private static final int SMALL_SCREEN_WIDTH_DP = 360;

    private TextViewUtils() {
    }

    public static void setText(TextView tv, CharSequence text) {
        setTextIfChanged(tv, text);
    }

    /**
     * 替换text
     *
     * @param tv   textview
     * @param text text
     */
    public static void setTextIfChanged(TextView tv, CharSequence text) {
        // tv must be non-null, because its current text is read first.
        CharSequence content = tv.getText();
        // The same reference, or null against empty current text, needs no update.
        if (text == content || (text == null && content.length() == 0)) {
            return;
        }
        // Spanned text is compared with its own equals so span differences count. Plain text is
        // compared character by character in isTextDifferent.
        if (text instanceof Spanned) {
            if (text.equals(content)) {
                return;
            }
        } else if (!isTextDifferent(text, content)) {
            return;
        }
        tv.setText(text);
    }

    private static boolean isTextDifferent(CharSequence newText, CharSequence existingText) {
        // Null against non-null differs and two nulls are equal. Otherwise the lengths and then
        // each character decide, e.g. "ab" and "ac" differ at index 1.
        if ((newText == null) != (existingText == null)) {
            return true;
        }
        if (newText == null) {
            return false;
        }
        int length = newText.length();
        if (length != existingText.length()) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (newText.charAt(i) != existingText.charAt(i)) {
                return true;
            }
        }

        return false;
    }

    public static void setTextNullSafe(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setTextSafely(TextView view, CharSequence text) {
        setTextNullSafe(view, text);
    }

    public static void setTextById(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    /**
     * Shows the number in the locale's digits.
     */
    public static void setNumberText(TextView view, int number) {
        // NumberFormat uses the locale's digits and grouping, e.g. 12345 shows as "12,345" in
        // English locales.
        setTextNullSafe(view, NumberFormat.getInstance(Locale.getDefault()).format(number));
    }

    /**
     * Shows how many more times the song repeats, e.g. "×3".
     */
    public static void setRepeatTimeText(TextView view, int count) {
        setTextNullSafe(view, "\u00D7" + NumberFormat.getInstance(Locale.getDefault()).format(count));
    }

    /**
     * Shows the text with every occurrence of keyword (ignoring case) in the colour given.
     */
    public static void setHighlightText(TextView view, String text, String keyword, int color) {
        if (view == null) {
            return;
        }
        // An empty text or keyword shows the text unchanged, without spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            view.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Lower-casing with Locale.ROOT keeps matching independent of the device locale. Span
        // indices come from lowerText.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + lowerKey.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap. For example, "aa" in
            // "aaaa" colours 0 to 2 and 2 to 4, and "aaa" would colour only 0 to 2.
            start = lowerText.indexOf(lowerKey, start + lowerKey.length());
        }
        view.setText(spannable);
    }

    public static void setTextColor(TextView view, int colorRes) {
        setTextColorRes(view, colorRes);
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        if (view != null) {
            // Context.getColorStateList needs API 23 or later and resolves the colour with the
            // view context's theme.
            view.setTextColor(view.getContext().getColorStateList(colorRes));
        }
    }

    public static void setTextColorById(TextView view, int colorRes) {
        setTextColorRes(view, colorRes);
    }

    public static void setTextSizeRes(TextView view, int dimenRes) {
        if (view != null) {
            // getDimension already returns density-scaled pixels, so the PX unit stops setTextSize
            // from scaling them a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenRes));
        }
    }

    /**
     * Sets the size in pixels.
     */
    public static void setTextSizeValue(TextView view, float sizePx) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    public static void setTextStyle(TextView view, int style) {
        if (view != null) {
            // The style is derived from the current typeface. A null typeface falls back to the
            // default family.
            view.setTypeface(Typeface.create(view.getTypeface(), style));
        }
    }

    public static float measureText(TextPaint paint, String text) {
        // A null paint or null text measures 0.
        return (paint == null || text == null) ? 0f : paint.measureText(text);
    }

    public static boolean isBigFontScale() {
        Configuration configuration = AppContextHolder.getContext().getResources().getConfiguration();
        return configuration.fontScale >= BIG_FONT_SCALE;
    }

    public static boolean isSmallScreen() {
        Configuration configuration = AppContextHolder.getContext().getResources().getConfiguration();
        return configuration.screenWidthDp < SMALL_SCREEN_WIDTH_DP;
    }

    /**
     * Lays a lyric line out again for the line at the given play position; exchange mode keeps one line.
     */
    public static void applyTextLayout(TextView view, long position, boolean exchangeMode) {
        if (view == null) {
            return;
        }
        // Exchange mode gives one line ending in an ellipsis. Otherwise the view has several lines
        // and no ellipsis.
        view.setSingleLine(exchangeMode);
        view.setEllipsize(exchangeMode ? TextUtils.TruncateAt.END : null);
        // Requests a new measure and layout pass after the line settings change.
        view.requestLayout();
    }

    public static void applyLyricLayout(TextView view, long position, boolean exchangeMode) {
        applyTextLayout(view, position, exchangeMode);
    }
}
