package com.huawei.music.common.core.utils;

import android.text.SpannableString;

/**
 * Spannable utils
 */
public class SpannableUtils
{
    /**
     * Sets the span only if the range is valid, so it is skipped when:
     * the start is less than 0,
     * the end is less than 0,
     * the start is greater than the end,
     * or the end is greater than the length of the current SpannableString.
     */
    public static void setSpanSafely(SpannableString spannableString, Object what, int start, int end, int flags)
    {
        if (spannableString == null)
        {
            return;
        }
        // Zero-length ranges (start == end) pass the check. Any range outside 0..length is dropped
        // silently instead of throwing.
        if (start >= 0 && end >= 0 && start <= end && end <= spannableString.length())
        {
            spannableString.setSpan(what, start, end, flags);
        }
    }

}
