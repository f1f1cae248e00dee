package unnamed;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewUtils {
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
        // tv must not be null. A null text against empty content counts as no change.
        CharSequence content = tv.getText();
        if (text == content || (text == null && content.length() == 0)) {
            return;
        }
        // Spanned text is compared with equals so span changes still apply. Other text is compared
        // character by character, so a plain string matching the shown characters is skipped.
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
}
