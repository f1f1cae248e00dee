/*
 * Plays one song as seven channels, each decoded by its own FFVPlayerServer, and mixes the decoded
 * PCM through the native IMediaVRJni renderer into the single stream that readAudio returns.
 * channelMask, tested through SoundEffectUtils.isChannelEnabled, picks which of the seven players
 * exist and take part, and nearly every method loops over just those channels. Calls are expected
 * in order: setChannelMask creates the players, setDataSourceUri or setDataSourceFiles gives them
 * input, startPlayers prepares them and builds a fresh AudioRenderThread, play starts it, and
 * pausePlayback, seekTo and stopPlayback follow. Queries such as duration, bitrate or playing
 * state answer from the lowest-numbered enabled channel that has a player.
 */
package com.huawei.hwvplayer.media;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.android.common.components.security.CompositeDataSource;
import com.android.common.components.security.SeekableDataSource;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PositionProvider;
import unnamed.SourceRegistry;
import unnamed.SoundEffectPaths;
import unnamed.TaskStateListener;

public class HvsRenderer implements PositionProvider {
    private Looper looper;
    /**
     * Indexed by channel; an entry is null while its channel is disabled or after stopPlayback
     * drops it.
     */
    private final FFVPlayerServer[] players = new FFVPlayerServer[7];
    private AudioRenderThread renderThread;
    private TaskStateListener renderCallback = null;
    /**
     * 127 has the low seven bits set, one per player slot.
     */
    private int channelMask = 127;
    /**
     * Copied from channelMask in play; stopPlayback only stops channels enabled in both masks.
     */
    private int startChannelMask = 127;
    /**
     * A Thread can be started only once, so play starts the thread built by startPlayers on its
     * first call and only resumes it afterwards.
     */
    private boolean needStartThread = true;
    /**
     * Both setDataSource methods clear this and only setDataSourceSet sets it; volatile so another
     * thread reads the latest value.
     */
    private volatile boolean dataSourceSet;
    /**
     * Zero means no render start is marked, and getCurrentPosition then adds no elapsed time.
     */
    private long renderStartTime = 0;

    /**
     * Rendered bytes that did not fit in the caller's buffer; the next readAudio hands them out
     * first.
     */
    private ArrayList<Byte> pendingBytes = new ArrayList<>();
    /**
     * One 1024-byte decode buffer per channel, and below one 512-short input slot per channel for
     * the native render call.
     */
    private byte[][] audioBuffers = (byte[][]) Array.newInstance(byte.class, 7, 1024);
    private short[][] renderBuffers = (short[][]) Array.newInstance(short.class, 7, 512);
    private short[] renderOutput = new short[512];
    private long seekPosition = 0;

    public HvsRenderer(Looper looper) {
        this.looper = looper;
    }

    /**
     * Key for SourceRegistry, built from the player object itself, so setDataSourceFiles and
     * stopPlayback compute the same key for the same player.
     */
    private String getPlayerKey(FFVPlayerServer player) {
        return player.getClass().getSimpleName() + player.hashCode();
    }

    /**
     * initRenderBin needs both the HRTF and the BRIR file present.
     */
    private boolean renderFilesExist() {
        File hrtfFile = new File(SoundEffectPaths.hrtfFilePath);
        File brirFile = new File(SoundEffectPaths.brirFilePath);
        return hrtfFile.exists() && brirFile.exists();
    }

    /**
     * Runs before each block so a disabled channel, a missing player or a short read leaves zeros
     * in its slot instead of the previous block's data.
     */
    private void clearBuffers() {
        Arrays.fill(renderOutput, (short)0);

        for (int i = 0; i < 7; i++) {
            Arrays.fill(audioBuffers[i], (byte) 0);
            Arrays.fill(renderBuffers[i], (short) 0);
        }
    }

    /**
     * Fills audio with up to length bytes: first leftover bytes, then whole rendered blocks.
     * Example: with nothing pending, length 1500 and 1024-byte reads, block one copies 1024 bytes;
     * block two copies 476 and queues 548 in pendingBytes; 1500 is returned, and the next call
     * starts with those 548 bytes.
     */
    public int readAudio(byte[] audio, int length) throws IllegalStateException {
        int offset = 0;
        if (!pendingBytes.isEmpty()) {
            int count = Math.min(pendingBytes.size(), length);
            for(int i = 0; i < count; i++) {
                audio[i] = pendingBytes.get(i);
            }
            offset = count;
            pendingBytes.subList(0, count).clear();
        }

        while (offset < length) {
            clearBuffers();
            // Ends up as the read count of the last enabled channel with a player, and that count
            // alone decides how many rendered bytes are copied out.
            int size = 0;
            for (int i = 0; i < 7; i++) {
                if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                    if (players[i] != null) {
                        size = players[i].getAudioData(audioBuffers[i], 1024);
                        // Channel i lands in slot i - 1 and channel 0 in slot 6: with i = 0, (0 +
                        // 6) % 7 = 6; with i = 3, (3 + 6) % 7 = 2.
                        SoundEffectUtils.bytesToShorts(audioBuffers[i], renderBuffers[(i + 7 - 1) % 7]);
                    } else {
                        AppLogger.error("HvsPlayerServer", "player i = " + i + "; get audio data fail !!!");
                    }
                }
            }

            // Slot 6 holds channel 0, so only that channel is halved before rendering.
            for(int i = 0; i < renderBuffers[6].length;i++) {
                renderBuffers[6][i] /= 2;
            }

            // A nonzero result is logged and the block is still copied out.
            int ret = IMediaVRJni.getInstance().render(renderBuffers, renderOutput);

            if (ret != 0) {
                AppLogger.error("HvsPlayerServer", "render error code :" + ret);

                // On these render errors, re-apply the current render information
                if (ret == -46 || ret == -253) {
                    IMediaVRJni.getInstance().setCurrentRenderInfo();
                }
            }

            byte[] output = SoundEffectUtils.shortsToBytes(renderOutput);

            IMediaVRJni.getInstance().renderSelfInspection(output);

            // Bytes beyond the requested length are kept for the next read
            for (int i = offset; i < offset + size; ++i) {
                if (i < length) {
                    audio[i] = output[i - offset];
                } else {
                    pendingBytes.add(output[i - offset]);
                }
            }

            // A read shorter than 1024 bytes with room left is taken as the end of the data, so
            // the call returns early; a read of 0 returns just the pending bytes copied so far.
            if (size < 1024 && offset + size < length) {
                return offset + size;
            }

            offset += size;
        }

        // Keeps the count within length.
        return Math.min(offset, length);
    }

    public void setRenderVolume(float leftVolume, float rightVolume) {
        if (renderThread != null) {
            renderThread.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Creates players only for newly enabled channels, keeps existing ones as they are, and drops
     * disabled ones; it must run before the data source is set, since the setters skip null
     * players.
     */
    public void setChannelMask(int channelMask) {
        AppLogger.info("HvsPlayerServer", "player info is " + channelMask);
        this.channelMask = channelMask;
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(this.channelMask, i)) {
                if (players[i] == null) {
                    players[i] = new FFVPlayerServer(true, looper);
                } else {
                    AppLogger.info("HvsPlayerServer", "set render player info player != null");
                }
            } else {
                players[i] = null;
            }
        }
    }

    /**
     * The position is kept until resetSeekPosition; flushing the render thread discards audio
     * rendered before the seek.
     */
    public void seekTo(long msec) {
        seekPosition = msec;
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i) && players[i] != null) {
                players[i].seekTo(msec);
            }
        }
        if (renderThread != null) {
            renderThread.flushAudio();
        }
    }

    /**
     * Every enabled player gets the same uri and path and is told its channel index through
     * preChangeAudioStream, then marked started so stopPlayback stops it.
     */
    public void setDataSourceUri(Context context, Uri uri, String audioStreamPath)
            throws IOException, IllegalArgumentException, IllegalStateException {
        AppLogger.debug("HvsPlayerServer", "start set data source player info: " + channelMask);
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    players[i].setDataSource(context, uri, audioStreamPath);
                    players[i].preChangeAudioStream(i);
                    players[i].setIsHvsStarted(true);
                } else {
                    AppLogger.error("HvsPlayerServer", i + " -- set datasource players is null");
                }
            }
        }
        dataSourceSet = false;
    }

    /**
     * Source i of the composite goes to channel i: it is registered under the player's key and the
     * returned string is used as the player's path, with no context or uri.
     */
    public void setDataSourceFiles(CompositeDataSource source)
            throws IOException {
        List<SeekableDataSource> seekableDataSources = source.getSources();
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    String uri = SourceRegistry.getInstance().register(getPlayerKey(players[i]), ArrayUtils.getItem(seekableDataSources, i));
                    players[i].setDataSource(null, null, uri);
                    players[i].preChangeAudioStream(i);
                    players[i].setIsHvsStarted(true);
                } else {
                    AppLogger.error("HvsPlayerServer", i + " -- set datasource players is null");
                }
            }
        }
        dataSourceSet = false;
    }

    public void setRenderCallback(TaskStateListener renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void setDataSourceSet(boolean dataSourceSet) {
        this.dataSourceSet = dataSourceSet;
    }

    public void setRenderParam(float[][] userConfig) {
        AppLogger.info("HvsPlayerServer", "set param result :" + IMediaVRJni.getInstance().setNativeRenderParam(userConfig));
    }

    /**
     * The matrices are resized to seven rows of 3 ints and seven rows of 48 floats before reaching
     * the native call.
     */
    public void setRenderInfo(int[][] renderInfo, float[][] renderParam) {
        int[][] newRenderInfo = SoundEffectUtils.resizeIntMatrix(renderInfo, 7, 3);
        float[][] newRenderParam = SoundEffectUtils.resizeFloatMatrix(renderParam, 7, 48);

        int ret = IMediaVRJni.getInstance().setRenderInfo(newRenderInfo, newRenderParam);
        AppLogger.info("HvsPlayerServer", "set render info result :" + ret);

        // On these errors, initialize the render bin and apply the current render information again
        if (ret == -118 || ret == -119) {
            initRenderBin();
            ret = IMediaVRJni.getInstance().setCurrentRenderInfo();
            AppLogger.info("HvsPlayerServer", "set render bin and info result :" + ret);
        }

        // After a retry the final code decides; -9996 is accepted like 0.
        if (ret != 0 && ret != -9996) {
            // If set failed, we need to clear the set render information
            AppLogger.info("HvsPlayerServer", "set render bin and info clearCurrentRenderInfo");
            IMediaVRJni.getInstance().clearCurrentRenderInfo();
        }
    }

    /**
     * Returns true when the bin is already loaded or now loaded, false when either render file is
     * absent; the native bin path is set once and then marked done.
     */
    public boolean initRenderBin() {
        IMediaVRJni mediaVRJni = IMediaVRJni.getInstance();
        if (mediaVRJni.isInitBinSuccess()) {
            AppLogger.debug("HvsPlayerServer", "render bin file is init");
            return true;
        } else if (!renderFilesExist()) {
            AppLogger.warn("HvsPlayerServer", "render bin file is null");
            return false;
        }

        mediaVRJni.setNativeBinPath(SoundEffectPaths.hrtfFilePath, SoundEffectPaths.brirFilePath);
        mediaVRJni.setInitBinSuccess(true);
        return true;
    }

    /**
     * Answers from the first enabled channel that has a player; false when none has.
     */
    public boolean getStreamInfo(int stream, int[] streamBuffer, int[] propertyBuffer, byte[] metadata) {
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    return players[i].getAudioStreamInfo(stream, streamBuffer, propertyBuffer, metadata);
                }
            }
        }
        AppLogger.error("HvsPlayerServer", "get audio stream info fail !!!");
        return false;
    }

    /**
     * A running render thread is interrupted and replaced; the new one is not started here but in
     * play, at the highest Java thread priority.
     */
    public void startPlayers() throws IOException, IllegalStateException {
        if (renderThread != null && renderThread.isAlive()) {
            AppLogger.debug("HvsPlayerServer", "mRenderThread() / try mAudioThread.interrupt()");
            renderThread.interrupt();
        }

        renderThread = null;
        renderThread = new AudioRenderThread(this);
        renderThread.setPriority(10);

        needStartThread = true;
        AppLogger.debug("HvsPlayerServer", "start prepared player info: " + channelMask);
        for (int i = 0; i < 7; i++) {
            // A channel without an InstrumentBean gets no listener and is not prepared, even when
            // enabled.
            InstrumentBean instrument = InstrumentBean.getInstrumentChannel(i);
            if (instrument != null) {
                if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                    if (players[i] != null) {
                        players[i].setPlayerListener(instrument.setInputListener(instrument, renderCallback, channelMask));
                        players[i].prepare();
                    } else {
                        AppLogger.error("HvsPlayerServer", i + " -- prepare players is null");
                    }
                }
            }
        }
    }


    /**
     * Collects bit i for each channel whose player accepted the rate and is true only when that
     * equals channelMask; with mask 3, success on channels 0 and 1 gives 3 and true, while a
     * failure on channel 1 gives 1 and false.
     */
    public boolean setPlayRate(int mode) {
        int result = 0;
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    boolean flag = players[i].setPlayRate(mode);
                    if (flag) {
                        result |= (1 << i);
                    }
                } else {
                    AppLogger.info("HvsPlayerServer", i + " -> set play rate player is null");
                }
            }
        }
        AppLogger.info("HvsPlayerServer",
                "setPlayRate result = " + result + " player info = " + channelMask + " nPlayRate:" + mode);
        return result == channelMask;
    }

    public void play() {
        AppLogger.debug("HvsPlayerServer", "start play " + channelMask);
        startChannelMask = channelMask;
        int number = getAudioStreamNum();
        // A stream count other than 7 is only logged; playback still starts.
        if (number != 7) {
            AppLogger.warn("HvsPlayerServer", "audio stream number " + number);
        }
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    players[i].start();
                } else {
                    AppLogger.error("HvsPlayerServer", i + " -- start players is null");
                }
            }
        }

        if (renderThread != null) {
            if (needStartThread) {
                needStartThread = false;
                renderThread.start();
            }
            renderThread.resumeAudio();
        }
    }

    public void pausePlayback() {
        AppLogger.debug("HvsPlayerServer", "pause play " + channelMask);
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    players[i].pause();
                } else {
                    AppLogger.error("HvsPlayerServer", i + " -- pause players is null");
                }
            }
        }

        if (renderThread != null) {
            renderThread.pauseAudio();
        }
    }

    /**
     * Interrupts the render thread, unregisters and stops the channels that were playing, drops
     * every other player, then tells the callback.
     */
    public void stopPlayback() {
        AppLogger.info("HvsPlayerServer", "stop player info = " + channelMask + " start info = " + startChannelMask);

        if (renderThread != null && renderThread.isAlive()) {
            AppLogger.info("HvsPlayerServer", "mRenderThread() / try mAudioThread.interrupt()");
            renderThread.interrupt();
        }

        for (int i = 0; i < 7; i++) {
            // Channels enabled now but not at play time, or the reverse, fall to the else branch
            // and are set to null.
            if (SoundEffectUtils.isChannelEnabled(channelMask, i) && SoundEffectUtils.isChannelEnabled(startChannelMask, i)) {
                if (players[i] != null) {
                    SourceRegistry.getInstance().unregister(getPlayerKey(players[i]));
                    if (players[i].isHvsStarted()) {
                        players[i].stop();
                        players[i].setIsHvsStarted(false);
                    } else {
                        // A player that was never marked started is dropped rather than stopped.
                        players[i] = null;
                        AppLogger.debug("HvsPlayerServer", i + " -> stop players is not playing");
                    }
                } else {
                    AppLogger.debug("HvsPlayerServer", i + " -> stop players is null");
                }
            } else {
                players[i] = null;
            }
        }
        // The next startPlayers and play build and start a new thread.
        renderThread = null;
        needStartThread = true;
        if (renderCallback != null) {
            renderCallback.onStopped(this);
        }
    }

    /**
     * Falls back to 0 when no enabled channel has a player.
     */
    public long getDuration() {
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    return players[i].getDuration();
                }
            }
        }
        AppLogger.info("HvsPlayerServer", "get duration fail");
        return 0;
    }

    /**
     * Set by callers when rendered output begins; resetRenderStart clears it to zero.
     */
    public void markRenderStart() {
        renderStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Subtracts the audio still buffered in the render thread from the decoder position, adding
     * back the time since render start, capped at that buffer. Example: channel 1 at 10000, 300
     * buffered, 100 elapsed gives 10000 - 300 + 100 = 9800; once 300 have elapsed the result
     * equals the player position. Negative results become 0.
     */
    @Override
    public long getCurrentPosition() {
        long renderPosition = getRenderPosition();
        long diff = 0;
        if (renderStartTime != 0) {
            diff = SystemClock.elapsedRealtime() - renderStartTime;
            if (diff > renderPosition) {
                diff = renderPosition;
            }
        }
        long result = 0;

        // Channel 1 is used whenever its position is nonzero; otherwise channels 2 to 6 are tried.
        if (SoundEffectUtils.isChannelEnabled(channelMask, 1) && players[1] != null) {
            long voice = players[1].getCurrentPosition();
            if (voice != 0) {
                result = voice - renderPosition + diff;
                return Math.max(result, 0);
            }
        }

        long minPosition = Long.MAX_VALUE;
        // Channel 0 is never used here, and zero positions are skipped so an idle player does not
        // pull the minimum down.
        for (int i = 2; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i) && players[i] != null) {
                long position = players[i].getCurrentPosition();
                if (position != 0) {
                    minPosition = Math.min(minPosition, position);
                }
            }
        }

        if (minPosition == Long.MAX_VALUE) {
            AppLogger.debug("HvsPlayerServer", "no player position");
            minPosition = 0;
        }

        result = minPosition - renderPosition + diff;
        return Math.max(result, 0);
    }

    public void resetRenderStart() {
        renderStartTime = 0;
    }

    /**
     * Zero when there is no render thread, so getCurrentPosition then returns the player position
     * plus nothing.
     */
    public long getRenderPosition() {
        return renderThread != null ? renderThread.getBufferTime() : 0;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public void resetSeekPosition() {
        seekPosition = 0;
    }

    public boolean isPlaying() {
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    return players[i].isPlaying();
                }
            }
        }
        AppLogger.info("HvsPlayerServer", "get is playing fail!");
        return false;
    }

    public int getAudioStreamNum() {
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    return players[i].getAudioStreamNum();
                }
            }
        }
        AppLogger.error("HvsPlayerServer", "get audio stream num fail!");
        return 0;
    }

    public float[] getRenderParam() {
        return IMediaVRJni.getInstance().getRenderParam();
    }

    public float[] getStartAngles() {
        return IMediaVRJni.getInstance().getStartAngles();
    }

    /**
     * Null when channel 0 is disabled or has been dropped.
     */
    public FFVPlayerServer getFirstPlayer() {
        return players[0];
    }

    public int getBitrate() {
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    return players[i].getBitrate();
                }
            }
        }
        AppLogger.error("HvsPlayerServer", "get bitrate fail");
        return 0;
    }

    public boolean isDataSourceSet() {
        return dataSourceSet;
    }

    public int getAudioBitWidth() {
        for (int i = 0; i < 7; i++) {
            if (SoundEffectUtils.isChannelEnabled(channelMask, i)) {
                if (players[i] != null) {
                    return players[i].getAudioBitWidth();
                }
            }
        }
        AppLogger.error("HvsPlayerServer", "get audio bit width fail");
        return 0;
    }
}
