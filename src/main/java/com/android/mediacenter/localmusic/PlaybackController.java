/*
 * Plays the songs of the shared PlayQueueManager queue through a LocalMusicPlayer. It also plays
 * single outside files on their own, a mode called one-shot, in which the queue is kept. Queue
 * edits, audio focus callbacks and player events all come back to two places: playCurrent(), which
 * opens the queue's current song, and startPlayer(), which starts a prepared player. Each change
 * in state is sent as a local broadcast by notifyChange(); for meta and play-state changes, that
 * method also refreshes the widgets, the notification and the media session. A static instance is
 * stored through setInstance() and cleared by release(). The notification and media session are
 * set through setServiceViews().
 */
package com.android.mediacenter.localmusic;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.android.mediacenter.core.content.lyric.SearchDialogFragmentEnumType;
import com.android.mediacenter.data.bean.MediaAddBlocksResult;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.queue.PlayHistoryManager;
import com.android.mediacenter.playback.queue.PlayQueue;
import com.android.mediacenter.playback.queue.PlayQueueManager;
import com.android.mediacenter.playback.report.PlayEventType;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.framework.core.report.ReportBean;
import com.huawei.music.playback.IStatusBarController;
import com.huawei.music.playback.dlna.DlnaClient;
import com.huawei.music.playback.dlna.IDlnaApi;
import com.huawei.music.service.PlayServiceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.BaseQueuePlaybackService;
import unnamed.PlayerEngine;
import unnamed.SongCallback;
import unnamed.VehicleLyricControl;

/**
 * The playback service's controller: plays the queue of PlayQueueManager through a
 * LocalMusicPlayer, moves on when a song ends as the play mode says, keeps audio focus and sends
 * the state broadcasts (playstatechanged, metachanged, queuechanged, playbackcomplete, nosongs), with
 * which the notification, the home-screen widgets and the media session follow.
 * MediaPlaybackService creates it; MediaPlaybackServiceStub reaches it through getInstance().
 */
public class PlaybackController extends BaseQueuePlaybackService<SongBean, LocalMusicPlayer, PlayQueueManager>
        implements PlayerEngine.PlayerListener, PlayerEngine.ErrorListener, unnamed.PlaybackController,
        SongCallback<SongBean>, PlayQueue {
    private static final String TAG = "LocalPlaybackController";

    /**
     * Written by setInstance() and release(), and read by getInstance() from other threads, so it
     * is volatile. It is null before setInstance() is called and after this controller is
     * released.
     */
    private static volatile PlaybackController instance;

    private final Context context;

    private final DlnaManager dlnaManager = new DlnaManager();

    private final LyricManager lyricManager = new LyricManager();

    /**
     * Whether playback should go on when audio focus comes back after a transient loss.
     */
    private boolean resumeOnFocusGain;

    /**
     * A single-use flag. onCompletion() stops after the current song instead of moving on, then
     * clears the flag.
     */
    private boolean pauseAfterCurSong;

    /**
     * Stored by seekRepeat() and setRepeatTime() and returned by getRepeatTime(). Nothing else in
     * this class reads it.
     */
    private int repeatTime;

    /**
     * Changes only when the current player accepts the new speed. The media session's playback
     * state reports this value.
     */
    private float playSpeed = 1.0F;

    private int paySongStatus;

    private boolean ignoreOffline;

    /**
     * True while a file opened by openFile() is playing on its own. playCurrent() clears it.
     * assignOneShot() sets it again as long as oneShotSong is still held.
     */
    private boolean oneShot;

    /**
     * Kept after playCurrent() clears oneShot, so that assignOneShot() can restore the outside
     * file. It is cleared only when openFile() fails to open the file.
     */
    private SongBean oneShotSong;

    /**
     * Never null: updateCoverUrl() stores an empty string in place of null.
     */
    private String coverUrl = "";

    private String coverName = "";

    private ReportBean reportBean;

    /**
     * The code from the last onPlayError() or reportPlayError() call. It is 0 before any error and
     * after clearError().
     */
    private int lastError;

    /**
     * Milliseconds since the epoch, as text, taken when openUrlMusic() replaces the queue. It
     * stays empty until then.
     */
    private String playlistCreateTime = "";

    /**
     * Counts queue songs that failed to open one after another in playCurrent(). It is reset on a
     * good open or when skipping stops. Because a skip needs the count to stay below the queue
     * length, a queue in which every song fails ends instead of looping forever.
     */
    private int failedInRow;

    /**
     * Null until setServiceViews() is called. Every use checks for null first, and so does every
     * use of mediaSession.
     */
    private IStatusBarController statusBar;

    private MediaSessionCompat mediaSession;

    public PlaybackController(Context context) {
        this.context = context;
    }

    /**
     * May return null, before setInstance() is called or after release().
     */
    public static PlaybackController getInstance() {
        return instance;
    }

    static void setInstance(PlaybackController controller) {
        instance = controller;
    }

    /**
     * The service's notification and media session.
     */
    void setServiceViews(IStatusBarController statusBar, MediaSessionCompat mediaSession) {
        this.statusBar = statusBar;
        this.mediaSession = mediaSession;
    }

    @Override
    protected PlayQueueManager createQueueManager() {
        // The queue is the shared singleton, so it exists apart from this controller.
        return PlayQueueManager.getInstance();
    }

    @Override
    protected LocalMusicPlayer createPlayer() {
        // The controller receives both the player's events and its errors. The player runs on the
        // looper of the base class's handlerThread.
        LocalMusicPlayer musicPlayer = new LocalMusicPlayer();
        musicPlayer.setPlayerListener(this);
        musicPlayer.setErrorListener(this);
        musicPlayer.init(this, handlerThread.getLooper());
        return musicPlayer;
    }

    @Override
    protected int getMediaType() {
        return AudioManager.AUDIOFOCUS_GAIN;
    }

    @Override
    protected boolean isMusicPlayer() {
        return true;
    }

    @Override
    public void processMessage(Message msg) {
        // Messages are only logged; none are acted on here.
        AppLogger.debug(TAG, "processMessage " + msg.what);
    }

    /**
     * Opens the queue's current song and, with autoPlay, starts it. A song that cannot be opened
     * is skipped the way the queue moved (back after previous, else on).
     */
    @Override
    protected void playCurrent(boolean autoPlay, boolean userForcePlay, boolean fromAutoClose) {
        SongBean song = queueManager.getPlayingSong();
        // the queue plays again: an outside file played on its own is done
        oneShot = false;
        if (song == null) {
            AppLogger.warn(TAG, "playCurrent, no song");
            stopOnNoSongs(true);
            return;
        }
        AppLogger.info(TAG, "playCurrent pos: " + getQueuePosition() + ", autoPlay: " + autoPlay);
        // Under the key "path", the player gets the location of the file to open; openFile() uses
        // the same key.
        Bundle bundle = new Bundle();
        bundle.putString("path", song.getFilesUrl());
        // The open only counts as a success if the player is also prepared afterwards.
        boolean opened = player.open(bundle, false, song) && player.isPrepared();
        // Sent whether or not the open worked, so listeners see the song that was tried.
        notifyChange("com.android.mediacenter.metachanged");
        if (!opened) {
            AppLogger.warn(TAG, "open failed: " + song.getFilesUrl());
            // The song's id is parsed as a long, with -1 when it is not a number. That value is
            // recorded in the shared queue manager as a failed song.
            PlayQueueManager.getInstance().addErrorId(NumberUtils.parseLong(song.getId(), -1L));
            // on the way the queue moved, until each song of the queue has failed once
            if (++failedInRow < getQueueLength()
                    && (movingBack ? queueManager.movePrev(true) : queueManager.moveNext(false, true))) {
                // The next song is opened with the same flags. This recursion is at most as deep
                // as the queue is long, since failedInRow grows on each failure. Skipping also
                // stops when the queue cannot move any further.
                playCurrent(autoPlay, userForcePlay, fromAutoClose);
                return;
            }
            // Giving up. With 3 songs that all fail, failedInRow reaches 3 on the third failure.
            // The test 3 < 3 is false, so the counter is cleared and only the play state is
            // broadcast.
            failedInRow = 0;
            notifyChange("com.android.mediacenter.playstatechanged");
            return;
        }
        // Cleared after a good open, so any later failure starts counting from zero.
        failedInRow = 0;
        if (autoPlay) {
            // With autoPlay, the call goes through focus handling and then startPlayer(). Without
            // it, the song stays opened but not started, and only the play state is sent.
            onAudioFocusChanged(true);
        } else {
            notifyChange("com.android.mediacenter.playstatechanged");
        }
    }

    /**
     * Requests audio focus and, when it asks for play, starts the player.
     */
    @Override
    public void onAudioFocusChanged(boolean result) {
        // The base class handles the focus result first. Only a true result starts playback here.
        super.onAudioFocusChanged(result);
        if (result) {
            startPlayer();
        }
    }

    private void startPlayer() {
        // startPlayer() and playCurrent() call each other. The loop ends because playCurrent()
        // only comes back here after a good open, when the player is prepared. An invalid queue
        // stops the attempt with no broadcast.
        if (!player.isPrepared()) {
            if (!queueManager.isInvalid()) {
                playCurrent(true, true, false);
            }
            return;
        }
        player.start(true);
        // Called on every start, resumes included. It adds whatever getCurrentInfo() returns at
        // that moment.
        PlayHistoryManager.addHistory(getCurrentInfo());
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    @Override
    public void play() {
        // An invalid queue makes play() return at once, with no focus request and no broadcast.
        if (queueManager.isInvalid()) {
            AppLogger.warn(TAG, "play, empty queue");
            return;
        }
        onAudioFocusChanged(true);
    }

    @Override
    public void pause() {
        // Cleared so that a later focus gain does not restart playback the user paused. stop()
        // clears it for the same reason.
        resumeOnFocusGain = false;
        player.pause();
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    @Override
    public void stop() {
        resumeOnFocusGain = false;
        player.stop();
        // Stopping also removes the notification, which pause() leaves in place.
        cancelNotification();
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    @Override
    public boolean isPlaying() {
        // False while there is no player yet.
        return player != null && player.isPlaying();
    }

    /**
     * Audio focus lost: a transient loss pauses and resumes on gain, a full loss pauses.
     */
    @Override
    public void onError(int focusChange) {
        // Playing is read before pausing. A transient loss while playing leaves resumeOnFocusGain
        // true. AUDIOFOCUS_LOSS sets it to false, and it is false whenever nothing was playing.
        boolean wasPlaying = isPlaying();
        if (wasPlaying) {
            player.pause();
            notifyChange("com.android.mediacenter.playstatechanged");
        }
        resumeOnFocusGain = wasPlaying && focusChange != AudioManager.AUDIOFOCUS_LOSS;
    }

    /**
     * Audio focus gained back.
     */
    @Override
    public void onReady() {
        // Unmutes, then resumes only if the earlier loss asked for it. The flag is cleared first,
        // so one gain resumes playback once.
        setMuted(false);
        if (resumeOnFocusGain) {
            resumeOnFocusGain = false;
            startPlayer();
        }
    }

    @Override
    public void broadcastAction(String action) {
        notifyChange(action);
    }

    /**
     * Sends a state broadcast inside the app.
     */
    public void notifyChange(String action) {
        AppLogger.info(TAG, "notifyChange " + action);
        // A local broadcast within the app. Its "playing" and "queuePosition" extras are read at
        // the moment it is sent.
        SafeBroadcastSender.newBuilder(action)
                .putBooleanExtra("playing", isPlaying())
                .putIntExtra("queuePosition", getQueuePosition())
                .buildLocalWithContext(context)
                .send();
        // Only meta and play-state changes refresh the views. Other actions, such as
        // playbackcomplete, are only broadcast.
        if ("com.android.mediacenter.metachanged".equals(action)
                || "com.android.mediacenter.playstatechanged".equals(action)) {
            refreshPlayViews();
        }
    }

    /**
     * The home-screen widgets, the notification (shown while playing, refreshed while shown) and
     * the media session take the song and the play state.
     */
    private void refreshPlayViews() {
        boolean playing = isPlaying();
        SongBean song = getCurrentInfo();
        // The widgets are refreshed on every call, whatever the state.
        PlayServiceHelper.getPlayBackBusiness().refreshWidget(song, playing, false);
        if (statusBar != null) {
            // While playing, the notification view is built again. Otherwise the status bar's own
            // refresh is scheduled with no delay; this is the status bar's queueNextRefresh(), not
            // the one in this class.
            if (playing) {
                statusBar.createRemoteView();
            } else {
                statusBar.queueNextRefresh(0L);
            }
        }
        if (mediaSession != null) {
            // Built from getCurrentInfo(), so during one-shot the outside file's title, artist and
            // album are shown.
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getSongName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getSinger())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getAlbum())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration()).build());
            // The same actions are offered in every state. The state is reported as either PLAYING
            // or PAUSED, even after a stop, together with the current position and playSpeed.
            mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO)
                    .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                            position(), playSpeed).build());
        }
    }

    // ---- player events

    @Override
    public void onPrepared() {
        // Only logged. Starting depends on playCurrent() checking isPrepared() itself.
        AppLogger.info(TAG, "onPrepared");
    }

    /**
     * A song ended: the next one is chosen by the play mode (repeat one plays it again, order mode
     * stops after the last song). An outside file played on its own ends there.
     */
    @Override
    public void onCompletion(boolean success, int tag) {
        AppLogger.info(TAG, "onCompletion success: " + success);
        // Sent before deciding what happens next, even when playback stops here.
        notifyChange("com.android.mediacenter.playbackcomplete");
        // pauseAfterCurSong is cleared, so only the end of this one song stops playback. oneShot
        // stays set, so the outside file remains the current song.
        if (pauseAfterCurSong || oneShot) {
            pauseAfterCurSong = false;
            notifyChange("com.android.mediacenter.playstatechanged");
            return;
        }
        // When it returns false, the play state is broadcast here so that views update.
        if (!nextSongWithAutoClose(true, false, false)) {
            notifyChange("com.android.mediacenter.playstatechanged");
        }
    }

    /**
     * The song could not be played: it is marked and the next one is tried.
     */
    @Override
    public void onPlayError(int errCode) {
        // The error code is kept, and the current song's id is recorded as failed; the id is -1
        // when it is not a number.
        lastError = errCode;
        PlayQueueManager.getInstance().addErrorId(getAudioId());
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        AppLogger.debug(TAG, "onPlayStateChanged " + playing);
    }

    @Override
    public void reportPlayError(boolean isOnline, boolean isBreakPoint, int errCode, boolean release) {
        // Keeps the code and broadcasts it, but unlike onPlayError() records no failed song id.
        lastError = errCode;
        AppLogger.error(TAG, "play error " + errCode);
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    @Override
    public void clearError() {
        lastError = 0;
    }

    // ---- unnamed.PlaybackController (stream player events)

    @Override
    public void setVolume(int volume) {
        // Scales 0 to 100 into 0.0 to 1.0, so 50 becomes 0.5F.
        player.setVolume(volume / 100.0F);
    }

    @Override
    public void setModes(boolean repeatMode, boolean forwardMode, boolean backwardMode) {
        // Only repeatMode counts: it selects mode 3, otherwise mode 0 (the order mode, as
        // isQueryOrder() shows). The forward and backward flags are not used.
        setPlayMode(repeatMode ? 3 : 0);
    }

    @Override
    public void seekTo(long position) {
        seek(position);
    }

    @Override
    public void setPlaybackParams(int playType, boolean isMiniPlayerSilent, int muteTag, boolean autoPlay) {
        AppLogger.info(TAG, "setPlaybackParams " + playType);
    }

    @Override
    public void onBufferSizeChanged(int size) {
    }

    @Override
    public void onPlayEvent(int eventType, boolean isWaitingBuffer, int quality, boolean isForce) {
    }

    @Override
    public void onReadyPlay(boolean isPreFile, boolean isRetryAllowed, boolean playEnabled) {
        // Starting still goes through startPlayer(), which reopens the current song if the player
        // is not prepared.
        if (playEnabled) {
            startPlayer();
        }
    }

    @Override
    public void onStateChanged() {
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    @Override
    public void onWaitingBuffer(boolean isWaiting) {
    }

    @Override
    public void restartAt(long position) {
        // Seeks first, so playback resumes at the given position.
        seek(position);
        startPlayer();
    }

    @Override
    public void restartPlay() {
        startPlayer();
    }

    // ---- PlaybackProgress

    @Override
    public long getPlayPosition() {
        return position();
    }

    @Override
    public long getDuration() {
        return duration();
    }

    @Override
    public float getBufferPercent() {
        return player.getBufferPercent();
    }

    @Override
    public boolean isDownloading() {
        return player.isDownloading();
    }

    // ---- queue

    /**
     * Replaces the queue by songs and plays the one at position.
     */
    public void openUrlMusic(SongBean[] songs, int position, long playlistId, String title, String subtitle,
            String pic, String descr) {
        // Marks when this queue was created, read back by getPlaylistCreateTime().
        playlistCreateTime = String.valueOf(System.currentTimeMillis());
        // A null array gives an empty queue; a non-null array is wrapped by Arrays.asList.
        List<SongBean> list = songs == null ? new ArrayList<>() : Arrays.asList(songs);
        queueManager.setPlaylist(list, position, playlistId, title, subtitle, null, null);
        // On an empty queue, playCurrent() ends in stopOnNoSongs(true).
        playCurrent(true, true, false);
    }

    public boolean playSong(SongBean song, boolean preload, SongBean info) {
        if (song == null) {
            return false;
        }
        // Works on a copy, so later changes to the queue do not change this list.
        List<SongBean> list = new ArrayList<>(queueManager.getSongs(false));
        int index = indexOf(list, song);
        if (index < 0) {
            // A song not in the queue is added, and its index is looked up again in a fresh copy.
            addSongs(Collections.singletonList(song), false);
            list = new ArrayList<>(queueManager.getSongs(false));
            index = indexOf(list, song);
        }
        // Without preload, both flags are true; with preload, both are false. The third argument
        // is read the way setQueuePositionEx() passes it.
        return setQueuePosition(index, !preload, !preload);
    }

    public boolean playFirstSongList(SongBean song, boolean preload, boolean isClick) {
        // Only the song and preload are used; the same song is also passed as the info argument.
        return playSong(song, preload, song);
    }

    private static int indexOf(List<SongBean> list, SongBean song) {
        for (int i = 0; i < list.size(); i++) {
            SongBean item = list.get(i);
            // Matches the same object or an equal file path, so a copy of a queued song finds the
            // queued entry.
            if (item == song || StringUtils.equalsSafe(item.getFilesUrl(), song.getFilesUrl())) {
                return i;
            }
        }
        return -1;
    }

    public boolean addNextPlay(SongBean song) {
        if (song == null) {
            return false;
        }
        // Always returns true for a non-null song, whatever addSongs() did.
        addSongs(Collections.singletonList(song), false);
        return true;
    }

    public boolean addSongsNextPlay(SongBean[] songs) {
        if (songs == null || songs.length == 0) {
            return false;
        }
        // Read before adding. Playback starts only when the queue was empty, and the return value
        // reports exactly that.
        boolean wasEmpty = queueManager.getQueueLength() == 0;
        addSongs(Arrays.asList(songs), false);
        if (wasEmpty) {
            playCurrent(true, true, false);
        }
        return wasEmpty;
    }

    public MediaAddBlocksResult addNextPlayWithFilter(SongBean[] songs, boolean reset) {
        addSongsNextPlay(songs);
        // The first value of the result is always true. The second is true only for a non-empty
        // array. reset is not used.
        return new MediaAddBlocksResult(true, songs != null && songs.length > 0);
    }

    public void addUrlToPlayList(List<SongBean> songs, boolean isTail) {
        addSongs(songs, isTail);
    }

    public void addUrlToPlayListInPieces(SongBean[] songs) {
        if (songs != null) {
            // Each piece is added at the end of the queue.
            addSongs(Arrays.asList(songs), true);
        }
    }

    public void deleteSongs(SongBean[] songs) {
        if (songs != null) {
            // Goes through the overridden removeSongs(), so emptying the queue stops playback.
            removeSongs(Arrays.asList(songs), false);
        }
    }

    /**
     * With remove set, the songs leave the queue; otherwise newer copies replace them.
     */
    public void updateSongs(SongBean[] songs, boolean remove) {
        if (songs == null) {
            return;
        }
        if (remove) {
            removeSongs(Arrays.asList(songs), false);
        } else {
            // The updated copies go to the shared queue manager.
            PlayQueueManager.getInstance().updateSongInfos(Arrays.asList(songs));
        }
    }

    @Override
    public void removeSongs(java.util.Collection<SongBean> songs, boolean autoCreateLocalPlaylist) {
        super.removeSongs(songs, autoCreateLocalPlaylist);
        // Once the last song is removed, playback stops through stopOnNoSongs(true).
        if (queueManager.getQueueLength() == 0) {
            handleEmptyQueue();
        }
    }

    @Override
    public void onChangeSong(boolean autoPlay, boolean findNextIfFailed) {
        // With an empty queue, the base class's song change is skipped completely.
        if (queueManager.getQueueLength() == 0) {
            return;
        }
        super.onChangeSong(autoPlay, findNextIfFailed);
    }

    public void replacePlayingBean(SongBean songNew, SongBean songOld, boolean discard) {
        // A one-entry map from the old song to the new one. discard is not used.
        java.util.Map<SongBean, SongBean> map = new java.util.HashMap<>();
        map.put(songOld, songNew);
        PlayQueueManager.getInstance().replacePlayingBeans(map);
    }

    @Override
    public List<SongBean> getSongList() {
        return getPlayList();
    }

    @Override
    public void replaceSong(SongBean oldSong, SongBean newSong, boolean discard) {
        replacePlayingBean(newSong, oldSong, discard);
    }

    @Override
    public boolean isOnlinePlaylist() {
        // The playlist counts as online when it has a non-empty online id.
        return !StringUtils.isEmptyChars(getPlaylistOnlineId());
    }

    @Override
    public boolean canPlayNext(boolean auto) {
        // Automatic moves in mode 0 stop at the last song. For example, with 5 songs, position 3
        // gives true and position 4 gives 4 < 4, which is false. Any other mode always allows a
        // move. Manual moves only need a non-empty queue.
        return auto ? getPlayMode() != 0 || getQueuePosition() < getQueueLength() - 1 : getQueueLength() > 0;
    }

    @Override
    public boolean isQueryOrder() {
        return getPlayMode() == 0;
    }

    @Override
    public String getRadioStartPosition() {
        // A negative position is reported as "0".
        return String.valueOf(Math.max(0L, position()));
    }

    public void handleEmptyQueue() {
        stopOnNoSongs(true);
    }

    public void reloadQueue() {
        queueManager.init();
    }

    public boolean setQueuePositionEx(int position, boolean force, boolean preload) {
        // The preload flag is inverted before it is passed on.
        return setQueuePosition(position, force, !preload);
    }

    public void next(boolean force, boolean autoPlay) {
        nextSong(force, autoPlay, false, null);
    }

    public void prev(boolean userForce) {
        prevSong(userForce, null);
    }

    public void prevImmediately() {
        prev(true);
    }

    public SongBean getNextBean() {
        return getNextSong();
    }

    public SongBean getPrevBean() {
        return getSongToPlay();
    }

    public SongBean[] getPlayedQueue() {
        // A snapshot array of the play history.
        return PlayHistoryManager.getHistory().toArray(new SongBean[0]);
    }

    // ---- position

    public long seekWithUi(long pos) {
        return seek(pos);
    }

    public long seekRepeat(long position, int repeatCount) {
        // The repeat count is stored before the seek.
        repeatTime = repeatCount;
        return seek(position);
    }

    /**
     * Sends the play state again after delay ms, so screens refresh their progress.
     */
    @Override
    public void queueNextRefresh(long delay) {
        // Posted on the handler, with negative delays treated as 0. Each call posts its own task.
        handler.postDelayed(() -> notifyChange("com.android.mediacenter.playstatechanged"), Math.max(0L, delay));
    }

    public void setKtHistorySongPlayPos(long position) {
        player.setSongPlayPos(position);
    }

    public long getFileDuration() {
        long duration = duration();
        // When the player gives a negative duration, the duration stored with the song is returned
        // instead.
        return duration >= 0 ? duration : getCurrentInfo().getDuration();
    }

    public boolean needRefreshProgress() {
        return isPlaying();
    }

    // ---- current song

    public String getPath() {
        return getCurrentInfo().getFilesUrl();
    }

    public String getTrackName() {
        return getCurrentInfo().getSongName();
    }

    public String getArtistName() {
        return getCurrentInfo().getSinger();
    }

    public String getSinger() {
        return getCurrentSinger();
    }

    public String getAlbumName() {
        return getCurrentInfo().getAlbum();
    }

    public long getAudioId() {
        // Returns -1 when the song's id is not a number.
        return NumberUtils.parseLong(getCurrentInfo().getId(), -1L);
    }

    public int getAudioSessionId() {
        return player.getCurrentPlayer().getAudioSessionId();
    }

    public int getBufferPercentage() {
        // Files that are not streamed over HTTP are reported as fully buffered, at 100.
        return player.isHttpStreaming() ? player.getBufferPercent() : 100;
    }

    public boolean isInitialized() {
        return player != null && player.isPrepared();
    }

    public boolean isOnlinePreparing() {
        return false;
    }

    public boolean isPlayMv() {
        return false;
    }

    public boolean isAllSongsOnline() {
        return PlayQueueManager.getInstance().isAllSongsOnline();
    }

    // ---- one shot

    /**
     * While an outside file plays on its own, it is the current song.
     */
    @Override
    public SongBean getCurrentInfo() {
        // If oneShot is set but no outside song is held, the queue's song is returned.
        return oneShot && oneShotSong != null ? oneShotSong : super.getCurrentInfo();
    }

    public boolean getOneShot() {
        return isOneShot();
    }

    public SongBean getOneShotInfo() {
        return oneShotSong;
    }

    // ---- settings

    public void setPauseAfterCurSong(boolean pause) {
        pauseAfterCurSong = pause;
    }

    public boolean isPauseAfterCurSong() {
        return pauseAfterCurSong;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float speed) {
        // If the player rejects the speed, the old value is kept and still reported to the media
        // session.
        if (player.getCurrentPlayer().setPlaySpeed(speed)) {
            playSpeed = speed;
        }
    }

    public int getPaySongStatus() {
        return paySongStatus;
    }

    public void setPaySongPlayStatus(int status) {
        paySongStatus = status;
    }

    @Override
    public void setIgnoreOffline(boolean ignore) {
        // Kept here for isIgnoreOffline(), then passed to the base class.
        ignoreOffline = ignore;
        super.setIgnoreOffline(ignore);
    }

    public boolean isIgnoreOffline() {
        return ignoreOffline;
    }

    public void setAutoPlayAfterCall(boolean autoPlay) {
        audioController.setAutoPlayAfterCall(autoPlay);
    }

    public void setOnlyRemindOnce(boolean onlyRemindOnce) {
        audioController.setOnlyRemindOnce(onlyRemindOnce);
    }

    public void setAllowNoNetToast(boolean allowToast) {
    }

    public void setDrivingMode(boolean drivingMode) {
    }

    public void setShowAdDialog(boolean show) {
    }

    public void setShowMusicNotification() {
        notifyChange("com.android.mediacenter.metachanged");
    }

    public void setReplayGain(boolean replayGain) {
    }

    public void setPlaylistId(long id, String status, String errorCode, String icon, String memberInfo) {
    }

    public void updateReportBean(ReportBean bean) {
        reportBean = bean;
    }

    @Override
    public void updateCoverUrl(String url) {
        // Stored as an empty string in place of null; the base class receives the argument
        // unchanged. updateCoverName() works the same way.
        coverUrl = StringUtils.nullToEmpty(url);
        super.updateCoverUrl(url);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public void updateCoverName(String name) {
        coverName = StringUtils.nullToEmpty(name);
        super.updateCoverName(name);
    }

    public String getCoverName() {
        return coverName;
    }

    public void updatePreviewSongInfo(SearchDialogFragmentEnumType type, boolean needReset, SongBean location,
            SongBean info, boolean isAutoPlay) {
        AppLogger.info(TAG, "updatePreviewSongInfo " + type);
    }

    public void sendMediaSessionEvent(String content) {
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        // Null until setServiceViews() provides a session.
        return mediaSession != null ? mediaSession.getSessionToken() : null;
    }

    // ---- online, quality and devices: the local player has none of these

    public int getCurrentQuality() {
        return 1;
    }

    public int getBitRate() {
        return 0;
    }

    public int getFrequency() {
        return 0;
    }

    public void stepFrequency(int step) {
    }

    public boolean getHiresStatus() {
        return false;
    }

    public boolean tryChangeOffloadEffect() {
        return false;
    }

    public boolean isDownloadingLyric(String lyricPath) {
        return false;
    }

    public void dealGetNextAiSongs(boolean force) {
    }

    public void removeAiSongs() {
    }

    public void stopRunning(Bundle bundle) {
        stop();
    }

    public boolean checkHiCarStart() {
        return false;
    }

    public void handleHiCarStart() {
    }

    public void handleHiCarStop() {
    }

    public void connectDevice(String serialNumber, String deviceType, int deviceIcon, int connectType, int isNotification) {
    }

    public void disconnectDevice() {
        // DLNA calls here and in the scan methods go straight to the manager's client.
        dlnaManager.client.disconnect();
    }

    public boolean isConnectWithNewType() {
        return false;
    }

    public void startScan(boolean status) {
        dlnaManager.client.startScan();
    }

    public void stopScanDevice(boolean scan) {
        dlnaManager.client.stopScan();
    }

    public void prepareForOpen() {
        // Stops whatever is playing before a new file is opened.
        player.stop();
    }

    /**
     * Plays one outside file on its own (one-shot), keeping the queue: as the media store lists it,
     * else as the given song.
     */
    public void openFile(String path, int type, boolean autoPlay, SongBean song) {
        SongBean found = findMediaSong(path);
        // found is never null. It is used when no song is given or when the media store has a
        // title for the file; otherwise the given song is used, and that same object is changed on
        // the next line.
        SongBean bean = song == null || !StringUtils.isEmptyChars(found.getSongName()) ? found : song;
        bean.setFilesUrl(path);
        // Set before the open, so any broadcast sent while opening already shows the outside file.
        oneShot = true;
        oneShotSong = bean;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        if (!player.open(bundle, false, bean)) {
            AppLogger.warn(TAG, "open failed: " + path);
            // nothing plays on its own: the queue's song is the current one again
            oneShot = false;
            oneShotSong = null;
            PlayServiceHelper.getStringProvider().showPlaybackFailedToast();
            notifyChange("com.android.mediacenter.playstatechanged");
            return;
        }
        if (autoPlay) {
            // Calls the base class's focus handling directly. This skips startPlayer(), so there
            // is no reopen of the queue and no history entry.
            super.onAudioFocusChanged(true);
            player.start(true);
        }
    }

    /**
     * The media store's title, artist and album of an outside file (a path or a content Uri); an
     * empty item when it holds none.
     */
    private SongBean findMediaSong(String path) {
        SongBean bean = new SongBean();
        if (StringUtils.isEmptyChars(path)) {
            return bean;
        }
        // A content Uri is queried as it is. A plain path is matched against the DATA column of
        // external audio.
        boolean isUri = path.startsWith("content://");
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
        try (Cursor cursor = context.getContentResolver().query(
                isUri ? Uri.parse(path) : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                isUri ? null : MediaStore.Audio.Media.DATA + "=?", isUri ? null : new String[] {path}, null)) {
            // Only the first row is read. The indexes 0, 1 and 2 follow the order of the columns
            // array.
            if (cursor != null && cursor.moveToFirst()) {
                bean.setSongName(cursor.getString(0));
                bean.setSinger(cursor.getString(1));
                bean.setAlbum(cursor.getString(2));
            }
        } catch (RuntimeException e) {
            AppLogger.warn(TAG, "no media entry for the file: " + e.getMessage());
        }
        return bean;
    }

    public void delayCheckExit() {
        // Stops only when nothing is playing and the queue is empty.
        if (!isPlaying() && isQueueEmpty()) {
            stop();
        }
    }

    public SongBean getNowPlayVideoItem() {
        return null;
    }

    public void afterFileOpened() {
        notifyChange("com.android.mediacenter.playstatechanged");
    }

    // ---- SongCallback: the service as its helpers see it

    @Override
    public List<SongBean> getPlayList() {
        // Returns a copy, so callers cannot change the queue through it.
        return new ArrayList<>(getQueueSongs(false));
    }

    @Override
    public boolean isOneShot() {
        return oneShot;
    }

    @Override
    public void assignOneShot() {
        // Restores one-shot only while the outside song is still held.
        oneShot = oneShotSong != null;
    }

    /**
     * The media library changed: songs of the queue that are gone are dropped.
     */
    @Override
    public void onSongsUpdated(long[] updatedIds, boolean force) {
        List<SongBean> gone = new ArrayList<>();
        for (SongBean song : getQueueSongs(false)) {
            // Only local songs whose file is gone are removed; updatedIds and force are not used.
            // If the queue ends up empty, playback stops.
            if (song.isLocalSong() && !song.isFileExist(false)) {
                gone.add(song);
            }
        }
        if (!gone.isEmpty()) {
            removeSongs(gone, false);
        }
    }

    @Override
    public void onLyricAndPicFinished(boolean success) {
        notifyChange("com.android.mediacenter.metachanged");
    }

    @Override
    public void onPrivacyAgreementStatus(android.content.Intent intent) {
    }

    @Override
    public com.huawei.music.playback.IMediaSessionController getMediaSessionController() {
        return null;
    }

    @Override
    public void cancelNotification() {
        if (statusBar != null) {
            statusBar.cancleNotification();
        }
    }

    @Override
    public void cancelNotificationOnly() {
        cancelNotification();
    }

    /**
     * The app exits: playback stops.
     */
    @Override
    public void exit(android.content.Intent intent) {
        stop();
    }

    @Override
    public void switchQuality(int quality, boolean restart, boolean disableNetRemind) {
    }

    @Override
    public boolean isNeedNetworkRemind() {
        return false;
    }

    @Override
    public String getPlaylistCreateTime() {
        return playlistCreateTime;
    }

    public DlnaManager getDlnaManager() {
        return dlnaManager;
    }

    public LyricManager getLyricManager() {
        return lyricManager;
    }

    public int getLastError() {
        return lastError;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    @Override
    public void release() {
        super.release();
        // The static reference is cleared only if it still points to this controller, so a newer
        // instance is kept.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Casting to DLNA renderers; without the DLNA library the client does nothing.
     */
    public static class DlnaManager {
        private final DlnaClient client = IDlnaApi.createIDlnaClientOrEmpty();

        private boolean inited;

        private boolean clearMediaInfoWhenPauseAudio;

        private int dlnaVolume;

        public void initializeDlna() {
            // Only sets the flag; nothing else is set up.
            inited = true;
        }

        public boolean isDlnaInited() {
            return inited;
        }

        public void showDeviceSelector() {
            client.startScan();
        }

        public boolean isPlayerClientRendering() {
            return client.isConnected();
        }

        public String getCurrentDmrName() {
            return client.getDeviceName();
        }

        public void setMediaInfo() {
        }

        public void clearMediaInfo() {
        }

        public boolean hasMultiscreenDevice() {
            return false;
        }

        public boolean isDlnaPushSuccess() {
            return client.isConnected();
        }

        public void setClearMediaInfoWhenPauseAudio(boolean value) {
            clearMediaInfoWhenPauseAudio = value;
        }

        public int getDlnaVolume() {
            return dlnaVolume;
        }

        public void setDlnaVolume(int volume) {
            // The volume is stored for getDlnaVolume() and sent to the client.
            dlnaVolume = volume;
            client.setVolume(volume);
        }
    }

    /**
     * Lyric output to a car screen; there is none here.
     */
    public static class LyricManager {
        public VehicleLyricControl getVehicleLyricControl() {
            // There is never a controller to return.
            return null;
        }
    }
}
