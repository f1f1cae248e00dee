package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Wraps text with Unicode embedding codes and directional marks so it displays correctly inside an
 * LTR or RTL context.
 */
public final class BidiFormatter2 {

    private final boolean isRtl;

    private final int flags;

    private final CharSequenceMatcher defaultTextDirectionHeuristic;

    /**
     * Bit 2 enables the leading mark; see isStereoReset.
     */
    private static final int DEFAULT_FLAGS = 2;

    static final CharSequenceMatcher defaultDirection;

    static final BidiFormatter2 ltrInstance;

    static final BidiFormatter2 rtlInstance;

    /**
     * U+200E LEFT-TO-RIGHT MARK and U+200F RIGHT-TO-LEFT MARK.
     */
    private static final String leftToRightMark = Character.toString('\u200e');

    private static final String rightToLeftMark = Character.toString('\u200f');

    static {
        defaultDirection = TextDirectionMatchers.DEFAULT_HEURISTIC;
        // Shared instances that Builder.build returns when flags and heuristic are the defaults.
        ltrInstance = new BidiFormatter2(false, DEFAULT_FLAGS, defaultDirection);
        rtlInstance = new BidiFormatter2(true, DEFAULT_FLAGS, defaultDirection);
    }

    BidiFormatter2(boolean isRtl, int flags,
                   CharSequenceMatcher defaultTextDirectionHeuristic) {
        this.isRtl = isRtl;
        this.flags = flags;
        this.defaultTextDirectionHeuristic = defaultTextDirectionHeuristic;
    }

    /**
     * Uses the text's last strong direction: in an LTR context it appends an LRM when the text is
     * RTL or ends RTL, and in an RTL context an RLM when the text is LTR or ends LTR. Otherwise it
     * appends nothing.
     */
    private String getTrailingMark(CharSequence charSequence, CharSequenceMatcher charSequenceMatcher) {
        boolean match = charSequenceMatcher.matchRange(charSequence, 0, charSequence.length());
        if ((!this.isRtl) && (match || BidiFormatter2.getEntryDirection(charSequence) == 1)) {
            return leftToRightMark;
        }
        return (this.isRtl && (!match || getEntryDirection(charSequence) == -1)) ? rightToLeftMark : "";
    }

    /**
     * Direction comes from the default locale at call time.
     */
    public static BidiFormatter2 getInstance() {
        return new Builder().build();
    }

    static boolean isRtlLocale(Locale locale) {
        // A layout direction of 1 is treated as right-to-left.
        return TextUtils.getLayoutDirectionFromLocale(locale) == 1;
    }

    /**
     * Returns the direction of the last strong character, from getExitDir.
     */
    private static int getEntryDirection(CharSequence str) {
        return new DirectionalityEstimator(str, false).getExitDir();
    }

    /**
     * Mirrors getTrailingMark but tests the text's first strong direction.
     */
    private String getLeadingMark(CharSequence charSequence, CharSequenceMatcher charSequenceMatcher) {
        boolean match = charSequenceMatcher.matchRange(charSequence, 0, charSequence.length());
        if ((!this.isRtl) && (match || getExitDirection(charSequence) == 1)) {
            return leftToRightMark;
        }
        return (this.isRtl && (!match || getExitDirection(charSequence) == -1)) ? rightToLeftMark : "";
    }

    /**
     * Returns the direction of the first strong character, from getEntryDir.
     */
    private static int getExitDirection(CharSequence str) {
        return new DirectionalityEstimator(str, false).getEntryDir();
    }

    public CharSequence unicodeWrap(CharSequence str) {
        return unicodeWrap(str, this.defaultTextDirectionHeuristic, true);
    }

    /**
     * Returns null for null input. If the detected direction differs from the context, the text is
     * wrapped in RLE (8235) or LRE (8234) and closed with PDF (8236). The leading mark needs both
     * the stereo-reset flag and withMarks; the trailing mark needs only withMarks.
     */
    public CharSequence unicodeWrap(CharSequence str, CharSequenceMatcher heuristic, boolean withMarks) {
        if (str == null) {
            return null;
        }
        boolean bool = heuristic.matchRange(str, 0, str.length());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if ((isStereoReset()) && (withMarks)) {
            builder.append(getLeadingMark(str, bool ? TextDirectionMatchers.RTL : TextDirectionMatchers.LTR));
        }
        if (bool != this.isRtl) {
            builder.append(bool ? (char) 8235 : (char) 8234);
            builder.append(str);
            builder.append((char) 8236);
        } else {
            builder.append(str);
        }
        if (withMarks) {
            builder.append(getTrailingMark(str, bool ? TextDirectionMatchers.RTL : TextDirectionMatchers.LTR));
        }
        return builder;
    }

    public String unicodeWrapString(String str) {
        return unicodeWrapString(str, this.defaultTextDirectionHeuristic, true);
    }

    public String unicodeWrapString(String paramString, CharSequenceMatcher heuristic, boolean withMarks) {
        // Null in, null out.
        return paramString == null ? null : unicodeWrap((CharSequence) paramString, heuristic, withMarks).toString();
    }

    public boolean isStereoReset() {
        return (this.flags & 2) != 0;
    }

    /**
     * Scans text for strong directionality through explicit embeddings; with isHtml it treats tags
     * and entities as whitespace.
     */
    private static class DirectionalityEstimator {

        private static final byte DIR_TYPE_CACHE[];

        private final CharSequence text;

        private final boolean isHtml;

        private final int length;

        private int position;

        private char lastChar;

        static {
            // Caches directionality for chars below U+0700 (1792); getCachedDirectionality applies
            // the same bound.
            DIR_TYPE_CACHE = new byte[1792];

            for (int i = 0; i < 1792; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        DirectionalityEstimator(CharSequence charSequence, boolean isHtml) {
            this.text = charSequence;
            this.isHtml = isHtml;
            this.length = charSequence.length();
        }

        private static byte getCachedDirectionality(char priChar) {
            return priChar < '\u0700' ? DIR_TYPE_CACHE[priChar] : Character.getDirectionality(priChar);
        }

        /**
         * Runs after '<' is consumed and skips to the matching '>', ignoring '>' inside quotes.
         * Returns WHITESPACE (12). With no '>', it restores position and reports '<' as
         * OTHER_NEUTRALS (13).
         */
        private byte skipTagForward() {
            int i = this.position;
            while (true) {
                if (this.position >= this.length) {
                    this.position = i;
                    this.lastChar = '<';
                    return 13;
                }
                CharSequence charSequence = this.text;
                int index = this.position;
                this.position = (index + 1);
                this.lastChar = charSequence.charAt(index);
                if (this.lastChar == '>') {
                    break;
                }
                if ((this.lastChar != '"') && (this.lastChar != '\'')) {
                    continue;
                }
                char c = this.lastChar;
                do {
                    if (this.position >= this.length) {
                        break;
                    }
                    CharSequence localCharSequence = this.text;
                    int quoteIndex = this.position;
                    this.position = (quoteIndex + 1);
                    this.lastChar = localCharSequence.charAt(quoteIndex);
                } while (this.lastChar != c);
            }
            return 12;
        }

        /**
         * A '>' found before any '<' means this is not a tag, so position is restored and it
         * returns OTHER_NEUTRALS.
         */
        private byte skipTagBackward() {
            int i = this.position;
            while (true) {
                if (this.position <= 0) {
                    this.position = i;
                    this.lastChar = '>';
                    return 13;
                }

                CharSequence str = this.text;
                int index = (this.position - 1);
                this.position = index;
                this.lastChar = str.charAt(index);
                if (this.lastChar == '<') {
                    break;
                }
                if (this.lastChar == '>') {
                    this.position = i;
                    this.lastChar = '>';
                    return 13;
                }
                if ((this.lastChar != '"') && (this.lastChar != '\'')) {
                    continue;
                }
                char priChar = this.lastChar;
                do {
                    if (this.position <= 0) {
                        break;
                    }
                    CharSequence localCharSequence = this.text;
                    int quoteIndex = (this.position - 1);
                    this.position = quoteIndex;
                    this.lastChar = localCharSequence.charAt(quoteIndex);
                } while (this.lastChar != priChar);
            }

            return 12;
        }

        /**
         * Consumes through ';' or to the end of text; the entity counts as whitespace.
         */
        private byte skipEntityForward() {
            while ((this.position < this.length) && ((this.lastChar = this.text.charAt(this.position++)) != ';')) {}
            return 12;
        }

        /**
         * Succeeds only if '&' appears before any earlier ';'; otherwise it restores position and
         * ';' counts as neutral.
         */
        private byte skipEntityBackward() {
            int i = this.position;
            while (this.position > 0) {
                CharSequence str = this.text;
                this.position -= 1;
                if ((this.lastChar = str.charAt(this.position)) == '&') {
                    return 12;
                }
                if (this.lastChar == ';') {
                    break;
                }
            }
            this.position = i;
            this.lastChar = ';';
            return 13;
        }

        // Returns -1 for left-to-right, 1 for right-to-left and 0 when no direction is found.
        int getEntryDir() {
            this.position = 0;
            int depth = 0;
            int lastEmbeddingDir = 0;
            int firstDepth = 0;
            while ((this.position < this.length) && (firstDepth == 0)) {
                byte b = nextDirectionality();
                switch (b) {
                    case 0:
                        if (depth == 0) {
                            return -1;
                        }
                        firstDepth = depth;
                        break;
                    case 1:
                    case 2:
                        if (depth == 0) {
                            return 1;
                        }
                        firstDepth = depth;
                        break;
                    case 9:
                        break;
                    case 14:
                    case 15:
                        depth++;
                        lastEmbeddingDir = -1;
                        break;
                    case 16:
                    case 17:
                        depth++;
                        lastEmbeddingDir = 1;
                        break;
                    case 18:
                        depth--;
                        lastEmbeddingDir = 0;
                        break;
                    default:
                        firstDepth = depth;
                        break;
                }
            }
            if (firstDepth == 0) {
                return 0;
            }
            if (lastEmbeddingDir != 0) {
                return lastEmbeddingDir;
            }
            // Walks back from the first non-neutral char to the opener at firstDepth.
            while (this.position > 0) {
                byte k = prevDirectionality();
                switch (k) {
                    case 14:
                    case 15:
                        if (firstDepth == depth) {
                            return -1;
                        }
                        depth--;
                        break;
                    case 16:
                    case 17:
                        if (firstDepth == depth) {
                            return 1;
                        }
                        depth--;
                        break;
                    case 18:
                        depth++;
                        break;
                    default:
                        break;
                }
            }
            return 0;
        }

        // Returns -1 for left-to-right, 1 for right-to-left and 0 when no direction is found.
        int getExitDir() {
            this.position = this.length;
            int depth = 0;
            int lastDepth = 0;
            while (this.position > 0) {
                byte k = prevDirectionality();
                switch (k) {
                    case 0:
                        if (depth == 0) {
                            return -1;
                        }
                        if (lastDepth == 0) {
                            lastDepth = depth;
                        }
                        break;
                    case 1:
                    case 2:
                        if (depth == 0) {
                            return 1;
                        }
                        if (lastDepth == 0) {
                            lastDepth = depth;
                        }
                        break;
                    case 9:
                        break;
                    case 14:
                    case 15:
                        if (lastDepth == depth) {
                            return -1;
                        }
                        depth--;
                        break;
                    case 16:
                    case 17:
                        if (lastDepth == depth) {
                            return 1;
                        }
                        depth--;
                        break;
                    case 18:
                        depth++;
                        break;
                    default:
                        if (lastDepth == 0) {
                            lastDepth = depth;
                        }
                        break;
                }
            }
            return 0;
        }

        /**
         * A surrogate pair advances two chars and uses the full code point; HTML skipping applies
         * only to BMP chars.
         */
        byte nextDirectionality() {
            this.lastChar = this.text.charAt(this.position);
            if (Character.isHighSurrogate(this.lastChar)) {
                int j = Character.codePointAt(this.text, this.position);
                this.position += Character.charCount(j);
                return Character.getDirectionality(j);
            }
            this.position++;
            byte b = getCachedDirectionality(this.lastChar);
            if (this.isHtml) {
                if (this.lastChar == '<') {
                    return skipTagForward();
                }
                if (this.lastChar == '&') {
                    return skipEntityForward();
                }
            }
            return b;
        }

        /**
         * A low surrogate steps back over the whole pair before lookup.
         */
        byte prevDirectionality() {
            this.lastChar = this.text.charAt(this.position - 1);
            if (Character.isLowSurrogate(this.lastChar)) {
                int i = Character.codePointBefore(this.text, this.position);
                this.position -= Character.charCount(i);
                return Character.getDirectionality(i);
            }
            this.position -= 1;
            byte b = getCachedDirectionality(this.lastChar);
            if (this.isHtml) {
                if (this.lastChar == '>') {
                    return skipTagBackward();
                }
                if (this.lastChar == ';') {
                    return skipEntityBackward();
                }
            }
            return b;
        }
    }

    public static final class Builder {

        private boolean isRtlFlag;

        private int flagsValue;

        private CharSequenceMatcher textDirection;

        public Builder() {
            initialize(BidiFormatter2.isRtlLocale(Locale.getDefault()));
        }

        private void initialize(boolean paramBoolean) {
            isRtlFlag = paramBoolean;
            textDirection = BidiFormatter2.defaultDirection;
            flagsValue = BidiFormatter2.DEFAULT_FLAGS;
        }

        private static BidiFormatter2 getInstanceFor(boolean isRtlFlag) {
            return isRtlFlag ? BidiFormatter2.rtlInstance : BidiFormatter2.ltrInstance;
        }

        /**
         * Initialize always sets default flags and heuristic, so this returns the shared RTL or
         * LTR instance.
         */
        public BidiFormatter2 build() {
            return (flagsValue == BidiFormatter2.DEFAULT_FLAGS) && (textDirection == BidiFormatter2.defaultDirection) ? getInstanceFor(isRtlFlag) : new BidiFormatter2(isRtlFlag, flagsValue, textDirection);
        }
    }
}
