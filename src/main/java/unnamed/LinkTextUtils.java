/*
 * Static helper that attaches a clickable span to the first occurrence of a keyword in a text
 * view's current text, then sets the spanned text back on the view.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.music.common.core.utils.SpannableUtils;

/**
 * 关键词文字高亮工具
 *
 */
public final class LinkTextUtils {
    /**
     * 子串高亮
     *
     * @param textView 目标控件
     * @param keyword  关键字
     * @param span 点击事件
     */
    public static void linkSubstring(TextView textView, String keyword, ColorClickableSpan span) {
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        SpannableString sText = new SpannableString(textView.getText());
        String text = sText.toString();
        // Only the first match is spanned. For example, the keyword "ab" in "xabab" gives the
        // range 1 to 3, with the end exclusive.
        int located = text.indexOf(keyword);
        if (located < 0) {
            return;
        }

        SpannableUtils.setSpanSafely(sText, span, located, located + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sText);
    }
}
