/*
 * Declares the operations the playback side offers the UI: binding and starting the service,
 * listener registration, transport commands such as play, pause, next, prev and seek, queue and
 * play-list editing, quality and sound-effect switches, DLNA device control, video surfaces and
 * frame grabs, and factories for players, download tasks and data writers. The interface itself
 * has no default methods, so results, threads and side effects are fixed by the implementing
 * class. MediaInfo, near the end, is the only part with method bodies: it turns a file path and
 * title into a SongBean for playOneshot.
 */
package com.android.mediacenter.playback.controller;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.TextureView;
import com.android.mediacenter.core.playback.DataWriter;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.localmusic.dlna.DlnaDevice;
import com.android.mediacenter.playback.controller.AddNextPlayCallback;
import com.android.mediacenter.playback.interfaces.CacheStorage;
import com.android.mediacenter.playback.interfaces.IAudioPlayer;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.playback.interfaces.IQueueManager;
import com.huawei.music.common.lifecycle.fragment.OwnerBoundRegistry;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.playback.SeekCompleteListener;
import java.util.List;
import unnamed.BaseDownloadTask;
import unnamed.CacheCallback;
import unnamed.LyricListeners;
import unnamed.PlaySession;
import unnamed.PlayStateListener;
import unnamed.PlaybackServiceFun;
import unnamed.PlayerCallback;
import unnamed.ProgressCallback;
import unnamed.RealSongChangeListener;
import unnamed.ResultCallback;

/**
 * Media controller of the playback component, reached through IPlayServiceHelper.getMediaControl():
 * commands and queries the UI sends to the playback service, and the listeners it notifies.
 */
public interface IMediaController {
    void dealActionPlay(Intent intent);

    IPlayServiceHelper getIPlayServiceHelper();

    void onSongChanged(boolean autoPlay, boolean playLocalMusic, boolean roaming);

    void resetHeartbeatMode();

    void setMediaInfo();

    void setDrivingMode(boolean isInDrivingMode);

    void cleanVipCache();

    void pauseAllMedia();

    void setPlayEndListener(LyricListeners.PlayEndListener listener);

    String getRadioStartPosition();

    int getUnifiedQuality(int quality);

    int getCurPlayQuality();

    List<SongBean> getPlayListSongs(boolean fromCache);

    void changeFfmpegFromSeparation(ProgressCallback callback);

    void changeSeparate(ProgressCallback callback);

    int getFFMpegFileDuration(String path);

    void changeFfmpegFromSpatialSound(PlayerCallback callback);

    void changeSpatialSound(PlayerCallback callback);

    void checkPayThree();

    void refreshPlayState(Context context);

    void setVIPSongInfo();

    void onVideoSurfaceChange();

    Class<?> getMediaPlaybackServiceClass();

    Class<?> getBufferedOneShotPlaybackServiceClass();

    void unbindFromService(Context context);

    void startService(Context context, Intent intent);

    /**
     * Three overloads of the same bind: the shorter forms take no ServiceConnection and no
     * forceStride flag, so a caller that needs its own connection callback or that flag must use
     * the longer forms.
     */
    boolean bindToService(Context context);

    boolean bindToService(Context context, ServiceConnection cb);

    boolean bindToService(Context context, ServiceConnection cb, boolean forceStride);

    /**
     * Two registration families take the same PlayStateListener type, one through the Weak-named
     * methods and one through registerCallback and unregisterCallback; the types alone do not stop
     * a listener added by one family being removed through the other, so remove through the family
     * used to add.
     */
    void registerWeakCallback(PlayStateListener callback);

    void addWeakCallback(PlayStateListener callback);

    void removeWeakCallback(PlayStateListener callback);

    void registerCallback(PlayStateListener callback);

    void unregisterCallback(PlayStateListener callback);

    /**
     * RealSongChangeListener has its own register and unregister pair, separate from the
     * PlayStateListener methods above.
     */
    void registerRealSongChangeCallback(RealSongChangeListener callback);

    void unregisterRealSongChangeCallback(RealSongChangeListener callback);

    /**
     * next, prev and pause each come in a plain form and a form taking a userAction String, so a
     * caller that has an action to pass must pick the String overload.
     */
    void next();

    void next(String userAction);

    void prev();

    void prev(String userAction);

    void play();

    void playOrPause();

    /**
     * Takes a whole PlayInfoBean and returns a boolean, unlike the void transport commands around
     * it.
     */
    boolean playAll(PlayInfoBean playListBean);

    void pause();

    void pause(String userAction);

    void stop();

    void reloadQueue();

    /**
     * Play mode is a bare int with no named range in this interface; getPlayModeUpdateLiveData
     * returns a SafeMutableLiveDataInteger alongside this setter and getPlayMode.
     */
    void setPlayMode(int pmode);

    int getPlayMode();

    String getTitle();

    String getSingerName();

    SongBean getSongInfo();

    /**
     * Speed is a float; isNormalSpeed lets a caller test a value without hard-coding which float
     * counts as normal.
     */
    float getPlaySpeed();

    void setPlaySpeed(float speed);

    boolean isNormalSpeed(float speed);

    void prevImmediately();

    String getPath();

    int getQueuePosition();

    int getQueueLength();

    List<SongBean> getQueue();

    long getPlaylistId();

    long getCurrentPlaylistId();

    String getOnlinePlayId();

    String getOnlineCurrentPlaylistId();

    String getOnlineType();

    String getOnlinePlaylistType();

    /**
     * The queue is offered three ways: as SongBean lists, as the long id array here, and through
     * getQueueManager; these long ids differ in type from the String ids returned by
     * getOnlinePlayId.
     */
    long[] getIdQueue();

    SongBean getCurrentInfo();

    int getSessionId();

    /**
     * Four seek forms share a long position: seek, seekAsync, seekRepeat with a repeatCount, and
     * seekWithUi, the only one returning a long; the types fix no unit or range for the position.
     */
    void seek(long position);

    void seekAsync(long position);

    void seekRepeat(long position, int repeatCount);

    long seekWithUi(long position);

    long getCurrentPosition();

    long getDuration();

    long getFileDuration();

    String getPlaySource();

    long getPositionAsync();

    int getBitRate();

    String getHiresSongID();

    SongBean getHiresSongBean();

    void setHiresSongBean(SongBean songBean);

    void addHiresNextPlay();

    SongBean getOneShotSong();

    boolean isOneShot();

    boolean isPlaying();

    int getPaySongStatus();

    boolean isOnlinePreperaing();

    ContentSimpleInfo getPlaylistExInfo();

    String getPlaylistQualityType();

    void setPaySongPlayStatus(int paySongStatus);

    void openFileAsync(String path);

    int getPlayerType();

    boolean isPlayerInitialized();

    SongBean getNextSongInfo();

    SongBean getPrevSongInfo();

    boolean isOnlineOneshot();

    String getDetail();

    long getOffsetTime();

    SongBean getVideoItemBean();

    SongBean getNowPlayingSong();

    void handleHiCarStop();

    boolean handHiCarStart();

    void removeItems(List<SongBean> songBeans);

    List<ItemBean> contentSimpleInfoToSongBean(List<ContentSimpleInfo> list);

    int getCheckItemQuality();

    long getPosition();

    void startScan(boolean isStopScan);

    boolean isIgnoreOffline();

    boolean isNeedPullUpDown();

    void setNotReloadQueue(boolean isNotReloadQueue);

    boolean getHasVividSample(SongBean songBean);

    boolean getPlayFragmentFlag(SongBean songBean);

    String getTrackName();

    void clearOnlineUrlCache();

    CacheStorage<List<SongBean>> getPlayHistoryFile();

    boolean isCurrPlayListHistoryEmpty();

    boolean isFMPlaylistId(String id);

    void stopRunning();

    void stopRunning(boolean isStopScan);

    void startRunning();

    boolean isFrequencyPlaylist();

    SafeMutableLiveDataInteger getPlayModeUpdateLiveData();

    void setPauseAfterCurSong(boolean pauseAfterCurSong);

    boolean isPauseAfterCurSong();

    void setErrorListener(LyricListeners.ErrorListener listener);

    void setEventListener(LyricListeners.EventListener listener);

    boolean isEnableRefreshShowLyric();

    boolean isSeeking();

    void reCreateAudioTrack();

    void updateCoverUrl(String url);

    String getCoverUrl();

    void updateCoverName(String name);

    String getCoverName();

    /**
     * The song-editing methods below take an audioId, a fileName and an array of other SongBeans;
     * updateSongsWithShuffle adds a shuffle flag and one updatePlayingSong form adds a source
     * String.
     */
    void deletePlayingSong(long audioId, String fileName, SongBean[] others);

    void sendMediaSessionEvent(String songId);

    void updateSongsWithShuffle(long audioId, String fileName, SongBean[] others, boolean needShuffle);

    void updatePlayingSong(long audioId, String fileName, SongBean[] others, String source);

    void updatePlayingSong(long audioId, String fileName, SongBean[] others);

    void replacePlayingBean(SongBean newSong, SongBean oldSong, boolean discard);

    void updateSongInfos(List<SongBean> songBeans, String playListId, String playListType);

    void tryFfmpegplay();

    void setClearMediaInfoWhenPauseAudio(boolean isClean);

    boolean hasVideoSetSurface();

    long getPlayingAudioId();

    int getPlayinglistLength();

    /**
     * Render data comes in differing shapes: setRenderInfo takes an int and a float 2-D array,
     * setRenderParam a float 2-D array, while getRenderParam and getStartAngles return 1-D float
     * arrays, so a value read back is not the shape of one passed in.
     */
    void setRenderInfo(int[][] intRenderParam, float[][] floatRenderParam);

    void setRenderParam(float[][] renderParams);

    float[] getRenderParam();

    float[] getStartAngles();

    boolean isMusicPlay();

    void setIsMusicPlay(boolean isMusicPlay);

    void changeQuality(int quality);

    int getPlayQuality();

    /**
     * Two ways to connect: loose fields here, or a DlnaDevice whose serial number, device type and
     * icon match the first three arguments; connectType and isNotification have no DlnaDevice
     * field.
     */
    void connectDevice(String serialNumber, String deviceType, int deviceIcon, int connectType, int isNotification);

    void connectDevice(DlnaDevice dlnaDevice);

    void registerMediaButtonEventReceiver();

    void setDlnaVolume(int volume);

    void showDeviceSelector();

    List<DlnaDevice> getCurDeviceList();

    boolean isDLNAPushSuccess();

    boolean isPlayerClientRendering();

    boolean hasMultiScreenDevice();

    boolean is32Cpu();

    long getPlayOffset();

    int getDlnaVolume();

    String getContentInfo();

    String getCurrentDMRName();

    boolean isQueryWithDlna();

    boolean hasVividPlayFragmentFlag(SongBean songBean, int realQuality);

    boolean isVividSong();

    void initializeDlna();

    void stopScanDevice(boolean ifScan);

    void disConnectDevice();

    void setVideoSurface(TextureView textureView);

    boolean isPcMode();

    boolean isQueueEmpty();

    boolean isPlayinglistEmpty();

    boolean isPlayMv();

    int getRepeatTime();

    void closeVividPlayFirst();

    void addSongToQueue(SongBean songBean);

    boolean isUseServerKeyIv(String quality);

    void exitRoam();

    void startPlayEx(Intent intent);

    MediaSessionCompat.Token getMediaSessionToken();

    void cancelMediaNotification();

    void removePlaylist();

    void delayCheckExit();

    List<SongBean> getAllLocalSongs();

    /**
     * Returns nothing; its only result channel is the ResultCallback of Integer.
     */
    void setEffect(String index, String musicid, String other, ResultCallback<Integer> listener);

    void setEffectSwitch(boolean isEffectSwitch, String id);

    String getNowUsingSoundEffect();

    void setRepeatTime(int repeatTime);

    boolean hasInsertEarphone();

    boolean hasInsertHeadSet();

    boolean hasInsertBlueTooth();

    boolean hasInsertBlueToothDevice();

    void setCurrentResId(String resId, String resType);

    boolean canSystemPlay(String packageName);

    void onLyricSelected(Intent intent);

    boolean isHasVividSampleWithVipPlay(SongBean songBean);

    boolean isShowSoundEfectInDialog(SongBean songBean);

    boolean isShowVividIcon(SongBean songBean);

    boolean isSetSoundEffectAudioFormat();

    OwnerBoundRegistry<PlaybackServiceFun> getMediaPlaybackServiceFunRegistry();

    boolean tryChangeOffloadEffect();

    void openVividPlayFirst();

    boolean isVipSoundEffect();

    void changeSortList();

    /**
     * Frame grabs take a video path and a float videoSeconds; the ByNative and ByAndroid forms add
     * an int isShort argument that the plain form lacks.
     */
    Bitmap getCurrentFramePic(String videoPath, float videoSeconds);

    float getMediaHWProportion(String videoPath);

    Bitmap getCurrentFramePicByNative(String videoPath, float videoSeconds, int isShort);

    Bitmap getCurrentFramePicByAndroid(String videoPath, float videoSeconds, int isShort);

    /**
     * These spatial-sound and separation switches return a boolean and take a startProgressbar
     * flag, while the change and changeFfmpegFrom methods higher up report through PlayerCallback
     * or ProgressCallback instead.
     */
    boolean tryChangeSpatialSound(boolean startProgressbar);

    boolean tryChangeSeparation(boolean startProgressbar);

    boolean setSeparationVolume(int progress);

    boolean isHvsPlaying();

    void notifyAlbumLoaded();

    boolean hasMediaPlaying();

    boolean isRoaming();

    /**
     * Factories: createAndroidPlayer gives an IAudioPlayer, createDownloadTask takes a
     * CacheCallback with a Handler and a PlaySession, and getProcessor builds a DataWriter from an
     * int type, a file path and raw key bytes.
     */
    IAudioPlayer createAndroidPlayer();

    BaseDownloadTask createDownloadTask(CacheCallback callback, Handler handler, PlaySession playSession);

    DataWriter getProcessor(int type, String filePath, byte[] keyInfo);

    boolean judgeCanRunEffect(SongBean songBean);

    int getBufferPercent();

    boolean isSameSong(Intent intent);

    IQueueManager<SongBean> getQueueManager();

    boolean isSlient();

    boolean isPlayerReady();

    /**
     * addItems and addItem take an insert flag, addNextPlay an optional int playType, and
     * addSongsNextPlay a running int plus toast and played flags, with a later overload adding
     * isNotify.
     */
    void addItems(List<SongBean> songBeans, boolean insertToNext);

    void addNextPlay(SongBean songBean);

    void addNextPlay(SongBean songBean, int playType);

    void addNextPlay(List<SongBean> songBeans);

    void caAdjustMusicVolumeLower();

    void addItem(SongBean songBean);

    void addItem(SongBean songBean, boolean insert);

    void addItemCustomToast(SongBean songBean, int playType);

    void addSongsNextPlay(List<SongBean> infoBeans, int running, boolean isShowToast, boolean isPlayed);

    String getSingerId(SongBean infoBean);

    /**
     * Unlike the other add methods, this one takes an AddNextPlayCallback, whose onResult carries
     * a single boolean isPlayNow.
     */
    void addNextPlayWithFilter(List<SongBean> songList, boolean isRemoveFetched, int cancelType, boolean hasLiveQuality, boolean hasAudioQuality, boolean isCanUse, AddNextPlayCallback collectCallBack);

    boolean notInHifiPlaylist(SongBean songBean);

    void addSongsNextPlay(List<SongBean> infoBeans, int running, boolean isShowToast, boolean isPlayed, boolean isNotify);

    void playMusicItem(SongBean songBean);

    /**
     * Takes a OneShotRequest, whose only member getSong supplies the SongBean; MediaInfo below is
     * one such request.
     */
    void playOneshot(OneShotRequest request);

    boolean showMusicNotification();

    List<SongBean> getPlayedSongs();

    void playMusicItemByContentId(String needPlaySongContentId);

    void forceStartService();

    boolean isPositive();

    void setOnSeekCompleteListener(SeekCompleteListener listener);

    void setDefaultLocalPlayList();

    void setOnlyRemindOnce(boolean isOnlyRemindOnce);

    void setCanMakeDefaultPlayList(boolean isCanMakeDefaultPlayList);

    boolean isConnected();

    boolean isConnectWithNewType();

    boolean isBuffering();

    boolean isDownloadingLyric(String path);

    void removeAISongs();

    boolean isVividCanPlay(SongBean songBean);

    boolean isVipPlay(SongBean songBean);

    void caRestoreMusicVolume();

    void dealExitMsg();

    void dealGetNextAiSongs();

    void setAllowNoNetToast(boolean isAllowToast);

    void downloadAlbum(String content);

    void cleanLoginCache();

    /**
     * A request to play one outside song on its own, without touching the queue.
     */
    interface OneShotRequest {
        /**
         * An implementation may build a new bean on each call, as MediaInfo does, so callers
         * should not rely on getting the same object twice.
         */
        SongBean getSong();
    }

    /**
     * An outside file to play on its own: its path and title.
     */
    class MediaInfo implements OneShotRequest {
        /**
         * Both fields are final and set only in the constructor, with no null check, so a
         * MediaInfo never changes after creation.
         */
        private final String filePath;

        private final String title;

        public MediaInfo(String filePath, String title) {
            this.filePath = filePath;
            this.title = title;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public SongBean getSong() {
            // A fresh SongBean is made on every call and nothing is cached, so edits to a returned
            // bean do not reach later calls.
            SongBean song = new SongBean();
            song.setFilesUrl(filePath);
            song.setSongName(title);
            // The path doubles as the id, so two MediaInfo objects with the same path give songs
            // with equal ids.
            song.setId(filePath);
            return song;
        }
    }
}
