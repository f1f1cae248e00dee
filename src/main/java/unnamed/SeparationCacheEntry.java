package unnamed;


import java.io.File;

/**
 * A cached file of a song for the separation player: its file type key, the file and the song info.
 */
public class SeparationCacheEntry {
    private final String fileType;

    private final File file;

    private final SongInfoBean songInfo;

    public SeparationCacheEntry(String fileType, File file, SongInfoBean songInfo) {
        this.fileType = fileType;
        this.file = file;
        this.songInfo = songInfo;
    }

    public String getFileType() {
        return fileType;
    }

    public File getFile() {
        return file;
    }

    public SongInfoBean getSongInfo() {
        return songInfo;
    }
}
