package unnamed;

import java.util.Locale;

/**
 * The file type (extension) of audio served with a content type.
 */
public final class ContentTypeUtils {
    private ContentTypeUtils() {
    }

    /**
     * @param contentType the Content-Type header
     * @param contentLength the whole length, when known (0 otherwise)
     * @return the extension without dot, or "" when the type is not audio this app plays
     */
    public static String getFileType(String contentType, long contentLength) {
        if (contentType == null) {
            return "";
        }
        String type = contentType.toLowerCase(Locale.ROOT);
        int semicolon = type.indexOf(';');
        if (semicolon >= 0) {
            type = type.substring(0, semicolon).trim();
        }
        switch (type) {
            case "audio/mpeg":
            case "audio/mp3":
                return "mp3";
            case "audio/flac":
            case "audio/x-flac":
                return "flac";
            case "audio/mp4":
            case "audio/x-m4a":
                return "m4a";
            case "audio/aac":
                return "aac";
            case "audio/ogg":
                return "ogg";
            case "audio/wav":
            case "audio/x-wav":
                return "wav";
            case "audio/ape":
            case "audio/x-ape":
                return "ape";
            default:
                return "";
        }
    }
}
