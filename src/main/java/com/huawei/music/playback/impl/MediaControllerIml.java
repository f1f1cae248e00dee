/*
 * Acts as the app-wide playback controller facade: almost every method forwards to
 * PlaybackController, PlayServiceProxy, the queue managers or a helper singleton and returns their
 * result unchanged. The constructor schedules binding to the playback service on a main-looper
 * handler, waiting until a focused activity that is not a LoginConfig is on top. It also listens
 * for local playback broadcasts, which doProcess turns into callbacks to strong listeners, weakly
 * held listeners and real-song listeners. The last song and queue snapshots are cached so that a
 * newly added weak listener gets the current state straight away.
 */
package com.huawei.music.playback.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.TextureView;

import com.android.mediacenter.core.playback.DataWriter;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.localmusic.BufferedOneShotPlaybackService;
import com.android.mediacenter.localmusic.LocalMusicCache;
import com.android.mediacenter.localmusic.LocalMusicPlayer;
import com.android.mediacenter.localmusic.MediaPlaybackService;
import com.android.mediacenter.localmusic.PlayServiceProxy;
import com.android.mediacenter.localmusic.ServiceFunRegistryHolder;
import com.android.mediacenter.localmusic.dlna.DlnaDevice;
import com.android.mediacenter.playback.controller.AddNextPlayCallback;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.android.mediacenter.playback.controller.PlaylistExInfoManager;
import com.android.mediacenter.playback.interfaces.CacheStorage;
import com.android.mediacenter.playback.interfaces.IAudioPlayer;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.android.mediacenter.playback.interfaces.IQueueManager;
import com.android.mediacenter.playback.queue.PlayHistoryManager;
import com.android.mediacenter.playback.queue.PlayQueueManager;
import com.android.mediacenter.utils.FlagState;
import com.huawei.hwvplayer.media.CpuUtils;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.fragment.OwnerBoundRegistry;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.platform.commonservice.account.LoginConfig;
import com.huawei.music.playback.IVideoPlayerApi;
import com.huawei.music.playback.SeekCompleteListener;
import com.huawei.music.playback.db.OnlineSongCacheManager;
import com.huawei.music.playback.dlna.IDlnaApi;
import com.huawei.music.service.PlayServiceHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountCache;
import unnamed.AndroidPlayer;
import unnamed.AppContextHolder;
import unnamed.BaseDownloadTask;
import unnamed.CacheCallback;
import unnamed.DownloadTask;
import unnamed.FfmpegPlayer;
import unnamed.ListenQualityController;
import unnamed.LyricListeners;
import unnamed.OnlineUrlCacheHelper;
import unnamed.PlayDataHelper;
import unnamed.PlayModeLiveDataHolder;
import unnamed.PlaySession;
import unnamed.PlaySpeedManager;
import unnamed.PlayStateListener;
import unnamed.PlaybackServiceFun;
import unnamed.PlayerCallback;
import unnamed.PositionTracker;
import unnamed.PreDownLoadDbManager;
import unnamed.ProcessorFactory;
import unnamed.ProgressCallback;
import unnamed.RealSongChangeListener;
import unnamed.ResultCallback;
import unnamed.RunningPlayHelper;
import unnamed.SeparationHelper;
import unnamed.SpatialSoundHelper;
import unnamed.VideoFrameUtils;
import unnamed.VividPlayUtils;

/**
 * MediaController Impl
 */
public class MediaControllerIml implements IMediaController {
    /**
     * Log tag shared by every log call here, including those made from BindServiceTask.
     */
    private static final String TAG = "MediaController";
    /**
     * Delay in milliseconds before the first bind attempt, and between retries, while the top
     * activity is missing, is a LoginConfig, or has no window focus.
     */
    private static final int DELAY_WAIT_ACTIVITY = 500;
    /**
     * Listeners held strongly until unregisterCallback; a CopyOnWriteArrayList lets the notify
     * loops iterate over a snapshot, so registering or removing during a callback does not throw
     * ConcurrentModificationException.
     */
    private final List<PlayStateListener> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Listeners told only on a metachanged broadcast, together with the intent's "changedSong"
     * flag.
     */
    private final List<RealSongChangeListener> mRealCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Listeners held through WeakReference, so registering here does not keep a listener alive;
     * cleared entries are pruned whenever getExistMediaCallbacks or removeWeakCallback runs.
     */
    private final List<WeakReference<PlayStateListener>> mWeakCallbacks = new CopyOnWriteArrayList<>();
    /**
     * infoBean in queue changed
     */
    private PlayInfoBean cachePlayInfoBean;
    /**
     * infoBean for current song
     */
    private SongBean cacheSongBean;

    /**
     * Boolean type variable whether bind service.
     */
    private boolean binded;
    /**
     * The single non-forced bind task, kept as a field so BindServiceTask.run can repost this same
     * instance while it waits for a usable activity.
     */
    private final Runnable mInitRun;
    /**
     * Main-looper handler; all bind tasks run on it, so the binded flag is only read and written
     * on the main thread.
     */
    private final Handler handler;

    /**
     * constructor
     * init controller && register observe broadcast
     */
    public MediaControllerIml() {
        AppLogger.info(TAG, "Create media controller instance.");

        // Application context, used both for the bind task and for registering the local receiver,
        // so neither holds on to an activity.
        final Context context = AppContextHolder.getContext();
        handler = new Handler(Looper.getMainLooper());
        // isForce false makes the task wait for a focused, non-login top activity and then delay
        // the actual bind by 6000 ms.
        mInitRun = new BindServiceTask(context, false);
        Activity top = ActivityLifecycleManager.getTopActivity();
        // bind at once only when a focused, non-login activity is on top
        if (top == null || top instanceof LoginConfig || !top.hasWindowFocus()) {
            AppLogger.info(TAG, "init service,waiting app start");
            // Not ready yet, so the first check runs 500 ms later; BindServiceTask.run checks the
            // top activity again and keeps rescheduling itself while it stays unfocused or is a
            // LoginConfig.
            handler.postDelayed(mInitRun, DELAY_WAIT_ACTIVITY);
        } else {
            AppLogger.info(TAG, "init service,normal");
            // Even on this path the task only schedules bindService; the bind itself happens 6000
            // ms later unless a service_inited broadcast forces it sooner.
            handler.post(mInitRun);
        }

        // Each received intent, for the six actions registered below, goes to doProcess, which
        // ignores a null intent and any other action.
        MusicBroadcastReceiver observeReceiver = new MusicBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                doProcess(intent);
            }
        };
        // regist LocalReceiver
        SafeReceiverRegister.newBuilder()
            .addAction("com.android.mediacenter.playstatechanged")
            .addAction("com.android.mediacenter.metachanged")
            .addAction("com.android.mediacenter.queuechanged")
            .addAction("com.android.mediacenter.playbackcomplete")
            .addAction("com.android.mediacenter.nosongs")
            .addAction("com.android.mediacenter.service_inited")
            .registerLocal(context, observeReceiver);
    }

    /**
     * check state; trigger callback
     */
    private void callbackStateChange() {
        // State is read once so both listener lists receive the same pair of values, even if
        // playback changes while they are being notified.
        final boolean isPlaying = isPlaying();
        final boolean isBuffering = isBuffering();
        // callback for song state been changed
        callbackStateChangeImpl(isPlaying, isBuffering, mCallbacks);
        // The weak list is pruned of collected listeners on every notify, because
        // getExistMediaCallbacks removes cleared references as it builds the live list.
        callbackStateChangeImpl(isPlaying, isBuffering, getExistMediaCallbacks());
    }

    /**
     * Calls listeners in registration order on the caller's thread; an exception thrown by one
     * listener escapes and skips the listeners after it.
     */
    private void callbackSongChangeImpl(SongBean songBean, List<PlayStateListener> list) {
        for (PlayStateListener playStateListener : list) {
            playStateListener.onSongChanged(songBean);
        }
    }

    /**
     * Same pattern as the song loop: each listener receives the same PlayInfoBean instance, so a
     * listener that mutates it affects the listeners after it.
     */
    private void callbackQueueChangeImpl(PlayInfoBean playInfoBean, List<PlayStateListener> list) {
        for (PlayStateListener playStateListener : list) {
            playStateListener.onQueueChanged(playInfoBean);
        }
    }

    /**
     * Runs the strong list and then the weak list once per state broadcast, and again at the end
     * of every metachanged broadcast.
     */
    private void callbackStateChangeImpl(boolean isPlaying, boolean isBuffering,
        List<PlayStateListener> list) {
        for (PlayStateListener playStateListener : list) {
            playStateListener.onPlayStateChanged(isPlaying, isBuffering);
        }
    }

    /**
     * isRealChange comes from the broadcast's "changedSong" extra and is false when the extra is
     * absent.
     */
    private void callbackRealSongChangeImpl(SongBean songBean, boolean isRealChange,
        List<RealSongChangeListener> list) {
        AppLogger.info(TAG, "callbackRealSongChangeImpl,isRealSongChange： " + isRealChange);
        for (RealSongChangeListener listener : list) {
            listener.onRealSongChanged(songBean, isRealChange);
        }
    }

    /**
     * Returns a fresh list holding strong references to the listeners still alive, so callers can
     * notify them without a referent being collected mid-loop, and drops the cleared entries from
     * mWeakCallbacks as a side effect.
     */
    private List<PlayStateListener> getExistMediaCallbacks() {
        List<PlayStateListener> validCallbacks = new ArrayList<>();
        List<WeakReference<PlayStateListener>> invalidCallbacks = new ArrayList<>();
        for (WeakReference<PlayStateListener> callback : mWeakCallbacks) {
            PlayStateListener listener = callback.get();
            if (listener != null) {
                validCallbacks.add(listener);
            } else {
                invalidCallbacks.add(callback);
            }
        }
        // WeakReference does not override equals, so removeAll matches by identity and removes
        // exactly the cleared wrapper objects collected above, never a live entry.
        mWeakCallbacks.removeAll(invalidCallbacks);
        return validCallbacks;
    }

    @Override
    public void dealActionPlay(Intent intent) {
        AppLogger.info(TAG, "dealActionPlay");
        PlaybackController.dealActionPlay(intent);
    }

    @Override
    public IPlayServiceHelper getIPlayServiceHelper() {
        // Returns the PlayServiceHelper singleton itself, not a wrapper, so callers share its
        // state with this class's video and DLNA queries.
        return PlayServiceHelper.inst();
    }

    /**
     * notify the play service that the song has changed
     */
    @Override
    public void onSongChanged(boolean autoPlay, boolean playLocalMusic, boolean roaming) {
        // Parameter order is autoPlay, playLocalMusic, roaming; setVIPSongInfo calls the proxy's
        // method directly with the same order.
        PlayServiceProxy.getInstance().onSongChanged(autoPlay, playLocalMusic, roaming);
    }

    @Override
    public void resetHeartbeatMode() {
        PlayServiceProxy.getInstance().resetHeartbeatMode();
    }

    @Override
    public void setMediaInfo() {
        PlaybackController.setMediaInfo();
    }

    @Override
    public void setDrivingMode(boolean isInDrivingMode) {
        PlaybackController.setDrivingMode(isInDrivingMode);
    }

    @Override
    public void cleanVipCache() {
        AppLogger.info(TAG, "vip state change ");
        // Clears the pre-download database asynchronously and the local music cache;
        // cleanLoginCache does the same and additionally clears URL, online song and account
        // caches.
        PreDownLoadDbManager.getInstance().clearAllAsync();
        LocalMusicCache.getInstance().clear();
    }

    @Override
    public void pauseAllMedia() {
        // Audio is paused first through PlaybackController, and then a video playing in the
        // background is paused as well.
        pause();
        IVideoPlayerApi videoApi = PlayServiceHelper.getIVideoPlayerApi();
        // video back playing, need to pause
        if (videoApi != null && videoApi.getIsVideoBackPlaying()) {
            videoApi.pauseWise();
        }
    }

    @Override
    public void setPlayEndListener(LyricListeners.PlayEndListener listener) {
        PlaybackController.setPlayEndListener(listener);
    }

    @Override
    public String getRadioStartPosition() {
        return PlaybackController.getRadioStartPosition();
    }

    @Override
    public int getUnifiedQuality(int quality) {
        // Maps a requested quality to the one the quality controller will actually use; the input
        // is not checked here.
        return ListenQualityController.getInstance().correctQuality(quality);
    }

    @Override
    public int getCurPlayQuality() {
        return ListenQualityController.getInstance().getCurPlayQuality();
    }

    /**
     *
     * get Playlist Songs list
     *
     * @param fromCache flag passed to the controller
     * @return List<SongBean> songs
     */
    @Override
    public List<SongBean> getPlayListSongs(boolean fromCache) {
        // fromCache is passed through untouched; getQueue always passes true, while removePlaylist
        // passes false.
        return PlaybackController.getPlayListSongs(fromCache);
    }

    @Override
    public void changeFfmpegFromSeparation(ProgressCallback callback) {
        SeparationHelper.getInstance().changeToFfmpeg(callback);
    }

    @Override
    public void changeSeparate(ProgressCallback callback) {
        SeparationHelper.getInstance().changeToSeparation(callback);
    }

    @Override
    public int getFFMpegFileDuration(String path) {
        // Stays 0 if any of setDataSource, prepare or getDuration throws IOException; the
        // exception is logged and swallowed.
        int duration = 0;
        // A throwaway player is created per call just to probe the file, so it does not disturb
        // the active playback player.
        FfmpegPlayer ffmpegPlayer = new FfmpegPlayer();
        try {
            ffmpegPlayer.setDataSource(path);
            ffmpegPlayer.prepare();
            duration = ffmpegPlayer.getDuration();
        } catch (IOException e) {
            AppLogger.errorWithThrowable(TAG,"reInitSongDuration-IOException----->",e);
        } finally {
            // Release runs in finally so the native player is freed on success, on IOException and
            // on any unchecked exception, which still propagates after the release.
            ffmpegPlayer.release();
        }
        return duration;
    }

    @Override
    public void changeFfmpegFromSpatialSound(PlayerCallback callback) {
        SpatialSoundHelper.getInstance().changeToFfmpeg(callback);
    }

    @Override
    public void changeSpatialSound(PlayerCallback callback) {
        SpatialSoundHelper.getInstance().changeToSpatialSound(callback);
    }

    @Override
    public void checkPayThree() {
        // Nothing to do when no song is playing, for example right after start-up with an empty
        // queue.
        SongBean infoBean = getNowPlayingSong();
        // current Playing song is null, return
        if(infoBean == null) {
            return;
        }

        PlayServiceProxy playServiceHelper = PlayServiceProxy.getInstance();
        AppLogger.info(TAG, "logout check pay three....");
        // All three conditions must hold: a pay-three song, marked as downloaded, whose file URL
        // is non-empty and ends with ".qy2"; any other song keeps playing untouched.
        if (infoBean.isPayThree() && infoBean.isDownLoad()) {
            AppLogger.info(TAG, "is pay three download playing");
            String url = infoBean.getFilesUrl();
            if (!StringUtils.isEmptyChars((CharSequence) url) && url.endsWith(".qy2")) {
                AppLogger.info(TAG, "pause... reOpenCurrentWhenPlay");

                // Pause happens first, only when playing, so that reOpenCurrentWhenPlay(true)
                // reopens the current song from a stopped state.
                if (playServiceHelper.isPlaying()) {
                    playServiceHelper.pause();
                }
                playServiceHelper.reOpenCurrentWhenPlay(true);
            }
        }
    }

    @Override
    public void refreshPlayState(Context context) {
        // Sends an explicit intent to MediaPlaybackService carrying command "update" on the
        // mediaplayerservicecommand action, asking the service to re-publish its state rather than
        // change playback.
        Intent i = new Intent(context, MediaPlaybackService.class);
        i.setAction("com.android.mediacenter.mediaplayerservicecommand");
        i.putExtra("command", "update");
        PlaybackController.startService(context, i);
    }

    @Override
    public void setVIPSongInfo() {
        PlayServiceProxy playServiceHelper = PlayServiceProxy.getInstance();
        AppLogger.info(TAG, "phone is vip need refresh--");
        // The getPlayer() result is cast to LocalMusicPlayer, so this expects that player type;
        // the reload runs only while the player is active, preparing or buffering.
        if (((LocalMusicPlayer) playServiceHelper.getPlayer()).isActive() || playServiceHelper.isPreparing()
            || playServiceHelper.isBuffering()) {
            AppLogger.info(TAG, "phone is vip need change play--");
            // Position and duration are saved before onSongChanged so that the reopened song can
            // resume where it was, instead of at 0.
            playServiceHelper.setSavedPosition(playServiceHelper.position());
            playServiceHelper.setSavedDuration(playServiceHelper.duration());
            // autoPlay is true only while playing, preparing or buffering; a song that is active
            // but paused is reloaded without resuming, with playLocalMusic false and roaming true.
            playServiceHelper.onSongChanged(playServiceHelper.isPlaying() || playServiceHelper.isPreparing()
                || playServiceHelper.isBuffering(), false, true);
        }
    }

    @Override
    public void onVideoSurfaceChange() {
        PlaybackController.onVideoSurfaceChange();
    }

    @Override
    public Class<?> getMediaPlaybackServiceClass() {
        // Returns the class object only, so callers can build intents for the service without
        // referring to it directly.
        return MediaPlaybackService.class;
    }

    @Override
    public Class<?> getBufferedOneShotPlaybackServiceClass() {
        return BufferedOneShotPlaybackService.class;
    }

    /**
     * Builds a new snapshot on each call from the controller's current playlist id, online
     * catalogue type and id, cached queue, queue position, cover URL and cover name; nothing here
     * ties these fields together atomically.
     */
    public PlayInfoBean createPlayInfoBean() {
        PlayInfoBean playInfoBean = new PlayInfoBean();
        playInfoBean.setPlaylistId(getPlaylistId());
        playInfoBean.setOnlineCatlogType(getOnlineType());
        playInfoBean.setOnlineCatlogId(getOnlinePlayId());
        // getQueue reads the cached play list (fromCache true), so the snapshot can differ from
        // what getPlayListSongs(false) returns.
        playInfoBean.setSongs(getQueue());
        playInfoBean.setPos(getQueuePosition());
        playInfoBean.setCoverUrl(getCoverUrl());
        playInfoBean.setCoverName(getCoverName());
        return playInfoBean;
    }

    /**
     * Central dispatcher for the local broadcasts; every branch reads fresh state from the
     * controller rather than from the intent, except the "changedSong" flag.
     */
    private void doProcess(Intent intent) {
        if (intent == null) {
            return;
        }

        String what = intent.getAction();
        AppLogger.info(TAG, "action: " + what);
        // A completed playback is handled like a state change, so listeners re-read isPlaying and
        // isBuffering.
        if ("com.android.mediacenter.playstatechanged".equals(what)
            || "com.android.mediacenter.playbackcomplete".equals(what)) {
            // callback for song state been changed
            callbackStateChange();
        } else if ("com.android.mediacenter.metachanged".equals(what)) {
            // The controller's now-playing song can be null, for example before the queue is
            // loaded, so the service's current info is used instead; both may still be null and
            // are passed on as is.
            SongBean songBean = getSongInfo();
            if (songBean == null) {
                AppLogger.info(TAG, "getSongInfo from service");
                songBean = PlayServiceProxy.getInstance().getCurrentInfo();
            }
            // Cached before any listener runs, so a weak listener added during these callbacks is
            // replayed this same song.
            cacheSongBean = songBean;
            callbackSongChangeImpl(cacheSongBean, mCallbacks);
            // Order matters: song listeners, then real-song listeners, then a state update, so by
            // the time the state callback arrives listeners already know the new song.
            callbackSongChangeImpl(cacheSongBean, getExistMediaCallbacks());
            // callback for song been changed
            callbackRealSongChangeImpl(cacheSongBean,
                intent.getBooleanExtra("changedSong", false), mRealCallbacks);
            // callback for song state been changed
            callbackStateChange();
        } else if ("com.android.mediacenter.queuechanged".equals(what)
            || "com.android.mediacenter.nosongs".equals(what)) {
            // An empty queue ("nosongs") produces the same kind of snapshot, with whatever empty
            // queue and position the controller reports.
            PlayInfoBean dataBean = createPlayInfoBean();
            cachePlayInfoBean = dataBean;
            // callback for song queue state been changed
            callbackQueueChangeImpl(cachePlayInfoBean, mCallbacks);
            // Strong listeners are notified before weak ones, for both queue and song changes.
            callbackQueueChangeImpl(cachePlayInfoBean, getExistMediaCallbacks());
        } else if ("com.android.mediacenter.service_inited".equals(what)) {
            AppLogger.info(TAG, "Service init success, try to bind service");
            // Drops every pending message on the handler, including a queued mInitRun retry and
            // any delayed bindService, so the forced bind below replaces them.
            handler.removeCallbacksAndMessages(null);
            // A forced task skips the activity checks and binds with no delay, unless binded is
            // already true.
            handler.post(new BindServiceTask(AppContextHolder.getContext(), true));
        }
    }

    /**
     * unbind from the playback service
     * @param context context
     */
    @Override
    public void unbindFromService(Context context) {
        // Unbinding goes straight to PlaybackController; the binded flag is not cleared, so
        // BindServiceTask will not bind again after this.
        PlaybackController.unbindFromService(context);
    }

    /**
     * Issues a user command intent to the media playback Service.
     *
     * @param context The {@link Context} to use.
     * @param intent The intent to broadcast to the Service.
     */
    @Override
    public void startService(Context context, Intent intent) {
        AppLogger.info(TAG, "mStartService");
        // Commands pass through unchanged; refreshPlayState builds such an intent with the
        // "update" command and sends it through the same controller call.
        PlaybackController.startService(context, intent);
    }

    @Override
    public boolean bindToService(Context context) {
        // Binds immediately, unlike BindServiceTask, and does not set binded.
        return PlaybackController.bindToService(context);
    }

    @Override
    public boolean bindToService(Context context, ServiceConnection cb) {
        return PlaybackController.bindToService(context, cb);
    }

    @Override
    public boolean bindToService(Context context, ServiceConnection cb, boolean forceStride) {
        // forceStride is passed through; this class gives it no meaning of its own.
        return PlaybackController.bindToService(context, cb, forceStride);
    }

    @Override
    public void registerWeakCallback(PlayStateListener callback) {
        // Alias of addWeakCallback, including the immediate replay of the current queue, song and
        // state.
        addWeakCallback(callback);
    }

    /**
     * A null listener is ignored; a listener already present is not added twice, but it still gets
     * the replay below.
     */
    @Override
    public void addWeakCallback(PlayStateListener callback) {
        if (callback == null) {
            return;
        }

        // contains compares by equals against the live listeners, so a listener that was collected
        // cannot match and a listener equal to one already present is treated as a duplicate.
        boolean isMediaRecall = getExistMediaCallbacks().contains(callback);
        if (!isMediaRecall) {
            mWeakCallbacks.add(new WeakReference<>(callback));
        }

        // Caches are filled lazily from the controller the first time, so the first weak listener
        // gets real data even if no broadcast has arrived yet; cacheSongBean may still be null.
        cachePlayInfoBean = cachePlayInfoBean == null ? createPlayInfoBean() : cachePlayInfoBean;
        cacheSongBean = cacheSongBean == null ? getSongInfo() : cacheSongBean;

        // 主动调用一次回调
        callback.onQueueChanged(cachePlayInfoBean);
        callback.onSongChanged(cacheSongBean);
        // State is not cached: it is read fresh, so the replay ends with the current playing and
        // buffering flags.
        callback.onPlayStateChanged(isPlaying(), isBuffering());
    }

    /**
     * Removes the given listener by equals and, in the same pass, every cleared reference; a null
     * argument just prunes cleared entries because equals(null) is false.
     */
    @Override
    public void removeWeakCallback(PlayStateListener callback) {
        List<WeakReference<PlayStateListener>> invalidCallbacks = new ArrayList<>();
        for (WeakReference<PlayStateListener> weakCallback : mWeakCallbacks) {
            PlayStateListener listener = weakCallback.get();
            // Live listeners are matched by listener.equals(callback), so removal relies on the
            // listener's equals, not on reference identity.
            if (listener == null || listener.equals(callback)) {
                invalidCallbacks.add(weakCallback);
            }
        }
        mWeakCallbacks.removeAll(invalidCallbacks);
    }

    /**
     * Duplicates are skipped by equals, so registering the same listener twice yields one callback
     * per event; unregisterCallback then removes it in one call.
     */
    @Override
    public void registerCallback(PlayStateListener callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(PlayStateListener callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Same de-duplication as registerCallback, but into the list used only for metachanged
     * broadcasts.
     */
    @Override
    public void registerRealSongChangeCallback(RealSongChangeListener callback) {
        if (!mRealCallbacks.contains(callback)) {
            mRealCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterRealSongChangeCallback(RealSongChangeListener callback) {
        mRealCallbacks.remove(callback);
    }

    @Override
    public void next() {
        AppLogger.info(TAG, "next");
        PlaybackController.next();
    }

    @Override
    public void next(String userAction) {
        // userAction is only logged here and then handed to the controller, which decides what it
        // means.
        AppLogger.info(TAG, "next from::" + userAction);
        PlaybackController.next(userAction);
    }

    @Override
    public void prev() {
        AppLogger.info(TAG, "prev");
        PlaybackController.prev();
    }

    @Override
    public void prev(String userAction) {
        AppLogger.info(TAG, "prev from::" + userAction);
        PlaybackController.prev(userAction);
    }

    @Override
    public void play() {
        AppLogger.info(TAG, "play");
        // Starts playback via the controller; listeners learn of the result through the
        // playstatechanged broadcast, not from this call.
        PlaybackController.play();
    }

    @Override
    public void playOrPause() {
        AppLogger.info(TAG, "playOrPause()");
        PlaybackController.playOrPause();
    }

    /**
     * onlinePlay play songList
     * @param playListBean listBean
     * @return boolean
     */
    @Override
    public boolean playAll(PlayInfoBean playListBean) {
        AppLogger.info(TAG, "playAll");
        // Returns the controller's result directly; this class does not update its cached
        // PlayInfoBean here but waits for a queuechanged broadcast.
        return PlaybackController.playAll(playListBean);
    }

    @Override
    public void pause() {
        AppLogger.info(TAG, "pause");
        PlaybackController.pause();
    }

    @Override
    public void pause(String userAction) {
        PlaybackController.pause(userAction);
    }

    @Override
    public void stop() {
        PlaybackController.stop();
    }

    @Override
    public void reloadQueue() {
        PlaybackController.reloadQueue();
    }

    @Override
    public void setPlayMode(int playMode) {
        AppLogger.info(TAG, "setPlayMode playMode:" + playMode);
        // The mode value is logged and forwarded unvalidated; getPlayModeUpdateLiveData exposes
        // the LiveData that reports mode changes.
        PlaybackController.setPlayMode(playMode);
    }

    @Override
    public int getPlayMode() {
        return PlaybackController.getPlayMode();
    }

    @Override
    public String getTitle() {
        return PlaybackController.getTitle();
    }

    @Override
    public String getSingerName() {
        return PlaybackController.getSingerName();
    }

    @Override
    public SongBean getSongInfo() {
        // Same source as getNowPlayingSong; doProcess falls back to getCurrentInfo when this
        // returns null.
        return PlaybackController.getNowPlayingSong();
    }

    @Override
    public float getPlaySpeed() {
        return PlaybackController.getPlaySpeed();
    }

    @Override
    public void setPlaySpeed(float speed) {
        PlaybackController.setPlaySpeed(speed);
    }

    @Override
    public boolean isNormalSpeed(float speed) {
        // Decides through PlaySpeedManager, independent of the speed currently set by
        // setPlaySpeed.
        return PlaySpeedManager.getInstance().isNormalSpeed(speed);
    }

    @Override
    public void prevImmediately() {
        PlaybackController.prevImmediately();
    }

    @Override
    public String getPath() {
        return PlaybackController.getPath();
    }

    @Override
    public int getQueuePosition() {
        return PlaybackController.getQueuePosition();
    }

    @Override
    public int getQueueLength() {
        return PlaybackController.getQueueLength();
    }

    @Override
    public List<SongBean> getQueue() {
        // Always the cached play list; this is the list createPlayInfoBean puts into queue
        // snapshots.
        return PlaybackController.getPlayListSongs(true);
    }

    @Override
    public long getPlaylistId() {
        return PlaybackController.getPlaylistId();
    }

    @Override
    public long getCurrentPlaylistId() {
        // Returns the same value as getPlaylistId.
        return PlaybackController.getPlaylistId();
    }

    @Override
    public String getOnlinePlayId() {
        return PlaybackController.getOnlinePlayId();
    }

    @Override
    public String getOnlineCurrentPlaylistId() {
        // Alias of getOnlinePlayId, just as getOnlinePlaylistType aliases getOnlineType.
        return getOnlinePlayId();
    }

    @Override
    public String getOnlineType() {
        return PlaybackController.getOnlineType();
    }

    @Override
    public String getOnlinePlaylistType() {
        return getOnlineType();
    }

    @Override
    public long[] getIdQueue() {
        return PlaybackController.getIdQueue();
    }

    @Override
    public SongBean getCurrentInfo() {
        // Asks the service proxy directly rather than PlaybackController, which makes it the
        // fallback doProcess uses when getSongInfo yields null.
        return PlayServiceProxy.getInstance().getCurrentInfo();
    }

    @Override
    public int getSessionId() {
        return PlaybackController.getSessionId();
    }

    @Override
    public void seek(long position) {
        AppLogger.info(TAG, "seek position:" + position);
        PlaybackController.seek(position);
    }

    @Override
    public void seekAsync(long position) {
        // Asynchronous variant of seek and, unlike seek, it does not log the position.
        PlaybackController.seekAsync(position);
    }

    @Override
    public void seekRepeat(long position, int repeatCount) {
        PlaybackController.seekRepeat(position, repeatCount);
    }

    @Override
    public long seekWithUi(long duration) {
        // Returns the long the controller computes from the given duration; no value is adjusted
        // here.
        return PlaybackController.seekWithUi(duration);
    }

    /**
     * get play position
     *
     * @return current Play Position
     */
    @Override
    public long getCurrentPosition() {
        return PlaybackController.getCurrentPosition();
    }

    /**
     * get play Duration
     *
     * @return DURATION
     */
    @Override
    public long getDuration() {
        return PlaybackController.getDuration();
    }

    /**
     * get file Duration
     *
     * @return file DURATION
     */
    @Override
    public long getFileDuration() {
        return PlaybackController.getFileDuration();
    }

    @Override
    public String getPlaySource() {
        return PlayServiceProxy.getInstance().getPlaySource();
    }

    @Override
    public long getPositionAsync() {
        // Read from PositionTracker instead of the controller, so it can differ from
        // getCurrentPosition.
        return PositionTracker.getInstance().getPositionAsync();
    }

    @Override
    public int getBitRate() {
        return PlaybackController.getBitRate();
    }

    @Override
    public String getHiresSongID() {
        return PlaybackController.getHiresSongID();
    }

    @Override
    public SongBean getHiresSongBean() {
        return PlaybackController.getHiresSongBean();
    }

    @Override
    public void setHiresSongBean(SongBean songBean) {
        PlaybackController.setHiresSongBean(songBean);
    }

    @Override
    public void addHiresNextPlay() {
        PlaybackController.addHiresNextPlay();
    }

    /**
     * Return the one shot Song Information bean
     *
     * @return SongBean
     */
    @Override
    public SongBean getOneShotSong() {
        return PlaybackController.getOneShotSong();
    }

    @Override
    public boolean isOneShot() {
        return PlaybackController.isOneShot();
    }

    @Override
    public boolean isPlaying() {
        return PlaybackController.isPlaying();
    }

    @Override
    public int getPaySongStatus() {
        return PlaybackController.getPaySongStatus();
    }

    /**
     * ONLINE ONESHOT TRACK LOADING STATUS
     *
     * @return true while loading
     */
    @Override
    public boolean isOnlinePreperaing() {
        // Despite its name, returns the controller's buffering flag, the same value isBuffering
        // returns.
        return PlaybackController.isBuffering();
    }

    @Override
    public ContentSimpleInfo getPlaylistExInfo() {
        return PlaylistExInfoManager.getInstance().getPlaylistExInfo();
    }

    @Override
    public String getPlaylistQualityType() {
        return PlaylistExInfoManager.getInstance().getPlaylistQualityType();
    }

    @Override
    public void setPaySongPlayStatus(int paySongStatus) {
        PlaybackController.setPaySongPlayStatus(paySongStatus);
    }

    @Override
    public void openFileAsync(String path) {
        PlaybackController.openFileAsync(path);
    }

    @Override
    public int getPlayerType() {
        return PlayServiceProxy.getInstance().getPlayerType();
    }

    @Override
    public boolean isPlayerInitialized() {
        return PlaybackController.isPlayerInitialized();
    }

    @Override
    public SongBean getNextSongInfo() {
        return PlaybackController.getNextSongInfo();
    }

    @Override
    public SongBean getPrevSongInfo() {
        return PlaybackController.getPrevSongInfo();
    }

    @Override
    public boolean isOnlineOneshot() {
        return PlaybackController.isOnlineOneshot();
    }

    @Override
    public String getDetail() {
        return PlaybackController.getDetail();
    }

    @Override
    public long getOffsetTime() {
        // Same value as getCurrentPosition; getPosition below returns it too.
        return getCurrentPosition();
    }

    @Override
    public SongBean getVideoItemBean() {
        return PlaybackController.getVideoItemBean();
    }

    @Override
    public SongBean getNowPlayingSong() {
        return PlaybackController.getNowPlayingSong();
    }

    @Override
    public void handleHiCarStop() {
        PlaybackController.handleHiCarStop();
    }

    @Override
    public boolean handHiCarStart() {
        return PlaybackController.handHiCarStart();
    }

    @Override
    public void removeItems(List<SongBean> songBeans) {
        AppLogger.info(TAG, "remove items");
        PlaybackController.removeItems(songBeans);
    }

    @Override
    public List<ItemBean> contentSimpleInfoToSongBean(List<ContentSimpleInfo> list) {
        return PlaybackController.contentSimpleInfoToSongBean(list);
    }

    @Override
    public int getCheckItemQuality() {
        return PlaybackController.getCheckItemQuality();
    }

    @Override
    public long getPosition() {
        return getCurrentPosition();
    }

    @Override
    public void startScan(boolean isStopScan) {
        PlaybackController.startScan(isStopScan);
    }

    @Override
    public boolean isIgnoreOffline() {
        return PlaybackController.isIgnoreOffline();
    }

    @Override
    public boolean isNeedPullUpDown() {
        return PlaybackController.isNeedPullUpDown();
    }

    @Override
    public void setNotReloadQueue(boolean isNotReloadQueue) {
        // Writes the global FlagState singleton, so the flag affects every user of that state, not
        // just this controller.
        FlagState.getInstance().setEnabled(isNotReloadQueue);
    }

    @Override
    public boolean getHasVividSample(SongBean songBean) {
        return VividPlayUtils.hasVividSampleUrl(songBean);
    }

    @Override
    public boolean getPlayFragmentFlag(SongBean songBean) {
        return VividPlayUtils.hasVividSampleOrFlag(songBean);
    }

    @Override
    public String getTrackName() {
        // Same value as getTitle.
        return PlaybackController.getTitle();
    }

    /**
     * clear online url cache
     */
    @Override
    public void clearOnlineUrlCache() {
        OnlineUrlCacheHelper.getInstance().clearCache();
    }

    /**
     * 获取播放历史
     *
     * @return 播放历史文件
     */
    @Override
    public CacheStorage<List<SongBean>> getPlayHistoryFile() {
        // Static access to the history file; removePlaylist clears history through a new
        // PlayHistoryManager instance instead.
        return PlayHistoryManager.getPlayHistoryFile();
    }

    /**
     * 判断当前播放列表的播放历史是否为空
     *
     * @return true为空
     */
    @Override
    public boolean isCurrPlayListHistoryEmpty() {
        return PlayHistoryManager.isCurrPlayListHistoryEmpty();
    }

    /**
     * check fm PlaylistId
     *
     * @return boolean
     */
    @Override
    public boolean isFMPlaylistId(String id) {
        return PlaybackController.isFMPlaylistId(id);
    }

    @Override
    public void stopRunning() {
        // The no-argument form passes isStopScan true.
        PlaybackController.stopRunning(true);
    }

    @Override
    public void stopRunning(boolean isStopScan) {
        PlaybackController.stopRunning(isStopScan);
    }

    @Override
    public void startRunning() {
        PlaybackController.startRunning();
    }

    @Override
    public boolean isFrequencyPlaylist() {
        // Answered by RunningPlayHelper, not by the controller's queue.
        return RunningPlayHelper.getInstance().isRunningPlaylist();
    }

    @Override
    public SafeMutableLiveDataInteger getPlayModeUpdateLiveData() {
        // Shared LiveData from a singleton holder, so every observer sees the same play-mode
        // updates.
        return PlayModeLiveDataHolder.getInstance().getPlayModeLiveData();
    }

    @Override
    public void setPauseAfterCurSong(boolean pauseAfterCurSong) {
        PlaybackController.setPauseAfterCurSong(pauseAfterCurSong);
    }

    @Override
    public boolean isPauseAfterCurSong() {
        return PlaybackController.isPauseAfterCurSong();
    }

    @Override
    public void setErrorListener(LyricListeners.ErrorListener listener) {
        PlaybackController.setErrorListener(listener);
    }

    @Override
    public void setEventListener(LyricListeners.EventListener listener) {
        PlaybackController.setEventListener(listener);
    }

    @Override
    public boolean isEnableRefreshShowLyric() {
        return PlaybackController.isEnableRefreshShowLyric();
    }

    @Override
    public boolean isSeeking() {
        return PlayServiceProxy.getInstance().isSeeking();
    }

    @Override
    public void reCreateAudioTrack() {
        PlayServiceProxy.getInstance().reCreateAudioTrack();
    }

    @Override
    public void updateCoverUrl(String url) {
        PlaybackController.updateCoverUrl(url);
    }

    @Override
    public String getCoverUrl() {
        return PlaybackController.getCoverUrl();
    }

    @Override
    public void updateCoverName(String name) {
        PlaybackController.updateCoverName(name);
    }

    /**
     * get CoverName
     *
     * @return The displayed name 用户可见碟封面名
     */
    @Override
    public String getCoverName() {
        return PlaybackController.getCoverName();
    }

    @Override
    public void deletePlayingSong(long audioId, String fileName, SongBean[] others) {
        PlaybackController.deletePlayingSong(audioId, fileName, others);
    }

    @Override
    public void sendMediaSessionEvent(String songId) {
        PlayServiceProxy.getInstance().sendMediaSessionEvent(songId);
    }

    @Override
    public void updateSongsWithShuffle(long audioId, String fileName, SongBean[] others,
        boolean needShuffle) {
        PlaybackController.updateSongsWithShuffle(audioId, fileName, others, needShuffle);
    }

    @Override
    public void updatePlayingSong(long audioId, String fileName, SongBean[] others, String source) {
        PlaybackController.updatePlayingSong(audioId, fileName, others, source);
    }

    @Override
    public void updatePlayingSong(long audioId, String fileName, SongBean[] others) {
        PlaybackController.updatePlayingSong(audioId, fileName, others);
    }

    /**
     * replace the playing song
     */
    @Override
    public void replacePlayingBean(SongBean newSong, SongBean oldSong,
        boolean discard) {
        PlaybackController.replacePlayingBean(newSong, oldSong, discard);
    }

    @Override
    public void updateSongInfos(List<SongBean> songBeans, String playListId, String playListType) {
        PlaybackController.updateSongInfos(songBeans, playListId, playListType);
    }

    @Override
    public void tryFfmpegplay() {
        PlayServiceProxy.getInstance().tryFfmpegPlay();
    }

    @Override
    public void setClearMediaInfoWhenPauseAudio(boolean isClean) {
        PlaybackController.setClearMediaInfoWhenPauseAudio(isClean);
    }

    @Override
    public boolean hasVideoSetSurface() {
        return PlaybackController.hasVideoSetSurface();
    }

    @Override
    public long getPlayingAudioId() {
        return PlaybackController.getPlayingAudioId();
    }

    @Override
    public int getPlayinglistLength() {
        // Same value as getQueueLength.
        return PlaybackController.getQueueLength();
    }

    @Override
    public void setRenderInfo(int[][] intRenderParam, float[][] floatRenderParam) {
        PlayServiceProxy.getInstance().setRenderInfo(intRenderParam,floatRenderParam);
    }

    @Override
    public void setRenderParam(float[][] renderParams) {
        PlayServiceProxy.getInstance().setRenderParam(renderParams);
    }

    @Override
    public float[] getRenderParam() {
        return PlayServiceProxy.getInstance().getRenderParam();
    }

    @Override
    public float[] getStartAngles() {
        return PlayServiceProxy.getInstance().getStartAngles();
    }

    @Override
    public boolean isMusicPlay() {
        return PlayServiceProxy.getInstance().isMusicPlay();
    }

    @Override
    public void setIsMusicPlay(boolean isMusicPlay) {
        PlayServiceProxy.getInstance().setIsMusicPlay(isMusicPlay);
    }

    @Override
    public void changeQuality(int quality) {
        PlaybackController.changeQuality(quality);
    }

    @Override
    public int getPlayQuality() {
        return PlaybackController.getPlayQuality();
    }

    @Override
    public void connectDevice(String serialNumber, String deviceType, int deviceIcon,
        int select, int index) {
        PlaybackController.connectDevice(serialNumber, deviceType, deviceIcon, select, index);
    }

    @Override
    public void connectDevice(DlnaDevice dlnaDevice) {
        PlaybackController.connectDevice(dlnaDevice);
    }

    @Override
    public void registerMediaButtonEventReceiver() {
        PlaybackController.registerMediaButtonEventReceiver();
    }

    @Override
    public void setDlnaVolume(int volume) {
        PlaybackController.setDlnaVolume(volume);
    }

    @Override
    public void showDeviceSelector() {
        PlaybackController.showDeviceSelector();
    }

    @Override
    public List<DlnaDevice> getCurDeviceList() {
        // applyR may yield null, for instance when the DLNA API is unavailable; callers always get
        // a list back, an empty one in that case.
        List<DlnaDevice> list = IDlnaApi.applyR(IDlnaApi::getCurDeviceList);
        if (list == null) {
            return new ArrayList<>(0);
        }
        return list;
    }

    @Override
    public boolean isDLNAPushSuccess() {
        return PlaybackController.isDLNAPushSuccess();
    }

    @Override
    public boolean isPlayerClientRendering() {
        return PlaybackController.isPlayerClientRendering();
    }

    @Override
    public boolean hasMultiScreenDevice() {
        return PlaybackController.hasMultiScreenDevice();
    }

    @Override
    public boolean is32Cpu() {
        return CpuUtils.is32Cpu();
    }

    @Override
    public long getPlayOffset() {
        return PlaybackController.getPlayOffset();
    }

    @Override
    public int getDlnaVolume() {
        return PlaybackController.getDlnaVolume();
    }

    @Override
    public String getContentInfo() {
        return PlaybackController.getContentInfo();
    }

    @Override
    public String getCurrentDMRName() {
        return PlaybackController.getCurrentDMRName();
    }

    @Override
    public boolean isQueryWithDlna() {
        return PlayServiceProxy.getInstance().isQueryWithDlna();
    }

    @Override
    public boolean hasVividPlayFragmentFlag(SongBean songBean, int realQuality) {
        return VividPlayUtils.hasPlayableSample(songBean, realQuality);
    }

    @Override
    public boolean isVividSong() {
        return VividPlayUtils.isVividQualityPlaying();
    }

    @Override
    public void initializeDlna() {
        AppLogger.info(TAG, "initializeDlna");
        PlaybackController.initializeDlna();
    }

    @Override
    public void stopScanDevice(boolean scan) {
        PlaybackController.stopScanDevice(scan);
    }

    @Override
    public void disConnectDevice() {
        PlaybackController.disConnectDevice();
    }

    @Override
    public void setVideoSurface(TextureView textureView) {
        PlaybackController.setVideoSurface(textureView);
    }

    @Override
    public boolean isPcMode() {
        // Resolved through IDlnaApi.applyBoolean rather than PlaybackController, like
        // getCurDeviceList.
        return IDlnaApi.applyBoolean(IDlnaApi::isPcMode);
    }

    @Override
    public boolean isQueueEmpty() {
        return PlayServiceProxy.getInstance().isQueueEmpty();
    }

    @Override
    public boolean isPlayinglistEmpty() {
        return PlaybackController.isPlayinglistEmpty();
    }

    @Override
    public boolean isPlayMv() {
        return PlaybackController.isPlayMv();
    }

    @Override
    public int getRepeatTime() {
        return PlaybackController.getRepeatTime();
    }

    @Override
    public void closeVividPlayFirst() {
        VividPlayUtils.scheduleCloseVividPlayFirst();
    }

    @Override
    public void addSongToQueue(SongBean songBean) {
        // The single song is wrapped in a one-element list because the controller only accepts
        // lists; a null song is still added as a null element.
        List<SongBean> infoBeans = new ArrayList<>();
        infoBeans.add(songBean);
        PlaybackController.addSongsToQueue(infoBeans);
    }

    @Override
    public boolean isUseServerKeyIv(String quality) {
        // The answer comes from PlayDataHelper's trial-or-free check for the given quality string.
        return PlayDataHelper.getInstance().isTrialOrFreeType(quality);
    }

    @Override
    public void exitRoam() {
        PlaybackController.exitRoam();
    }

    @Override
    public void startPlayEx(Intent intent) {
        PlaybackController.startPlayEx(intent);
    }

    @Override
    public MediaSessionCompat.Token getMediaSessionToken() {
        return PlayServiceProxy.getInstance().getMediaSessionToken();
    }

    @Override
    public void cancelMediaNotification() {
        PlayServiceProxy.getInstance().cancelNotification();
    }

    /**
     * Removes every song of the non-cached play list and then clears the play history, so both the
     * queue and its history end up empty.
     */
    @Override
    public void removePlaylist() {
        AppLogger.info(TAG, "removePlaylist");
        // getPlayListSongs(false) is used here, unlike getQueue, which reads the cached list.
        PlaybackController.removeItems(PlaybackController.getPlayListSongs(false));
        new PlayHistoryManager().clearHistory();
    }

    /**
     * delay check exit
     */
    @Override
    public void delayCheckExit() {
        PlaybackController.delayCheckExit();
    }

    @Override
    public List<SongBean> getAllLocalSongs() {
        return PlaybackController.getAllLocalSongs();
    }

    /**
     * set sound effect
     *
     * @param listener result
     */
    @Override
    public void setEffect(String index, String musicId, String other,
        ResultCallback<Integer> listener) {
        PlaybackController.setEffect(index, musicId, other, listener);
    }

    @Override
    public void setEffectSwitch(boolean isEffectSwitch, String id) {
        PlaybackController.setEffectSwitch(isEffectSwitch, id);
    }

    @Override
    public String getNowUsingSoundEffect() {
        return PlaybackController.getNowUsingSoundEffect();
    }

    @Override
    public void setRepeatTime(int repeatTime) {
        PlaybackController.setRepeatTime(repeatTime);
    }

    @Override
    public boolean hasInsertEarphone() {
        return PlaybackController.hasInsertEarphone();
    }

    @Override
    public boolean hasInsertHeadSet() {
        return PlaybackController.hasInsertHeadSet();
    }

    @Override
    public boolean hasInsertBlueTooth() {
        return PlaybackController.hasInsertBlueTooth();
    }

    @Override
    public boolean hasInsertBlueToothDevice() {
        return PlaybackController.hasInsertBlueToothDevice();
    }

    @Override
    public void setCurrentResId(String resId, String resType) {
        PlaybackController.setCurrentResId(resId, resType);
    }

    @Override
    public boolean canSystemPlay(String packageName) {
        return PlaybackController.canSystemPlay(packageName);
    }

    @Override
    public void onLyricSelected(Intent intent) {
        PlaybackController.onLyricSelected(intent);
    }

    @Override
    public boolean isHasVividSampleWithVipPlay(SongBean songBean) {
        return VividPlayUtils.isVividSwitchNeeded(songBean);
    }

    @Override
    public boolean isShowSoundEfectInDialog(SongBean songBean) {
        return VividPlayUtils.isVividPlayable(songBean);
    }

    @Override
    public boolean isShowVividIcon(SongBean songBean) {
        return VividPlayUtils.isVividUsable(songBean);
    }

    @Override
    public boolean isSetSoundEffectAudioFormat() {
        return PlayServiceProxy.getInstance().isSetSoundEffectAudioFormat();
    }

    @Override
    public OwnerBoundRegistry<PlaybackServiceFun> getMediaPlaybackServiceFunRegistry() {
        return ServiceFunRegistryHolder.getRegistry();
    }

    @Override
    public boolean tryChangeOffloadEffect() {
        return PlaybackController.tryChangeOffloadEffect();
    }

    @Override
    public void openVividPlayFirst() {
        VividPlayUtils.scheduleOpenVividPlayFirst();
    }

    @Override
    public boolean isVipSoundEffect() {
        return PlaybackController.isVipSoundEffect();
    }

    @Override
    public void changeSortList() {
        PlayQueueManager.getInstance().changeSortList();
    }

    @Override
    public Bitmap getCurrentFramePic(String videoPath, float videoSeconds) {
        return VideoFrameUtils.getFramePic(videoPath, videoSeconds);
    }

    @Override
    public float getMediaHWProportion(String videoPath) {
        return VideoFrameUtils.getHWProportion(videoPath);
    }

    @Override
    public Bitmap getCurrentFramePicByNative(String videoPath, float videoSeconds, int isShort) {
        return VideoFrameUtils.getFramePicByNative(videoPath, videoSeconds, isShort);
    }

    @Override
    public Bitmap getCurrentFramePicByAndroid(String videoPath, float videoSeconds, int isShort) {
        return VideoFrameUtils.getFramePicByAndroid(videoPath, videoSeconds, isShort);
    }

    @Override
    public boolean tryChangeSpatialSound(boolean startProgressbar) {
        return PlayServiceProxy.getInstance().tryChangeSpatialSound(startProgressbar);
    }

    @Override
    public boolean tryChangeSeparation(boolean startProgressbar) {
        return PlayServiceProxy.getInstance().tryChangeSeparation(startProgressbar);
    }

    @Override
    public boolean setSeparationVolume(int progress) {
        return PlayServiceProxy.getInstance().setSeparationVolume(progress);
    }

    @Override
    public boolean isHvsPlaying() {
        return PlayServiceProxy.getInstance().isHvsPlaying();
    }

    @Override
    public void notifyAlbumLoaded() {
        PlayServiceProxy.getInstance().notifyAlbumLoaded();
    }

    @Override
    public boolean hasMediaPlaying() {
        // True when either audio plays or a video plays in the background; the video check goes
        // through PlayServiceHelper so an absent video API counts as not playing.
        return isPlaying() ||
            PlayServiceHelper.applyOnIVideoPlayerApiBoolean(IVideoPlayerApi::getIsVideoBackPlaying);
    }

    @Override
    public boolean isRoaming() {
        return PlaybackController.isRoaming();
    }

    @Override
    public IAudioPlayer createAndroidPlayer() {
        // A new AndroidPlayer on every call; the caller owns it and must release it.
        return new AndroidPlayer();
    }

    @Override
    public BaseDownloadTask createDownloadTask(CacheCallback callback, Handler handler,
        PlaySession playSession) {
        // Each call builds a new DownloadTask bound to the given callback, handler and session;
        // nothing is cached here.
        return new DownloadTask(callback, handler, playSession);
    }

    @Override
    public DataWriter getProcessor(int type, String filePath, byte[] keyInfo) {
        // Chooses the processor through ProcessorFactory by type; filePath and keyInfo are passed
        // through unchanged.
        return ProcessorFactory.createProcessor(type, filePath, keyInfo);
    }

    @Override
    public boolean judgeCanRunEffect(SongBean songBean) {
        return PlayDataHelper.getInstance().judgeCanRunEffect(songBean);
    }

    @Override
    public int getBufferPercent() {
        return PlaybackController.getBufferPercent();
    }

    @Override
    public boolean isSameSong(Intent intent) {
        return PlaybackController.isSameSong(intent);
    }

    @Override
    public IQueueManager<SongBean> getQueueManager() {
        return PlayQueueManager.getInstance();
    }

    @Override
    public boolean isSlient() {
        // Forwards to PlaybackController.isSilent; only the method name here differs.
        return PlaybackController.isSilent();
    }

    @Override
    public boolean isPlayerReady() {
        // Same value as isPlayerInitialized.
        return PlaybackController.isPlayerInitialized();
    }

    /**
     * add items to the queue
     */
    @Override
    public void addItems(List<SongBean> songBeans, boolean insertToNext) {
        AppLogger.info(TAG, "add items list, head:" + insertToNext);
        PlaybackController.addItems(songBeans, insertToNext);
    }

    @Override
    public void addNextPlay(SongBean songBean) {
        // insert is true, so the song is placed to play next rather than appended.
        addItem(songBean, true);
    }

    @Override
    public void addNextPlay(SongBean songBean, int playType) {
        // playType is passed to the custom-toast variant of addItem.
        addItemCustomToast(songBean, playType);
    }

    @Override
    public void addNextPlay(List<SongBean> songBeans) {
        // Passes insertToNext = true, so the songs go right after the current song.
        addItems(songBeans, true);
    }

    @Override
    public void caAdjustMusicVolumeLower() {
        PlaybackController.caAdjustMusicVolumeLower();
    }

    @Override
    public void addItem(SongBean songBean) {
        AppLogger.info(TAG, "add next play item");
        PlaybackController.addItem(songBean);
    }

    @Override
    public void addItem(SongBean songBean, boolean insert) {
        // insert selects whether the song goes next (true) or elsewhere as the controller decides;
        // addNextPlay always passes true.
        PlaybackController.addItem(songBean, insert);
    }

    @Override
    public void addItemCustomToast(SongBean songBean, int playType) {
        // Delegates entirely; the trailing blank line inside the body has no effect.
        PlaybackController.addItemCustomToast(songBean, playType);

    }

    @Override
    public void addSongsNextPlay(List<SongBean> infoBeans, int running, boolean isShowToast,
        boolean isPlayed) {
        // The four-argument form; the five-argument overload adds isNotify.
        PlaybackController.addSongsNextPlay(infoBeans, running, isShowToast, isPlayed);
    }

    @Override
    public String getSingerId(SongBean infoBean) {
        return PlaybackController.getSingerId(infoBean);
    }

    @Override
    public void addNextPlayWithFilter(List<SongBean> songList, boolean isRemoveFetched,
        int cancelType, boolean hasLiveQuality, boolean hasAudioQuality, boolean isCanUse,
        AddNextPlayCallback collectCallBack) {
        PlaybackController.addNextPlayWithFilter(songList, isRemoveFetched, cancelType, hasLiveQuality,
            hasAudioQuality, isCanUse, collectCallBack);
    }

    @Override
    public boolean notInHifiPlaylist(SongBean songBean) {
        return PlaybackController.notInHifiPlaylist(songBean);
    }

    @Override
    public void addSongsNextPlay(List<SongBean> infoBeans, int running, boolean isShowToast,
        boolean isPlayed, boolean isNotify) {
        PlaybackController.addSongsNextPlay(infoBeans, running, isShowToast, isPlayed, isNotify);
    }

    @Override
    public void playMusicItem(SongBean songBean) {
        PlaybackController.playMusicItem(songBean);
    }

    @Override
    public void playOneshot(IMediaController.OneShotRequest iMediaControllerBh) {
        PlaybackController.playOneshot(iMediaControllerBh);
    }

    @Override
    public boolean showMusicNotification() {
        return PlaybackController.showMusicNotification();
    }

    @Override
    public List<SongBean> getPlayedSongs() {
        return PlaybackController.getPlayedSongs();
    }

    @Override
    public void playMusicItemByContentId(String needPlaySongContentId) {
        PlaybackController.playMusicItemByContentId(needPlaySongContentId);
    }

    @Override
    public void forceStartService() {
        AppLogger.info(TAG, "forceBindService");
        PlaybackController.forceStartService();
    }

    @Override
    public boolean isPositive() {
        return PlayQueueManager.getInstance().isPositive();
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        PlayServiceProxy.getInstance().setOnSeekCompleteListener(listener);
    }

    @Override
    public void setDefaultLocalPlayList() {
        PlayServiceProxy.getInstance().setDefaultLocalPlayList();
    }

    @Override
    public void setOnlyRemindOnce(boolean isOnlyRemindOnce) {
        PlaybackController.setOnlyRemindOnce(isOnlyRemindOnce);
    }

    @Override
    public void setCanMakeDefaultPlayList(boolean isCanMakeDefaultPlayList) {
        PlayServiceProxy.getInstance().setCanMakeDefaultPlayList(isCanMakeDefaultPlayList);
    }

    @Override
    public boolean isConnected() {
        return PlaybackController.isConnected();
    }

    @Override
    public boolean isConnectWithNewType() {
        return PlaybackController.isConnectWithNewType();
    }

    @Override
    public boolean isBuffering() {
        return PlaybackController.isBuffering();
    }

    @Override
    public boolean isDownloadingLyric(String path) {
        return PlaybackController.isDownloadingLyric(path);
    }

    @Override
    public void removeAISongs() {
        PlaybackController.removeAISongs();
    }

    @Override
    public boolean isVividCanPlay(SongBean songBean) {
        return VividPlayUtils.canUseVividPlay(songBean);
    }

    @Override
    public boolean isVipPlay(SongBean songBean) {
        return VividPlayUtils.isVividStreamingDenied(songBean);
    }

    @Override
    public void caRestoreMusicVolume() {
        PlaybackController.caRestoreMusicVolume();
    }

    @Override
    public void dealExitMsg() {
        PlayServiceProxy.getInstance().dealExitMsg();
    }

    @Override
    public void dealGetNextAiSongs() {
        PlaybackController.dealGetNextAiSongs();
    }

    @Override
    public void setAllowNoNetToast(boolean isAllowToast) {
        PlaybackController.setAllowNoNetToast(isAllowToast);
    }

    @Override
    public void downloadAlbum(String content) {
        PlaybackController.downloadAlbum(content);
    }

    /**
     * Clears more than cleanVipCache: online URL cache, cached online song files, pre-download
     * database, local music cache and the account cache.
     */
    @Override
    public void cleanLoginCache() {
        AppLogger.info(TAG, "cleanLoginCache ");
        // 清空在线播放url缓存
        clearOnlineUrlCache();

        // File deletion runs asynchronously, so cached files may still exist briefly after this
        // method returns.
        OnlineSongCacheManager.getInstance().deleteCacheFilesAsync();

        // 清空预缓存
        PreDownLoadDbManager.getInstance().clearAllAsync();

        LocalMusicCache.getInstance().clear();

        // Account cache is cleared last, after the playback-related caches.
        AccountCache.clear();
    }

    /**
     * Defines a runnable which is responsible for call bind service.
     */
    private class BindServiceTask implements Runnable {
        /**
         * Application context captured at creation; the constructor and doProcess both pass
         * AppContextHolder's context.
         */
        private final Context appContext;
        /**
         * When true, run skips the activity checks and binds with no delay.
         */
        private final boolean force;

        BindServiceTask(Context context, boolean isForce) {
            appContext = context;
            force = isForce;
        }

        /**
         * binded is checked again here because the bind is posted with a delay, and another task
         * may have bound in the meantime.
         */
        private void bindService() {
            if (binded) {
                AppLogger.warn(TAG, "Binded, just return");
                return;
            }

            // binded is set right after the call regardless of the returned boolean, so every
            // later task returns early.
            PlaybackController.bindToService(appContext);
            binded = true;
            AppLogger.info(TAG, "Start bind service,force: " + force);
        }

        /**
         * Flow: return if already bound; a non-forced task quits when there is no top activity,
         * retries after 500 ms when the top activity is a LoginConfig or unfocused, and otherwise
         * schedules bindService after 6000 ms; a forced task schedules it with delay 0.
         */
        @Override
        public void run() {
            if (binded) {
                AppLogger.warn(TAG, "Binded, just return");
                return;
            }

            // With no top activity a non-forced task gives up without rescheduling; the binding
            // then waits for the service_inited broadcast, whose forced task ignores this check.
            if (!force && ActivityLifecycleManager.getTopActivity() == null) {
                AppLogger.warn(TAG, "No activity available, not bind service");
                return;
            }

            // The top activity is read again because it may have changed since the constructor
            // made its decision.
            Activity top = ActivityLifecycleManager.getTopActivity();
            if (!force && ((top == null) || (top instanceof LoginConfig) || (!top.hasWindowFocus()))) {
                AppLogger.info(TAG, "waiting app focus window");
                // mInitRun itself is reposted, not this, so the retry is the same instance that a
                // later removeCallbacksAndMessages(null) can cancel.
                handler.postDelayed(mInitRun, DELAY_WAIT_ACTIVITY);
                return;
            }

            // Example: at start-up a focused top activity leads to a bind about 6000 ms later; if
            // service_inited arrives at 2000 ms, the pending bind is removed and the forced task
            // binds at once.
            handler.postDelayed(this::bindService, force ? 0 : 6000);
        }
    }
}
