/*
 * Extends PlayResult with further download and playback fields, again stored and returned
 * unchanged by plain accessors. Several fields sit beside similar ones in the parent: song next to
 * the inherited songBean, and wiredBluetoothConnected next to the inherited wiredBluetoothConnect.
 * Each field in such a pair is stored separately, so setting one leaves the other at its default.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * What a download task reports when a song starts or fails to play.
 */
public class PlayResultBean extends PlayResult {
    private SongBean song;

    private String url;

    private String errorSource;

    private String cacheSolution;

    private String networkInfo;

    /**
     * connectTime, downloadSuccessTime, startDownloadTime and reportTime are independent longs,
     * separate from the parent's downloadStartTime and downloadEndTime; nothing here keeps them
     * consistent.
     */
    private long connectTime;

    private long downloadSuccessTime;

    private long startDownloadTime;

    /**
     * An int, so it holds at most 2147483647; a larger long must be cast by the caller, and the
     * cast wraps it to a negative value.
     */
    private int startPlayLength;

    private long reportTime;

    private boolean wiredBluetoothConnected;

    /**
     * cancelled and fullSong default to false, so an unset bean reads as not cancelled and not a
     * full song.
     */
    private boolean cancelled;

    private boolean fullSong;

    /**
     * Returns only this class's song field; the inherited getSongBean reads a different field.
     */
    public SongBean getSong() {
        return song;
    }

    public void setSong(SongBean song) {
        this.song = song;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getErrorSource() {
        return errorSource;
    }

    public void setErrorSource(String errorSource) {
        this.errorSource = errorSource;
    }

    public String getCacheSolution() {
        return cacheSolution;
    }

    public void setCacheSolution(String cacheSolution) {
        this.cacheSolution = cacheSolution;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public long getDownloadSuccessTime() {
        return downloadSuccessTime;
    }

    public void setDownloadSuccessTime(long downloadSuccessTime) {
        this.downloadSuccessTime = downloadSuccessTime;
    }

    public long getStartDownloadTime() {
        return startDownloadTime;
    }

    public void setStartDownloadTime(long startDownloadTime) {
        this.startDownloadTime = startDownloadTime;
    }

    public int getStartPlayLength() {
        return startPlayLength;
    }

    public void setStartPlayLength(int startPlayLength) {
        this.startPlayLength = startPlayLength;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public boolean isWiredBluetoothConnected() {
        return wiredBluetoothConnected;
    }

    public void setWiredBluetoothConnected(boolean wiredBluetoothConnected) {
        this.wiredBluetoothConnected = wiredBluetoothConnected;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isFullSong() {
        return fullSong;
    }

    public void setFullSong(boolean fullSong) {
        this.fullSong = fullSong;
    }
}
