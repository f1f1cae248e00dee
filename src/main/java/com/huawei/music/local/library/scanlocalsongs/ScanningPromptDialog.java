/*
 * Builds the prompt dialog shown while local songs are scanned, listing numbered reasons a file
 * may not be supported and numbered solutions. When the content layout is inflated,
 * onContentInflated fills the title, the reasons text and the solutions text, using joinLines to
 * put one string per line. highlightSpans then makes the last occurrence of the match-local phrase
 * bold and clickable. SolutionClickSpan routes a tap on that phrase to the music filter fragment.
 * configureBuilder adds an OK button that dismisses the dialog, and isCanceledOnTouchOutside
 * reports true.
 */
package com.huawei.music.local.library.scanlocalsongs;

import com.huawei.music.local.library.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.ui.components.CustomBaseDialog;

import unnamed.ColorClickableSpan;
import unnamed.RouterHolder;
import unnamed.SpanMovementMethod;
import unnamed.ViewUtils;

/**
 * 扫描中弹窗提示信息
 */
public class ScanningPromptDialog extends CustomBaseDialog {

    private static final String TAG = "ScanningPromptDialog";

    /**
     * Puts System.lineSeparator() between entries and none after the last, so {"a","b"} gives "a",
     * separator, "b"; an empty array gives "".
     */
    private String joinLines(String [] dialogMessages) {
        if (dialogMessages.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(dialogMessages[0]);
            for (int i = 1; i < dialogMessages.length; i++) {
                stringBuilder.append(System.lineSeparator()).append(dialogMessages[i]);
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    /**
     * Each non-empty span string that occurs in text has its last occurrence made bold and
     * clickable. Strings not found in text stay plain, and the styled builder is set on the view
     * in every case.
     */
    private void highlightSpans(TextView tv, String text, String... spans) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (String span : spans) {
            if (tv == null || StringUtils.isEmptyChars(span)) {
                continue;
            }
            // lastIndexOf means only the final occurrence is styled, e.g. text "x abc y abc" with
            // span "abc" gives st=8 and en=11.
            int st = text.lastIndexOf(span);
            if (st >= 0) {
                int en = st + span.length();
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                SolutionClickSpan clickSpan = new SolutionClickSpan();
                // The exclusive flags keep text inserted at either edge of the range out of the
                // bold and click styling.
                style.setSpan(boldSpan, st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                style.setSpan(clickSpan, st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                // A ClickableSpan only receives taps when the TextView has a movement method, so
                // it is set only once a match has been styled.
                tv.setMovementMethod(SpanMovementMethod.create());
            }
        }
        ViewUtils.setSpannedText(tv, style);
    }

    /**
     * Passes the same red colour value to both slots of setColors, and updateDrawState removes the
     * underline.
     */
    private static class SolutionClickSpan extends ColorClickableSpan {
        public SolutionClickSpan() {
            setColors(ResUtils.getColorValue(R.color.primary_button_text_red),
                    ResUtils.getColorValue(R.color.primary_button_text_red));
        }

        @Override
        public void onClick(View widget) {
            // Navigates only when the tapped widget is the solution text view, which is the only
            // view highlightSpans is given here.
            if (widget.getId() == R.id.solution_textview) {
                AppLogger.info(TAG, "span_onclick-->solution_textview");
                RouterHolder.getRouter().withPath("/base/activity/miniplayer")
                    .withString("fragmentUrl", "/library/fragment/music_filter_fragment")
                    .navigate();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base class runs first so its colour is applied, and then only the underline is
            // switched off.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    protected void configureBuilder(AlertDialog.Builder builder) {
        // The positive button does nothing except dismiss the dialog.
        setPositiveButton(ResUtils.getStringSafe(R.string.scan_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
    }

    @Override
    protected void onContentInflated(View contentView) {
        TextView tvTitle = ViewUtils.findView(contentView, R.id.title_dialog);
        TextView errorLogTextview = ViewUtils.findView(contentView, R.id.not_support_file_textview);
        TextView solutionTextview = ViewUtils.findView(contentView, R.id.solution_textview);

        ViewUtils.setTextRes(tvTitle, R.string.scan_title);
        // Each format call passes the item's number, 1 to 4 for reasons and 1 to 3 for solutions,
        // so each list is numbered on its own from 1.
        String [] dialogMessages = new String[] {
            ResUtils.getFormattedString(R.string.scan_not_supported_file_2, 1),
            ResUtils.getFormattedString(R.string.scan_not_supported_file_3, 2),
            ResUtils.getFormattedString(R.string.scan_not_supported_file_4, 3),
            ResUtils.getFormattedString(R.string.scan_not_supported_local_file_5_new, 4)
        };
        String [] solutions = new String[] {
            ResUtils.getFormattedString(R.string.scan_not_supported_file_solution_1, 1),
            ResUtils.getFormattedString(R.string.scan_not_supported_file_solution_2, 2),
            ResUtils.getFormattedString(R.string.scan_not_supported_file_solution_3_fix, 3,
                    ResUtils.getStringSafe(R.string.solution_match_local))
        };
        ViewUtils.setText(errorLogTextview, joinLines(dialogMessages));
        // The highlighted phrase must be the same solution_match_local string that was formatted
        // into the third solution, otherwise lastIndexOf finds nothing and no link appears.
        highlightSpans(solutionTextview, joinLines(solutions),
                ResUtils.getStringSafe(R.string.solution_match_local));
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.dialog_scanning_prompt;
    }
}
