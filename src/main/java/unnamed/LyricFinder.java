package unnamed;

import com.android.mediacenter.data.bean.SongBean;

import java.io.File;

/**
 * Finds and parses the lyric of a song: the .lrc or .hmrc file beside the song file, else the one
 * in the lyric folders named after artist and title. The last lyric is kept and given again while
 * its file is unchanged, unless a reload is asked for.
 */
public final class LyricFinder {
    private static final Object LOCK = new Object();
    private static String lastPath;
    private static long lastModified;
    private static LyricParser lastLyric;

    private LyricFinder() {
    }

    public static LyricParser findLyric(SongBean song) {
        return findLyric(song, false);
    }

    public static LyricParser findLyric(SongBean song, boolean forceReload) {
        return findLyric(song, Boolean.valueOf(forceReload), true);
    }

    /**
     * @param ignoreEmptyMeta whether a lyric without time tags is still given
     * @return the parsed lyric, or null when the song has none
     */
    public static LyricParser findLyric(SongBean song, Boolean forceReload, boolean ignoreEmptyMeta) {
        if (song == null) {
            return null;
        }
        File file = LyricUtils.findLocalLyricFile(song.getFilesUrl());
        if (file == null && song.getSongExInfo() != null) {
            String path = LyricUtils.getLyricFilePath(song.getSinger(), song.getSongName());
            file = path == null ? null : new File(path);
        }
        if (file == null || !file.isFile()) {
            return null;
        }
        String path = file.getAbsolutePath();
        synchronized (LOCK) {
            if (!Boolean.TRUE.equals(forceReload) && path.equals(lastPath) && file.lastModified() == lastModified
                && lastLyric != null && (ignoreEmptyMeta || lastLyric.getMetaTagFound())) {
                return lastLyric;
            }
        }
        LyricParser parser = path.endsWith(".hmrc") ? new HmrcLyricParser() : new KaraokeLyricParser();
        parser.parseLyricFile(file);
        if (!ignoreEmptyMeta && !parser.getMetaTagFound()) {
            return null;
        }
        synchronized (LOCK) {
            lastPath = path;
            lastModified = file.lastModified();
            lastLyric = parser;
        }
        return parser;
    }
}
