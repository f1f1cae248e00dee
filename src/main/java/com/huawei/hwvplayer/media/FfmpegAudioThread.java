/*
 * Pulls decoded PCM from the player server on this thread and hands each chunk to an inner writer
 * thread through a one-slot blocking deque. The writer sends it to an AudioTrack either directly
 * or after running it through the sound-effect pipeline. run() reads the stream info, picks the
 * sample rate and channel mask, builds the track, starts the writer, then loops in outputLoop
 * until the run flag drops. Pause, resume, flush and recreate requests from other threads arrive
 * through volatile flags and the shared mAudioTrack reference. While pre-decoding is on,
 * processBuffer can hold chunks back in mPreAudioList for noise detection before they are written.
 */
package com.huawei.hwvplayer.media;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffect;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import unnamed.PcmOutputFormat;
import unnamed.NoiseDetector;
import unnamed.AudioOutput;
import unnamed.SongUtils;

public class FfmpegAudioThread extends Thread implements AudioOutput {
    /**
     * 写入audiotrack的线程
     */
    private final AudioWriteThread mWriteThread;
    /**
     * 服务
     */
    private final FFVPlayerServer mFfvPlayerServer;

    /**
     * 文件
     */
    private final String mPath;

    /**
     * 输出的audiotrack
     */
    private AudioTrack mAudioTrack;

    /**
     * 采样率 44100
     */
    private int mSampleRateInHertz = 44100;

    /**
     * 位深度
     */
    private int mBitWidth = 8;

    /**
     * 声道数
     */
    private int mChannels = 2;

    /**
     * 上一次的buffer
     */
    private byte[] mAudioBuf = null;

    /**
     * 是否正在运行
     */
    private volatile boolean mIsRunning = true;

    /**
     * 通道数 立体声
     */
    private int mChannelsConfig = AudioFormat.CHANNEL_OUT_MONO | AudioFormat.CHANNEL_OUT_STEREO;

    /**
     * 编码类型
     */
    private String mAudioCodeType = null;

    /**
     * 是否暂停
     */
    private volatile boolean mPaused = true;

    /***
     * 时候需要创建新的audiotrack
     */
    private volatile boolean mReCreateAudioTrack = false;

    /**
     * Counts the rebuilds done by outputLoop since the last reCreateAudioTrack call, which resets
     * it. The loop increments it before each rebuild and stops once it passes 5, so five rebuilds
     * run and the sixth pending request ends playback.
     */
    private volatile int mReRickCount = 0;

    /**
     * 音效是否已经成功
     */
    private boolean mIsEffectApplied = false;

    /**
     * 音效
     */
    private int mEffectWriteCounter = 0;

    /**
     * 预解码
     */
    private int mPreadTimeLen = 0;

    /**
     * 是否进行预解码
     */
    private boolean mPreDecoding = false;

    /**
     * 预解码字节队列
     */
    private final List<byte[]> mPreAudioList = new CopyOnWriteArrayList<>();

    /**
     * 预解码结果
     */
    private int mPreDecodeResult = -1;

    /**
     * 卡音检测结果
     */
    private boolean mIsNoise = false;

    /**
     * 是否需要检查卡音
     */
    private boolean mCheckNoised = false;

    /**
     * 上次卡音时间
     */
    private long mLastNoiseTime = 0;

    /**
     * 卡音前播放时长
     */
    private long mPlayTimeBeforeNoise = 0;

    /**
     * The writer thread is only constructed here; run() starts it after the first AudioTrack
     * exists. A null server is tolerated: run() then returns at the stream-info check.
     */
    public FfmpegAudioThread(FFVPlayerServer server, String path) {
        mWriteThread = new AudioWriteThread();
        mFfvPlayerServer = server;
        mPath = path;
    }
    /**
     * Consumer side: it takes chunks from a single-slot deque and writes them to whichever
     * AudioTrack is current. It stops on the outer isRunning flag, not on its own interrupt state.
     */
    private class AudioWriteThread extends Thread {
        /**
         * 队列
         */
        private final BlockingDeque<byte[]> mWriteDeque = new LinkedBlockingDeque<>(1);
        /**
         * Drains without blocking, so a decoder thread blocked in putLast can proceed.
         */
        public void clearQueue() {
            while (!mWriteDeque.isEmpty()) {
                mWriteDeque.poll();
            }
        }
        /**
         * putLast blocks while the slot is full, so the decoder thread is paced by how fast the
         * writer empties it. If the wait is interrupted, the chunk is dropped.
         */
        void enqueueChunk(byte[] buf) {
            try {
                mWriteDeque.putLast(buf);
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable(FfmpegAudioThread.TAG, TAG, e);
            }
        }
        @Override
        public void run() {
            super.run();
            // Effect eligibility is computed once when the writer starts, from the rate and
            // channel mask that run() set beforehand.
            boolean isDTS = NoiseDetector.isDts(mPath);
            //是否支持音效
            boolean needEffect = !isDTS && SoundEffectHelper.canRunEffect(mSampleRateInHertz, mChannelsConfig, 2)
                && !SongUtils.isSpecialSongOrQuality4(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());

            while (isRunning()) {
                writeNext(needEffect);
            }
            // Clearing on exit releases a producer that may still be blocked on the full slot.
            clearQueue();
        }

        private void writeNext(boolean needEffect) {
            byte[] buf;
            try {
                // The 100 ms timeout lets the loop re-check isRunning while no data arrives. A
                // timeout yields null, which the next check discards.
                buf = mWriteDeque.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
                return;
            }

            if (ArrayUtils.isEmpty(buf)) {
                return;
            }

            if (!isRunning()) {
                return;
            }
            //如果需要重新创建
            if (mReCreateAudioTrack) {
                waitForRecreate();
            }

            //仍在重新创建audiotrack时不写入
            if (mReCreateAudioTrack) {
                return;
            }
            // A pre-decode result of 5 or more disables the effect path, so such audio is written
            // unprocessed.
            if (needEffect && SoundEffectHelper.isEffectOn() && mPreDecodeResult < 5) {
                // The effect is on, but the current track was built with the plain PCM format. The
                // chunk is dropped and outputLoop is asked to rebuild the track with the effect
                // format.
                if (!mIsEffectApplied) {
                    // 如果已经执行到这里还没有应用音效算法，则会执行此处的逻辑，可以重建
                    FfmpegAudioThread.this.reCreateAudioTrack();
                    return;
                }

                playSoundEffect(buf);
            } else {
                writeData(buf, null);
            }
        }

        private void playSoundEffect(byte[] buf) {
            int len = buf.length;

            // Post-increment means the log fires once every 102 calls, after which the counter
            // restarts at 0.
            if (mEffectWriteCounter++ > 100) {
                AppLogger.debug(TAG, "[100x] playSoundEffect");
                mEffectWriteCounter = 0;
            }

            if (mAudioFormat != null && mAudioFormat.isFloatOutput()) {
                float[] floatData = SoundEffectHelper.runEffectFloat(buf);

                // An effect output with no samples, or with a single one, is treated as a failure.
                // The current effect is re-applied and this chunk is not written at all.
                if (floatData == null || floatData.length == 0 || floatData.length == 1) {
                    AppLogger.debug(TAG, "Get null output float buffer, skip this write, input bytes = " + len);

                    SoundEffect tempEf = SoundEffectHelper.getNowUsingSoundEffect();
                    if (tempEf != null) {
                        SoundEffectHelper.applyEffect(tempEf, null);
                    }

                    return;
                }

                // Float writes need API 21, so below that the processed chunk is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    writeData(null, floatData);
                }
            } else {
                byte[] byData = SoundEffectHelper.runEffectByte(buf);

                // For byte output, an empty result skips the write, a one-byte result falls back
                // to the unprocessed input, and anything longer is written as processed.
                if (byData == null || byData.length == 0) {
                    AppLogger.debug(TAG, "Null return effect buffer or 0-length, skip write to audio track");
                } else if (byData.length == 1) {
                    AppLogger.debug(TAG, "Get 1-length output byte buffer, write input buffer " + len + " bytes");
                    writeData(buf, null);
                } else {
                    writeData(byData, null);
                }
            }
        }

        /**
         * 写数据
         */
        private void writeData(byte[] byData, float[] flData) {
            // This reads a local copy because outputLoop may release and null mAudioTrack
            // concurrently. A retry after failure reuses the same object.
            AudioTrack audioTrack = mAudioTrack;

            if (audioTrack == null) {
                return;
            }

            // On any write exception it waits about 5 ms and retries once with the same track. A
            // second failure is only logged.
            try {
                writeToTrack(byData, flData, audioTrack);
            } catch(Exception e) {
                AppLogger.errorWithThrowable(TAG, "Write data failed first time", e);

                //如果已经不运行了直接返回
                if (!isRunning()) {
                    return;
                }

                //写失败就等着重新运行
                waitForRecreate();

                try {
                    writeToTrack(byData, flData, audioTrack);
                } catch (Exception e2) {
                    AppLogger.errorWithThrowable(TAG, "Write data failed second time", e2);
                }
            }
        }

        /**
         * 写入audiotrack
         * @throws IllegalStateException
         */
        private void writeToTrack(byte[] byData, float[] flData, AudioTrack audioTrack) throws IllegalStateException {
            int written = 0;
            if (byData != null) {
                // Byte writes use the default streaming mode, which blocks until the data fits.
                // That is what throttles this thread to the playback rate.
                written = audioTrack.write(byData, 0, byData.length);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                written = audioTrack.write(flData, 0, flData.length, AudioTrack.WRITE_BLOCKING);
            } else {
                return;
            }
            onWriteResult(written);
        }
        /**
         * A negative write count marks the track for rebuilding, but only while running. Once set,
         * the flag stays set until outputLoop clears it after the rebuild.
         */
        private void onWriteResult(int written) {
            if (!mReCreateAudioTrack) {
                mReCreateAudioTrack = written < 0 && isRunning();
            }
        }

        private void waitForRecreate() {
            try {
                AppLogger.info(TAG, "Wait for reCreate Audio Track");
                sleep(5);
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
            }
        }
    }
    /**
     * 获取可读的解码类型
     */
    private String decodeCodeType(byte[] mCodeTypeBuf, int index) {
        // index is the length of the NUL-terminated prefix found by run(). A value of 0, or one
        // that reaches the array length, yields an empty string.
        String mACType = "";
        if (index > 0 && index < mCodeTypeBuf.length) {
            mACType = new String(mCodeTypeBuf, 0, index, StandardCharsets.US_ASCII);
            AppLogger.debug(TAG, "mAudioCodeType is " + mAudioCodeType);
        }
        return mACType;
    }
    /*
     * 创建音频输出设备.
     */
    private void createAudioTrack(boolean doubleBuffer, int mOutputBufSize) {
        // Repeats the writer's eligibility check and also requires the effect to be on now. The
        // effect format and mIsEffectApplied are set only when both hold, and writeNext compares
        // against that flag to decide on a rebuild.
        SongBean mSongBean = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        boolean effectCanUseFfmpeg = !NoiseDetector.isDts(mPath) && SoundEffectHelper.canRunEffect(mSampleRateInHertz,
            mChannelsConfig, 2) && !SongUtils.isSpecialSongOrQuality4(mSongBean);
        boolean effectOpen = SoundEffectHelper.isEffectOn();
        AppLogger.info(TAG, "create audioTrack effectCanUseFfmpeg：" + effectOpen + " -- " + effectCanUseFfmpeg);

        if (effectCanUseFfmpeg && effectOpen) {
            mAudioFormat = SoundEffectHelper.getAudioFormat(mSampleRateInHertz, mChannelsConfig, 2);
            // Round the buffer size down to a multiple of 1920 and add two more blocks
            mOutputBufSize = ((mOutputBufSize / 1920) + 2) * 1920;
            mIsEffectApplied = true;
        } else {
            mAudioFormat = new PcmOutputFormat(mSampleRateInHertz, mChannelsConfig, AudioFormat.ENCODING_PCM_16BIT, false);
        }

        String errorMessage = "run() Catch IllegalStateException error.";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setFlags(isHighResolution() ? 1048576 : 0)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                AudioFormat audioFormat = new AudioFormat.Builder().setChannelMask(mAudioFormat.getChannelMask())
                    .setEncoding(mAudioFormat.getEncoding()).setSampleRate(mAudioFormat.getSampleRate()).build();
                // The track buffer is four times the computed size, and the same factor applies on
                // the older-API branch.
                mAudioTrack = new AudioTrack(attributes, audioFormat, mOutputBufSize * 4,
                    AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
            } else {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioFormat.getSampleRate(),
                    mAudioFormat.getChannelMask(), mAudioFormat.getEncoding(), mOutputBufSize * 4,
                    AudioTrack.MODE_STREAM);
            }
            // The track is started and then paused at once when mPaused is set. mPaused stays true
            // until resumeAudio, so a new track waits for an explicit resume.
            mAudioTrack.play();
            if (mPaused) {
                mAudioTrack.pause();
            }
            // With decimation each read is twice the output size, so the read buffer is doubled to
            // hold it.
            if (doubleBuffer) {
                mAudioBuf = new byte[mOutputBufSize << 1];
            } else {
                mAudioBuf = new byte[mOutputBufSize];
            }
            return;
        } catch (IllegalStateException e) {
            // do nothing
        } catch (IllegalArgumentException e) {
            errorMessage = "run() Catch IllegalArgumentException error. samplerate = "
                + mSampleRateInHertz + ",bufsize = " + mOutputBufSize;
        }

        AppLogger.warn(TAG, errorMessage);
        // A failed construction ends both loops. When this follows releaseTrack, mAudioTrack stays
        // null, and writeData skips the writes.
        mIsRunning = false;
    }

    /*
     * 开始解码.
     */
    @Override
    public void run() {
        AppLogger.info(TAG, "run()...ID = " + this.currentThread().getId());

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

        int[] pChannels = new int[1];
        int[] pSampleRateInHertz = new int[1];
        byte[] pCodeTypeBuf = new byte[100];
        boolean doubleBuffer = false;

        // The server must report channels, rate and a codec-name buffer. Otherwise the error is
        // reported to the server and no track is made.
        if (!(mFfvPlayerServer != null && mFfvPlayerServer.getAudioStreamInfo(0, pChannels, pSampleRateInHertz, pCodeTypeBuf))) {
            AppLogger.warn(TAG, "getAudioStreamInfo failed");
            if (mFfvPlayerServer != null) {
                mFfvPlayerServer.notifyError(-12, -1);
            }
            return;
        }
        mBitWidth = getAudioBitWidth();
        // Rates above 192000 are halved and read with doubled buffers, for example 352800 becomes
        // 176400. The exception is a rate of exactly 384000 when the system check passes, which is
        // kept as is.
        if (pSampleRateInHertz[0] > 192000) {
            // Above 192 kHz twice the data is read and every other sample is kept
            if (!EmuiUtils.isEmuiApi21OrAbove() || pSampleRateInHertz[0] != 384000) {
                doubleBuffer = true;
                pSampleRateInHertz[0] >>= 1;
            }

            mSampleRateInHertz = pSampleRateInHertz[0];
        } else if (pSampleRateInHertz[0] < 400) {
            AppLogger.warn(TAG, "getAudioStreamInfo pSampleRateInHertz ERROR!!");
            return;
        } else {
            mSampleRateInHertz = pSampleRateInHertz[0];
        }
        mChannels = pChannels[0];
        // Any count of two or more gets the stereo mask, while mChannels keeps the reported count
        // for the millisecond maths.
        if (pChannels[0] >= 2) {
            mChannelsConfig = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (pChannels[0] == 1) {
            mChannelsConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            AppLogger.warn(TAG, "getAudioStreamInfo audiochannels ERROR!!");
            return;
        }
        int sz = 0;
        // Finds the first NUL byte within the 100-byte buffer to get the codec name length.
        while (sz < 100 && 0 != pCodeTypeBuf[sz]) {
            ++sz;
        }

        mAudioCodeType = decodeCodeType(pCodeTypeBuf, sz);

        // The minimum buffer size is for 16-bit PCM at the final rate and mask. createAudioTrack
        // may enlarge it for the effect path.
        int mOutputBufSize = AudioTrack.getMinBufferSize(mSampleRateInHertz, mChannelsConfig,
            AudioFormat.ENCODING_PCM_16BIT);

        AppLogger.info(TAG, "mSampleRateInHertz:" + mSampleRateInHertz + ", mChannelsConfig:"
                + mChannelsConfig + ", outBufSize:" + mOutputBufSize + ", bit:" + getBitrate()
                + ", mBitWidth:" + mBitWidth);
        // The track must exist before the writer starts. checkShortFile needs the server's
        // duration before the first chunk reaches processBuffer.
        createAudioTrack(doubleBuffer, mOutputBufSize);
        mWriteThread.start();
        checkShortFile();
        outputLoop(doubleBuffer, mOutputBufSize);
        releaseTrack();
        mIsRunning = false;
    }

    /**
     * Each pass reads one block from the server even while paused. A block read during a pause is
     * discarded because bytes is reset to 0.
     */
    private void outputLoop(boolean doubleBuffer, int mOutputBufSize) {
        while (isRunning()) {
            int bytes = 0;
            if (mFfvPlayerServer != null) {
                try {
                    if (doubleBuffer) {
                        bytes = mFfvPlayerServer.getAudioData(mAudioBuf, mOutputBufSize << 1);
                    } else {
                        bytes = mFfvPlayerServer.getAudioData(mAudioBuf, mOutputBufSize);
                    }
                } catch (IllegalStateException e) {
                    AppLogger.error(TAG, "IllegalStateException");
                }
            }

            // The track is paused here rather than in pauseAudio, and the 20 ms sleep keeps the
            // paused loop from spinning.
            if (mPaused) {
                try {
                    if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        mAudioTrack.pause();
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "pause Exception");
                }
                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    AppLogger.error(TAG, "outputBuf InterruptedException");
                }
                bytes = 0;
            } else {
                playAudio();
            }
            if (isRunning() && bytes > 0) {
                if (doubleBuffer) {
                    // Keeps every other frame of 16-bit samples. For stereo and i = 4, bytes 8 to
                    // 11 move to offsets 4 to 7, so the data halves.
                    int frame = mChannels >= 2 ? 4 : 2;
                    for (int i = 0; i <= bytes / 2 - frame; i += frame) {
                        for (int j = 0; j < frame; j++) {
                            mAudioBuf[i + j] = mAudioBuf[i * 2 + j];
                        }
                    }
                    // After decimation only half of the bytes read hold output samples.
                    processBuffer(bytes / 2);
                } else {
                    processBuffer(bytes);
                }
            }

            // A rebuild happens only on this thread, between chunks, so the writer sees either the
            // old track or null, never a half-built one.
            if (!mReCreateAudioTrack) {
                continue;
            }

            mReRickCount++;

            if (mReRickCount > 5) {
                AppLogger.error(TAG, "Retry too many times to recreate audioTrack!");
                break;
            }

            // The old track is released before the new one is made. If creation fails, mIsRunning
            // drops and the loop ends.
            releaseTrack();
            createAudioTrack(doubleBuffer, mOutputBufSize);
            mReCreateAudioTrack = false;
        }
    }
    /**
     * Length of the last chunk handed to processBuffer. getBufferTime counts it as data read but
     * possibly not yet written.
     */
    private int mPreLen = 0;

    /**
     * Copies the chunk because mAudioBuf is overwritten by the next read. With noise checking on,
     * chunks pile up in mPreAudioList until 5000 ms are held, and then the list is checked.
     * Otherwise each chunk is checked alone and the result is kept in mPreDecodeResult.
     */
    private void processBuffer(int len) {
        mPreLen = len;
        byte[] mPreBuf = Arrays.copyOf(mAudioBuf, len);
        int noiseIndex = -1;
        if (mPreDecoding) {
            if (mCheckNoised) {
                long lastCheckTime = mLastNoiseTime;
                long currentTime = SystemClock.elapsedRealtime();

                // 用于记录总播放时间
                if (lastCheckTime != 0) {
                    mPlayTimeBeforeNoise += currentTime - mLastNoiseTime;
                }

                mLastNoiseTime = currentTime;

                mPreAudioList.add(mPreBuf);
                // For example, a 17640-byte chunk at 44100 Hz stereo adds 100 ms.
                mPreadTimeLen += toMillis(len);

                if (mPreadTimeLen >= 5000) {
                    // 数据到达5秒，开始基于5秒数据检测
                    AppLogger.info(TAG, "Start dectect! check");
                    noiseIndex = NoiseDetector.detectNoiseInList(mPreAudioList, mPath, mIsNoise, mPlayTimeBeforeNoise);
                    // A result of -1 ends list checking. A result of 5 also ends pre-decoding and
                    // records 5, which disables the effect path in the writer.
                    if (noiseIndex == -1) {
                        mCheckNoised = false;
                    }
                    if (noiseIndex == 5) {
                        mCheckNoised = false;
                        mPreDecoding = false;
                        mPreDecodeResult = 5;
                    }
                    mLastNoiseTime = 0;
                    mPlayTimeBeforeNoise = 0;
                    AppLogger.info(TAG, "end dectect!");
                } else {
                    // If more than 500 ms of wall time has passed with less than 5 s held,
                    // checking stops and the held data is checked from index 0 after it is
                    // written.
                    if (mPlayTimeBeforeNoise >= 500L) {
                        mLastNoiseTime = 0;
                        mPlayTimeBeforeNoise = 0;
                        mCheckNoised = false;
                        noiseIndex = 0;
                    } else {
                        // The chunk stays held in the list and is not written yet.
                        return;
                    }
                }
            } else {
                mPreDecodeResult = NoiseDetector.detectNoise(mPreBuf, mPath, false);
                if (mPreDecodeResult >= 5) {
                    mPreDecoding = false;
                }
            }
        }
        List<byte[]> needDetectList = null;
        if (noiseIndex >= 0) {
            int listSize = ArrayUtils.size(mPreAudioList);
            // The slice from noiseIndex onward is taken before writeAudio drains mPreAudioList.
            needDetectList = ArrayUtils.subList(mPreAudioList, noiseIndex, listSize);
        }
        writeAudio(mPreBuf);

        if (noiseIndex >= 0) {
            AppLogger.debug(TAG, "timeout start noise check");
            // The earlier noise state is passed on only when checking starts at index 0.
            noiseIndex = NoiseDetector.detectNoiseInList(needDetectList, mPath, noiseIndex == 0 && mIsNoise, 0);
            if (noiseIndex == -1) {
                mCheckNoised = false;
            }
            if (noiseIndex == 5) {
                mPreDecodeResult = 5;
                mCheckNoised = false;
                mPreDecoding = false;
            }
            if (!ArrayUtils.isEmpty(needDetectList)) {
                needDetectList.clear();
            }
        }
    }

    /**
     * 获取数组的毫秒数
     */
    private int toMillis(int len) {
        // Converts a byte count to milliseconds of 16-bit PCM. For example, 17640 bytes at 44100
        // Hz with 2 channels gives 17640000 / 176400 = 100 ms.
        return len * 1000 / (mSampleRateInHertz * mChannels * 2);
    }

    /**
     * 写
     */
    private void writeAudio(byte[] buf) {
        // With nothing held, or once stopped, the chunk is queued directly. Otherwise the held
        // chunks are queued in order, mPreadTimeLen shrinks for each one, and buf itself is not
        // queued separately.
        if (mPreAudioList.isEmpty() || !isRunning()) {
            mWriteThread.enqueueChunk(buf);

            return;
        }

        while (!mPreAudioList.isEmpty() && isRunning()) {
            try {
                byte[] writeBuf = mPreAudioList.remove(0);
                mWriteThread.enqueueChunk(writeBuf);
                mPreadTimeLen -= toMillis(writeBuf.length);
            } catch (Exception e) {
                AppLogger.errorWithError(TAG, e);
            }
        }

    }

    /**
     * 是否是高清
     */
    boolean isHighResolution() {
        // Returns true only for two-channel streams that have a path. An .aac path counts as
        // 16-bit.
        AppLogger.info(TAG, "mSampleRateInHertz:" + mSampleRateInHertz + ", mBitWidth:" + mBitWidth + ", mChannels:" + mChannels);
        if (mChannels != 2) {
            return false;
        }

        if (TextUtils.isEmpty(mPath)) {
            return false;
        }

        int bitIndex = mBitWidth;

        if (mPath.toLowerCase(Locale.ENGLISH).endsWith(".aac")) {
            bitIndex = 16;
        }

        // For example, 24-bit at 44100 Hz gives true, 16-bit at 96000 Hz gives true, and 16-bit at
        // 48000 Hz gives false.
        return bitIndex == 16 && mSampleRateInHertz > 48000 || bitIndex > 16;
    }

    /**
     * check 如果是短文件，那么则跳过
     */
    private void checkShortFile() {
        long duration;
        // Files shorter than 5000 ms cannot fill the detection window, so pre-decoding is turned
        // off for them.
        if (mPreDecoding) {
            duration = mFfvPlayerServer.getDuration();
            if (duration < 5000) {
                mPreDecoding = false;
                AppLogger.warn(TAG, "Too short file, not detect");
            }
        }
    }

    /*
     * 暂停输出
     */
    @Override
    public void pauseAudio() {
        // Only sets the flag; outputLoop pauses the track on its next pass.
        mPaused = true;
    }

    /*
     * 清空缓冲
     */
    @Override
    public void flushAudio() {
        // Drops the queued chunk and all held pre-decode data, and ends pre-decoding for this
        // stream. The track is paused before flush because AudioTrack.flush has no effect on a
        // playing track, and it is restarted only if it was playing.
        try {
            AudioTrack track = mAudioTrack;
            mWriteThread.clearQueue();
            mPreadTimeLen = 0;
            mPreDecoding = false;
            mPreAudioList.clear();
            mPreDecodeResult = -1;

            if (track != null) {
                boolean ipPlaying = track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
                track.pause();
                track.flush();
                if (ipPlaying) {
                    track.play();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "flush exception");
        }
    }

    /*
     * 继续输出.
     */
    @Override
    public void resumeAudio() {
        AppLogger.info(TAG, "resumeAudio");
        // Starts the track at once instead of waiting for outputLoop's next pass.
        mPaused = false;
        playAudio();
    }

    /*
     * 播放.
     */
    private void playAudio() {
        try {
            // Only a paused track is restarted; a stopped or uninitialized one is left alone.
            if (mAudioTrack != null && mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                mAudioTrack.play();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "playAudio Exception");
        }
    }

    /*
     * 停止AudioRender线程.
     */
    @Override
    public void interrupt() {
        // Overrides Thread.interrupt without calling it, so the thread's interrupt status is not
        // set and sleeps are not woken. Both loops exit at their next isRunning check.
        AppLogger.warn(TAG, "interrupt()");
        mIsRunning = false;
    }

    /*
     * 判断线程是否存活.
     */
    @Override
    public boolean isThreadAlive() {
        return isAlive();
    }

    @Override
    public void stopOutput() {
        interrupt();
    }

    /*
     * 设置优先级.
     */
    @Override
    public void changePriority(int pri) {
        setPriority(pri);
    }

    @Override
    public long getPosition() {
        return 0;
    }

    /*
     * 设置声音大小.
     */
    @Override
    public void setVolume(float volume, float shift) {
        AudioTrack audioTrack = mAudioTrack;
        if (audioTrack == null) {
            return;
        }

        // The volume is applied only to an initialized track on API 21 or later. Otherwise the
        // call does nothing.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        int ret = AudioTrack.SUCCESS;

        try {
            ret = audioTrack.setVolume(volume);

            AppLogger.info(TAG, "Set volume result:" + ret);
        } catch (IllegalStateException e) {
            AppLogger.error(TAG, "Set volume IllegalStateException");
        }
    }

    @Override
    public void setReset(boolean mReset) {}

    /*
     * 释放audiotrack
     */
    private void releaseTrack() {
        // Clearing mIsEffectApplied makes the next createAudioTrack decide the effect format
        // afresh.
        AppLogger.warn(TAG, "release()");
        AudioTrack audioTrack = mAudioTrack;
        if (audioTrack != null) {
            AppLogger.warn(TAG, "interrupt()");
            try {
                mIsEffectApplied = false;
                audioTrack.stop();
            } catch (IllegalStateException e) {
                AppLogger.warn(TAG, "release() Catch IllegalStateException error.");
            } finally {
                // mAudioTrack is released and nulled even if stop() throws.
                audioTrack.release();
                mAudioTrack = null;
            }
        }
    }

    @Override
    public void reCreateAudioTrack() {
        AppLogger.info(TAG, "reCreateAudioTrack");
        mReCreateAudioTrack = true;
        mReRickCount = 0;
    }

    @Override
    public boolean isPassthrough() {
        return false;
    }

    @Override
    public void openDts() {}

    @Override
    public void closeDts() {}

    public boolean isRunning() {
        // Both the writer thread and the decoder loop consult this same condition.
        return mIsRunning && !this.isInterrupted();
    }

    /**
     * 获取码流
     */
    private int getBitrate() {
        if (mFfvPlayerServer != null) {
            return mFfvPlayerServer.getBitrate();
        }
        return 0;
    }

    /**
     * 获取位深度
     */
    private int getAudioBitWidth() {
        if (mFfvPlayerServer != null) {
            return mFfvPlayerServer.getAudioBitWidth();
        }
        return 0;
    }

    @Override
    public void savePreDecodeResult() {
        // Stores a result only when detection found 0 and the stream was not flagged as noisy.
        if (mPreDecodeResult == 0 && !mIsNoise) {
            NoiseDetector.setPreDecodeResult(mPath, 0);
        }
    }

    @Override
    public boolean isEffectApplied() {
        return mIsEffectApplied;
    }

    @Override
    public boolean isOffload() {
        return false;
    }

    @Override
    public void startOutput() {
        start();
    }

    @Override
    public void setPreDecode(boolean preDecode, boolean isNoise) {
        AppLogger.info(TAG, "setPreDecode: " + preDecode);
        mPreDecoding = preDecode;
        mIsNoise = isNoise;

        if (preDecode || isNoise) {
            mCheckNoised = true;
        }

        if (mPreDecoding) {
            mPreDecodeResult = NoiseDetector.getPreDecodeResult(mPath);
            if (mPreDecodeResult == 0 || mPreDecodeResult >= 5) {
                mPreDecoding = false;
            }
        }
    }

    @Override
    public boolean applyDelay(long delayMillis) {
        return false;
    }

    @Override
    public void setHeadDelay(long headDelayMillis) {
        // do nothing
    }

    /**
     * 获取已缓冲音频的时长（毫秒）
     */
    @Override
    public long getBufferTime() {
        // Sums the track buffer duration, the last chunk read, and the held pre-decode data. For
        // example, 7680 frames at 48000 Hz is 160 ms before the other two terms are added.
        // getBufferSizeInFrames needs API 23.
        AudioTrack track = mAudioTrack;

        if (track == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mSampleRateInHertz <= 0) {
            return 0;
        }

        try {
            long ms = track.getBufferSizeInFrames() * 1000 / mSampleRateInHertz;

            // write到Audio track的时候存在阻塞，所以要考虑已经拿到了但是没write进Audio track里的
            if (mPreLen > 0 && mChannels > 0) {
                ms += mPreLen * 1000 / (mSampleRateInHertz * mChannels * 2);
            }

            if (mPreadTimeLen > 0) {
                ms += mPreadTimeLen;
            }

            return ms;
        } catch (Exception e) {
            AppLogger.error(TAG, "getBufferTime Exception");
        }

        return 0;
    }

    private static final String TAG = "FfmpegAudioThread";

    /**
     * 音频格式
     */
    private PcmOutputFormat mAudioFormat;
}
