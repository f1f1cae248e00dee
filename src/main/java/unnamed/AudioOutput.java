/*
 * Each player-facing default forwards to one or both implementation hooks. The hooks' own defaults
 * do nothing or return false or 0, so an implementation overrides only its own names. Where both
 * groups could answer, the results are merged: flags with OR, positions and delays with the larger
 * value.
 */
package unnamed;

import android.media.AudioTrack;

/**
 * The audio output thread of the ffmpeg player: FfmpegAudioThread (an AudioTrack fed with decoded
 * PCM) or OffloadAudioThread (offloaded playback). The player (FFVPlayerServer) drives it through
 * the first group of methods; each hands on to the method of the same role that the two
 * implementations name in their own way (the other one is a no-op there).
 */
public interface AudioOutput {
    // ---- Thread

    void start();

    void interrupt();

    // ---- as the player calls them

    default void init(int priority) {
        // Both priority hooks are called. Whichever one the implementation overrides takes effect,
        // and the other is the empty default.
        changePriority(priority);
        setThreadPriority(priority);
    }

    boolean isRunning();

    default boolean isOffloadSupported() {
        // Offload counts as supported when either group's flag is true.
        return isOffload() || isOffloadPlaying();
    }

    default boolean isSetSoundEffectAudioFormat() {
        return isEffectApplied() || isEffectActive();
    }

    default void startThread() {
        startOutput();
    }

    default void stopThread() {
        stopOutput();
    }

    default void play() {
        resumeAudio();
    }

    default void pause() {
        // Both pause hooks run, FfmpegAudioThread's first.
        pauseAudio();
        pausePlayback();
    }

    default void seekTo(long position) {
        seekOffload(position);
    }

    default void onSeek() {
        // After a seek, flushAudio is called before flush, each reaching only the implementation
        // that overrides it.
        flushAudio();
        flush();
    }

    default long getCurrentPosition() {
        // The larger value is taken because a hook that is not overridden returns 0. Example: an
        // offload thread reporting 1500 ms gives max(0, 1500) = 1500.
        return Math.max(getPosition(), getPlayPositionMs());
    }

    default long getDelayTime() {
        return Math.max(getBufferTime(), getBufferTimeMs());
    }

    default boolean setPlayRate(long rate) {
        // The rate goes to setPlaySpeed unchanged. The result is false when setPlaySpeed is not
        // overridden.
        return setPlaySpeed(rate);
    }

    default void onComplete() {
        savePreDecodeResult();
    }

    default void onOffloadComplete() {
        notifyEnd();
    }

    default void reCreateAudioTrack() {
        requestRecreateTrack();
    }

    /**
     * Both this method and startDecode below are empty here and have no hook, so only an
     * implementation's own override does anything.
     */
    default void resetOffload() {
    }

    default void startDecode(boolean isPrepare) {
    }

    void setPreDecode(boolean preDecode, boolean isNoise);

    void setVolume(float left, float right);

    void resumeAudio();

    boolean isThreadAlive();

    // ---- FfmpegAudioThread's names

    default void changePriority(int priority) {
    }

    /**
     * These FfmpegAudioThread hooks default to false, 0 or nothing, so the forwarding defaults
     * above stay neutral for an implementation that overrides only the other group.
     */
    default boolean isOffload() {
        return false;
    }

    default boolean isEffectApplied() {
        return false;
    }

    default boolean isPassthrough() {
        return false;
    }

    default boolean applyDelay(long delayMillis) {
        return false;
    }

    default void startOutput() {
    }

    default void stopOutput() {
    }

    default void pauseAudio() {
    }

    default void flushAudio() {
    }

    default long getPosition() {
        return 0L;
    }

    default long getBufferTime() {
        return 0L;
    }

    default void savePreDecodeResult() {
    }

    default void setHeadDelay(long headDelayMillis) {
    }

    default void setReset(boolean reset) {
    }

    default void openDts() {
    }

    default void closeDts() {
    }

    // ---- OffloadAudioThread's names

    default void setThreadPriority(int priority) {
    }

    /**
     * These OffloadAudioThread hooks default the same way, so the FfmpegAudioThread path is
     * unaffected when they are not overridden.
     */
    default boolean isOffloadPlaying() {
        return false;
    }

    default boolean isEffectActive() {
        return false;
    }

    default boolean isSeekSupported() {
        return false;
    }

    default void pausePlayback() {
    }

    default void flush() {
    }

    default void seekOffload(long position) {
    }

    default long getPlayPositionMs() {
        return 0L;
    }

    default long getBufferTimeMs() {
        return 0L;
    }

    default boolean setPlaySpeed(long speed) {
        return false;
    }

    default void notifyEnd() {
    }

    default void requestRecreateTrack() {
    }

    default void resetNoiseCache() {
    }

    default void execute(Runnable runnable) {
    }

    default void onDataRequest(AudioTrack track, int sizeInFrames) {
    }

    default void onPresentationEnded(AudioTrack track) {
    }

    default void onTearDown(AudioTrack track) {
    }
}
