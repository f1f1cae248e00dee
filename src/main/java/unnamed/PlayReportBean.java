/*
 * Collects in one mutable object the values that a play, download or failure report can carry, so
 * each producer sets only the fields it knows and the sender reads them back through getters.
 * Nothing is checked or derived across fields: object, String and boxed fields stay null,
 * primitive booleans false and numbers 0 until set. Most accessors store and return the value as
 * given. The exceptions are the int overloads of setReportType and setSoundType, which turn the
 * number into its decimal text, and the String overload of setRequestedQuality, which fills the
 * text field rather than the int one.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.huawei.music.framework.core.report.ReportBean;

/**
 * The fields of a play report (a song played, downloaded or failed), filled by the players and
 * the download task and sent by PlayBackOmDataReportUtils. Times in ms.
 */
public class PlayReportBean {
    /**
     * song and songBean are two independent SongBean slots, so setting one leaves the other null;
     * a reader has to check the slot that its producer fills.
     */
    private SongBean song;

    private SongBean songBean;

    /**
     * Holds the ReportBean reference passed in, not a copy; null until setReportBean is called.
     */
    private ReportBean reportBean;

    private ProgramExInfo programExInfo;

    private String eventName;

    private String type;

    private String operation;

    /**
     * Stored as text whichever setReportType overload is used, so getReportType returns a String
     * or null.
     */
    private String reportType;

    /**
     * quality and requestedQuality are set independently, and nothing here ties one to the other;
     * both read 0 until set.
     */
    private int quality;

    private int requestedQuality;

    /**
     * This text form is kept apart from the int requestedQuality. Both setRequestedQualityText and
     * the String overload of setRequestedQuality write it, and neither changes the int.
     */
    private String requestedQualityText;

    private String contentInfo;

    private String albumInfo;

    private String songInfo;

    private String songList;

    private String onlineUrl;

    private String url;

    private String portal;

    private String catalogType;

    private String logoType;

    private String stream;

    private String download;

    private String scene;

    private String playSource;

    private String opSource;

    private String dlFrom;

    private String searchFrom;

    private String strategyRange;

    private String separation;

    private String separationSongFlag;

    private String networkInfo;

    private String playlistCreateTime;

    private String buyState;

    private String offlineSongsInfo;

    private String cachePlayType;

    private String onlyDlna;

    /**
     * Defaults to 0, and PlayErrorHelper.getErrorDesc maps 0 to success, so a report whose code
     * was never set reads as a success there.
     */
    private int errorCode;

    /**
     * errorMsg, errorMessage and lowErrorMsg are three separate fields with separate accessors;
     * setting one does not fill the others.
     */
    private String errorMsg;

    private String errorMessage;

    private String lowErrorMsg;

    private String errorStage;

    private String errorType;

    /**
     * success and playSucceeded are independent flags, both false until set, so a reader has to
     * pick the one that its producer sets.
     */
    private boolean success;

    private boolean cached;

    private boolean audition;

    private boolean preview;

    /**
     * forcePlay and userForcePlay are independent flags; setting one does not set the other.
     */
    private boolean forcePlay;

    private boolean userForcePlay;

    /**
     * localPlay and onlinePlay are set separately, so both can be true or both false; nothing here
     * keeps them exclusive.
     */
    private boolean localPlay;

    private boolean onlinePlay;

    private boolean playSucceeded;

    private boolean preUrl;

    /**
     * startTime, playTime, playDuration and cacheDuration are separate longs. Nothing here derives
     * one from another; for example, playDuration is not computed from playTime minus startTime.
     */
    private long startTime;

    private long playTime;

    private long playDuration;

    private long cacheDuration;

    private long preGetUrlTime;

    /**
     * dataLen and downloadLen are longs, while downloadedLength and totalLength below are ints.
     * The int pair holds at most 2147483647, so the caller has to narrow a larger long count
     * before calling setDownloadedLength or setTotalLength.
     */
    private long dataLen;

    private long downloadLen;

    private int downloadedLength;

    private int totalLength;

    /**
     * Kept as a plain int with default 0; nothing here limits it to 0 or 1.
     */
    private int nextSongFlag;

    private int qualityImproveMode;

    /**
     * Held as a String rather than a boolean, so it carries whatever text the producer sets and is
     * null until then.
     */
    private String played;

    /**
     * A boxed Boolean, unlike the other flags, so null stands for not set and is distinct from
     * false.
     */
    private Boolean wiredBluetoothConnect;

    /**
     * deviceType, deviceName and deviceSubType are plain strings, null until set. PlayResult has
     * fields with the same names, and nothing links the two classes' copies.
     */
    private String deviceType;

    private String deviceName;

    private String deviceSubType;

    private String soundName;

    private String soundId;

    /**
     * Only an int setter exists, so this holds either the decimal text of an int or null.
     */
    private String soundType;

    private String soundBrand;

    private String soundSceneName;

    private String subOperation;

    /**
     * Stores the number as its decimal text; for example, setReportType(2) leaves getReportType()
     * returning "2". It overwrites whatever the String overload set before.
     */
    public void setReportType(int reportType) {
        this.reportType = String.valueOf(reportType);
    }

    /**
     * Writes requestedQualityText, the same field as setRequestedQualityText, and leaves the int
     * requestedQuality alone. Passing a String selects this overload; passing an int selects
     * setRequestedQuality(int).
     */
    public void setRequestedQuality(String requestedQuality) {
        this.requestedQualityText = requestedQuality;
    }

    public SongBean getSong() {
        return song;
    }

    public void setSong(SongBean song) {
        this.song = song;
    }

    /**
     * Returns only the songBean slot; a song set with setSong is not visible here.
     */
    public SongBean getSongBean() {
        return songBean;
    }

    public void setSongBean(SongBean songBean) {
        this.songBean = songBean;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public ProgramExInfo getProgramExInfo() {
        return programExInfo;
    }

    public void setProgramExInfo(ProgramExInfo programExInfo) {
        this.programExInfo = programExInfo;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Returns the field as last written by either overload, for example "5" after
     * setReportType(5), or the exact text after setReportType(String).
     */
    public String getReportType() {
        return reportType;
    }

    /**
     * Stores the text as given, with no check that it is a number, unlike the int overload, which
     * always yields decimal text.
     */
    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Reads only the int field. A value set through setRequestedQuality(String) is not seen here,
     * and this stays 0 unless the int overload was called.
     */
    public int getRequestedQuality() {
        return requestedQuality;
    }

    public void setRequestedQuality(int requestedQuality) {
        this.requestedQuality = requestedQuality;
    }

    /**
     * Returns whatever the String overload of setRequestedQuality or setRequestedQualityText
     * stored last.
     */
    public String getRequestedQualityText() {
        return requestedQualityText;
    }

    public void setRequestedQualityText(String requestedQualityText) {
        this.requestedQualityText = requestedQualityText;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public String getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(String albumInfo) {
        this.albumInfo = albumInfo;
    }

    public String getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(String songInfo) {
        this.songInfo = songInfo;
    }

    public String getSongList() {
        return songList;
    }

    public void setSongList(String songList) {
        this.songList = songList;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public String getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getOpSource() {
        return opSource;
    }

    public void setOpSource(String opSource) {
        this.opSource = opSource;
    }

    public String getDlFrom() {
        return dlFrom;
    }

    public void setDlFrom(String dlFrom) {
        this.dlFrom = dlFrom;
    }

    public String getSearchFrom() {
        return searchFrom;
    }

    public void setSearchFrom(String searchFrom) {
        this.searchFrom = searchFrom;
    }

    public String getStrategyRange() {
        return strategyRange;
    }

    public void setStrategyRange(String strategyRange) {
        this.strategyRange = strategyRange;
    }

    public String getSeparation() {
        return separation;
    }

    public void setSeparation(String separation) {
        this.separation = separation;
    }

    public String getSeparationSongFlag() {
        return separationSongFlag;
    }

    public void setSeparationSongFlag(String separationSongFlag) {
        this.separationSongFlag = separationSongFlag;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public String getPlaylistCreateTime() {
        return playlistCreateTime;
    }

    public void setPlaylistCreateTime(String playlistCreateTime) {
        this.playlistCreateTime = playlistCreateTime;
    }

    public String getBuyState() {
        return buyState;
    }

    public void setBuyState(String buyState) {
        this.buyState = buyState;
    }

    public String getOfflineSongsInfo() {
        return offlineSongsInfo;
    }

    public void setOfflineSongsInfo(String offlineSongsInfo) {
        this.offlineSongsInfo = offlineSongsInfo;
    }

    public String getCachePlayType() {
        return cachePlayType;
    }

    public void setCachePlayType(String cachePlayType) {
        this.cachePlayType = cachePlayType;
    }

    public String getOnlyDlna() {
        return onlyDlna;
    }

    public void setOnlyDlna(String onlyDlna) {
        this.onlyDlna = onlyDlna;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Stores any int unchanged. Grouping of the code, such as the negative range that
     * PlayErrorHelper.getErrorDesc treats as a play error, happens outside this bean.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getLowErrorMsg() {
        return lowErrorMsg;
    }

    public void setLowErrorMsg(String lowErrorMsg) {
        this.lowErrorMsg = lowErrorMsg;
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isAudition() {
        return audition;
    }

    public void setAudition(boolean audition) {
        this.audition = audition;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public boolean isForcePlay() {
        return forcePlay;
    }

    public void setForcePlay(boolean forcePlay) {
        this.forcePlay = forcePlay;
    }

    public boolean isUserForcePlay() {
        return userForcePlay;
    }

    public void setUserForcePlay(boolean userForcePlay) {
        this.userForcePlay = userForcePlay;
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    public void setLocalPlay(boolean localPlay) {
        this.localPlay = localPlay;
    }

    public boolean isOnlinePlay() {
        return onlinePlay;
    }

    public void setOnlinePlay(boolean onlinePlay) {
        this.onlinePlay = onlinePlay;
    }

    public boolean isPlaySucceeded() {
        return playSucceeded;
    }

    public void setPlaySucceeded(boolean playSucceeded) {
        this.playSucceeded = playSucceeded;
    }

    public boolean isPreUrl() {
        return preUrl;
    }

    public void setPreUrl(boolean preUrl) {
        this.preUrl = preUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public long getPreGetUrlTime() {
        return preGetUrlTime;
    }

    public void setPreGetUrlTime(long preGetUrlTime) {
        this.preGetUrlTime = preGetUrlTime;
    }

    public long getDataLen() {
        return dataLen;
    }

    public void setDataLen(long dataLen) {
        this.dataLen = dataLen;
    }

    public long getDownloadLen() {
        return downloadLen;
    }

    public void setDownloadLen(long downloadLen) {
        this.downloadLen = downloadLen;
    }

    public int getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * Callers holding a long length must cast it to int, and a value over 2147483647 wraps on that
     * cast; for example, 2147483648L becomes -2147483648.
     */
    public void setDownloadedLength(int downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getNextSongFlag() {
        return nextSongFlag;
    }

    public void setNextSongFlag(int nextSongFlag) {
        this.nextSongFlag = nextSongFlag;
    }

    public int getQualityImproveMode() {
        return qualityImproveMode;
    }

    public void setQualityImproveMode(int qualityImproveMode) {
        this.qualityImproveMode = qualityImproveMode;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    /**
     * Returns null when the field was never set, and unboxing that into a boolean throws
     * NullPointerException; Boolean.TRUE.equals(getWiredBluetoothConnect()) reads it without
     * unboxing.
     */
    public Boolean getWiredBluetoothConnect() {
        return wiredBluetoothConnect;
    }

    /**
     * Accepts null, which puts the field back into the not-set state.
     */
    public void setWiredBluetoothConnect(Boolean wiredBluetoothConnect) {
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

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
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

    /**
     * Returns the decimal text set by setSoundType(int), for example "3" after setSoundType(3), or
     * null if it was never set.
     */
    public String getSoundType() {
        return soundType;
    }

    /**
     * Converts the int with String.valueOf, so negative values keep their sign; for example, -1
     * becomes "-1".
     */
    public void setSoundType(int soundType) {
        this.soundType = String.valueOf(soundType);
    }

    public String getSoundBrand() {
        return soundBrand;
    }

    public void setSoundBrand(String soundBrand) {
        this.soundBrand = soundBrand;
    }

    public String getSoundSceneName() {
        return soundSceneName;
    }

    public void setSoundSceneName(String soundSceneName) {
        this.soundSceneName = soundSceneName;
    }

    public String getSubOperation() {
        return subOperation;
    }

    /**
     * Stores the text as given; it is independent of operation, which has its own setter.
     */
    public void setSubOperation(String subOperation) {
        this.subOperation = subOperation;
    }
}
