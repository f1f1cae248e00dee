package unnamed;

/**
 * The time text shown before a song has a position or duration ("00:00"), in the locale's digits.
 */
public final class DefaultTimeText {
    private DefaultTimeText() {
    }

    public static String format(String time) {
        return LocalizedDigitUtils.toLocalizedDigits(time);
    }
}
