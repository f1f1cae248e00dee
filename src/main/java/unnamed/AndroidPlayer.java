/*
 * Wraps one Android MediaPlayer behind the BasePlayer contract, so that every transport call,
 * data-source overload and query is delegated to that single player. Each listener setter stores
 * the caller's listener in the base class and registers a private adapter on the MediaPlayer. When
 * a callback fires, the adapter reads the stored field and forwards the event with this wrapper
 * instead of the raw MediaPlayer. The usual order is a setDataSource overload, then prepare or
 * prepareAsync, then start. The type label only tags log lines, and release drops the prepared,
 * completion and error listeners.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;

import com.android.common.components.security.MediaDataSourceAdapter;
import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.playback.SeekCompleteListener;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Android player.
 */
public class AndroidPlayer extends BasePlayer {
    private static final String TAG = "AndroidPlayer";

    /**
     * 监听器
     */
    private final MediaPlayer.OnCompletionListener mediaCompletionListener = mp -> onMediaCompletion(mp);

    /**
     * Registered by setSeekListener; when a seek finishes it reads the player position, or -1 if
     * the callback has no player, and reports that value to both seekListener and
     * secondSeekListener.
     */
    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    private final MediaPlayer.OnPreparedListener mediaPreparedListener = mp -> onMediaPrepared(mp);

    /**
     * Registered by setErrorListener. While VividPlayUtils reports vivid quality,
     * separationErrorListener gets the error first and can consume it by returning true. Otherwise
     * the error goes to errorListener, whose result is passed back to MediaPlayer.
     */
    private final MediaPlayer.OnErrorListener mediaErrorListener;

    /**
     * Created in both constructors and never replaced, so every method here acts on the same
     * MediaPlayer until release.
     */
    private final MediaPlayer mediaPlayer;

    /**
     * A label used only in log messages; it stays "original" unless the String constructor
     * overwrites it.
     */
    private String type = "original";

    /**
     * Set by seekTo. Cleared by the seek-complete and error callbacks, and read by isSeeking().
     */
    private volatile boolean seeking;

    /**
     * Constructor
     */
    public AndroidPlayer() {
        // The adapters are built in the constructor as anonymous classes, so they read the
        // listener fields at callback time and a listener replaced later still takes effect.
        seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                AppLogger.info(TAG, "#onSeekComplete() type = " + type);
                seeking = false;
                long position = mp != null ? mp.getCurrentPosition() : -1;
                if (AndroidPlayer.this.seekListener != null) {
                    AndroidPlayer.this.seekListener.onSeekComplete(position);
                }
                if (AndroidPlayer.this.secondSeekListener != null) {
                    AndroidPlayer.this.secondSeekListener.onSeekComplete(position);
                }
            }
        };
        mediaErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int whatError, int extra) {
                seeking = false;
                // Only in this mode is the separation listener consulted; a false result from it
                // falls through to the normal errorListener.
                if (VividPlayUtils.isVividQualityPlaying()) {
                    AppLogger.info(TAG, "#onError() type = Vivid");
                    if (separationErrorListener != null && separationErrorListener.onError(AndroidPlayer.this, whatError, extra)) {
                        return true;
                    }
                }
                AppLogger.info(TAG, "#onError() type = " + type);
                if (AndroidPlayer.this.errorListener != null) {
                    return AndroidPlayer.this.errorListener.onError(AndroidPlayer.this, whatError, extra);
                }
                // With no error listener the error is reported to MediaPlayer as handled, so
                // MediaPlayer does not go on to call its completion listener.
                return true;
            }
        };
        AppLogger.info(TAG, " NEW  MediaPlayer");
        mediaPlayer = new MediaPlayer();
        AppLogger.info(TAG, " NEW  MediaPlayer ..end");
    }

    /**
     * Constructor
     *
     * @param playertype for Separator
     */
    public AndroidPlayer(String playertype) {
        // Builds the same seek and error adapters as the no-argument constructor; the only
        // difference is that the given label is logged and stored in type.
        seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                AppLogger.info(TAG, "#onSeekComplete() type = " + type);
                seeking = false;
                long position = mp != null ? (long) mp.getCurrentPosition() : -1L;
                if (AndroidPlayer.this.seekListener != null) {
                    AndroidPlayer.this.seekListener.onSeekComplete(position);
                }
                if (AndroidPlayer.this.secondSeekListener != null) {
                    AndroidPlayer.this.secondSeekListener.onSeekComplete(position);
                }
            }
        };
        mediaErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int whatError, int extra) {
                seeking = false;
                if (VividPlayUtils.isVividQualityPlaying()) {
                    AppLogger.info(TAG, "#onError() type = Vivid");
                    if (separationErrorListener != null && separationErrorListener.onError(AndroidPlayer.this, whatError, extra)) {
                        return true;
                    }
                }
                AppLogger.info(TAG, "#onError() type = " + type);
                if (AndroidPlayer.this.errorListener != null) {
                    return AndroidPlayer.this.errorListener.onError(AndroidPlayer.this, whatError, extra);
                }
                return true;
            }
        };
        AppLogger.info(TAG, " NEW  MediaPlayer type " + playertype);
        mediaPlayer = new MediaPlayer();
        type = playertype;
        AppLogger.info(TAG, " NEW  MediaPlayer ..end");
    }

    @Override
    public void prepare() throws IOException {
        AppLogger.info(TAG, "#prepare() type = " + type);
        try {
            // MediaPlayer reports a prepare in the wrong state as a RuntimeException. That
            // exception is logged here and rethrown as an IOException, so callers only handle the
            // checked type; the cause is not chained.
            mediaPlayer.prepare();
        } catch (RuntimeException e) {
            AppLogger.errorWithThrowable(TAG, TAG, e);
            throw new IOException("Prepare failed");
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        AppLogger.info(TAG, "setVolume type = " + type + " leftVolume = " + leftVolume + " rightVolume = " + rightVolume);
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void seekTo(int msec) {
        // A request for position 0 is sent as 1 ms; every other value, including negatives, passes
        // through unchanged. For example, seekTo(0) logs and seeks to msec 1.
        msec = msec == 0 ? 1 : msec;
        AppLogger.info(TAG, "#seekTo() msec " + msec + " , type = " + type);
        // Set before the call, and cleared in seekCompleteListener or mediaErrorListener.
        seeking = true;
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        super.setInfoListener(onInfoListener);
        // Unlike the other setters, this one hands the caller's listener straight to MediaPlayer
        // without an adapter, so the callback receives the raw MediaPlayer.
        mediaPlayer.setOnInfoListener(onInfoListener);
    }

    @Override
    public void setDataSource(Uri uri) throws IOException {
        try {
            AppLogger.debug(TAG, "setDataSource uri = " + uri + " , type = " + type);
            // Resolves the Uri with the application context from AppContextHolder; any Throwable,
            // including errors, is logged and turned into an IOException.
            mediaPlayer.setDataSource(AppContextHolder.getContext(), uri);
        } catch (Throwable e) {
            AppLogger.errorWithThrowable(TAG, "set data source failed", e);
            throw new IOException("set data source failed");
        }
    }

    @Override
    public void setDataSource(SeekableDataSource seekableDataSource) {
        // Below API 23, which is the first level with MediaDataSource support, this overload sets
        // no source and raises no error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppLogger.info(TAG, "#setDataSource() IMediaDataSource type = " + type);
            MediaDataSourceAdapter adapter = new MediaDataSourceAdapter(seekableDataSource);
            mediaPlayer.setDataSource(adapter);
        }
    }

    @Override
    public void setDataSource(PathBean path) throws IOException {
        AppLogger.info(TAG, "#setDataSource() PathBean type = " + type);
        // A null PathBean or an empty path leaves the player without a source; a warning is logged
        // and no exception is thrown.
        if (path == null || StringUtils.isEmptyChars(path.getPath())) {
            AppLogger.warn(TAG, "setDataSource pathBean is null!");
            return;
        }
        setDataSource(path.getPath());
    }

    @Override
    public void setSeekListener(SeekCompleteListener seekListener) {
        super.setSeekListener(seekListener);
        if (mediaPlayer != null) {
            // Registers the adapter, not the caller's listener, which base-class storage makes
            // visible to seekCompleteListener.
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        }
    }

    @Override
    public void setCompletionListener(BasePlayer.CompletionListener completionListener) {
        super.setCompletionListener(completionListener);
        mediaPlayer.setOnCompletionListener(mediaCompletionListener);
    }

    @Override
    public void setErrorListener(BasePlayer.ErrorListener errorListener) {
        super.setErrorListener(errorListener);
        mediaPlayer.setOnErrorListener(mediaErrorListener);
    }

    @Override
    public void setPreparedListener(BasePlayer.PreparedListener preparedListener) {
        super.setPreparedListener(preparedListener);
        mediaPlayer.setOnPreparedListener(mediaPreparedListener);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        AppLogger.info(TAG, "#setDataSource() FileDescriptor type = " + type + " , fd = " + fd);
        mediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        AppLogger.info(TAG, "#setDataSource() String type = " + type);
        mediaPlayer.setDataSource(path);
    }

    @Override
    public boolean setPlaySpeed(float playSpeed) {
        AppLogger.info(TAG, "#setPlaySpeed playSpeed = " + playSpeed + " , type = " + type);
        boolean isSucceeded = false;
        // Speeds outside 0.0 to 2.0 inclusive are rejected before the player is touched; for
        // example, 2.5 returns false at once.
        if (playSpeed < 0.0f || playSpeed > 2.0f) {
            return false;
        }

        // set the play speed, only for 6.0 or later
        if (PermissionHelper.isMarshmallowOrLater()) {
            try {
                // Reads the current PlaybackParams and changes only the speed, so the other
                // settings already in the params are kept.
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(playSpeed);
                mediaPlayer.setPlaybackParams(params);
                isSucceeded = true;
                AppLogger.info(TAG, " setPlaySpeed correct");
            } catch (Exception e) {
                AppLogger.error(TAG, " setPlaySpeed Exception");
                // If a speed above 1.6 fails, one retry is made at 1.5. Because 1.5 is not above
                // 1.6, a failed retry returns false without recursing again. For example, 2.0
                // failing gives the result of setPlaySpeed(1.5).
                if (playSpeed > 1.6f) {
                    isSucceeded = setPlaySpeed(1.5f);
                }
            }
        } else {
            AppLogger.warn(TAG, "not support set speed");
        }
        // False when the speed could not be applied or when the platform is older than
        // Marshmallow.
        return isSucceeded;
    }

    @Override
    public void prepareAsync() {
        AppLogger.info(TAG, "#prepareAsync() type = " + type);
        mediaPlayer.prepareAsync();
    }

    /**
     * close offload
     *
     * @param flags offload，flags
     */
    public void closeOffload(int flags) {
        // Runs only on API 29 and later. It replaces the audio attributes with media usage plus
        // the caller's flags; any failure is logged and swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setFlags(flags)
                    .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
                AppLogger.debug(TAG, "closeOffload, audioAttributes' flag: " + audioAttributes.getFlags());
            } catch (Exception e) {
                AppLogger.error(TAG, "closeOffload Exception");
            }
        }
    }

    /**
     * 设置调音模式播放器的错误监听
     *
     * @param listener 监听对象
     */
    public void setSeparationErrorListener(BasePlayer.ErrorListener listener) {
        this.separationErrorListener = listener;
    }

    /**
     * Consulted by mediaErrorListener only during vivid-quality playback; release sets it to null.
     */
    protected BasePlayer.ErrorListener separationErrorListener;

    @Override
    public void start() {
        AppLogger.info(TAG, "#start() type = " + type);
        mediaPlayer.start();
    }

    /**
     * MediaPlayer serStreamType，Let MediaPlayer confirm a channel
     *
     * @param streamtype Audio streamtype
     */
    public void setAudioStreamType(int streamtype) {
        AppLogger.info(TAG, "setAudioStreamType streamtype = " + streamtype);
        mediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void pause() {
        AppLogger.info(TAG, "#pause() type = " + type);
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        AppLogger.info(TAG, "#stop() type = " + type);
        // Calls MediaPlayer.stop only while it is playing, so a paused or prepared player is left
        // in its current state.
        if (isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void release() {
        AppLogger.info(TAG, "#release() type = " + type);
        // After the MediaPlayer is released, the prepared, completion, error and separation error
        // listeners are cleared, so late adapter callbacks reach nobody. The seek and info
        // listeners are not cleared.
        mediaPlayer.release();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        separationErrorListener = null;
    }

    @Override
    public void reset() {
        AppLogger.info(TAG, "#reset() type = " + type);
        mediaPlayer.reset();
    }

    @Override
    public boolean supportsOffload() {
        return true;
    }

    /**
     * Forwards with this wrapper so that listeners shared across players, as in
     * SeparationListener, receive a BasePlayer.
     */
    private void onMediaPrepared(MediaPlayer mp) {
        AppLogger.info(TAG, "#onPrepared() type = " + type);
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    private void onMediaCompletion(MediaPlayer mp) {
        AppLogger.info(TAG, "#onCompletion() type = " + type);
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isSeeking() {
        // True from seekTo until the seek-complete or error adapter clears it.
        return seeking;
    }

    @Override
    public int getDuration() {
        // Returns 0 when MediaPlayer throws, for example when it is called in a state that does
        // not allow the query.
        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            AppLogger.error(TAG, "getDuration(),system error");
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        // The same 0 fallback as getDuration applies when the position query throws.
        int currentPosition = 0;
        try {
            currentPosition = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            AppLogger.error(TAG, "getCurrentPosition,system error");
        }
        return currentPosition;
    }

    @Override
    public int getAudioSessionId() {
        // Not guarded, so an exception thrown by MediaPlayer reaches the caller.
        return mediaPlayer.getAudioSessionId();
    }

    /**
     * open offload
     */
    public void openOffload() {
        // Same as closeOffload but with no extra flags, so the attributes carry only media usage;
        // this path also runs only on API 29 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
                AppLogger.debug(TAG, "openOffload, audioAttributes' flag: " + audioAttributes.getFlags());
            } catch (Exception e) {
                AppLogger.error(TAG, "openOffload Exception");
            }
        }
    }
}
