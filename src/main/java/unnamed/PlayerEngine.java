package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.common.components.security.DownloadPosition;
import com.android.common.components.security.LocalFileDataSource;
import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.localmusic.NetworkStateHolder;
import com.android.mediacenter.playback.interfaces.IPlayer;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * Engine parent of the song players (MusicOnlinePlayer, LocalMusicPlayer). It drives a PlayerProxy,
 * which picks the low-level player (AndroidPlayer over MediaPlayer, or ffmpeg, separation, render)
 * for each path, and turns that player's callbacks into engine events for its PlayerListener.
 * Positions are in ms; -1 while nothing is prepared.
 */
public abstract class PlayerEngine implements IPlayer {
    private static final String TAG = "PlayerEngine";

    /**
     * Receives the engine's events (the playback controller).
     */
    public interface PlayerListener {
        void onPrepared();

        /**
         * @param success false when playback ended early on an error
         * @param tag the completion tag of the engine when it ended
         */
        void onCompletion(boolean success, int tag);

        void onPlayError(int errCode);

        void onPlayStateChanged(boolean isPlaying);

        default void onBufferingComplete() {
        }
    }

    /**
     * Receives play errors that the engine reports itself (not from the low-level player).
     */
    public interface ErrorListener {
        void reportPlayError(boolean isOnline, boolean isBreakPoint, int errCode, boolean release);

        void clearError();
    }

    protected final PlayerProxy playerProxy = new PlayerProxy();

    protected SongBean songBean;

    protected PlayerListener playerListener;

    protected ErrorListener errorListener;

    /**
     * Counted up on each open, so a completion can be matched with the song it belongs to.
     */
    protected int completionTag;

    protected SeekableDataSource dataSource;

    protected byte[] key;

    protected String url;

    protected boolean useNativeDataSource;

    /**
     * Position to resume at after a reopen.
     */
    protected long hintPosition;

    /**
     * Runs the fade steps; messages go to processMessage when the engine is a MessageHandler.
     */
    protected final Handler fadeHandler;

    private volatile boolean prepared;

    private volatile boolean playRequested;

    private boolean active = true;

    private long songPlayPos;

    protected PlayerEngine() {
        fadeHandler = this instanceof MessageHandler
                ? new WeakMessageHandler((MessageHandler) this, Looper.getMainLooper())
                : new Handler(Looper.getMainLooper());
        playerProxy.setOnCompletionListener(mp -> onCompletion(this));
        playerProxy.setOnPreparedListener(mp -> onPrepared(this));
        playerProxy.setOnErrorListener((mp, what, extra) -> handleError(what));
        playerProxy.setOnInfoListener(this::onInfo);
        playerProxy.setSeekListener(position -> AppLogger.info(TAG, "seek complete: " + position));
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public BasePlayer getPlayer() {
        return playerProxy.getCurrentPlayer();
    }

    public BasePlayer getCurrentPlayer() {
        return playerProxy.getCurrentPlayer();
    }

    /**
     * Opens the song in the bundle ("path") and prepares it; playback starts with start().
     */
    public boolean open(Object target, boolean release, SongBean newSong) {
        if (!(target instanceof Bundle)) {
            return false;
        }
        songBean = newSong;
        String path = BundleUtils.getString((Bundle) target, "path");
        String encryptType = newSong != null ? newSong.getEncryptType() : "";
        return playPath(PathBean.create(path), false, false, encryptType, null);
    }

    public boolean openPath(PathBean pathBean, boolean resetPosition, boolean seek, boolean restart,
            String encryptType, DownloadPosition dataCache) {
        if (resetPosition && !seek) {
            hintPosition = 0L;
        }
        return playPath(pathBean, seek, restart, encryptType, dataCache);
    }

    /**
     * Stops what plays, gives the path to the player proxy and prepares it at once. With seek set,
     * playback resumes at the hint position.
     */
    public boolean playPath(PathBean pathBean, boolean seek, boolean restart, String encryptType,
            DownloadPosition dataCache) {
        if (pathBean == null || StringUtils.isEmptyChars(pathBean.getPath())) {
            notifyError(-1);
            return false;
        }
        resetForOpen();
        completionTag++;
        try {
            playerProxy.reset();
            if (dataCache != null && new File(pathBean.getPath()).isFile()) {
                playerProxy.setDataSourceSeekable(getMediaDataSource(pathBean.getPath(), dataCache));
            } else {
                playerProxy.setDataSourceAuto(pathBean);
            }
            playerProxy.prepare();
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "playPath failed: " + e.getMessage());
            notifyError(-2);
            return false;
        }
        prepared = true;
        if (seek && hintPosition > 0L) {
            playerProxy.seekTo((int) hintPosition);
        }
        onPrepared(this);
        return true;
    }

    /**
     * The engine itself changes no player; subclasses switch when the path asks for another one.
     */
    public boolean changePlayer(PathBean pathBean, SongBean newSong) {
        return false;
    }

    protected SeekableDataSource getMediaDataSource(String path, DownloadPosition dataPosition)
            throws IOException {
        return new LocalFileDataSource(new File(path), dataPosition);
    }

    protected void closeDataSource(SeekableDataSource source) {
        if (source != null) {
            source.close();
        }
    }

    protected void resetForOpen() {
        prepared = false;
        songPlayPos = 0L;
    }

    protected void onOpenStart() {
        prepared = false;
    }

    /**
     * Opens an outside URL or path on its own and plays it.
     */
    public boolean openOneShotAsync(String url, SongBean bean) {
        songBean = bean;
        boolean opened = playPath(PathBean.create(url), false, false, bean != null ? bean.getEncryptType() : "", null);
        if (opened) {
            start(true);
        }
        return opened;
    }

    /**
     * Opens a song (newSong when given, a video of it for example) from url and, with autoPlay,
     * starts it.
     */
    public boolean openSong(SongBean song, SongBean newSong, String url, boolean autoPlay, boolean notifyOnError) {
        songBean = newSong != null ? newSong : song;
        boolean opened = playPath(PathBean.create(url), false, false, songBean != null ? songBean.getEncryptType() : "",
                null);
        if (opened && autoPlay) {
            start(true);
        }
        return opened;
    }

    /**
     * An online source while the network is down.
     */
    public boolean isLocalSourceNetworkBlocked() {
        return !isLocalSource() && !NetworkStateHolder.getInstance().isNetworkUsable();
    }

    /**
     * Whether playback must wait for the network first; files on the device never do.
     */
    protected boolean needWaitNetwork() {
        return false;
    }

    /**
     * Whether the path needs another low-level player than the current one.
     */
    protected boolean needChangePlayer(BasePlayer current, PathBean pathBean) {
        return PlayerUtils.shouldUseRenderPlayer(current, pathBean)
                || PlayerUtils.shouldUseSeparationPlayer(current, pathBean)
                || PlayerUtils.shouldUseFfmpegPlayer(current, pathBean)
                || PlayerUtils.shouldUseAndroidPlayer(current, pathBean);
    }

    public void attachPlayer(BasePlayer nextPlayer) {
        AppLogger.info(TAG, "attachPlayer: " + nextPlayer);
    }

    public boolean switchToFfmpegPlayer() {
        playerProxy.useFfmpegPlayer();
        return true;
    }

    public boolean switchToMediaPlayer() {
        playerProxy.useAndroidPlayer();
        return true;
    }

    public boolean switchToRenderPlayer() {
        playerProxy.useRenderPlayer();
        return true;
    }

    public boolean switchToSeparationPlayer() {
        return playerProxy.useSeparationPlayer();
    }

    public void start(boolean isUserForcePlay) {
        if (!prepared) {
            AppLogger.warn(TAG, "start, not prepared");
            return;
        }
        playRequested = true;
        playerProxy.start();
        onPlayStateChanged(true);
    }

    public void pause() {
        playRequested = false;
        if (prepared && playerProxy.isPlaying()) {
            playerProxy.pause();
        }
        onPlayStateChanged(true);
    }

    public void stop() {
        playRequested = false;
        if (prepared) {
            playerProxy.stop();
        }
        prepared = false;
        onPlayStateChanged(true);
    }

    public void release() {
        stop();
        playerProxy.release();
    }

    public void destroy() {
        release();
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isForegroundPlay() {
        return active;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStreamReady() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && playerProxy.isPlaying();
    }

    /**
     * True while playing or asked to play (e.g. waiting for buffer).
     */
    public boolean isInPlayState() {
        return playRequested;
    }

    public boolean isLocalSource() {
        return songBean != null && songBean.isFileExist(false);
    }

    @Override
    public long position() {
        return prepared ? playerProxy.getCurrentPosition() : -1L;
    }

    @Override
    public long duration() {
        return prepared ? playerProxy.getDuration() : -1L;
    }

    @Override
    public long seek(long positionMs) {
        if (!prepared) {
            hintPosition = positionMs;
            return -1L;
        }
        long target = Math.max(0L, Math.min(positionMs, duration()));
        playerProxy.seekTo((int) target);
        return target;
    }

    /**
     * The level (0 to 1) the fades step through.
     */
    public void setVolume(float level) {
        playerProxy.setVolume(level, level);
    }

    public long getSongPlayPos() {
        return songPlayPos;
    }

    public void setSongPlayPos(long pos) {
        this.songPlayPos = pos;
    }

    public void onPlayStateChanged(boolean sendStateMessage) {
        if (sendStateMessage && playerListener != null) {
            playerListener.onPlayStateChanged(isPlaying());
        }
    }

    public void onPrepared(PlayerEngine player) {
        if (playerListener != null) {
            playerListener.onPrepared();
        }
    }

    public void onCompletion(PlayerEngine player) {
        playRequested = false;
        if (playerListener != null) {
            playerListener.onCompletion(true, completionTag);
        }
    }

    public boolean onInfo(MediaPlayer mediaPlayer, int whatInfo, int extra) {
        return false;
    }

    public boolean handleError(int errCode) {
        prepared = false;
        playRequested = false;
        notifyError(errCode);
        return true;
    }

    protected void notifyError(int errCode) {
        AppLogger.error(TAG, "play error: " + errCode);
        if (playerListener != null) {
            playerListener.onPlayError(errCode);
        }
    }
}
