/*
 * Holds one process-wide link to the playback service in static fields and sends every call
 * through two helpers: query returns a default the caller supplies, and run drops the command,
 * whenever the proxy is null or the call throws. Bindings are counted per context. bindToService
 * records each context in HOLDERS and any callback in CLIENTS. The single CONNECTION object passes
 * its connect and disconnect events on to every callback in CLIENTS. unbindFromService releases
 * the real binding only after the last context has left. Nothing is queued while sService is null,
 * so a caller must bind (directly, or through startRunning or forceStartService) before commands
 * take effect.
 */
package com.android.mediacenter.playback.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.TextureView;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.localmusic.IMediaPlaybackService;
import com.android.mediacenter.localmusic.MediaPlaybackService;
import com.android.mediacenter.localmusic.dlna.DlnaDevice;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;
import unnamed.LyricListeners;
import unnamed.ResultCallback;
import unnamed.ToastUtils;

/**
 * The app side of the playback service: binds MediaPlaybackService and hands every command and
 * query to it through IMediaPlaybackService. Until the service is bound, commands are dropped
 * and queries give defaults (nothing playing, position -1).
 */
public final class PlaybackController {
    private static final String TAG = "PlaybackController";

    /**
     * Fixed name returned by getSessionTag; nothing else in this class reads it.
     */
    private static final String SESSION_TAG = "local_playback";

    /**
     * Proxy to the bound service. CONNECTION sets it, and it is cleared on disconnect or on the
     * last unbind. It is volatile so that query and run, on any thread, see the latest value.
     */
    private static volatile IMediaPlaybackService sService;

    /**
     * Every callback registered through bindToService, across all contexts, held once each in
     * order of registration. It is copy-on-write so CONNECTION can loop over it while another
     * thread adds or removes a callback.
     */
    private static final List<ServiceConnection> CLIENTS = new CopyOnWriteArrayList<>();

    /** The contexts holding a binding, each with the callbacks it bound with. */
    private static final Map<Context, List<ServiceConnection>> HOLDERS = new ConcurrentHashMap<>();

    /**
     * True from a successful bindService until the last unbind. A new bind may skip asking the
     * system only when this is true and sService is also set, so a binding still waiting for its
     * connection is asked for again.
     */
    private static boolean bound;

    /**
     * Song queued by addHiresNextPlay; null until setHiresSongBean is called.
     */
    private static SongBean hiresSongBean;

    private static LyricListeners.ErrorListener errorListener;

    private static LyricListeners.EventListener eventListener;

    private static LyricListeners.PlayEndListener playEndListener;

    /**
     * The one connection object handed to the system. Every bind and unbind passes this same
     * object through the application context, so the system sees one client connection however
     * many contexts hold a binding.
     */
    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppLogger.info(TAG, "onServiceConnected");
            // The proxy is stored before clients are told, so a client that calls back into this
            // class from onServiceConnected already finds the service connected.
            sService = IMediaPlaybackService.Stub.asInterface(binder);
            for (ServiceConnection client : CLIENTS) {
                client.onServiceConnected(name, binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info(TAG, "onServiceDisconnected");
            // Cleared before clients hear of the loss, so any calls they make in
            // onServiceDisconnected fall to defaults instead of reaching the dead binder.
            sService = null;
            for (ServiceConnection client : CLIENTS) {
                client.onServiceDisconnected(name);
            }
        }
    };

    /**
     * A service call that yields a value; query catches its RemoteException.
     */
    private interface Query<T> {
        T call(IMediaPlaybackService service) throws RemoteException;
    }

    /**
     * A service call with no result; run catches its RemoteException.
     */
    private interface Command {
        void run(IMediaPlaybackService service) throws RemoteException;
    }

    private PlaybackController() {
    }

    private static <T> T query(Query<T> query, T defValue) {
        // Read once into a local, so a concurrent disconnect cannot null the field between the
        // check and the call.
        IMediaPlaybackService service = sService;
        if (service == null) {
            return defValue;
        }
        try {
            T result = query.call(service);
            // A null result from the service is also replaced by defValue, so getPath, for
            // example, gives "" rather than null.
            return result != null ? result : defValue;
        } catch (RemoteException | RuntimeException e) {
            // RuntimeException is caught as well, so a failure inside the service call or inside a
            // caller's lambda never reaches the caller; it is only logged.
            AppLogger.error(TAG, "service call failed: " + e);
            return defValue;
        }
    }

    /**
     * Same guard as query, for calls with no result. Nothing is queued or retried, so a command
     * issued before the connection arrives is lost.
     */
    private static void run(Command command) {
        IMediaPlaybackService service = sService;
        if (service == null) {
            AppLogger.warn(TAG, "service not bound, command dropped");
            return;
        }
        try {
            command.run(service);
        } catch (RemoteException | RuntimeException e) {
            AppLogger.error(TAG, "service call failed: " + e);
        }
    }

    // ---- binding

    public static boolean bindToService(Context context) {
        return bindToService(context, null);
    }

    public static boolean bindToService(Context context, ServiceConnection callback) {
        return bindToService(context, callback, false);
    }

    /**
     * Starts and binds the playback service for context; callback hears of the connection too.
     */
    public static boolean bindToService(Context context, ServiceConnection callback, boolean force) {
        // Every context gets an entry even without a callback, so unbindFromService can tell that
        // it still holds a binding. The context object itself is the key, so the same instance
        // must later be passed to unbindFromService.
        List<ServiceConnection> held = HOLDERS.computeIfAbsent(context, key -> new CopyOnWriteArrayList<>());
        // A callback that is already registered, by this context or another, is skipped entirely:
        // it is neither doubled in CLIENTS nor added to a second context's list.
        if (callback != null && !CLIENTS.contains(callback)) {
            CLIENTS.add(callback);
            held.add(callback);
        }
        // already connected: only tell the new client; a binding still waiting is asked for again
        if (bound && sService != null && !force) {
            // The new callback is told at once, on the caller's thread, with a component name
            // built from this context and the current binder.
            if (callback != null) {
                callback.onServiceConnected(new ComponentName(context, MediaPlaybackService.class),
                        sService.asBinder());
            }
            return true;
        }
        // Binding through the application context keeps the binding from being tied to the calling
        // component's lifetime; the context itself is used when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(app, MediaPlaybackService.class);
        // bound takes bindService's answer. False means the system refused, CONNECTION will not be
        // called, and sService stays null. Example: with force true while already connected,
        // bindService is called again and bound is reset from its result.
        bound = app.bindService(intent, CONNECTION, Context.BIND_AUTO_CREATE);
        AppLogger.info(TAG, "bindToService: " + bound);
        return bound;
    }

    /**
     * Drops the binding of context and its callbacks; the service is unbound once no context holds one.
     */
    public static void unbindFromService(Context context) {
        // The context's entry is removed first, so the check below sees whether any other context
        // still holds a binding.
        List<ServiceConnection> held = HOLDERS.remove(context);
        if (held != null) {
            // Only the callbacks this context registered are dropped; callbacks of other contexts
            // keep hearing connection events.
            CLIENTS.removeAll(held);
        }
        // Example: an activity and a service are both bound. Unbinding the activity leaves HOLDERS
        // non-empty, so the real binding stays until the service unbinds too.
        if (!bound || !HOLDERS.isEmpty()) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The application context is chosen the same way as in bindToService, so unbinding matches
        // the binding that was made.
        app.unbindService(CONNECTION);
        bound = false;
        // Cleared here because the platform does not call onServiceDisconnected on an unbind, so
        // CONNECTION would not clear it.
        sService = null;
    }

    public static void startService(Context context, Intent intent) {
        // A null intent becomes an empty one. A given intent keeps its action, data and extras,
        // and only its target class is replaced.
        Intent start = intent != null ? intent : new Intent();
        start.setClass(context, MediaPlaybackService.class);
        context.startService(start);
    }

    /**
     * Starting the service first keeps it running apart from any binding. force makes the bind ask
     * the system again even when already connected.
     */
    public static void forceStartService() {
        Context context = AppContextHolder.getContext();
        startService(context, null);
        bindToService(context, null, true);
    }

    public static boolean isConnected() {
        // True only while the proxy is set; bound may already be true while the connection is
        // still pending.
        return sService != null;
    }

    public static String getSessionTag() {
        return SESSION_TAG;
    }

    // ---- play, pause, next, previous

    public static void play() {
        run(IMediaPlaybackService::play);
    }

    public static void pause() {
        run(IMediaPlaybackService::pause);
    }

    public static void pause(String userAction) {
        // The reason is only logged; the pause itself is the same as pause().
        AppLogger.info(TAG, "pause by " + userAction);
        pause();
    }

    public static void stop() {
        run(IMediaPlaybackService::stop);
    }

    public static void playOrPause() {
        // Decides on the service's answer. With no service, isPlaying is false, so play is
        // attempted and then dropped.
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public static void next() {
        run(IMediaPlaybackService::next);
    }

    public static void next(String userAction) {
        AppLogger.info(TAG, "next by " + userAction);
        next();
    }

    public static void prev() {
        run(IMediaPlaybackService::prev);
    }

    public static void prev(String userAction) {
        AppLogger.info(TAG, "prev by " + userAction);
        prev();
    }

    public static void prevImmediately() {
        run(IMediaPlaybackService::prevImmediately);
    }

    /**
     * Plays the songs of the bean from its position, in its play mode when it names one.
     */
    public static boolean playAll(PlayInfoBean playInfoBean) {
        // A null bean, a null song list or an empty list returns false without touching the
        // service. True only means the command was issued, not that the service received it.
        if (playInfoBean == null || playInfoBean.getSongs() == null || playInfoBean.getSongs().isEmpty()) {
            return false;
        }
        play(playInfoBean, playInfoBean.getSongs().toArray(new SongBean[0]));
        return true;
    }

    public static void play(PlayInfoBean playInfoBean, SongBean[] songs) {
        // Shuffle wins over sequence play: a shuffled bean always sets mode 1, whatever its own
        // play mode says. A bean with neither flag leaves the current mode unchanged. The mode
        // command is issued before the open command.
        if (playInfoBean.isShuffle()) {
            setPlayMode(1);
        } else if (playInfoBean.isSequencePlay()) {
            setPlayMode(playInfoBean.getPlayMode());
        }
        // Opens the songs in one call, with the bean's start position, playlist ids and cover
        // data.
        run(s -> s.openUrlMusicWithCover(songs, playInfoBean.getPos(), playInfoBean.getPlaylistId(),
                playInfoBean.getOnlineCatlogType(), playInfoBean.getOnlineCatlogId(), playInfoBean.getCoverUrl(),
                playInfoBean.getCoverName()));
    }

    public static void playMusicItem(SongBean songBean) {
        run(s -> s.playSong(songBean));
    }

    public static void playMusicItemByContentId(String contentId) {
        run(s -> {
            // Looks the song up in the service's current queue by content id. The first match is
            // played and later ones are ignored; no match does nothing. The lookup and the play
            // run inside one command on the same proxy.
            for (SongBean song : s.getMusicIdOnly()) {
                if (StringUtils.equalsSafe(contentId, song.getContentID())) {
                    s.playSong(song);
                    return;
                }
            }
        });
    }

    /**
     * Plays one outside file on its own.
     */
    public static void playOneshot(IMediaController.OneShotRequest request) {
        // A null request, or a request without a song, is ignored; the file path is taken from the
        // song.
        SongBean song = request != null ? request.getSong() : null;
        if (song != null) {
            run(s -> s.openFileAsync(song.getFilesUrl(), song));
        }
    }

    public static void openFileAsync(String path) {
        // A bare path comes with no song bean, so null is passed in its place.
        run(s -> s.openFileAsync(path, null));
    }

    public static void dealActionPlay(Intent intent) {
        startPlayEx(intent);
    }

    public static void startPlayEx(Intent intent) {
        // A null intent is ignored. Otherwise the intent itself is delivered to the service
        // through startService, which sets its target class.
        if (intent != null) {
            startService(AppContextHolder.getContext(), intent);
        }
    }

    public static boolean isSameSong(Intent intent) {
        // Compares the path of the intent's data URI with the path the service reports. A missing
        // intent, data URI or path gives false.
        String path = intent != null && intent.getData() != null ? intent.getData().getPath() : null;
        return path != null && StringUtils.equalsSafe(path, getPath());
    }

    // ---- queue

    public static void reloadQueue() {
        run(IMediaPlaybackService::reloadQueue);
        // a queue still empty takes the local library's songs, as the mini player's play expects
        if (getQueueLength() == 0) {
            // The local library is read synchronously on the caller's thread, and its songs go to
            // the end of the queue through addItems.
            addSongsToQueue(getAllLocalSongs());
        }
    }

    public static int getQueuePosition() {
        return query(IMediaPlaybackService::getQueuePosition, -1);
    }

    public static void setQueuePosition(int position) {
        run(s -> s.setQueuePosition(position));
    }

    public static int getQueueLength() {
        return query(IMediaPlaybackService::getPlaylistLength, 0);
    }

    public static boolean isPlayinglistEmpty() {
        // Empty means no queued songs and no one-shot file, so a one-shot file playing with an
        // empty queue counts as not empty. When unbound, both queries give their defaults and this
        // returns true.
        return getQueueLength() <= 0 && !isOneShot();
    }

    public static long[] getIdQueue() {
        return query(IMediaPlaybackService::getQueue, new long[0]);
    }

    public static List<SongBean> getPlayListSongs(boolean fromCache) {
        // Copies the service's array into a new mutable list, so callers may change it. Without a
        // service the list is empty.
        return new ArrayList<>(Arrays.asList(query(IMediaPlaybackService::getMusicIdOnly, new SongBean[0])));
    }

    public static List<SongBean> getAllLocalSongs() {
        // Read from the local audio library component rather than from the service, so it answers
        // even while unbound.
        return LocalAudioManagerComponentHelper.getInstance().getInteraction().getDisplayableAudiosSync();
    }

    public static List<SongBean> getPlayedSongs() {
        return new ArrayList<>(Arrays.asList(query(IMediaPlaybackService::getPlayedQueue, new SongBean[0])));
    }

    public static void addItem(SongBean songBean) {
        addItem(songBean, false);
    }

    public static void addItem(SongBean songBean, boolean insert) {
        if (songBean != null) {
            // A null song is ignored; otherwise it goes through addItems as a one-item list.
            addItems(Collections.singletonList(songBean), insert);
        }
    }

    public static void addItemCustomToast(SongBean songBean, int playType) {
        addItem(songBean, true);
    }

    /**
     * Adds songs to play next (insertToNext) or at the end of the queue.
     */
    public static void addItems(List<SongBean> songBeans, boolean insertToNext) {
        if (songBeans == null || songBeans.isEmpty()) {
            return;
        }
        // The list becomes an array once, before the command, because the service methods take
        // arrays.
        SongBean[] songs = songBeans.toArray(new SongBean[0]);
        if (insertToNext) {
            run(s -> s.addSongsNextPlay(songs));
        } else {
            run(s -> s.addUrltoPlayList(songs, true));
        }
    }

    public static void addSongsToQueue(List<SongBean> songBeans) {
        addItems(songBeans, false);
    }

    public static void addSongsNextPlay(List<SongBean> songs, int running, boolean isShowToast, boolean isCanUse) {
        addItems(songs, true);
    }

    public static void addSongsNextPlay(List<SongBean> songs, int running, boolean isShowToast, boolean isCanUse,
            boolean hasQuality) {
        addItems(songs, true);
    }

    public static void addNextPlayWithFilter(List<SongBean> songList, boolean isRemoveFetched, int cancelType,
            boolean hasLiveQuality, boolean hasAudioQuality, boolean isCanUse, AddNextPlayCallback callback) {
        if (songList == null || songList.isEmpty()) {
            return;
        }
        SongBean[] songs = songList.toArray(new SongBean[0]);
        // songs added to an empty queue start playing at once
        boolean playNow = isPlayinglistEmpty();
        // Emptiness is read before the add, because adding would make the queue non-empty. added
        // is false when unbound, when the call fails, or when the service reports no success.
        boolean added = query(s -> s.addNextPlayWithFilter(songs, isRemoveFetched).isAddSuccess(), false);
        if (added) {
            // cancelType serves as the string resource of the toast, which is shown only when
            // something was added.
            ToastUtils.showShortToastRes(cancelType);
        }
        if (callback != null) {
            // For a non-empty list the callback runs whether or not the add worked. It gets true
            // only when songs were added to a queue that was empty before. Example: empty queue
            // and a successful add give true; a queue that already had songs gives false.
            callback.onResult(added && playNow);
        }
    }

    public static void addHiresNextPlay() {
        // With no hi-res song set, addItem ignores the null and nothing is sent.
        addItem(hiresSongBean, true);
    }

    public static void removeItems(List<SongBean> songBeans) {
        if (songBeans != null && !songBeans.isEmpty()) {
            SongBean[] songs = songBeans.toArray(new SongBean[0]);
            run(s -> s.updateSongs(songs));
        }
    }

    public static void deletePlayingSong(long audioId, String fileName, SongBean[] others) {
        if (others != null) {
            // A null others array sends nothing.
            run(s -> s.deleteSongs(others));
        }
    }

    public static void updatePlayingSong(long audioId, String fileName, SongBean[] others) {
        updatePlayingSong(audioId, fileName, others, null);
    }

    public static void updatePlayingSong(long audioId, String fileName, SongBean[] others, String source) {
        if (others != null) {
            // Updates the queue with shuffle off; a null array sends nothing.
            run(s -> s.updateSongsWithShuffle(others, false));
        }
    }

    public static void updateSongsWithShuffle(long audioId, String fileName, SongBean[] others, boolean shuffle) {
        if (others != null) {
            run(s -> s.updateSongsWithShuffle(others, shuffle));
        }
    }

    public static void updateSongInfos(List<SongBean> songBeans, String playListId, String playListType) {
        if (songBeans != null) {
            SongBean[] songs = songBeans.toArray(new SongBean[0]);
            run(s -> s.updateSongInfos(songs));
        }
    }

    public static void updateSongInfo(SongBean oldSong, SongBean newSong, boolean discard) {
        // The service takes the new song first and the old one second, the reverse of this
        // method's parameters.
        run(s -> s.replacePlayingBean(newSong, oldSong, discard));
    }

    public static void replacePlayingBean(SongBean newSong, SongBean oldSong, boolean discard) {
        run(s -> s.replacePlayingBean(newSong, oldSong, discard));
    }

    public static void replaceSongs(Map<SongBean, SongBean> replaceMap) {
        run(s -> s.replacePlayingBeans(replaceMap));
    }

    public static SongBean getNextSongInfo() {
        return query(IMediaPlaybackService::getNextBean, null);
    }

    public static SongBean getPrevSongInfo() {
        return query(IMediaPlaybackService::getPrevBean, null);
    }

    public static long getPlaylistId() {
        // Gives -1 when unbound or when the call fails.
        return query(IMediaPlaybackService::getCurrentPlayPlaylistId, -1L);
    }

    public static long getPlayListId() {
        return getPlaylistId();
    }

    public static String getOnlinePlayId() {
        // Gives "" when unbound or when the call fails.
        return query(IMediaPlaybackService::getOnlinePlaylistId, "");
    }

    public static String getOnlineType() {
        return query(IMediaPlaybackService::getOnlinePlaylistType, "");
    }

    public static boolean isFMPlaylistId(String id) {
        return false;
    }

    // ---- play mode

    public static int getPlayMode() {
        return query(IMediaPlaybackService::getPlayMode, 0);
    }

    public static int getRepeatMode() {
        return getPlayMode();
    }

    public static void setPlayMode(int mode) {
        run(s -> s.setPlayMode(mode));
    }

    public static int getRepeatTime() {
        return query(IMediaPlaybackService::getRepeatTime, 0);
    }

    public static void setRepeatTime(int repeatTime) {
        run(s -> s.setRepeatTime(repeatTime));
    }

    public static void setPauseAfterCurSong(boolean pause) {
        run(s -> s.setPauseAfterCurSong(pause));
    }

    public static boolean isPauseAfterCurSong() {
        return query(IMediaPlaybackService::isPauseAfterCurSong, false);
    }

    // ---- state and position

    public static boolean isPlaying() {
        // Gives false when unbound, so playOrPause and other callers treat an unbound service as
        // paused.
        return query(IMediaPlaybackService::isPlaying, false);
    }

    public static boolean isBuffering() {
        // Buffering is taken from the service's online-preparing state.
        return query(IMediaPlaybackService::isOnlinePrepearing, false);
    }

    public static boolean isPlayerInitialized() {
        return query(IMediaPlaybackService::isInitialized, false);
    }

    public static boolean isSilent() {
        return false;
    }

    public static long getCurrentPosition() {
        // Gives -1 when unbound or when the call fails, so callers can tell an unknown position
        // from the start of the song.
        return query(IMediaPlaybackService::position, -1L);
    }

    public static long getPlayPosition() {
        return getCurrentPosition();
    }

    public static long getDuration() {
        return query(IMediaPlaybackService::duration, -1L);
    }

    public static long getPlayDuration() {
        return getDuration();
    }

    public static long getFileDuration() {
        return query(IMediaPlaybackService::getFileDuration, -1L);
    }

    public static long getPlayOffset() {
        // Shift of the player's position against the song's own times, which the lyric views take
        // off (line time = position + lyric offset - this): local files play from their start.
        return 0L;
    }

    public static void seek(long position) {
        run(s -> s.seek(position));
    }

    public static void seekAsync(long position) {
        // Delegates to seek on the caller's thread; no separate thread is started here.
        seek(position);
    }

    public static long seekWithUi(long position) {
        // Returns the service's answer, or -1 when unbound or when the call fails.
        return query(s -> s.seekWithUi(position), -1L);
    }

    public static void seekRepeat(long position, int repeatCount) {
        run(s -> s.seekRepeat(position, repeatCount));
    }

    public static int getBufferPercent() {
        return query(IMediaPlaybackService::getBufferPercentage, 0);
    }

    public static float getPlaySpeed() {
        // Gives 1.0, normal speed, when unbound.
        return query(IMediaPlaybackService::getPlaySpeed, 1.0F);
    }

    public static void setPlaySpeed(float speed) {
        run(s -> s.setPlaySpeed(speed));
    }

    public static int getSessionId() {
        return query(IMediaPlaybackService::getAudioSessionId, 0);
    }

    // ---- current song

    public static SongBean getNowPlayingSong() {
        // Gives null when unbound or when the call fails, so callers must check for it.
        return query(IMediaPlaybackService::getSongBean, null);
    }

    public static SongBean getCurrentSong() {
        return getNowPlayingSong();
    }

    public static SongBean getPlayingSong() {
        return getNowPlayingSong();
    }

    public static long getPlayingAudioId() {
        return query(IMediaPlaybackService::getAudioId, -1L);
    }

    public static String getPath() {
        return query(IMediaPlaybackService::getPath, "");
    }

    public static String getTitle() {
        return query(IMediaPlaybackService::getTrackName, "");
    }

    public static String getSingerName() {
        return query(IMediaPlaybackService::getArtistName, "");
    }

    public static String getSingerId(SongBean songBean) {
        // Read from the given bean rather than from the service; a null bean gives "".
        return songBean != null ? songBean.getSingerId() : "";
    }

    public static String getDetail() {
        return query(IMediaPlaybackService::getAlbumName, "");
    }

    /**
     * The second line of the notification: the singer.
     */
    public static String getContentInfo() {
        return getSingerName();
    }

    public static String getRadioStartPosition() {
        // An unknown position (-1) is clamped to 0 before it becomes a string. Example: unbound
        // gives "0", and position 12345 gives "12345".
        return String.valueOf(Math.max(0L, getCurrentPosition()));
    }

    public static String getCoverUrl() {
        return query(IMediaPlaybackService::getCoverUrl, "");
    }

    public static void updateCoverUrl(String url) {
        run(s -> s.updateCoverUrl(url));
    }

    public static String getCoverName() {
        return query(IMediaPlaybackService::getCoverName, "");
    }

    public static void updateCoverName(String name) {
        run(s -> s.updateCoverName(name));
    }

    public static SongBean getOneShotSong() {
        return query(IMediaPlaybackService::getOneShotInfo, null);
    }

    public static boolean isOneShot() {
        // isPlayinglistEmpty reads this; false when unbound.
        return query(IMediaPlaybackService::getOneShot, false);
    }

    public static boolean isOnlineOneshot() {
        return query(IMediaPlaybackService::isOnlineOneShot, false);
    }

    public static boolean isDownloadingLyric(String path) {
        return query(s -> s.isDownloadingLyric(path), false);
    }

    public static boolean isEnableRefreshShowLyric() {
        return query(IMediaPlaybackService::isEnableRefreshShowLyric, false);
    }

    public static void onLyricSelected(Intent intent) {
        AppLogger.info(TAG, "onLyricSelected");
    }

    public static boolean isIgnoreOffline() {
        return query(IMediaPlaybackService::isIgnoreOffline, false);
    }

    public static boolean isNeedPullUpDown() {
        return false;
    }

    public static void setOnlyRemindOnce(boolean onlyOnce) {
        run(s -> s.setOnlyRemindOnce(onlyOnce));
    }

    public static void setAllowNoNetToast(boolean allow) {
        run(s -> s.setAllowNoNetToast(allow));
    }

    public static void setDrivingMode(boolean drivingMode) {
        run(s -> s.setDrivingMode(drivingMode));
    }

    public static void setPaySongPlayStatus(int status) {
        run(s -> s.setPaySongPlayStatus(status));
    }

    public static int getPaySongStatus() {
        return query(IMediaPlaybackService::getPaySongStatus, 0);
    }

    public static boolean showMusicNotification() {
        // The return value only reports whether the service is bound after the command, not
        // whether the notification was shown.
        run(IMediaPlaybackService::setShowMusicNotification);
        return isConnected();
    }

    public static void delayCheckExit() {
        run(IMediaPlaybackService::delayCheckExit);
    }

    public static void startRunning() {
        // Binds through the app-wide context with no callback; stopRunning does not undo this
        // binding.
        bindToService(AppContextHolder.getContext());
    }

    public static void stopRunning(boolean isStopScan) {
        run(s -> s.stopRunning(null));
    }

    public static List<ItemBean> contentSimpleInfoToSongBean(List<ContentSimpleInfo> list) {
        return new ArrayList<>();
    }

    public static void setHiresSongBean(SongBean songBean) {
        // Held only in this static field; each call replaces it, and nothing here clears it.
        hiresSongBean = songBean;
    }

    public static SongBean getHiresSongBean() {
        return hiresSongBean;
    }

    public static String getHiresSongID() {
        // Gives "" when no hi-res song is set.
        return hiresSongBean != null ? hiresSongBean.getId() : "";
    }

    public static boolean notInHifiPlaylist(SongBean songBean) {
        return true;
    }

    // ---- quality, effects, video: the local player has none

    public static int getBitRate() {
        return query(IMediaPlaybackService::getBitRate, 0);
    }

    public static int getPlayQuality() {
        // Gives 1 when unbound or when the call fails.
        return query(IMediaPlaybackService::getCurrentQuality, 1);
    }

    public static int getCheckItemQuality() {
        return getPlayQuality();
    }

    public static void changeQuality(int quality) {
        AppLogger.info(TAG, "changeQuality " + quality);
    }

    /**
     * Vivid (VIP) quality is not offered by the local player.
     */
    public static boolean isVividDisabled() {
        return true;
    }

    /**
     * Songs added to play next are put in the queue at once, so none are pending.
     */
    public static int getPendingNextCount() {
        return 0;
    }

    public static boolean tryChangeOffloadEffect() {
        return query(IMediaPlaybackService::tryChangeOffloadEffect, false);
    }

    public static void setEffect(String index, String musicId, String other, ResultCallback<Integer> listener) {
        if (listener != null) {
            // The listener is told of the failure at once, with code -1, and the service is not
            // called.
            listener.onError(-1, "sound effect not supported");
        }
    }

    public static void setEffectSwitch(boolean isEffectSwitch, String id) {
    }

    public static String getNowUsingSoundEffect() {
        return "";
    }

    public static boolean isVipSoundEffect() {
        return false;
    }

    public static void setCurrentResId(String resId, String resType) {
    }

    public static boolean canSystemPlay(String packageName) {
        return true;
    }

    public static boolean isPlayMv() {
        return query(IMediaPlaybackService::isPlayMv, false);
    }

    public static SongBean getVideoItemBean() {
        return query(IMediaPlaybackService::getNowPlayVideoItem, null);
    }

    public static void setVideoSurface(TextureView textureView) {
    }

    public static boolean hasVideoSetSurface() {
        return false;
    }

    public static void onVideoSurfaceChange() {
    }

    public static void setErrorListener(LyricListeners.ErrorListener listener) {
        errorListener = listener;
    }

    public static void setEventListener(LyricListeners.EventListener listener) {
        eventListener = listener;
    }

    public static void setPlayEndListener(LyricListeners.PlayEndListener listener) {
        playEndListener = listener;
    }

    public static boolean isPlayerClientRendering() {
        return query(IMediaPlaybackService::isPlayerClientRendering, false);
    }

    public static void dealGetNextAiSongs() {
        run(IMediaPlaybackService::dealGetNextAiSongs);
    }

    public static void removeAISongs() {
        run(IMediaPlaybackService::removeAiSongs);
    }

    public static void downloadAlbum(String content) {
        AppLogger.info(TAG, "downloadAlbum not supported");
    }

    public static void caAdjustMusicVolumeLower() {
    }

    public static void caRestoreMusicVolume() {
    }

    public static void registerMediaButtonEventReceiver() {
    }

    public static boolean isRoaming() {
        return false;
    }

    public static void exitRoam() {
    }

    public static boolean handHiCarStart() {
        return query(IMediaPlaybackService::handHiCarStart, false);
    }

    public static void handleHiCarStop() {
        run(IMediaPlaybackService::handleHiCarStop);
    }

    // ---- headset

    public static boolean hasInsertEarphone() {
        return false;
    }

    public static boolean hasInsertHeadSet() {
        return false;
    }

    public static boolean hasInsertBlueTooth() {
        return false;
    }

    public static boolean hasInsertBlueToothDevice() {
        return false;
    }

    // ---- DLNA

    public static void initializeDlna() {
        run(IMediaPlaybackService::initializeDlna);
    }

    public static void showDeviceSelector() {
        run(IMediaPlaybackService::showDeviceSelector);
    }

    public static void setMediaInfo() {
        run(IMediaPlaybackService::setMediaInfo);
    }

    public static void setClearMediaInfoWhenPauseAudio(boolean clean) {
        run(s -> s.setClearMediaInfoWhenPauseAudio(clean));
    }

    public static boolean hasMultiScreenDevice() {
        return query(IMediaPlaybackService::hasMultiscreenDevice, false);
    }

    public static boolean isDLNAPushSuccess() {
        return query(IMediaPlaybackService::isDLNAPushSuccess, false);
    }

    public static String getCurrentDMRName() {
        return query(IMediaPlaybackService::getCurrentDMRName, "");
    }

    public static int getDlnaVolume() {
        return query(IMediaPlaybackService::getDlnaVolume, 0);
    }

    public static void setDlnaVolume(int volume) {
        run(s -> s.setDlnaVolume(volume));
    }

    public static boolean isConnectWithNewType() {
        return query(IMediaPlaybackService::isConnectWithNewType, false);
    }

    public static void connectDevice(DlnaDevice device) {
        if (device != null) {
            // A null device is ignored; otherwise the device is connected with connect type 0 and
            // notification flag 0.
            connectDevice(device.getSerialNumber(), device.getDeviceType(), device.getDeviceIcon(), 0, 0);
        }
    }

    public static void connectDevice(String serialNumber, String deviceType, int deviceIcon, int connectType,
            int isNotification) {
        // All five values go to the service in one command.
        run(s -> s.connectDevice(serialNumber, deviceType, deviceIcon, connectType, isNotification));
    }

    public static void disConnectDevice() {
        run(IMediaPlaybackService::disConnectDevice);
    }

    public static void startScan(boolean isStopScan) {
        run(s -> s.startScan(isStopScan));
    }

    public static void stopScanDevice(boolean ifScan) {
        run(s -> s.stopScanDevice(ifScan));
    }
}
