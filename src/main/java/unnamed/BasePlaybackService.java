/*
 * Base for playback services that are generic over the player type and delegate audio focus, mute
 * and delay to an AudioFocusHelper. initialize starts a background handler thread, creates the
 * player on that thread and blocks until it exists, then hands this service to the audio helper
 * and registers a receiver for shutdown and reboot broadcasts. Position, duration and seek are
 * forwarded to the player, so initialize must run before them. release undoes the setup and ends
 * with childDestroyRelease, which gives up audio focus and releases the player.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.android.mediacenter.playback.interfaces.IPlaybackService;
import com.android.mediacenter.playback.interfaces.IPlayer;
import com.android.mediacenter.playback.report.PlayEventType;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;

/**
 * Subclasses supply the player, the media type used for focus requests, resource teardown and
 * error and play-state handling; messages from the handler thread come back through
 * MessageHandler.
 */
public abstract class BasePlaybackService<P extends IPlayer> implements IPlaybackService, MessageHandler {
    public AudioFocusHelper audioController = new AudioFocusHelper();
    /**
     * Written on the handler thread inside initPlayer and read from other threads, so it is
     * volatile; it stays null until initPlayerAndWait returns.
     */
    protected volatile P player;
    protected WeakMessageHandler handler;
    protected HandlerThread handlerThread;
    protected boolean released;
    protected boolean rebooting;
    private final Object lock = new Object();
    /**
     * Registered in initialize for the shutdown and reboot actions; rebooting is set before stop()
     * runs, so the flag is already true while stopping.
     */
    private final MusicBroadcastReceiver rebootReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            AppLogger.info("BasePlaybackService", " onReceive : ACTION_REBOOT");
            BasePlaybackService.this.rebooting = true;
            BasePlaybackService.this.stop();
        }
    };

    @Override
    public long position() {
        // Returns -1 while the player is not prepared; before initialize has set the player this
        // call throws a NullPointerException.
        return this.player.isPrepared() ? this.player.position() : -1L;
    }

    @Override
    public long duration() {
        return this.player.isPrepared() ? this.player.duration() : -1L;
    }

    public abstract void onError(int oldState);

    public abstract void setPlayingState(boolean newState, boolean fadeIn);

    @Override
    public long seek(long msec) {
        return this.player.seek(msec);
    }

    /**
     * Default no-op hooks that subclasses may override.
     */
    public void onPlayEvent(PlayEventType eventType, String info) {
    }

    protected abstract int getMediaType();

    /**
     * Unmutes first so that the pause that follows acts on an unmuted stream; a stopped or paused
     * player is left as it is.
     */
    public void handleAudioBecomingNoisy(Intent intent) {
        this.setMuted(false);
        if (this.isPlaying()) {
            this.pause();
        }

    }

    public WeakMessageHandler getHandler() {
        return this.handler;
    }

    public void onReady() {
    }

    public void setAudioDelay(long delayTime) {
        this.audioController.setDelayTime(delayTime);
    }

    public void refreshMediaType() {
        this.applyMediaType();
    }

    public void release() {
        // The flag is set before any teardown. Queued messages are dropped and the looper quits
        // before the player is released, so none run against a released player.
        this.released = true;
        this.releaseResources();
        this.audioController.destroy();
        SafeReceiverRegister.unregisterPublic(AppContextHolder.getContext(), this.rebootReceiver);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object)null);
        }

        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }

        this.childDestroyRelease();
    }

    public AudioManager getAudioManager() {
        return this.audioController.getAudioManager();
    }

    public boolean hasAudioFocus() {
        return this.audioController.hasAudioFocus();
    }

    public long getAudioDelay() {
        return this.audioController.getDelayTime();
    }

    /**
     * Runs last in release; focus is abandoned before the player is released, and the null check
     * covers a release without a prior initialize.
     */
    public void childDestroyRelease() {
        AppLogger.info("BasePlaybackService", "childDestroyRelease isMusicPlayer: " + this.isMusicPlayer());
        this.releaseAudioResources();
        if (this.player != null) {
            this.player.release();
        }

    }

    /**
     * The result is ignored: every focus change goes through refreshMediaType and applyMediaType
     * into a new requestAudioFocus with the current media type.
     */
    public void onAudioFocusChanged(boolean result) {
        this.refreshMediaType();
    }

    public void applyMediaType() {
        this.audioController.requestAudioFocus(this.getMediaType());
    }

    public final void releaseAudioResources() {
        this.audioController.abandonAudioFocus();
    }

    public void setMuted(boolean muted) {
        this.audioController.setMute(muted);
    }

    protected abstract void releaseResources();

    public abstract void prepareService();

    public boolean isAudioActive() {
        return this.audioController.isAudioActive();
    }

    protected abstract boolean isMusicPlayer();

    protected abstract P createPlayer();

    public void initialize() {
        // The thread has to be started before getLooper() is called, and the handler is bound to
        // that looper so posted work and messages run on this thread.
        this.handlerThread = new HandlerThread("BasePlaybackService_Thread", -16);
        this.handlerThread.start();
        this.handler = new WeakMessageHandler(this, this.handlerThread.getLooper());
        // The player is created before the audio helper receives this service, so it already
        // exists when the helper is set up.
        this.initPlayerAndWait();
        this.audioController.initPlaybackService(this);
        this.audioController.addPhoneListen();
        SafeReceiverRegister.newBuilder().addAction("android.intent.action.ACTION_SHUTDOWN").addAction("android.intent.action.REBOOT").setPriority(100).registerPublicUnsafeDefault(AppContextHolder.getContext(), this.rebootReceiver);
    }

    // Creates the player on the handler thread and blocks until it is available
    private void initPlayerAndWait() {
        AppLogger.info("BasePlaybackService", "mHandler.post initPlayer");
        // initialize must not run on the handler thread itself, because the posted task could not
        // run while this thread waits below.
        this.handler.post(() -> {
            this.initPlayer();
        });
        synchronized(this.lock) {
            long start = SystemClock.elapsedRealtime();

            // The loop rechecks the player after each wakeup, which covers spurious wakeups; an
            // interrupt is only logged and the wait goes on, so the method returns only once the
            // player is set.
            while(this.player == null) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    AppLogger.info("BasePlaybackService", "initPlayer InterruptedException");
                }

                AppLogger.info("BasePlaybackService", "initPlayer end, cost " + (SystemClock.elapsedRealtime() - start) + "ms");
            }

        }
    }

    private void initPlayer() {
        AppLogger.info("BasePlaybackService", "initPlayer");
        synchronized(this.lock) {
            // The assignment and notifyAll happen under the same lock the waiter holds between its
            // null check and wait(), so the notification cannot be missed.
            this.player = this.createPlayer();
            this.lock.notifyAll();
        }
    }
}
