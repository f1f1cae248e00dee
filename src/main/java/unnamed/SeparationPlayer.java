/*
 * Plays a vocals track and an accompaniment track together by driving two AndroidPlayer instances
 * with the same transport calls. Combined queries need both players to agree: playing and seeking
 * require both to be true, duration and position take the smaller value, and the session id must
 * match. Listeners are wired through the setOnSeparation methods with a SeparationListener; most
 * base-class setters are empty. The started flag gates pause and stop and lets seekTo resume
 * playback. The usual order is to wire the listeners, call setDataSource with a PathBean, call
 * prepare or prepareAsync, then call start.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.playback.player.PathBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.SeekCompleteListener;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Separation player
 */
public class SeparationPlayer extends BasePlayer {
    private static final String TAG = "SeparationPlayer";

    /**
     * 变量
     */
    private final AndroidPlayer vocalsPlayer;
    /**
     * Both players are created in the constructor with the labels separation_vocals and
     * separation_accompaniment, which only tag their log lines.
     */
    private final AndroidPlayer accompanimentPlayer;

    /**
     * Set by start() and cleared by pause, stop, reset and release. pause and stop only touch
     * the players while it is true.
     */
    private boolean started;

    /**
     * Constructor
     */
    public SeparationPlayer() {
        AppLogger.info(TAG, "SeparationPlayer");
        vocalsPlayer = new AndroidPlayer("separation_vocals");
        accompanimentPlayer = new AndroidPlayer("separation_accompaniment");

        // Both sides start at full volume; setSeparationVolume lowers one of them later.
        accompanimentPlayer.setVolume(1.0f, 1.0f);
        vocalsPlayer.setVolume(1.0f, 1.0f);
    }

    @Override
    public void prepare() throws IOException {
        AppLogger.info(TAG, "setDataSource prepare");
        try {
            // The vocals player is prepared first; if it throws, the accompaniment player is not
            // prepared. The IOException from AndroidPlayer.prepare passes through unchanged.
            vocalsPlayer.prepare();
            accompanimentPlayer.prepare();
        } catch (RuntimeException e) {
            AppLogger.errorWithError(TAG, e);
            throw new IOException("Prepare failed");
        }
    }

    @Override
    public void seekTo(int msec) {
        AppLogger.info(TAG, "seekTo:" + msec + " hasStart: " + started);
        // Saves the flag first because pause clears it. For example, while playing, the pair is
        // paused, both players seek, and start sets started back to true.
        boolean isStarted = started;
        if (isStarted) {
            pause();
        }
        vocalsPlayer.seekTo(msec);
        accompanimentPlayer.seekTo(msec);
        if (isStarted) {
            start();
        }
        // MediaPlayer seeks complete asynchronously, so these logged positions can still show the
        // positions from before the seek.
        AppLogger.info(TAG, String.format("after seek--> vocalsPosition: %s, accompanimentPosition: %s",
            vocalsPlayer.getCurrentPosition(), accompanimentPlayer.getCurrentPosition()));
    }

    @Override
    public void dispatchError(int errorType, int errorCode) {
        AppLogger.info(TAG, "notifyError:" + errorType + "   " + errorCode);
        vocalsPlayer.dispatchError(errorType, errorCode);
        accompanimentPlayer.dispatchError(errorType, errorCode);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        AppLogger.info(TAG, "setWakeMode:" + mode);
        vocalsPlayer.setWakeMode(context, mode);
        accompanimentPlayer.setWakeMode(context, mode);
    }

    /**
     * Intentionally empty; info events are wired through setOnSeparationInfoListener.
     */
    @Override
    public void setInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
    }

    @Override
    public void setDataSource(Uri uri) {
    }

    @Override
    public void setDataSource(SeekableDataSource seekableDataSource) {
    }

    @Override
    public void setDataSource(PathBean path) throws IOException {
        AppLogger.debug(TAG, "vocals dataSource path -> " + path.getVocalsPath());
        AppLogger.debug(TAG, "accompaniment dataSource path -> " + path.getAccompanimentPath());
        // Each player gets its own source from the PathBean. The path must not be null, because
        // the log lines above dereference it.
        vocalsPlayer.setDataSource(path.getVocalsSource());
        accompanimentPlayer.setDataSource(path.getAccompanimentSource());
    }

    @Override
    public void setSeekListener(SeekCompleteListener seekListener) {
        AppLogger.info(TAG, "setOnSeekCompleteListener");
        vocalsPlayer.setSeekListener(seekListener);
        accompanimentPlayer.setSeekListener(seekListener);
    }

    public void setOnSeparationPreparedListener(SeparationListener separationListener) {
        AppLogger.info(TAG, "setOnSeparationPreparedListener");
        // Stops any playing pair before new prepared listeners are attached; a pair that has not
        // started is left as it is.
        stop();
        vocalsPlayer.setPreparedListener(separationListener.vocalsPreparedListener);
        accompanimentPlayer.setPreparedListener(separationListener.accompanimentPreparedListener);
    }

    /**
     * Intentionally empty; use setOnSeparationCompletionListener.
     */
    @Override
    public void setCompletionListener(BasePlayer.CompletionListener completionListener) {
    }

    @Override
    public void setErrorListener(BasePlayer.ErrorListener errorListener) {
        AppLogger.info(TAG, "setOnErrorListener");
        // errors are reported through setOnSeparationErrorListener
    }

    /**
     * Each side gets its own error listener, which AndroidPlayer's error adapter calls with that
     * side's player.
     */
    public void setOnSeparationErrorListener(BasePlayer.ErrorListener vocalsError, BasePlayer.ErrorListener acompanyError) {
        AppLogger.info(TAG, "setOnSeparationErrorListener");
        vocalsPlayer.setErrorListener(vocalsError);
        accompanimentPlayer.setErrorListener(acompanyError);
    }

    /**
     * Intentionally empty; use setOnSeparationPreparedListener.
     */
    @Override
    public void setPreparedListener(BasePlayer.PreparedListener preparedListener) {
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        AppLogger.info(TAG, "setDataSource FileDescriptor:" + fd.toString());
        vocalsPlayer.setDataSource(fd);
        // Both players receive the same descriptor.
        accompanimentPlayer.setDataSource(fd);
    }

    /**
     * Intentionally empty, like the Uri and SeekableDataSource overloads.
     */
    @Override
    public void setDataSource(String path) throws IOException {
    }

    @Override
    public boolean setPlaySpeed(float playSpeed) {
        AppLogger.info(TAG, "setPlaySpeed: " + playSpeed);
        boolean ret = vocalsPlayer.setPlaySpeed(playSpeed);
        // Short-circuits: if the vocals speed fails, the accompaniment is not changed. If vocals
        // succeed and the accompaniment fails, the result is false while vocals already run at the
        // new speed.
        ret = ret && accompanimentPlayer.setPlaySpeed(playSpeed);
        return ret;
    }

    @Override
    public void prepareAsync() {
        AppLogger.info(TAG, "setDataSource prepareAsync");
        vocalsPlayer.prepareAsync();
        accompanimentPlayer.prepareAsync();
    }

    public void setAudioStreamType(int streamtype) {
        AppLogger.info(TAG, "setDataSource setAudioStreamType:" + streamtype);
        accompanimentPlayer.setAudioStreamType(streamtype);
        vocalsPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setSecondSeekListener(SeekCompleteListener seekCompleteListener) {
        // The same secondary seek listener hears from both players, so it is called once per
        // player for each seek.
        vocalsPlayer.setSecondSeekListener(seekCompleteListener);
        accompanimentPlayer.setSecondSeekListener(seekCompleteListener);
    }

    public void setOnSeparationCompletionListener(SeparationListener separationListener) {
        AppLogger.info(TAG, "setOnSeparationCompletionListener");
        vocalsPlayer.setCompletionListener(separationListener.vocalsCompletionListener);
        accompanimentPlayer.setCompletionListener(separationListener.accompanimentCompletionListener);
    }

    @Override
    public void start() {
        AppLogger.info(TAG, "start");
        vocalsPlayer.start();
        accompanimentPlayer.start();
        // Set after both start calls, so pause and stop act only after start has run.
        started = true;
    }

    public void setOnSeparationInfoListener(SeparationListener separationListener) {
        AppLogger.info(TAG, "setOnSeparationInfoListener");
        vocalsPlayer.setInfoListener(separationListener.vocalsInfoListener);
        accompanimentPlayer.setInfoListener(separationListener.accompanimentInfoListener);
    }

    public boolean setSeparationVolume(int volume) {
        AppLogger.info(TAG, "setSeparationVolume = " + volume);
        // Accepts values from -100 to 100 and lowers only one side. A negative value scales the
        // accompaniment to (volume + 100) / 100, so -30 gives 0.7 and -100 mutes it. A positive
        // value scales the vocals to (100 - volume) / 100, so 40 gives 0.6 and 100 mutes them.
        if (volume > 100 || volume < -100) {
            AppLogger.error(TAG, "setSeparationVolume failed! volume: " + volume);
            return false;
        }
        float volumeVocal = 1.0f;
        float volumeAccompaniment = 1.0f;
        float base = 100;
        float out = -100;
        if (volume < 0) {
            volumeVocal = 1.0f;
            volumeAccompaniment = (volume - out) / base;
        } else if (volume == 0) {
            volumeVocal = 1.0f;
            volumeAccompaniment = 1.0f;
        } else {
            volumeVocal = (base - volume * 1.0f) / base;
            volumeAccompaniment = 1.0f;
        }
        vocalsPlayer.setVolume(volumeVocal, volumeVocal);
        accompanimentPlayer.setVolume(volumeAccompaniment, volumeAccompaniment);
        AppLogger.info(TAG, String.format("vocal volume:%s, accompaniment volume:%s", volumeVocal, volumeAccompaniment));
        return true;
    }

    @Override
    public void pause() {
        AppLogger.info(TAG, "pause");
        // The players are paused only when started is true, but the flag is cleared in every case.
        if (started) {
            vocalsPlayer.pause();
            accompanimentPlayer.pause();
        }
        started = false;
    }

    @Override
    public void stop() {
        AppLogger.info(TAG, "stop");
        if (started) {
            vocalsPlayer.stop();
            accompanimentPlayer.stop();
        }
        started = false;
    }

    @Override
    public void release() {
        AppLogger.info(TAG, "release");
        // Releases both players; after this the instance is not reused.
        vocalsPlayer.release();
        accompanimentPlayer.release();
        started = false;
    }

    @Override
    public void reset() {
        AppLogger.info(TAG, "reset");
        // stop runs first, so started players are stopped before they are reset.
        stop();
        vocalsPlayer.reset();
        accompanimentPlayer.reset();
        started = false;
    }

    @Override
    public boolean isPlaying() {
        // True only when both players report playing.
        boolean isPlaying = vocalsPlayer.isPlaying() && accompanimentPlayer.isPlaying();
        AppLogger.info(TAG, "isPlaying: " + isPlaying);
        return isPlaying;
    }

    @Override
    public boolean isSeeking() {
        // Becomes false as soon as either player finishes its seek.
        return vocalsPlayer.isSeeking() && accompanimentPlayer.isSeeking();
    }

    @Override
    public int getDuration() {
        // Takes the shorter duration; a side whose query threw counts as 0.
        return Math.min(vocalsPlayer.getDuration(), accompanimentPlayer.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        int vp = vocalsPlayer.getCurrentPosition();
        int ap = accompanimentPlayer.getCurrentPosition();
        int dif = Math.abs(vp - ap);
        // Drift above 1000 ms is only logged, and the smaller position is returned. For example,
        // 5000 and 6200 log a difference of 1200 and return 5000.
        if (dif > 1000) {
            AppLogger.info(TAG, dif + " position " + vp + " --- " + ap);
        }
        return Math.min(vp, ap);
    }

    @Override
    public int getAudioSessionId() {
        AppLogger.info(TAG, "getAudioSessionId");
        int vocalsSessionId = vocalsPlayer.getAudioSessionId();
        int accompanimentSessionId = accompanimentPlayer.getAudioSessionId();
        // Returns -1 when the two players report different sessions, so callers get no single
        // session id to attach effects to.
        if (vocalsSessionId != accompanimentSessionId) {
            AppLogger.error(TAG, "vocalsSessionId and accompanimentSessionId is different!");
            return -1;
        }
        return vocalsSessionId;
    }
}
