/*
 * Declares the calls that clients make on the playback service: queries of the current song,
 * queue, position and device state, transport commands, and queue edits. A client turns the
 * IBinder it receives into this interface with Stub.asInterface. That succeeds only for a stub
 * registered in the same process, so a call through the result is a plain Java call on the stub,
 * with no parceling of arguments. Stub ties the interface to a Binder under one descriptor string.
 */
package com.android.mediacenter.localmusic;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;
import com.android.mediacenter.data.bean.MediaAddBlocksResult;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.framework.core.report.ReportBean;
import java.util.Map;

/**
 * Binder interface of MediaPlaybackService (implemented by MediaPlaybackServiceStub). The service
 * runs in the app's own process, so a bound client gets the stub itself.
 */
public interface IMediaPlaybackService extends IInterface {
    /**
     * Members follow no grouping, so queries, commands and queue edits sit side by side. Each
     * declares RemoteException as the IInterface contract expects, even though a call through
     * asInterface enters the implementation directly on the caller's thread.
     */
    long getCurrentPlayPlaylistId() throws RemoteException;

    String getOnlinePlaylistType() throws RemoteException;

    boolean getDolbyEffectOn() throws RemoteException;

    String getOnlinePlaylistId() throws RemoteException;

    void initializeDlna() throws RemoteException;

    void showDeviceSelector() throws RemoteException;

    boolean isPlayerClientRendering() throws RemoteException;

    String getCurrentDMRName() throws RemoteException;

    void setMediaInfo() throws RemoteException;

    void prevImmediately() throws RemoteException;

    boolean hasMultiscreenDevice() throws RemoteException;

    int getPlaylistLength() throws RemoteException;

    /**
     * On the in-process path, arrays such as SongBean[] and long[] and beans such as SongBean pass
     * by reference. The caller and the service then hold the same objects unless one side copies
     * them.
     */
    SongBean[] getMusicIdOnly() throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    long[] getErrorIds() throws RemoteException;

    boolean isContainsOnlineSong() throws RemoteException;

    boolean isAllSongsOnline() throws RemoteException;

    int getRepeatTime() throws RemoteException;

    SongBean getNextBean() throws RemoteException;

    SongBean getPrevBean() throws RemoteException;

    int getCurrentQuality() throws RemoteException;

    boolean isPauseAfterCurSong() throws RemoteException;

    MediaSessionCompat.Token getMediaSessionToken() throws RemoteException;

    int getFrequency() throws RemoteException;

    SongBean[] getPlayedQueue() throws RemoteException;

    boolean getHiresStatus() throws RemoteException;

    long seek(long time) throws RemoteException;

    long seekRepeat(long position, int repeatCount) throws RemoteException;

    void play() throws RemoteException;

    void setPlaySpeed(float speed) throws RemoteException;

    void setPlayMode(int playmode) throws RemoteException;

    void setQueuePositionEx(int position, boolean preload) throws RemoteException;

    /**
     * The four String parameters after the id are positional and share one type, so swapping two
     * of them still compiles; the same holds for the three int parameters of connectDevice.
     */
    void setPlaylistId(long id, String status, String errorCode, String icon, String loyaltyMemberInfo) throws RemoteException;

    void stopRunning(Bundle bundle) throws RemoteException;

    void updateReportBean(ReportBean reportBean) throws RemoteException;

    void replacePlayingBean(SongBean songBeanNew, SongBean songBeanOld, boolean discard) throws RemoteException;

    void openFileAsync(String path, SongBean song) throws RemoteException;

    void connectDevice(String serialNumber, String deviceType, int deviceIcon, int connectType, int isNotification) throws RemoteException;

    void openFile(String file, boolean isAsync) throws RemoteException;

    void updateSongInfo(String type, boolean needReset, SongBean location, SongBean info) throws RemoteException;

    void updatePreviewSongInfo(String type, boolean needReset, SongBean location, SongBean info, boolean isAutoPlay) throws RemoteException;

    /**
     * The raw Map carries no key or value types, so its contents are agreed between caller and
     * implementation outside the compiler's checks.
     */
    void replacePlayingBeans(Map config) throws RemoteException;

    void deleteSongs(SongBean[] songs) throws RemoteException;

    void addUrltoPlayListInPieces(SongBean[] songArray, int time) throws RemoteException;

    void openUrlMusic(SongBean[] songs, int position, long playlistId, String title, String subtitle) throws RemoteException;

    void openUrlMusicWithCover(SongBean[] songs, int position, long playlistId, String title, String subtitle, String pic, String descr) throws RemoteException;

    boolean playSong(SongBean info) throws RemoteException;

    boolean playSongEx(SongBean info, boolean preload) throws RemoteException;

    boolean playFirstSongList(SongBean info, boolean preload, boolean isClick) throws RemoteException;

    boolean setDolbyEffect(boolean value) throws RemoteException;

    boolean addUrltoPlayList(SongBean[] songs, boolean isTail) throws RemoteException;

    SongBean[] getMusicInfos(int startPos, int endPos) throws RemoteException;

    boolean tryChangeOffloadEffect() throws RemoteException;

    boolean isDlnaInited() throws RemoteException;

    String getCoverUrl() throws RemoteException;

    String getCoverName() throws RemoteException;

    float getPlaySpeed() throws RemoteException;

    long getFileDuration() throws RemoteException;

    int getPaySongStatus() throws RemoteException;

    boolean needRefreshProgress() throws RemoteException;

    boolean isConnectWithNewType() throws RemoteException;

    void disConnectDevice() throws RemoteException;

    void removeAiSongs() throws RemoteException;

    int getBitRate() throws RemoteException;

    boolean isSeekable() throws RemoteException;

    long getBufferedPosition() throws RemoteException;

    boolean isIgnoreOffline() throws RemoteException;

    boolean isDLNAPushSuccess() throws RemoteException;

    boolean isEnableRefreshShowLyric() throws RemoteException;

    String getSinger() throws RemoteException;

    boolean isOnlineOneShot() throws RemoteException;

    void dealGetNextAiSongs() throws RemoteException;

    boolean handHiCarStart() throws RemoteException;

    void handleHiCarStop() throws RemoteException;

    SongBean getOneShotInfo() throws RemoteException;

    void setShowMusicNotification() throws RemoteException;

    boolean isPlayMv() throws RemoteException;

    int getDlnaVolume() throws RemoteException;

    void delayCheckExit() throws RemoteException;

    SongBean getNowPlayVideoItem() throws RemoteException;

    SongBean getSongBeanFromId(long songId) throws RemoteException;

    void stop() throws RemoteException;

    void setQueuePosition(int position) throws RemoteException;

    void addNextPlay(SongBean song) throws RemoteException;

    void setProcessSeq(String path) throws RemoteException;

    void setStartPositionAndPositive(String path, boolean isQueue) throws RemoteException;

    void setClearMediaInfoWhenPauseAudio(boolean value) throws RemoteException;

    void updateSongs(SongBean[] songs) throws RemoteException;

    void updateSongsWithShuffle(SongBean[] songs, boolean remove) throws RemoteException;

    /**
     * Unlike addNextPlay and addNextPlayWithResult, which take one song, this takes an array and a
     * reset flag and returns a MediaAddBlocksResult instead of a boolean.
     */
    MediaAddBlocksResult addNextPlayWithFilter(SongBean[] songs, boolean reset) throws RemoteException;

    void pause() throws RemoteException;

    void setRepeatTime(int repeatTime) throws RemoteException;

    void setKtHistorySongPlayPos(long position) throws RemoteException;

    void setPush(boolean repeatAll) throws RemoteException;

    void updateSongInfos(SongBean[] songs) throws RemoteException;

    boolean addNextPlayWithResult(SongBean song) throws RemoteException;

    boolean isDownloadingLyric(String lyricPath) throws RemoteException;

    void prev() throws RemoteException;

    void stepFrequency(int step) throws RemoteException;

    void queueNextRefresh(long position) throws RemoteException;

    void sendMediaSessionEvent(String reportContent) throws RemoteException;

    void setPauseAfterCurSong(boolean pause) throws RemoteException;

    /**
     * addSongsNextPlay, addNextPlayWithResult and addUrltoPlayList report a boolean, while
     * addNextPlay and addUrltoPlayListInPieces return nothing, so only the former give the caller
     * a result to check.
     */
    boolean addSongsNextPlay(SongBean[] songs) throws RemoteException;

    long seekWithUi(long pos) throws RemoteException;

    void next() throws RemoteException;

    void setPaySongPlayStatus(int playbackMode) throws RemoteException;

    void setOnlinePlaylistType(String sourceName) throws RemoteException;

    void setDrivingMode(boolean drivingMode) throws RemoteException;

    void setDlnaVolume(int volume) throws RemoteException;

    void updateCoverUrl(String coverUrl) throws RemoteException;

    void setAllowNoNetToast(boolean allowToast) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    long getAudioId() throws RemoteException;

    void updateCoverName(String name) throws RemoteException;

    void startScan(boolean status) throws RemoteException;

    String getTrackName() throws RemoteException;

    void stopScanDevice(boolean scan) throws RemoteException;

    long getAlbumId() throws RemoteException;

    void setIgnoreOffline(boolean ignore) throws RemoteException;

    /**
     * NetSongInfo has no import, so it resolves to the type of that name in this package.
     */
    NetSongInfo getNetMusicInfo() throws RemoteException;

    void setNeedPullUpDown(boolean needPullUpDown) throws RemoteException;

    long getArtistId() throws RemoteException;

    void setOnlyRemindOnce(boolean onlyRemindOnce) throws RemoteException;

    String getArtistName() throws RemoteException;

    void setShowAdDialog(boolean show) throws RemoteException;

    String getAlbumName() throws RemoteException;

    void setPitchLock(boolean pitchLock) throws RemoteException;

    long duration() throws RemoteException;

    void setReplayGain(boolean replayGain) throws RemoteException;

    long position() throws RemoteException;

    boolean isOnlinePrepearing() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    long[] getQueue() throws RemoteException;

    String getPath() throws RemoteException;

    int getPlayMode() throws RemoteException;

    int getBufferPercentage() throws RemoteException;

    boolean getOneShot() throws RemoteException;

    void reloadQueue() throws RemoteException;

    SongBean getSongBean() throws RemoteException;

    SongBean[] getNetMusicInfos() throws RemoteException;

    /**
     * Local binder of the playback service.
     */
    abstract class Stub extends Binder implements IMediaPlaybackService {
        /**
         * attachInterface and queryLocalInterface below both use this string, which is the
         * interface's fully qualified name; if the two uses differ, asInterface returns null.
         */
        private static final String DESCRIPTOR = "com.android.mediacenter.localmusic.IMediaPlaybackService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns the stub itself; subclasses run this through their super() call.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service as its interface; null when the binder is null or not this process's stub.
         */
        public static IMediaPlaybackService asInterface(IBinder binder) {
            // A null binder gives null rather than a NullPointerException.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder from another process and for a local
            // binder registered under a different descriptor; no proxy is built in either case, so
            // callers must handle null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check also turns a local interface of another type into null instead
            // of a ClassCastException.
            return local instanceof IMediaPlaybackService ? (IMediaPlaybackService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
