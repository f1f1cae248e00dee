/*
 * Base for audio players that holds the callback listeners subclasses fire, plus an optional wake
 * lock tied to playback. start takes the lock, and pause, stop, reset and release drop it, so
 * subclasses call these super methods alongside their own engine calls. The lock exists only once
 * setWakeMode has run; before that, every lock update does nothing. Optional features default to
 * fixed answers: a file-descriptor source throws, the session id is 0, offload is unsupported, and
 * the String and PathBean sources do nothing.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.playback.interfaces.IAudioPlayer;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.SeekCompleteListener;

import java.io.FileDescriptor;
import java.io.IOException;

public abstract class BasePlayer implements IAudioPlayer {
    /**
     * Null until setWakeMode creates it, and updateWakeLock checks for null before touching it.
     */
    private PowerManager.WakeLock wakeLock = null;

    protected SeekCompleteListener secondSeekListener;

    protected CompletionListener completionListener;

    protected ErrorListener errorListener;

    protected SeekCompleteListener seekListener;

    protected PreparedListener preparedListener;

    public interface ErrorListener {
        boolean onError(BasePlayer mp, int what, int extra);
    }

    /**
     * The boolean the listener returns is ignored, and with no listener set the error is dropped.
     */
    public void dispatchError(int what, int extra) {
        if (this.errorListener != null) {
            this.errorListener.onError(this, what, extra);
        }
    }

    public interface PreparedListener {
        void onPrepared(BasePlayer mp);
    }

    public interface CompletionListener {
        void onCompletion(BasePlayer mp);
    }

    public abstract void prepare() throws IOException;

    public void setSeekListener(SeekCompleteListener listener) {
        this.seekListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    public abstract void setDataSource(Uri uri) throws IOException;

    public abstract void setDataSource(SeekableDataSource dataSource) throws IOException;

    public void setDataSource(FileDescriptor fileDescriptor) throws IOException, IllegalArgumentException, IllegalStateException {
        // Throws in every case, so a file-descriptor source fails unless a subclass overrides
        // this.
        throw new IOException("not supported!");
    }

    public void setDataSource(String path) throws IOException {
    }

    public abstract boolean setPlaySpeed(float speed);

    public abstract void prepareAsync() throws IOException;

    public int getAudioSessionId() {
        return 0;
    }

    public abstract boolean isPlaying();

    public void setSecondSeekListener(SeekCompleteListener listener) {
        this.secondSeekListener = listener;
    }

    public void start() {
        updateWakeLock(true);
    }

    /**
     * Acquires only when not held and releases only when held, so repeated start, pause or stop
     * calls are harmless. Acquire uses a 600000 ms (10 minute) timeout, after which the system
     * lets the lock go even if pause or stop never comes. An acquire failure is logged, not
     * thrown.
     */
    protected void updateWakeLock(boolean lock) {
        if (this.wakeLock != null) {
            if (lock && !this.wakeLock.isHeld()) {
                try {
                    this.wakeLock.acquire(600000);
                } catch (Exception e) {
                    AppLogger.error("BasePlayer", "acquire err");
                }
            } else if (!lock && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }
    }

    public void pause() {
        updateWakeLock(false);
    }

    public void stop() {
        updateWakeLock(false);
    }

    public abstract void seekTo(int position);

    public void release() {
        // The lock is dropped before the listeners are cleared; after this, subclass callbacks
        // find null listeners and report nothing until new ones are set.
        updateWakeLock(false);
        this.preparedListener = null;
        this.completionListener = null;
        this.errorListener = null;
        this.seekListener = null;
        this.secondSeekListener = null;
    }

    public void reset() {
        updateWakeLock(false);
    }

    public void setWakeMode(Context context, int mode) {
        AppLogger.info("BasePlayer", "setWakeMode ");
        boolean washeldForLock = false;
        // A held lock is released but remembered, so the new lock can be taken again at once and
        // the device stays awake across a mode change during playback.
        if (this.wakeLock != null) {
            if (this.wakeLock.isHeld()) {
                washeldForLock = true;
                this.wakeLock.release();
            }
            this.wakeLock = null;
        }
        // The caller's mode is ORed with a fixed extra flag, and the class name serves as the lock
        // tag.
        this.wakeLock = ((PowerManager) context.getSystemService("power"))
                .newWakeLock(0x20000000 | mode, BasePlayer.class.getName());
        // Not reference counted, so one release undoes any number of acquires, which matches the
        // isHeld checks in updateWakeLock.
        this.wakeLock.setReferenceCounted(false);
        if (washeldForLock) {
            try {
                this.wakeLock.acquire(600000);
            } catch (Exception e) {
                AppLogger.error("BasePlayer", "acquire err");
            }
        }
    }

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isSeeking();

    public boolean supportsOffload() {
        return false;
    }

    public void setInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setDataSource(PathBean mPathBean) throws IOException {
    }
}
