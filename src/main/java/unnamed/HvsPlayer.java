/*
 * Plays through an HvsRenderer that runs on a dedicated render thread, and maps the renderer's
 * callbacks onto the BasePlayer listeners. A path bean sets the sound-effect mask and then either
 * a composite source or a plain path, which attaches the callback adapter. prepare starts the
 * players and polls until onPrepared or onError clears the preparing flag. The renderer's
 * data-source-set flag is set by onError and cleared by onPrepared, and prepare reads it to tell
 * failure from success. Completion can be delayed on the render thread by the remaining render
 * time, a stop during a prepare or seek parks the renderer, and reset replaces it on the same
 * looper.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.android.common.components.security.CompositeDataSource;
import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.hwvplayer.media.HvsRenderer;
import com.huawei.hwvplayer.media.InstrumentBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HvsPlayer extends BasePlayer {
    /**
     * Set by prepare so the error listener stays quiet while it polls. onPrepared, onError, stop
     * and every exit from prepare clear it.
     */
    private volatile boolean suppressErrors;

    /**
     * Position at the last sync point; together with baseTime it is used by getCurrentPosition to
     * extrapolate.
     */
    private volatile long basePosition = 0;

    private volatile long baseTime = SystemClock.elapsedRealtime();

    private volatile boolean preparing;

    /**
     * Last returned position; the floor used when a reading falls behind.
     */
    private volatile long lastPosition = 0;

    /**
     * Renderers whose stop was deferred by a stop during a prepare or seek; clearRenderers stops
     * them and empties the list.
     */
    private final List<HvsRenderer> renderers = new CopyOnWriteArrayList();

    private volatile boolean seeking;

    /**
     * Started in the constructor and quit in release; the handler and every renderer share its
     * looper.
     */
    private final HandlerThread renderThread = new HandlerThread("render");
    private Handler renderHandler;

    /**
     * Replaced by reset. The callbacks read this field when they run, so they act on whichever
     * renderer is current at that time.
     */
    private volatile HvsRenderer renderer;

    private final TaskStateListener listener = new FfmpegPlayer.PlayerListenerAdapter() {
        @Override
        public void onCompletion(PositionProvider taskStorage) {
            // The render position is used as the milliseconds still to play before completion is
            // reported; 0 or less reports completion at once.
            long position = HvsPlayer.this.renderer.getRenderPosition();
            AppLogger.info("HvsPlayer", "onCompletion:" + position);
            if (position <= 0) {
                if (HvsPlayer.this.completionListener != null) {
                    HvsPlayer.this.completionListener.onCompletion(HvsPlayer.this);
                }
                return;
            }

            // Delay the completion callback until the remaining render time has passed.
            HvsPlayer.this.renderer.markRenderStart();
            Runnable completeTask = () -> completeRender();
            // The render-thread handler is used so that stop can cancel the pending completion
            // with removeCallbacksAndMessages; TaskScheduler is the fallback when the handler is
            // null.
            if (HvsPlayer.this.renderHandler != null) {
                HvsPlayer.this.renderHandler.postDelayed(completeTask, position);

            } else {
                TaskScheduler.schedule(completeTask, position);
            }
        }

        private void completeRender() {
            // Clears the mark set by markRenderStart before reporting completion.
            HvsPlayer.this.renderer.resetRenderStart();
            if (HvsPlayer.this.completionListener != null) {
                HvsPlayer.this.completionListener.onCompletion(HvsPlayer.this);
            }
        }

        @Override
        public void onSeekComplete(PositionProvider mp, int type) {
            AppLogger.info("HvsPlayer", StringUtils.formatString("onSeekComplete position = %d",
                    new Object[]{Integer.valueOf(type)}));
            // Clears the renderer's pending seek position before reporting; -1 is passed on when
            // the source is null.
            HvsPlayer.this.renderer.resetSeekPosition();
            HvsPlayer.this.seeking = false;
            long position = -1;
            if (mp == null) {
                AppLogger.info("HvsPlayer", "onSeekComplete player null");
            } else {
                position = mp.getCurrentPosition();
            }
            if (HvsPlayer.this.seekListener != null) {
                HvsPlayer.this.seekListener.onSeekComplete(position);
            }

            if (HvsPlayer.this.secondSeekListener != null) {
                HvsPlayer.this.secondSeekListener.onSeekComplete(position);
            }
        }

        @Override
        public void onPrepared(PositionProvider mp) {
            AppLogger.info("HvsPlayer", "onPrepared");
            HvsPlayer.this.preparing = false;
            HvsPlayer.this.suppressErrors = false;
            // Cleared here and set in onError, this flag is how prepare tells success from failure
            // once preparing drops.
            HvsPlayer.this.renderer.setDataSourceSet(false);
            if (HvsPlayer.this.preparedListener != null) {
                HvsPlayer.this.preparedListener.onPrepared(HvsPlayer.this);
            }
        }

        @Override
        public void onError(PositionProvider mp, int code, int typeLandScapeFlag) {
            AppLogger.info("HvsPlayer", "onError " + typeLandScapeFlag);
            // Only errors from the renderer's first player count; any other source is logged and
            // dropped.
            if (HvsPlayer.this.renderer.getFirstPlayer() != mp) {
                AppLogger.info("HvsPlayer", "on error player return ");
                return;
            }
            HvsPlayer.this.renderer.setDataSourceSet(true);
            HvsPlayer.this.preparing = false;
            HvsPlayer.this.seeking = false;
            // Muted during a synchronous prepare, which reports the failure as an IOException
            // instead. Because the flag is cleared right after, at most one error is muted.
            if (HvsPlayer.this.errorListener != null && !HvsPlayer.this.suppressErrors) {
                HvsPlayer.this.errorListener.onError(HvsPlayer.this, code, typeLandScapeFlag);
            }

            HvsPlayer.this.suppressErrors = false;
        }
    };

    public HvsPlayer() {
        // getLooper waits until the thread's looper exists, so the handler and renderer are built
        // on a running looper.
        this.renderThread.start();
        Looper looper = this.renderThread.getLooper();
        this.renderHandler = new Handler(looper);
        this.renderer = new HvsRenderer(looper);
    }

    private void addRenderer(final HvsRenderer pRenderer) {
        if (null != pRenderer) {
            this.renderers.add(pRenderer);
        }
    }

    /**
     * With base and lastPosition at 0, the next reading far from 0 is taken as it is; start and
     * seekTo call this.
     */
    private void resetPosition() {
        basePosition = 0;
        baseTime = SystemClock.elapsedRealtime();
        lastPosition = 0;
    }

    private void clearRenderers() {
        // A renderer's stopPlayback failure is logged so the rest are still stopped, then the list
        // is emptied.
        if (!ArrayUtils.isEmpty(this.renderers)) {
            for (HvsRenderer hRenderer : this.renderers) {
                try {
                    hRenderer.stopPlayback();
                } catch (IllegalStateException e) {
                    AppLogger.error("HvsPlayer", "clearCache IllegalStateException");
                }
            }
            this.renderers.clear();
        }
    }

    @Override
    public void prepare() throws IOException {
        // Both flags are set before startPlayers, so a quick callback clears them instead of being
        // overwritten afterward.
        this.preparing = true;
        this.suppressErrors = true;
        try {
            this.renderer.startPlayers();
        } catch (IllegalStateException e) {
            this.preparing = false;
            this.suppressErrors = false;
            throw new IOException("Sync prepare IllegalStateException");
        }
        AppLogger.info("HvsPlayer", "prepare");
        // Poll until the prepared or error callback clears the preparing flag.
        int wait = 0;
        // Roughly 1000 ms in 5 ms steps. An interrupt is logged and ends the wait with an IOException.
        while (wait < 1000) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e2) {
                AppLogger.errorWithThrowable("HvsPlayer", "HvsPlayer", e2);
                Thread.currentThread().interrupt();
                this.preparing = false;
                this.suppressErrors = false;
                throw new IOException("Sync prepare interrupted");
            }
            if (!this.preparing) {
                // True here means onError ran rather than onPrepared.
                if (this.renderer.isDataSourceSet()) {
                    throw new IOException("Sync prepare failed");
                }
                AppLogger.info("HvsPlayer", "Sync prepare success");
                return;
            }
            wait += 5;
        }
        AppLogger.info("HvsPlayer", "Sync prepare end");
        // On timeout the instrument state is cleared before both flags drop, so stop no longer
        // defers and errors reach the listener again.
        InstrumentBean.clearInstrumentState(0);
        this.preparing = false;
        this.suppressErrors = false;
        throw new IOException("Sync prepare timeout");
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.renderer.setRenderVolume(leftVolume, rightVolume);
    }

    @Override
    public void seekTo(int position) {
        // seeking is set before the renderer call so a quick onSeekComplete can clear it. A failed
        // seek clears it again, so stop does not defer on a seek that never started.
        this.seeking = true;
        resetPosition();
        try {
            this.renderer.seekTo((long) position);
        } catch (IllegalStateException e) {
            this.seeking = false;
            AppLogger.error("HvsPlayer", "seek IllegalStateException");
        }
    }

    @Override
    public void setDataSource(Uri aUri) throws IOException {
    }

    @Override
    public void setDataSource(SeekableDataSource dataSource) throws IOException {
    }

    @Override
    public void setDataSource(PathBean pathBean) throws IOException {
        // A null pathBean or empty getPath() is only logged and returns with nothing set. A
        // renderer that is not ready fails with an IOException before anything is set.
        if (pathBean == null || StringUtils.isEmptyChars(pathBean.getPath())) {
            AppLogger.warn("HvsPlayer", "setDataSource pathBean is null!");
        } else if (!isRendererReady()) {
            throw new IOException("resource bin file is null");
        } else {
            if (!ArrayUtils.isEmpty(pathBean.getInstruments())) {
                // Instrument names are turned into a channel mask by setSoundEffect.
                setSoundEffect(ArrayUtils.toStringArray(pathBean.getInstruments()));
            } else {
                AppLogger.error("HvsPlayer", "#setRenderPlayerInfo() is empty");
            }
            CompositeDataSource dataSource = pathBean.getDataSource();
            // The composite source is used only with exactly 7 sources. Otherwise getPath() goes
            // through setDataSource(String).
            if (dataSource == null || ArrayUtils.size(dataSource.getSources()) != 7) {
                setDataSource(pathBean.getPath());
                return;
            }
            AppLogger.error("HvsPlayer", "#use datasource to play");
            renderer.setRenderCallback(listener);
            renderer.setDataSourceFiles(dataSource);
        }

    }

    @Override
    public void setDataSource(String path) throws IOException {
        // BasePlayer's version has an empty body.
        super.setDataSource(path);
        AppLogger.info("HvsPlayer", "setDataSource");
        this.renderer.setRenderCallback(listener);
        // Starts as the IllegalStateException message and is swapped only for
        // IllegalArgumentException. Either exception is logged and not rethrown, so the caller
        // sees no failure here.
        String errorTag = "#setDataSource() IllegalStateException";
        try {
            this.renderer.setDataSourceUri(null, null, path);
        } catch (IllegalArgumentException e) {
            errorTag = "#setDataSource() IllegalArgumentException";
            AppLogger.error("HvsPlayer", errorTag);
        } catch (IllegalStateException e2) {
            AppLogger.error("HvsPlayer", errorTag);
        }
    }

    public void setSoundEffect(String[] effectNames) {
        int mask = SoundEffectUtils.toMask(effectNames);
        this.renderer.setChannelMask(mask);
    }

    public void setBandGains(float[][] bandGains) {
        this.renderer.setRenderParam(bandGains);
    }

    public void setEffectParams(int[][] effected, float[][] effectedArgs) {
        this.renderer.setRenderInfo(effected, effectedArgs);
    }

    @Override
    public boolean setPlaySpeed(float speed) {
        boolean result = false;
        // While preparing, nothing is sent and false is returned. Otherwise the speed goes in
        // thousandths, truncated, so 1.25 becomes 1250.
        if (!this.preparing) {
            result = this.renderer.setPlayRate((int) (1000.0f * speed));
        }
        return result;
    }

    @Override
    public void prepareAsync() throws IOException {
        // Returns without waiting; errors reach the listener because nothing is muted.
        this.preparing = true;
        this.suppressErrors = false;
        try {
            this.renderer.startPlayers();
        } catch (IllegalStateException e) {
            this.preparing = false;
            throw new IOException("Sync prepare IllegalStateException");
        }
    }

    @Override
    public boolean isPlaying() {
        return this.renderer.isPlaying();
    }

    public void setPositionHint(int aPosition) {
    }

    @Override
    public void start() {
        // Smoothing restarts on every start, so a resume is measured from the first fresh reading.
        resetPosition();
        super.start();
        try {
            this.renderer.play();
        } catch (IllegalStateException e) {
            AppLogger.error("HvsPlayer", "start IllegalStateException");
        }
    }

    @Override
    public void pause() {
        super.pause();
        try {
            this.renderer.pausePlayback();
        } catch (IllegalStateException e) {
            AppLogger.error("HvsPlayer", "pause IllegalStateException");
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Drops any delayed completion posted by onCompletion, so a stopped track does not report
        // completion afterward.
        this.renderHandler.removeCallbacksAndMessages(null);
        this.suppressErrors = false;
        AppLogger.debug("HvsPlayer", "stop,isPreparing:" + this.preparing + ", isSeeking:" + this.seeking);
        // The full stop runs only when no prepare or seek is pending; otherwise the renderer is
        // parked and stopped by the next full stop or release.
        if (!this.preparing && !this.seeking) {
            try {
                this.renderer.stopPlayback();
            } catch (IllegalStateException e) {
                AppLogger.error("HvsPlayer", "stop IllegalStateException");
            }
            clearRenderers();
        } else {
            addRenderer(this.renderer);
        }
    }

    @Override
    public void release() {
        super.release();
        try {
            this.renderer.stopPlayback();
        } catch (IllegalStateException e) {
            AppLogger.error("HvsPlayer", "release IllegalStateException");
        }
        clearRenderers();
        // quitSafely lets messages already due run and drops later ones, such as a delayed
        // completion still pending.
        this.renderThread.quitSafely();
    }

    @Override
    public void reset() {
        // stop runs after super.reset, and a parked old renderer stays in renderers. The new
        // renderer shares the render looper and has no callback until setDataSource attaches the
        // adapter.
        super.reset();
        stop();
        this.renderer = new HvsRenderer(this.renderThread.getLooper());
    }

    @Override
    public boolean isSeeking() {
        return this.seeking;
    }

    @Override
    public int getDuration() {
        return (int) this.renderer.getDuration();
    }

    // Smooths the reported position using the time elapsed since the last sync point.
    @Override
    public int getCurrentPosition() {
        long newPosition = this.renderer.getCurrentPosition();
        long currentTime = SystemClock.elapsedRealtime();
        if (isPlaying()) {
            // Same smoothing as FfmpegPlayer. Within 700 ms of the base, the result is the base
            // plus elapsed time, so a base of 5000 set 300 ms ago returns 5300 whatever the
            // reading. A larger gap re-bases, but a reading behind the extrapolation is lifted to
            // it if it is above lastPosition, and otherwise held at lastPosition.
            if (Math.abs(this.basePosition - newPosition) > 700) {
                long expectedPosition = (this.basePosition + currentTime) - this.baseTime;
                if (newPosition < expectedPosition) {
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
        // Recorded even when not playing, in which case the raw reading is returned.
        this.lastPosition = newPosition;
        return (int) newPosition;
    }

    public boolean isRendererReady() {
        // initRenderBin runs on every check; setDataSource(PathBean) throws when it returns false.
        return this.renderer.initRenderBin();
    }

    public float[] getBandGains() {
        return this.renderer.getRenderParam();
    }

    public float[] getBandLevels() {
        return this.renderer.getStartAngles();
    }

    public long getLatency() {
        return this.renderer.getBitrate();
    }
}
