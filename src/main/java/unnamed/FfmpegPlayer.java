/*
 * Drives one FFVPlayerServer at a time and turns its callbacks into the BasePlayer listeners.
 * setDataSource(String) attaches the callback adapter. prepare then waits by polling the preparing
 * flag until onPrepared or onError clears it, while prepareAsync returns at once and leaves the
 * report to onPrepared. The flags are volatile because prepare polls them while the callbacks
 * change them, and stopRequested also mutes errors during a synchronous prepare. A stop during a
 * prepare or seek parks the server in a list to be stopped later, reset swaps in a fresh server,
 * and reported positions are smoothed against the elapsed-time clock.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.hwvplayer.media.FFVPlayerServer;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player backed by FFVPlayerServer. Its listener passes completion, prepared, seek completion and
 * errors on to this player's listeners.
 */
public class FfmpegPlayer extends BasePlayer {
    /**
     * Position at the last sync point; together with baseTime it lets getCurrentPosition
     * extrapolate between native readings.
     */
    private volatile long basePosition = 0;

    /**
     * elapsedRealtime in ms when basePosition was last set.
     */
    private volatile long baseTime = SystemClock.elapsedRealtime();

    private volatile boolean preparing;

    /**
     * Last value getCurrentPosition returned; it is the floor used when a native reading falls
     * behind.
     */
    private volatile long lastPosition = 0;

    /**
     * Replaced by reset. onError compares its source against this reference, so errors from a
     * replaced server are ignored.
     */
    private volatile FFVPlayerServer ffmpegServer = new FFVPlayerServer(1);

    private volatile boolean seeking;

    /**
     * When true, onError skips the error listener. prepare sets it so that a failure surfaces as
     * its IOException rather than as a callback. onPrepared, onError, stop and every exit from
     * prepare clear it.
     */
    private volatile boolean stopRequested;

    /**
     * Servers whose stop was deferred because stop came during a prepare or seek; the next full
     * stop or release stops them and empties the list.
     */
    private final List<FFVPlayerServer> servers = new CopyOnWriteArrayList();

    private final TaskStateListener listener = new PlayerListenerAdapter() {

        @Override
        public void onCompletion(PositionProvider mp) {
            if (FfmpegPlayer.this.completionListener != null) {
                FfmpegPlayer.this.completionListener.onCompletion(FfmpegPlayer.this);
            }
        }

        @Override
        public void onSeekComplete(PositionProvider mp, int type) {
            FfmpegPlayer.this.seeking = false;
            // -1 is passed on as the position when the callback has no source.
            long position = mp != null ? mp.getCurrentPosition() : -1;
            if (FfmpegPlayer.this.seekListener != null) {
                FfmpegPlayer.this.seekListener.onSeekComplete(position);
            }

            if (FfmpegPlayer.this.secondSeekListener != null) {
                FfmpegPlayer.this.secondSeekListener.onSeekComplete(position);
            }
        }

        @Override
        public void onPrepared(PositionProvider mp) {
            FfmpegPlayer.this.preparing = false;
            FfmpegPlayer.this.stopRequested = false;
            if (FfmpegPlayer.this.preparedListener != null) {
                FfmpegPlayer.this.preparedListener.onPrepared(FfmpegPlayer.this);
            }
        }

        @Override
        public void onError(PositionProvider mp, int code, int typeLandScapeFlag) {
            // Errors from any server other than the current one are dropped, such as a server
            // parked by stop and then replaced by reset.
            if (FfmpegPlayer.this.ffmpegServer != mp) {
                return;
            }
            // Error code -12 keeps the current preparing state, any other error ends it.
            FfmpegPlayer.this.preparing = -12 == code && FfmpegPlayer.this.preparing;
            FfmpegPlayer.this.seeking = false;
            if (FfmpegPlayer.this.errorListener != null && !FfmpegPlayer.this.stopRequested) {
                FfmpegPlayer.this.errorListener.onError(FfmpegPlayer.this, code, typeLandScapeFlag);
            }

            // Cleared after every error, so a synchronous prepare mutes at most one error.
            FfmpegPlayer.this.stopRequested = false;
        }
    };

    public FfmpegPlayer() {
        // Links the server back to this player; reset repeats this for each new server.
        this.ffmpegServer.setPlayer(this);
    }

    private void trackServer(final FFVPlayerServer pServer) {
        if (null != pServer) {
            this.servers.add(pServer);
        }
    }

    private String getRegistryKey() {
        // Built from the class name and hashCode; the data source is registered under this key and
        // unregistered by release and reset.
        return getClass().getSimpleName() + hashCode();
    }

    private void stopTrackedServers() {
        // A server's IllegalStateException is logged so the remaining servers are still stopped,
        // then the list is emptied.
        if (!ArrayUtils.isEmpty(this.servers)) {
            for (FFVPlayerServer pServer : this.servers) {
                try {
                    pServer.stop();
                } catch (IllegalStateException e) {
                    AppLogger.error("FfmpegPlayer", "start IllegalStateException");
                }
            }
            this.servers.clear();
        }
    }

    @Override
    public void prepare() throws IOException {
        AppLogger.info("FfmpegPlayer", "Start prepare");
        // Both flags are set before the server call, so a quick onPrepared or onError clears them
        // instead of being overwritten afterward.
        this.preparing = true;
        this.stopRequested = true;
        try {
            this.ffmpegServer.prepare();
        } catch (IllegalStateException e) {
            this.preparing = false;
            this.stopRequested = false;
            throw new IOException("Sync prepare IllegalStateException");
        }
        // Poll until the prepared or error callback clears the preparing flag.
        int wait = 0;
        // Roughly 500 ms in 5 ms steps, more in practice due to sleep overhead. An interrupt is
        // logged and ends the wait with an IOException.
        while (wait < 500) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e2) {
                AppLogger.errorWithThrowable("FfmpegPlayer", "FfmpegPlayer", e2);
                Thread.currentThread().interrupt();
                this.preparing = false;
                this.stopRequested = false;
                throw new IOException("Sync prepare interrupted");
            }
            if (!this.preparing) {
                // Both onPrepared and onError clear preparing; isErrHasProcessed tells an error
                // exit from a prepared one.
                if (this.ffmpegServer.isErrHasProcessed()) {
                    throw new IOException("Sync prepare failed");
                }
                AppLogger.info("FfmpegPlayer", "Sync prepare success");
                return;
            }
            wait += 5;
        }
        AppLogger.info("FfmpegPlayer", "Sync prepare timeout");
        // On timeout both flags are cleared, so later callbacks report normally and stop no longer
        // defers.
        this.preparing = false;
        this.stopRequested = false;
        throw new IOException("Sync prepare timeout");
    }

    public void setVolume(float left, float right) {
        this.ffmpegServer.setVolume(left, right);
    }

    /**
     * A native seek is about to start.
     */
    public void prepareSeek() {
        // Restarts position smoothing and marks a seek so that stop defers stopping the server.
        // onSeekComplete or onError clears the flag.
        resetRecordPosition();
        this.seeking = true;
    }

    @Override
    public void seekTo(int position) {
        // The next reading is measured against a base of 0 rather than the pre-seek position. A
        // failed seek is only logged.
        resetRecordPosition();
        this.seeking = true;
        try {
            this.ffmpegServer.seekTo(position);
        } catch (IllegalStateException e) {
            AppLogger.error("FfmpegPlayer", "seek IllegalStateException");
        }
    }

    @Override
    public void setDataSource(Uri aUri) throws IOException {
    }

    @Override
    public void setDataSource(SeekableDataSource dataSource) throws IOException {
        // Registers the source under this player's key and passes the returned tag, not the
        // source, on as the path. A null source makes register return null, and that null becomes
        // the path.
        setDataSource(SourceRegistry.getInstance().register(getRegistryKey(), dataSource));
    }

    public void setSongBean(SongBean mSongBean) {
        if (this.ffmpegServer != null) {
            this.ffmpegServer.setCurrentSongBean(mSongBean);
        }
    }

    @Override
    public void setDataSource(PathBean pathBean) throws IOException {
        // A null bean or empty path is only logged, and nothing is passed to the server.
        if (pathBean == null || StringUtils.isEmptyChars(pathBean.getPath())) {
            AppLogger.warn("FfmpegPlayer", "setDataSource pathBean is null!");
            return;
        }
        setDataSource(pathBean.getPath());
    }

    @Override
    public void setDataSource(String path) throws IOException {
        // The adapter is attached only here, so a server created by reset has no listener from
        // this player until a path is set.
        this.ffmpegServer.setPlayerListener(listener);
        this.ffmpegServer.setDataSource(null, null, path);
    }

    @Override
    public boolean setPlaySpeed(float speed) {
        // The rate goes in thousandths and is truncated: 1.5 becomes 1500, and 0.9999 becomes 999.
        boolean flag = this.ffmpegServer.setPlayRate((int) (1000.0f * speed));
        AppLogger.info("FfmpegPlayer", "setPlaySpeed: " + speed + " result: " + flag);
        return flag;
    }

    @Override
    public void prepareAsync() throws IOException {
        // Unlike prepare, this does not wait and mutes no errors; onPrepared or onError ends the
        // preparing state.
        this.preparing = true;
        this.stopRequested = false;
        try {
            this.ffmpegServer.prepare();
        } catch (IllegalStateException e) {
            this.preparing = false;
            throw new IOException("Sync prepare IllegalStateException");
        }
    }

    @Override
    public boolean isPlaying() {
        return this.ffmpegServer.isPlaying();
    }

    public void setPositionHint(int aPosition) {
    }

    @Override
    public void start() {
        // Smoothing restarts on every start, so a resume is measured from the first fresh reading.
        resetRecordPosition();
        super.start();
        try {
            this.ffmpegServer.start();
        } catch (IllegalStateException e) {
            AppLogger.error("FfmpegPlayer", "start IllegalStateException");
        }
    }

    @Override
    public void pause() {
        super.pause();
        try {
            this.ffmpegServer.pause();
        } catch (IllegalStateException e) {
            AppLogger.error("FfmpegPlayer", "pause IllegalStateException");
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Unmutes errors, even while a synchronous prepare is still polling.
        this.stopRequested = false;
        AppLogger.info("FfmpegPlayer", "stop,isPreparing:" + this.preparing + ", isSeeking:" + this.seeking);

        // cancel runs every time. The full stop runs only when no prepare or seek is pending;
        // otherwise the server is parked in servers, and the next full stop or release stops it.
        this.ffmpegServer.cancel();
        if (!this.preparing && !this.seeking) {
            try {
                this.ffmpegServer.stop();
            } catch (IllegalStateException e) {
                AppLogger.error("FfmpegPlayer", "stop IllegalStateException");
            }
            stopTrackedServers();
        } else {
            trackServer(this.ffmpegServer);
        }
    }

    @Override
    public void release() {
        // The listeners are cleared first, so callbacks fired during shutdown reach no one. Then
        // the current and parked servers are stopped and the registry entry is dropped.
        super.release();
        try {
            this.ffmpegServer.stop();
        } catch (IllegalStateException e) {
            AppLogger.error("FfmpegPlayer", "release IllegalStateException");
        }
        stopTrackedServers();
        SourceRegistry.getInstance().unregister(getRegistryKey());
    }

    @Override
    public void reset() {
        // super.reset and stop each release the wake lock; the second finds it not held and does
        // nothing. stop may park the old server before it is replaced.
        super.reset();
        stop();
        if (this.ffmpegServer != null) {
            this.ffmpegServer.resetOffload();
        }
        // The fresh server gets the callback adapter only when setDataSource(String) runs again.
        this.ffmpegServer = new FFVPlayerServer(1);
        this.ffmpegServer.setPlayer(this);
        SourceRegistry.getInstance().unregister(getRegistryKey());
    }

    @Override
    public boolean supportsOffload() {
        return true;
    }

    @Override
    public boolean isSeeking() {
        return this.seeking;
    }

    @Override
    public int getDuration() {
        return (int) this.ffmpegServer.getDuration();
    }

    // Smooths the reported position using the time elapsed since the last sync point.
    @Override
    public int getCurrentPosition() {
        long newPosition = this.ffmpegServer.getCurrentPosition();
        long currentTime = SystemClock.elapsedRealtime();
        if (isPlaying()) {
            // While playing, a reading within 700 ms of the base is replaced by extrapolation.
            // Example, with base 10000 at time T: at T+500 a reading of 10400 returns 10500. A
            // larger gap re-bases instead: a reading of 11000 is ahead of the expected 10500 and
            // is kept, while a reading of 9000 is behind it and not above a lastPosition of 10450,
            // so 10450 is returned.
            if (Math.abs(this.basePosition - newPosition) > 700) {
                long expectedPosition = (this.basePosition + currentTime) - this.baseTime;
                if (newPosition < expectedPosition) {
                    // A reading that is behind the extrapolation but still past lastPosition is
                    // lifted to the extrapolated value.
                    if (newPosition > this.lastPosition) {
                        newPosition = expectedPosition;
                    } else {
                        newPosition = this.lastPosition;
                    }
                }
                this.basePosition = newPosition;
                this.baseTime = currentTime;
            } else {
                newPosition = (this.basePosition + currentTime) - this.baseTime;
            }
        }

        // When not playing, the raw native reading is returned and recorded without moving the
        // base.
        this.lastPosition = newPosition;
        return (int) newPosition;
    }

    /**
     * Called by start, seekTo and prepareSeek. With base and lastPosition at 0, the next reading
     * more than 700 ms from 0 is taken as it is.
     */
    public void resetRecordPosition() {
        AppLogger.info("FfmpegPlayer", "resetRecordPosition");
        this.basePosition = 0;
        this.baseTime = SystemClock.elapsedRealtime();
        this.lastPosition = 0;
    }

    public long getLastPosition() {
        return this.lastPosition;
    }

    public void recreateAudioTrack() {
        this.ffmpegServer.reCreateAudioTrack();
    }

    public boolean isSoundEffectFormatSet() {
        return this.ffmpegServer.isSetSoundEffectAudioFormat();
    }

    public int getSampleRate() {
        int sampleRate = 0;
        // Returns 0 when there is no server.
        if (this.ffmpegServer != null) {
            sampleRate = this.ffmpegServer.getAudioSampleRateInHertz(0);
        }

        return sampleRate;
    }

    public int getBitWidth() {
        int bitWidth = 0;
        if (this.ffmpegServer != null) {
            bitWidth = this.ffmpegServer.getAudioBitWidth();
        }

        return bitWidth;
    }

    public boolean isOffloadPlay() {
        return this.ffmpegServer != null && this.ffmpegServer.isOffloadPlay();
    }

    /**
     * No-op defaults, so a listener overrides only what it needs. onPrepared and onError
     * have no default here, so each listener must write them.
     */
    public static abstract class PlayerListenerAdapter implements TaskStateListener {
        @Override
        public void onCompletion(PositionProvider taskStorage) {
        }

        @Override
        public void onStarted(PositionProvider taskStorage) {
        }

        @Override
        public void onSeekComplete(PositionProvider taskStorage, int status) {
        }

        @Override
        public void onDownloadError(PositionProvider taskStorage, String message) {
        }

        @Override
        public void onVideoSizeChanged(PositionProvider taskStorage, int width, int height) {
        }

        @Override
        public void onBufferingStart(PositionProvider taskStorage) {
        }

        @Override
        public void onBufferingEnd(PositionProvider taskStorage) {
        }

        @Override
        public void onStopped(PositionProvider taskStorage) {
        }
    }
}
