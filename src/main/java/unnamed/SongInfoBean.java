/*
 * Mutable holder for one song's descriptive text, several URLs, format, quality, bitrate, version
 * and type. Each accessor stores or returns one field directly, with no checks or conversion.
 */
package unnamed;

import java.util.List;

/**
 * 歌曲信息
 */
public class SongInfoBean {
    private String lyricUrl;
    /**
     * Stored by reference; null is kept as null.
     */
    private List<Integer> positions;
    private String label;
    /**
     * Stored by reference, so later changes by the caller to the same list show through getTags.
     */
    private List<String> tags;
    private String description;
    private String songUrl;
    private String subtitle;
    private String album;
    private String name;
    private String fileUrl;
    private String imageUrl;
    private String bitrate;
    private String artist;
    private String remark;
    private String coverUrl;
    private String quality;
    /**
     * Defaults to 0 until setVersion is called.
     */
    private int version;
    private String sourceUrl;
    private String fileFormat;
    /**
     * Defaults to 0 until setType is called.
     */
    private int type;

    public String getAlbum() {
        return album;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * No copy is made, so the bean and the caller share the list.
     */
    public void setPositions(List<Integer> positions) {
        this.positions = positions;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * The given list is kept as is, including null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public int getType() {
        return type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Returns the stored list itself, so callers can change the bean's contents through it.
     */
    public List<Integer> getPositions() {
        return positions;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    /**
     * Returns the same list object that was passed to setTags, or null if none was set.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
