package unnamed;

import java.util.List;

/**
 * Parsed lyric as the lyric tasks hand it on: the raw text and the extra (declaration) lines.
 * getContent/getDeclarations are the names the callers use for getRawContent/getExtraLines.
 */
public interface LyricSource {
    boolean getLoaded();

    String getRawContent();

    List<String> getExtraLines();

    default String getContent() {
        return getRawContent();
    }

    default List<String> getDeclarations() {
        return getExtraLines();
    }
}
