package unnamed;

/**
 * Text shown for a playback error code.
 */
public final class ErrorMessageUtils {
    private ErrorMessageUtils() {
    }

    public static String getErrorMessage(int errorCode) {
        return "Playback error (" + errorCode + ")";
    }
}
