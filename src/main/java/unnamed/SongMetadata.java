package unnamed;

/**
 * 歌曲信息
 * 
 */
public class SongMetadata {
    /**
     * Plain holder: every setter stores its argument as given, with no range check, and every
     * String field stays null until set.
     */
    private String title;
    private String artist;
    private String album;
    private String genre;
    /**
     * Units are not fixed by this class; duration, sampleRate, channels and fileSize all read 0
     * until their setters are called.
     */
    private int duration;
    private int sampleRate;
    private int channels;
    /**
     * 专辑封面Url
     */
    private String coverUrl;
    /**
     * 歌词Url
     */
    private String lyricUrl;
    /**
     * As an int this cannot hold a value above 2,147,483,647.
     */
    private int fileSize;
    /**
     * No setter is declared for codec, so getCodec returns null on every instance built through
     * this class's own methods.
     */
    private String codec;
    /**
     * checksum, hash and signature are kept as plain strings; nothing in this class compares or
     * verifies them.
     */
    private String checksum;
    /**
     * Same as codec: with no setter, getFormat returns null.
     */
    private String format;
    private String hash;
    private String signature;

    /**
     * getter title
     *
     * @return {@link SongMetadata#title}
     */
    public String getTitle() {
        return title;
    }

    /**
     * setter duration
     *
     * @param duration {@link SongMetadata#duration}
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * setter title
     *
     * @param title {@link SongMetadata#title}
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getter artist
     *
     * @return {@link SongMetadata#artist}
     */
    public String getArtist() {
        return artist;
    }

    /**
     * setter sampleRate
     *
     * @param sampleRate {@link SongMetadata#sampleRate}
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * setter artist
     *
     * @param artist {@link SongMetadata#artist}
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * getter album
     *
     * @return {@link SongMetadata#album}
     */
    public String getAlbum() {
        return album;
    }

    /**
     * setter channels
     *
     * @param channels {@link SongMetadata#channels}
     */
    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * setter album
     *
     * @param album {@link SongMetadata#album}
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * getter genre
     *
     * @return {@link SongMetadata#genre}
     */
    public String getGenre() {
        return genre;
    }

    /**
     * setter fileSize
     *
     * @param fileSize {@link SongMetadata#fileSize}
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * setter genre
     *
     * @param genre {@link SongMetadata#genre}
     */
    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * getter duration
     *
     * @return {@link SongMetadata#duration}
     */
    public int getDuration() {
        return duration;
    }

    /**
     * setter coverUrl
     *
     * @param coverUrl {@link SongMetadata#coverUrl}
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * getter sampleRate
     *
     * @return {@link SongMetadata#sampleRate}
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * setter lyricUrl
     *
     * @param lyricUrl {@link SongMetadata#lyricUrl}
     */
    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * getter channels
     *
     * @return {@link SongMetadata#channels}
     */
    public int getChannels() {
        return channels;
    }

    /**
     * setter checksum
     *
     * @param checksum {@link SongMetadata#checksum}
     */
    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * getter coverUrl
     *
     * @return {@link SongMetadata#coverUrl}
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * setter hash
     *
     * @param hash {@link SongMetadata#hash}
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * getter lyricUrl
     *
     * @return {@link SongMetadata#lyricUrl}
     */
    public String getLyricUrl() {
        return lyricUrl;
    }

    /**
     * setter signature
     *
     * @param signature {@link SongMetadata#signature}
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * getter fileSize
     *
     * @return {@link SongMetadata#fileSize}
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * getter codec
     *
     * @return {@link SongMetadata#codec}
     */
    public String getCodec() {
        return codec;
    }

    /**
     * getter checksum
     *
     * @return {@link SongMetadata#checksum}
     */
    public String getChecksum() {
        return checksum;
    }

    /**
     * getter format
     *
     * @return {@link SongMetadata#format}
     */
    public String getFormat() {
        return format;
    }

    /**
     * getter hash
     *
     * @return {@link SongMetadata#hash}
     */
    public String getHash() {
        return hash;
    }

    /**
     * getter signature
     *
     * @return {@link SongMetadata#signature}
     */
    public String getSignature() {
        return signature;
    }

    // ---- a pre-downloaded file's cache info, kept in the fields above (the pre_download row
    // takes them from there: artist = online id, genre = file path, checksum = iv, hash = secret
    // key, signature = type, ...)

    public void setContentId(String contentId) {
        this.artist = contentId;
    }

    public void setFilePath(String filePath) {
        this.genre = filePath;
    }

    public void setEncryptIv(String encryptIv) {
        this.checksum = encryptIv;
    }

    public void setSecretKey(String secretKey) {
        this.hash = secretKey;
    }

    public void setCacheType(String cacheType) {
        this.signature = cacheType;
    }

    public void setQuality(int quality) {
        this.duration = quality;
    }

    public void setDownloadedLen(int downloadedLen) {
        this.sampleRate = downloadedLen;
    }

    public void setTotalLen(int totalLen) {
        this.fileSize = totalLen;
    }

    public void setPlayListId(String playListId) {
        this.title = playListId;
    }

    public void setContentType(String contentType) {
        this.format = contentType;
    }

    public void setUrl(String url) {
        this.coverUrl = url;
    }

    public void setVisitControl(String visitControl) {
        this.lyricUrl = visitControl;
    }

    public void setStatus(int status) {
        this.channels = status;
    }
}
