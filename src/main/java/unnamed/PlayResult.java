/*
 * Holds the outcome of one song start as plain mutable fields: the song and where it came from,
 * start and end timestamps, the error code, stage and type, cache and download figures, and the
 * output device. Each setter stores its argument unchanged and each getter returns it, with no
 * checks or derived values, so unset fields read null, false or 0. PlayResultBean extends it with
 * further download fields.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;

/**
 * The result of starting a song (download and play), for the play-result report.
 */
public class PlayResult {
    /**
     * Keeps the caller's SongBean reference, not a copy; null until set.
     */
    private SongBean songBean;

    private String playSource;

    private String dlFrom;

    private String playScene;

    private String cdnTrack;

    /**
     * startTs and endTs are stored separately, and nothing here computes a duration. A reader who
     * subtracts gets, for example, 2500 from startTs 1000 and endTs 3500, but gets -1000 if endTs
     * was never set and is still 0.
     */
    private long startTs;

    private long endTs;

    /**
     * Defaults to 0, which PlayErrorHelper.getErrorDesc reports as success, so a result whose code
     * was never set looks successful there.
     */
    private int errorCode;

    private String errorStage;

    private String errorType;

    /**
     * A plain int with no range check here, so values outside 0 to 100 are stored as given.
     */
    private int cachePercentage;

    /**
     * Held as a String, not a boolean, so it carries whatever text the producer sets.
     */
    private String separationSong;

    private int quality;

    private String cachePlayType;

    /**
     * downloadBytes, downloadStartTime and downloadEndTime are independent longs, and no rate is
     * computed here. For example, a reader would derive 250 bytes per ms from 500000 bytes with
     * start 2000 and end 4000.
     */
    private long downloadBytes;

    private long downloadStartTime;

    private long downloadEndTime;

    private String fileUrl;

    private String soundName;

    private String soundId;

    private String subOperation;

    /**
     * A primitive boolean, so false covers both not connected and never set, unlike the boxed
     * field of the same name in PlayReportBean, which can be null.
     */
    private boolean wiredBluetoothConnect;

    private String deviceType;

    private String deviceName;

    private String deviceSubType;

    public SongBean getSongBean() {
        return songBean;
    }

    public void setSongBean(SongBean songBean) {
        this.songBean = songBean;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getDlFrom() {
        return dlFrom;
    }

    public void setDlFrom(String dlFrom) {
        this.dlFrom = dlFrom;
    }

    public String getPlayScene() {
        return playScene;
    }

    public void setPlayScene(String playScene) {
        this.playScene = playScene;
    }

    public String getCdnTrack() {
        return cdnTrack;
    }

    public void setCdnTrack(String cdnTrack) {
        this.cdnTrack = cdnTrack;
    }

    public long getStartTs() {
        return startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorStage() {
        return errorStage;
    }

    public void setErrorStage(String errorStage) {
        this.errorStage = errorStage;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public int getCachePercentage() {
        return cachePercentage;
    }

    public void setCachePercentage(int cachePercentage) {
        this.cachePercentage = cachePercentage;
    }

    public String getSeparationSong() {
        return separationSong;
    }

    public void setSeparationSong(String separationSong) {
        this.separationSong = separationSong;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getCachePlayType() {
        return cachePlayType;
    }

    public void setCachePlayType(String cachePlayType) {
        this.cachePlayType = cachePlayType;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getDownloadEndTime() {
        return downloadEndTime;
    }

    public void setDownloadEndTime(long downloadEndTime) {
        this.downloadEndTime = downloadEndTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundId() {
        return soundId;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public String getSubOperation() {
        return subOperation;
    }

    public void setSubOperation(String subOperation) {
        this.subOperation = subOperation;
    }

    public boolean isWiredBluetoothConnect() {
        return wiredBluetoothConnect;
    }

    public void setWiredBluetoothConnect(boolean wiredBluetoothConnect) {
        this.wiredBluetoothConnect = wiredBluetoothConnect;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    /**
     * Like every setter here, it only assigns, so calling it again overwrites the earlier value.
     */
    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }
}
