/*
 * Carries the data of one play for a report as plain mutable fields with getters and setters and
 * no checks. Whoever builds the record sets what it knows, and the reader gets the Java defaults
 * (null, false, 0) for the rest.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * One play of a song, for the play report: times in ms.
 */
public class PlayRecord {
    /**
     * Holds the caller's SongBean reference itself, not a copy, so later edits to that bean show
     * in this record; null until set.
     */
    private SongBean songBean;

    /**
     * The three flags default to false, so a record whose flags were never set reads false for all
     * of them.
     */
    private boolean playMv;

    private boolean reportStartPlay;

    private boolean userChange;

    private int quality;

    private String netWorkType;

    private String traceId;

    /**
     * playTime and realPlayTime are separate longs set independently; nothing here relates one to
     * the other or to duration.
     */
    private long playTime;

    private long realPlayTime;

    private long duration;

    /**
     * Start and end play modes are set independently and both default to 0, so an unset mode reads
     * the same as a mode stored as 0.
     */
    private int startPlayMode;

    private int endPlayMode;

    /**
     * Held as a String, unlike the long time fields, so it passes through whatever text the caller
     * formed and is null until set.
     */
    private String playlistCreateTime;

    private int qualityImproveMode;

    private String subAlgId;

    public SongBean getSongBean() {
        return songBean;
    }

    public void setSongBean(SongBean songBean) {
        this.songBean = songBean;
    }

    public boolean isPlayMv() {
        return playMv;
    }

    public void setPlayMv(boolean playMv) {
        this.playMv = playMv;
    }

    public boolean isReportStartPlay() {
        return reportStartPlay;
    }

    public void setReportStartPlay(boolean reportStartPlay) {
        this.reportStartPlay = reportStartPlay;
    }

    public boolean isUserChange() {
        return userChange;
    }

    public void setUserChange(boolean userChange) {
        this.userChange = userChange;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(long realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getStartPlayMode() {
        return startPlayMode;
    }

    public void setStartPlayMode(int startPlayMode) {
        this.startPlayMode = startPlayMode;
    }

    public int getEndPlayMode() {
        return endPlayMode;
    }

    public void setEndPlayMode(int endPlayMode) {
        this.endPlayMode = endPlayMode;
    }

    public String getPlaylistCreateTime() {
        return playlistCreateTime;
    }

    public void setPlaylistCreateTime(String playlistCreateTime) {
        this.playlistCreateTime = playlistCreateTime;
    }

    public int getQualityImproveMode() {
        return qualityImproveMode;
    }

    public void setQualityImproveMode(int qualityImproveMode) {
        this.qualityImproveMode = qualityImproveMode;
    }

    public String getSubAlgId() {
        return subAlgId;
    }

    public void setSubAlgId(String subAlgId) {
        this.subAlgId = subAlgId;
    }
}
