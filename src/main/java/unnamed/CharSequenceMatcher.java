package unnamed;

/**
 * Matches a range of a character sequence.
 *
 */
public interface CharSequenceMatcher {

    /**
     * Match the given range.
     *
     * @param sequence the text to compare.
     * @param start start position.
     * @param end end position.
     * @return whether or not match.
     */
    boolean matchRange(CharSequence sequence, int start, int end);
}
