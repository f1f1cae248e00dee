package unnamed;

import androidx.core.text.TextDirectionHeuristicsCompat;

/**
 * The text-direction heuristics BidiFormatter2 uses, as CharSequenceMatchers that match
 * right-to-left text.
 */
public final class TextDirectionMatchers {
    /**
     * First strong character decides; LTR when there is none.
     */
    public static final CharSequenceMatcher DEFAULT_HEURISTIC =
        (sequence, start, end) -> TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR.isRtl(sequence, start, end);

    /**
     * Always right-to-left.
     */
    public static final CharSequenceMatcher RTL =
        (sequence, start, end) -> TextDirectionHeuristicsCompat.RTL.isRtl(sequence, start, end);

    /**
     * Always left-to-right.
     */
    public static final CharSequenceMatcher LTR =
        (sequence, start, end) -> TextDirectionHeuristicsCompat.LTR.isRtl(sequence, start, end);

    private TextDirectionMatchers() {
    }
}
