/*
 * Plays decoded PCM audio from an HvsRenderer through an Android AudioTrack on its own thread.
 * run() asks the renderer for the channel count, sample rate and codec name bytes, then picks a
 * channel mask and buffer size, builds the track, and enters writeLoop. writeLoop reads one buffer
 * at a time and writes it to the track until the thread stops. pauseAudio, resumeAudio, flushAudio
 * and setVolume are called from other threads, and paused and running are volatile so the loop
 * sees changes. The track is released when run ends, or released and rebuilt inside the loop, and
 * each play, pause and stop is also reported to IMediaVRJni.
 */
package com.huawei.hwvplayer.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.huawei.music.common.core.log.AppLogger;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * <p> 音频播放线程</p>
 */
public class AudioRenderThread extends Thread {
    /**
     * Set by createTrack and reset to null by releaseTrack, while other threads read it without
     * locking, so it may be null at any point.
     */
    private AudioTrack audioTrack = null;

    /**
     * Output rate in Hz; for doubleStream input it holds half the stream's rate.
     */
    private int sampleRate = 44100;

    /**
     * Bit width reported by the renderer; used only by isHighResolution, since both track
     * constructors use 16-bit PCM.
     */
    private int bitWidth = 8;

    /**
     * Channel count from the stream; it also sets the frame width for decimation in writeLoop and
     * the byte rate in getBufferTime.
     */
    private int channels = 2;

    /**
     * Sized in createTrack to outBufSize, or twice that for doubleStream, so that one readAudio
     * call fills it.
     */
    private byte[] buffer = null;

    /**
     * Cleared by interrupt or by a failed createTrack; writeLoop exits once it is false.
     */
    private volatile boolean running = true;

    private int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

    private String codecType = null;

    private boolean needsReset = false;

    private HvsRenderer player;

    /**
     * Set and cleared from other threads; while true, writeLoop pauses the track and sleeps, and
     * createTrack pauses a newly built track straight away.
     */
    private volatile boolean paused = false;

    /**
     * Starts true; discardInitialAudio clears it once the stream is past its start, and nothing
     * sets it again.
     */
    private volatile boolean discardPending = true;

    // 记录丢弃的音频数
    private int discardCount = 0;

    private final BlockingDeque<byte[]> pendingBuffers = new LinkedBlockingDeque<>(1);

    /**
     * Bytes passed to the last audioTrack.write, added to the estimate in getBufferTime.
     */
    private int writtenSize;

    public AudioRenderThread(HvsRenderer player) {
        this.player = player;
    }

    // 获取codecType
    private String readCodecType(byte[] codecTypeTemp, int length) {
        String mAudioCodeType;
        if (length > 0 && length < codecTypeTemp.length) {
            mAudioCodeType = new String(codecTypeTemp, 0, length, StandardCharsets.US_ASCII);
            AppLogger.info("RenderThread", "mAudioCodeType is " + mAudioCodeType);
        } else {
            mAudioCodeType = "";
        }
        return mAudioCodeType;
    }

    // 创建Audiotrack
    private void createTrack(boolean doubleStream, int outBufSize) {
        String errLog = "run() Catch IllegalStateException error.";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
                attributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
                int hiresFlag = isHighResolution() ? 1048576 : 0;
                attributesBuilder.setFlags(hiresFlag);
                attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                AudioAttributes audioAttr = attributesBuilder.build();
                AudioFormat.Builder afb = new AudioFormat.Builder();
                // The track uses the channelConfig chosen in run(), as in the older branch below.
                final int channel = channelConfig;
                afb.setChannelMask(channel);
                afb.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
                afb.setSampleRate(sampleRate);
                AudioFormat audioFormat = afb.build();
                audioTrack = new AudioTrack(audioAttr, audioFormat, outBufSize * 4, AudioTrack.MODE_STREAM,
                        AudioManager.AUDIO_SESSION_ID_GENERATE);
            } else {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT, outBufSize * 4, AudioTrack.MODE_STREAM);
            }
            audioTrack.play();
            IMediaVRJni.getInstance().setPlayState(2);
            // A track rebuilt during a pause would otherwise start playing, so it is paused right
            // after play.
            if (paused) {
                audioTrack.pause();
                IMediaVRJni.getInstance().setPlayState(1);
            }
            // Must match the read length that writeLoop passes to readAudio.
            if (doubleStream) {
                buffer = new byte[outBufSize * 2];
            } else {
                buffer = new byte[outBufSize];
            }
            // Success returns here; only the catch blocks reach the log and running=false below.
            return;
        } catch (IllegalStateException e) {
            // nothing
        } catch (IllegalArgumentException e) {
            errLog = "run() Catch IllegalArgumentException error. sample rate = " + sampleRate + ",buffer size = "
                    + outBufSize;
        }
        AppLogger.warn("RenderThread", errLog);
        running = false;
    }
    // 播放音频
    private void writeLoop(boolean doubleStream, int outBufSize) {
        int count = 0;
        int errCount = 0;

        while (isRunning()) {
            int result = 0;
            int readsize = 0;
            // The read also runs while paused, but count is then 0, so the data read during a
            // pause is not written.
            if (null != player) {
                try {
                    if (doubleStream) {
                        readsize = player.readAudio(buffer, outBufSize * 2);
                    } else {
                        readsize = player.readAudio(buffer, outBufSize);
                    }
                } catch (IllegalStateException e) {
                    AppLogger.warn("RenderThread", "IllegalStateException");
                }
            }
            if (paused) {
                try {
                    if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        IMediaVRJni.getInstance().setPlayState(1);
                        audioTrack.pause();
                    }
                } catch (Exception e) {
                    AppLogger.warn("RenderThread", "pause Exception");
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    AppLogger.warn("RenderThread", "outputBuf InterruptedException");
                }
                count = 0;
            } else {
                playAudio();
                count = readsize;
            }
            if (isRunning() && count > 0) {
                if (doubleStream) {
                    // Keeps every other frame of 16-bit samples in place, halving the data. For
                    // stereo, bytes 8-11 move to 4-7, and only count / 2 bytes are written.
                    int frame = channels >= 2 ? 4 : 2;
                    // i covers only the first half of the data and reads from i*2, so the last
                    // source byte, at most 2*(count/2 - frame) + frame - 1, stays below count.
                    for (int i = 0; i <= count / 2 - frame; i += frame) {
                        for (int j = 0; j < frame; j++) {
                            buffer[i + j] = buffer[i * 2 + j];
                        }
                    }
                    // Zeroing happens before the write, so the first buffers near position 0 play
                    // as silence.
                    discardInitialAudio();
                    result = audioTrack.write(buffer, 0, count / 2);
                    writtenSize = count / 2;
                } else {
                    discardInitialAudio();
                    result = audioTrack.write(buffer, 0, count);
                    writtenSize = count;
                }
            }
            // 需要时重建音轨
            if (needsReset) {
                needsReset = false;
                releaseTrack();
                createTrack(doubleStream, outBufSize);
            }
            // Zero or a byte count counts as success; only a negative error code reaches the
            // rebuild below.
            if (result >= 0) {
                continue;
            }
            if (isRunning() && errCount < 5) {
                AppLogger.info("RenderThread", " error try count: " + errCount);
                ++errCount;
                releaseTrack();
                createTrack(doubleStream, outBufSize);
                continue;
            }
            // Reached when the thread is stopping or five rebuilds have already been tried.
            break;
        }
    }

    /**
     * Resumes the track only if it is paused, so calling it on every pass while it plays does
     * nothing; any exception is logged and ignored.
     */
    private void playAudio() {
        try {
            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                IMediaVRJni.getInstance().setPlayState(2);
                audioTrack.play();
            }
        } catch (Exception e) {
            AppLogger.warn("RenderThread", "playAudio Exception");
        }
    }

    // 获取比特宽度
    private int getBitWidth() {
        // Without a player this returns 0, which makes isHighResolution false.
        return player != null ? player.getAudioBitWidth() : 0;
    }

    // 获取比特率
    private int getBitSize() {
        // The result only appears in the log line in run; it is 0 when there is no player.
        if (null == player) {
            AppLogger.info("RenderThread", "getBitSize player is null");
            return 0;
        }
        return player.getBitrate();
    }

    private boolean isRunning() {
        // The interrupt flag is checked too, so a stop is seen even before running is cleared.
        return running && !isInterrupted();
    }

    /**
     * release runs in finally, so the track is freed even when stop throws; after that the
     * reference is null, and a second call does nothing.
     */
    private void releaseTrack() {
        AppLogger.info("RenderThread", "release()");
        if (audioTrack != null) {
            AppLogger.info("RenderThread", "interrupt()");
            try {
                IMediaVRJni.getInstance().setPlayState(4);
                audioTrack.stop();
            } catch (IllegalStateException e) {
                AppLogger.info("RenderThread", "release() Catch IllegalStateException error.");
            } finally {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    // 开始播放时给音频数据清零，播放3次且时间小于100ms
    private void discardInitialAudio() {
        if (discardPending) {
            long position = player.getCurrentPosition();
            if (discardCount < 3 && position < 100) {
                discardCount++;
                Arrays.fill(buffer, (byte) 0);
                AppLogger.debug("RenderThread", "discard audio position : " + position);
            } else {
                AppLogger.info("RenderThread", "reset discard position:" + position);
                discardPending = false;
                discardCount = 0;
            }
        }
    }

    public void resumeAudio() {
        AppLogger.info("RenderThread", "resumeAudio");
        // The track is restarted here at once instead of on the loop's next pass.
        paused = false;
        playAudio();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // 防止崩溃报错
        AudioTrack track = audioTrack;
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            try {
                int result = track.setVolume(leftVolume);
                AppLogger.info("RenderThread", "Set volume result:" + result);
            } catch (IllegalStateException e) {
                AppLogger.error("RenderThread", "Set volume IllegalStateException");
            }
        }
    }

    public void pauseAudio() {
        // Only sets the flag; writeLoop pauses the track on its next pass.
        paused = true;
    }

    boolean isHighResolution() {
        AppLogger.info("RenderThread", "mSampleRateInHertz:" + sampleRate + ", mBitWidth:" + bitWidth + ", mChannels:"
                + channels);
        // Only stereo can be high resolution: 16-bit above 48000 Hz or any width above 16 bits. So
        // 16-bit 96000 Hz is true, while 16-bit 48000 Hz and 24-bit mono are false.
        if (channels != 2) {
            return false;
        }
        return (bitWidth == 16 && sampleRate > 48000) || bitWidth > 16;
    }

    /**
     * Pauses, drops queued data, and resumes only if the track was playing before, so a paused
     * track stays paused.
     */
    public void flushAudio() {
        try {
            if (audioTrack != null) {
                boolean playing = audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
                audioTrack.pause();
                IMediaVRJni.getInstance().setPlayState(1);
                audioTrack.flush();
                if (playing) {
                    IMediaVRJni.getInstance().setPlayState(2);
                    audioTrack.play();
                }
            }
        } catch (Exception e) {
            AppLogger.warn("RenderThread", "flush exception");
        }
    }
    // 获取缓存的时间
    long getBufferTime() {
        // Returns 0 when there is no track, before Android M, or for a non-positive rate.
        if (audioTrack == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sampleRate <= 0) {
            return 0;
        }
        try {
            // Frames to milliseconds, e.g. 4410 frames at 44100 Hz = 100 ms. The last write adds
            // writtenSize * 1000 / (channels * 2 * rate), e.g. 3528 * 1000 / 176400 = 20 ms.
            long bufferTime = (((long) audioTrack.getBufferSizeInFrames()) * 1000) / sampleRate;
            if (writtenSize > 0 && channels > 0) {
                bufferTime = bufferTime + (writtenSize * 1000L) / (channels * 2L * ((long) sampleRate));
            }
            return bufferTime;
        } catch (Exception e) {
            AppLogger.error("RenderThread", "getBufferTime Exception");
            return 0;
        }
    }

    @Override
    public void interrupt() {
        AppLogger.warn("RenderThread", "interrupt()");
        super.interrupt();
        running = false;
    }

    @Override
    public void run() {
        super.run();
        boolean doubleStream = false;
        int[] channelsarr = new int[1];
        int[] sampleRateHertz = new int[1];
        // Length of the codec name buffer; the name is read up to its first NUL byte.
        int codec_id = 100;
        byte[] codecTypeTemp = new byte[codec_id];

        boolean ret = false;
        if (null != player) {
            // getStreamInfo fills the one-element arrays and the name bytes as out-parameters.
            ret = player.getStreamInfo(0, channelsarr, sampleRateHertz, codecTypeTemp);
        }
        if (!ret) {
            AppLogger.info("RenderThread", "getAudioStreamInfo failed");
            return;
        }
        bitWidth = getBitWidth();
        // For rates above 192000 Hz, 384000 Hz plays unchanged and any other rate is halved and
        // decimated in writeLoop. For example, 352800 Hz plays at 176400 Hz with doubleStream set.
        if (sampleRateHertz[0] > 192000) {
            doubleStream = sampleRateHertz[0] != 384000;
            sampleRate = doubleStream ? sampleRateHertz[0] / 2 : sampleRateHertz[0];
        } else if (sampleRateHertz[0] < 400) {
            AppLogger.info("RenderThread", "getAudioStreamInfo pSampleRateInHertz ERROR!!");
            return;
        } else {
            doubleStream = false;
            sampleRate = sampleRateHertz[0];
        }
        channels = channelsarr[0];
        // Any count of two or more uses the front left and right mask.
        if (channels >= 2) {
            channelConfig = AudioFormat.CHANNEL_OUT_FRONT_LEFT | AudioFormat.CHANNEL_OUT_FRONT_RIGHT;
        } else if (channels == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            AppLogger.info("RenderThread", "getAudioStreamInfo audio channels ERROR!!");
            return;
        }
        int i = 0;
        // Stops at the first NUL; with none, i ends at 100, which readCodecType turns into an
        // empty name.
        for (i = 0; i < codec_id && codecTypeTemp[i] != '\0'; i++) { }
        codecType = readCodecType(codecTypeTemp, i);
        // The minimum is in bytes; the track gets four times this size, and the read buffer gets
        // one or two times.
        int outBufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AppLogger.info("RenderThread", "mSampleRateInHertz:" + sampleRate + ", mChannelsConfig:" + channelConfig
                + ", outBufSize:" + outBufSize + ", bit:" + getBitSize() + ", mBitWidth:" + bitWidth);
        IMediaVRJni.getInstance().setSampleRateInHertz(sampleRate);
        createTrack(doubleStream, outBufSize);
        writeLoop(doubleStream, outBufSize);
        // Runs however writeLoop ended, including after a failed createTrack.
        releaseTrack();
    }
}
