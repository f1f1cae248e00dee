/*
 * Plays decoded PCM from an FFVPlayerServer through an AudioTrack, on one of two paths chosen when
 * the track is built. On API 29 and later, if the platform and settings allow offload, the track
 * is built for offloaded playback. The platform then pulls data through OffloadStreamCallback into
 * processDataRequest, which reads from the player or PcmCache, optionally runs the sound effect,
 * and writes without blocking. Otherwise startDecode runs runOutputLoop on this thread: it pulls
 * buffers from the player, optionally halves them for rate conversion, holds them for noise
 * pre-detection, and hands them through a one-slot queue to WriterThread. Volatile flags (running,
 * paused, needRecreate, decodeFinished) coordinate these threads. startDecode must run first,
 * since it fills sampleRate, channelCount and minBufferSize and creates the track.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.hwvplayer.media.FFVPlayerServer;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffect;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Audio播放Offload输出.<br/>
 * <p>
 */
public class OffloadAudioThread extends Thread implements AudioOutput {
    private static final String TAG = "OffloadAudioThread";

    /**
     * Reference frame count for PcmCache: the configured minimum cache frame count is scaled
     * against it, and it is also passed to the cache as its frame count.
     */
    private static final int DEFAULT_MIN_CACHE_FRAME_COUNT = 4096;

    /**
     * Interval in ms at which CheckEndTask is first posted and then reposts itself until decoding
     * is marked finished.
     */
    private static final long DELAY_CHECK_TIME = 500L;

    /**
     * Reused by getBytesPerSample as the byte width of a float PCM sample.
     */
    private static final int FRAME_SIZE_IN_STREO = 4;

    /**
     * Reused by getBytesPerSample as the byte width for 8-bit and unrecognised encodings.
     */
    private static final int MIN_FRAME_COUNT = 1;

    /**
     * Bytes in one 16-bit sample; also the factor by which rate conversion halves the sample rate
     * and the data, and a multiplier in every track buffer size.
     */
    private static final int DEFAULT_INT_SIZE = 2;

    /**
     * Length of the byte array that getAudioStreamInfo fills with the zero-terminated codec name.
     */
    private static final int DEFAULT_SIZE = 100;

    /**
     * Milliseconds the output loop sleeps on each pass while paused.
     */
    private static final int THREAD_SLEEP_TIME = 20;

    /**
     * Fraction of the requested size read in offload effect mode when bytes were over-read on the
     * previous request; OFFLOAD_EFF_RATE_NORMAL is used otherwise.
     */
    private static final double OFFLOAD_EFF_RATE_SHORT = 0.3;

    private static final double OFFLOAD_EFF_RATE_NORMAL = 0.7;

    /**
     * Number of effect writes between the periodic debug logs in both write paths.
     */
    private static final int TOTAL_COUNT = 100;

    /**
     * Source of decoded PCM, stream info, duration, position, seeking and completion notice;
     * methods still check it for null before use.
     */
    private final FFVPlayerServer player;

    /**
     * Replaced by createTrack and nulled by releaseTrack from other threads, so most readers copy
     * it to a local first.
     */
    private AudioTrack audioTrack = null;

    /**
     * Output rate set by startDecode; it is half the stream rate when rate conversion is needed.
     */
    private int sampleRate = 44100;

    /**
     * Format the track is built with: it comes from the effect helper when the effect is used,
     * otherwise it is plain 16-bit PCM at sampleRate.
     */
    private PcmOutputFormat pcmConfig;

    /**
     * Read from the player in startDecode and used only by isHighResOffload.
     */
    private int bitWidth = 8;

    /**
     * Channel count reported by the stream; any value of 2 or more selects the stereo mask.
     */
    private int channelCount = 2;

    /**
     * Decode buffer for the output loop; createTrack sizes it, doubled when rate conversion is on.
     */
    private byte[] buffer = null;

    /**
     * Cleared by interrupt, by createTrack on failure, and after the output loop ends; every loop
     * and the data callback stop once it is false.
     */
    private volatile boolean running = true;

    private final String filePath;

    private int channelMask = AudioFormat.CHANNEL_OUT_STEREO;

    /**
     * Codec name parsed from stream info; here it is only stored.
     */
    private String codecType = null;

    /**
     * Starts true so a new track is paused right after play() until resumeAudio clears it.
     */
    private volatile boolean paused = true;

    /**
     * Set by WriterThread when a write returns an error code, or by requestRecreateTrack;
     * runOutputLoop rebuilds the track and clears it.
     */
    private volatile boolean needRecreate = false;

    private volatile boolean needRateConversion;

    /**
     * Rebuilds since the last requestRecreateTrack; runOutputLoop gives up once it passes 5.
     */
    private volatile int retryCount = 0;

    /**
     * True while the current track was built with the effect format; releaseTrack clears it and
     * isEffectActive reports it.
     */
    private boolean effectApplied = false;

    /**
     * Held around the read and write part of processDataRequest so overlapping data requests do
     * not interleave cache and track access.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Platform minimum buffer for 16-bit PCM at the chosen rate and mask; it is the base for the
     * decode buffer and track sizes, and the read floor in offload effect mode.
     */
    private volatile int minBufferSize;

    /**
     * Guards the one-time stream setup in startDecode; handleTearDown clears it so setup runs
     * again.
     */
    private volatile boolean started;

    /**
     * Holds a copy of each chunk read in offload mode, tagged with the frame index of totalWritten
     * at that moment.
     */
    private PcmCache pcmCache;

    /**
     * Bytes the track accepted in offload mode since the last seek, reset or release; it decides
     * whether an empty request ends playback.
     */
    private int totalWritten;

    /**
     * Effect output that did not fit the last offload request; writeWithEffect puts it in front of
     * the next effect output.
     */
    private byte[] cacheBuffer;

    /**
     * Bytes per frame in offload mode, bytesPerSample times channelCount, e.g. 2 * 2 = 4 for
     * 16-bit stereo; all offload read sizes are rounded down to it.
     */
    private int frameSize;

    /**
     * Bytes read beyond the platform request on a short request; the next request reads that much
     * less.
     */
    private int lastCacheSize;

    /**
     * Result of the offload capability check in createOffloadTrack; resetOffload clears it.
     */
    private boolean offloadEnabled;

    /**
     * Whether offload writes go through writeWithEffect; decided once per offload track.
     */
    private boolean offloadEffectActive;

    /**
     * When true, processDataRequest reads from pcmCache instead of the player, until the cache is
     * empty.
     */
    private boolean readFromCache;

    private int bytesPerSample;

    /**
     * With skipBytes, drops leading cached bytes on a cache read before the rest is written.
     */
    private boolean skipPending = false;

    /**
     * Kept so resetOffload can unregister it from the track.
     */
    private OffloadStreamCallback streamCallback;

    /**
     * Shared by both write paths to throttle their debug logs.
     */
    private int writeCount = 0;

    /**
     * Played bytes computed from the last track timestamp.
     */
    private long playbackBytes;

    private int skipBytes = 0;

    /**
     * Position in ms that the track's frame count is measured from; seekOffload sets it and resets
     * clear it.
     */
    private long seekBasePosition;

    private int audioSessionId;

    /**
     * 预解码开关.
     */
    private boolean preDecodeEnabled = false;

    /**
     * 预解码检测结果.
     */
    private int noiseResult = -1;

    /**
     * 爆破音标志.
     */
    private boolean noiseFlag = false;

    /**
     * 预解码中，解码数据缓存.
     */
    private final List<byte[]> pendingBuffers = new CopyOnWriteArrayList<>();

    /**
     * Set by notifyEnd in offload mode; once the track has nothing more to take,
     * processDataRequest or CheckEndTask stops it so it plays out.
     */
    private volatile boolean decodeFinished;

    /**
     * True while the current track runs in offload mode; every offload-only method returns early
     * when false.
     */
    private boolean offloadActive;

    /**
     * Set by resumeAudio and cleared by pausePlayback; getPlayPositionMs asks the track only while
     * it is true.
     */
    private boolean playing;

    /**
     * Last computed position, returned as is while not playing.
     */
    private long lastPosition;

    /**
     * True while decoded chunks are held in pendingBuffers for noise detection instead of being
     * written.
     */
    private boolean noiseDetecting = false;

    /**
     * Wall-clock time of the last held chunk; 0 means no interval is counted on the next call.
     */
    private long lastTickMs = 0;

    /**
     * Wall-clock time spent holding chunks since the last detection; at 500 ms the held data is
     * released.
     */
    private long accumulatedMs = 0;

    /**
     * Single instance, so removeWorkerCallback can cancel the pending check before it is posted
     * again.
     */
    private final CheckEndTask checkEndTask = new CheckEndTask();

    private final WriterThread writerThread = new WriterThread();

    /**
     * Size of the last chunk passed to processDecodedData; getBufferTimeMs counts it as buffered.
     */
    private int lastWriteSize;

    /**
     * Milliseconds of audio in pendingBuffers, kept in step as chunks are added and drained.
     */
    private int pendingDurationMs = 0;

    /**
     * 构造函数
     *
     * @param fFVPlayer 播放器
     * @param path      文件路径
     */
    public OffloadAudioThread(FFVPlayerServer fFVPlayer, String path) {
        player = fFVPlayer;
        filePath = path;
    }

    /**
     * Decodes the first codecLen bytes as ASCII; it returns an empty string when the length is 0
     * or equals the array length, which is what startDecode's scan gives when no zero byte was
     * found.
     */
    private String parseCodecType(byte[] codec, int codecLen) {
        String codecName;

        if (codecLen <= 0 || codecLen >= codec.length) {
            codecName = "";
        } else {
            codecName = new String(codec, 0, codecLen, StandardCharsets.US_ASCII);
            AppLogger.debug(TAG, "mAudioCodeType is " + codecName);
        }

        return codecName;
    }

    /**
     * Runs from onTearDown and acts only in offload mode. It saves the player's position, resets
     * offload state, releases the track and clears started, so startDecode(false) reads stream
     * info again and builds a new track. The seek back to the saved position is posted 50 ms later
     * on the worker, and seekNative also resumes audio.
     */
    private void handleTearDown(AudioTrack track) {
        try {
            if (!offloadActive) {
                AppLogger.warn(TAG, "dealTearDown,not offload play");
                return;
            }

            long position = player.getLastPosition();
            AppLogger.info(TAG, "dealTearDown...position: " + position);
            resetOffload();
            releaseTrack();
            started = false;
            BackgroundTaskUtils.postDelayedOnWorker(() -> seekNative(position), 50L);
            startDecode(false);
        } catch (Exception e) {
            AppLogger.errorWithError(TAG, e);
        }
    }

    /**
     * Runs the effect on the whole input array, then picks what to write. If more was prepared
     * than requested and the output is larger than the request, it writes whole frames up to the
     * request and keeps the rest in cacheBuffer. Otherwise any leftover in cacheBuffer goes before
     * the new output and is consumed. An empty or one-byte result writes the raw input instead.
     * The accepted count is added to totalWritten.
     */
    private void writeWithEffect(AudioTrack track, byte[] buffer, int sizePrepared, int sizeInFrames) {
        int inputLength = buffer.length;
        if (writeCount++ > TOTAL_COUNT) {
            AppLogger.debug("OffloadDecode", "writeOffloadEffect [100x] playSoundEffect");
            writeCount = 0;
        }

        byte[] effectedBuffer = SoundEffectHelper.runEffectByte(buffer);
        int effLen = ArrayUtils.length(effectedBuffer);
        AppLogger.debug("OffloadDecode", "effectedBuffer : " + effLen + " buffer: " + buffer.length);
        byte[] result;
        boolean isFromPiece;

        if (sizePrepared > sizeInFrames && effLen > sizeInFrames) {
            //刚好从缓存切走后，走到这里
            int resultBytes = (sizeInFrames / frameSize) * frameSize;
            result = new byte[resultBytes];
            int nextPiece = effLen - resultBytes;
            cacheBuffer = new byte[nextPiece];
            AppLogger.debug("OffloadDecode", "sizeInFrames too small, resultBytes: " + resultBytes);
            System.arraycopy(effectedBuffer, 0, result, 0, resultBytes);
            System.arraycopy(effectedBuffer, resultBytes, cacheBuffer, 0, nextPiece);
            isFromPiece = false;
        } else {
            byte[] lastBuffer = cacheBuffer;

            if (!ArrayUtils.isEmpty(lastBuffer)) {
                int readSize = effLen + lastBuffer.length;
                result = new byte[readSize];
                AppLogger.debug("OffloadDecode", "has cache buffer readSize: " + readSize + " nextCacheSize: " + lastBuffer.length + " effectLen: " + effLen);
                System.arraycopy(lastBuffer, 0, result, 0, lastBuffer.length);

                if (effLen != 0) {
                    System.arraycopy(effectedBuffer, 0, result, lastBuffer.length, effLen);
                }

                isFromPiece = true;

                //消耗数据
                cacheBuffer = null;
            } else {
                result = effectedBuffer;
                isFromPiece = false;
            }
        }

        int len = ArrayUtils.length(result);
        if (len > sizeInFrames) {
            AppLogger.warn("OffloadDecode", "resultBytes more than need,len: " + len + " sizeInFrames: " + sizeInFrames + " sizePrepared: " + sizePrepared + " effectlen: " + effLen + " isFromPiece: " + isFromPiece);
        }

        AppLogger.info("OffloadDecode", "");
        // The raw input fallback leaves cacheBuffer as it is.
        if (result == null || result.length == 0) {
            AppLogger.debug(TAG, "Null return effect buffer or 0-length, skip write to audio track");
            totalWritten += track.write(buffer, 0, sizePrepared, AudioTrack.WRITE_NON_BLOCKING);
            return;
        } else if (result.length == 1) {
            AppLogger.debug(TAG, "Get 1-length output byte buffer, write input buffer " + inputLength + " bytes");
            totalWritten += track.write(buffer, 0, sizePrepared, AudioTrack.WRITE_NON_BLOCKING);
            return;
        }

        int ret = track.write(result, 0, result.length, AudioTrack.WRITE_NON_BLOCKING);
        totalWritten += ret;
        AppLogger.debug("OffloadDecode", "processDataRequest byte pcm effect effectedBuffer:  " + result.length + " sizePrepared: "
                + sizePrepared + " writeLen: " + ret + " mTotalWritten: " + totalWritten);
    }

    /**
     * Picks the output format (effect or plain 16-bit), builds the track for the API level, starts
     * it, and pauses it again if playback is paused, then allocates the decode buffer. An
     * IllegalStateException or IllegalArgumentException from the track clears running, which ends
     * the output loop.
     */
    private void createTrack(boolean needTransferSampleRate, int outBufSize) {
        int outBufSizeAdjuest = outBufSize;
        boolean useEffect = false;
        offloadActive = false;
        SongBean song = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();

        if (!NoiseDetector.isEffectDisabled(filePath)
                && SoundEffectHelper.canRunEffect(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
                && !SongUtils.isSpecialSongOrQuality4(song)) {
            useEffect = true;
        }

        if (useEffect && SoundEffectHelper.isEffectEnabled()) {           //Effect
            pcmConfig = SoundEffectHelper.getAudioFormat(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
            // Rounds the size up to 1920-byte blocks with two extra blocks, e.g. 4000 gives (2 +
            // 2) * 1920 = 7680.
            outBufSizeAdjuest = (outBufSizeAdjuest / 1920 + 2) * 1920;
            effectApplied = true;
        } else {
            pcmConfig = new PcmOutputFormat(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, false);
        }

        try {
            int i = Build.VERSION.SDK_INT;
            // API level 29 and later go through createOffloadTrack, which falls back to a normal
            // track when offload is not chosen or fails.
            if (i >= 29) {
                createOffloadTrack(outBufSizeAdjuest);
            } else {
                //Real-time audio playback outBufSize
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, pcmConfig.getSampleRate(), pcmConfig.getChannelMask(),
                        pcmConfig.getEncoding(), outBufSizeAdjuest * DEFAULT_INT_SIZE * 2, AudioTrack.MODE_STREAM);
            }
            audioTrack.play();

            //如果播放时，AudioTrack处于未播放状态那么暂停AudioTrack
            //比如AudioTrack创建、seek时候、需要将其暂停
            if (paused) {
                audioTrack.pause();
            }

            // With rate conversion the decoder fills twice the bytes before runOutputLoop halves
            // them, so the buffer is doubled.
            int outputBufSize = needTransferSampleRate ? outBufSizeAdjuest * DEFAULT_INT_SIZE : outBufSizeAdjuest;
            //多分配一些空间
            buffer = new byte[outputBufSize];
        } catch (java.lang.IllegalStateException e) {
            AppLogger.warn(TAG, "run() Catch IllegalStateException error.");
            running = false;
        } catch (IllegalArgumentException e) {
            AppLogger.warn(TAG, "run() Catch IllegalArgumentException error. samplerate = "
                    + sampleRate + "," + "bufsize = " + outBufSizeAdjuest);
            running = false;
        }
    }

    /**
     * 先尝试输出PreDecode队列数据.
     * @param decodedBuffer 解码数据
     */
    private void enqueueOutput(byte[] decodedBuffer) {
        if (pendingBuffers.isEmpty() || !isRunning()) {
            writerThread.enqueue(decodedBuffer);
            return;
        }

        while (!pendingBuffers.isEmpty() && isRunning()) {
            try {
                byte[] buffer = pendingBuffers.remove(0);
                writerThread.enqueue(buffer);
                pendingDurationMs -= bytesToMillis(buffer.length);
            } catch (Exception e) {
                AppLogger.errorWithError(TAG, e);
            }
        }
    }

    /**
     * Offload is used only if play speed is off, the platform reports offload support for this
     * format, the PCM is not float, and the offload setting is on. On success it sets up the data
     * callback, frame size, cache and effect mode, and returns. Otherwise, or if building throws,
     * it builds a normal streaming track with a new audio session.
     */
    private void createOffloadTrack(int outBufSizeAdjuest) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setFlags(isHighResOffload() ? 1048576 : 0)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setChannelMask(pcmConfig.getChannelMask())
                .setEncoding(pcmConfig.getEncoding())
                .setSampleRate(pcmConfig.getSampleRate())
                .build();
        boolean isPlaySpeedOn = PlaySpeedManager.getInstance().isPlaySpeedOn();
        boolean isOffloadEnable = AudioManager.isOffloadedPlaybackSupported(audioFormat, audioAttributes);
        offloadEnabled = !isPlaySpeedOn && isOffloadEnable && !pcmConfig.isFloatPcm()
                && OffloadConfig.getInstance().isOffloadEnabled();
        AppLogger.info(TAG, "createAudioTrack,isOffloadEnable: " + isOffloadEnable + " isPlaySpeedOn: " + isPlaySpeedOn);
        AppLogger.info(TAG, "mPcmBean: " + pcmConfig + " outBufSizeAdjuest: " + outBufSizeAdjuest);

        if (offloadEnabled) {
            try {
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(pcmConfig.getEncoding()).setChannelMask(pcmConfig.getChannelMask())
                                .setSampleRate(pcmConfig.getSampleRate()).build())
                        .setOffloadedPlayback(true)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(DEFAULT_INT_SIZE * outBufSizeAdjuest * 2)
                        .build();
                // DirectExecutor runs each callback on the thread that delivers it, so
                // processDataRequest runs there.
                streamCallback = new OffloadStreamCallback(this);
                Executor executor = new DirectExecutor();
                audioTrack.registerStreamEventCallback(executor, streamCallback);

                offloadActive = true;
                decodeFinished = false;
                bytesPerSample = getBytesPerSample(pcmConfig.getEncoding());
                frameSize = bytesPerSample * channelCount;
                int minCacheFrameCount = OffloadConfig.getInstance().getMinCacheFrameCount();

                // First argument is frameSize scaled by the configured count over 4096, e.g. 4 *
                // 8192 / 4096 = 8.
                pcmCache = new PcmCache(frameSize * minCacheFrameCount / DEFAULT_MIN_CACHE_FRAME_COUNT,
                        DEFAULT_MIN_CACHE_FRAME_COUNT, frameSize);
                offloadEffectActive = shouldApplyEffect() && SoundEffectHelper.isEffectEnabled();

                AppLogger.info(TAG, "mBytesPerSample: " + bytesPerSample + " mFrameSize: " + frameSize
                        + " minCacheFrameCount: " + minCacheFrameCount + " mOffloadEffect: " + offloadEffectActive);
                audioSessionId = audioTrack.getAudioSessionId();
                return;
            } catch (Exception e) {
                AppLogger.errorWithError(TAG, e);
                offloadActive = false;
            }
        }

        audioTrack = new AudioTrack(audioAttributes, audioFormat, DEFAULT_INT_SIZE * outBufSizeAdjuest * 2,
                AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    /**
     * On each pass it reads one decoded chunk, pauses the track and sleeps while paused, or
     * resumes it, then processes the chunk. A chunk read while paused is zeroed out and not
     * written. After a failed write it rebuilds the track; after more than 5 rebuilds since the
     * last request it returns, and startDecode then releases the track.
     */
    private void runOutputLoop(boolean needTransferSampleRate, int outBufSize) {
        int size;

        while (isRunning()) {
            FFVPlayerServer localPlayer = player;

            if (localPlayer != null) {
                try {
                    size = needTransferSampleRate ? localPlayer.getAudioData(buffer, outBufSize * DEFAULT_INT_SIZE)
                            : localPlayer.getAudioData(buffer, outBufSize);
                } catch (IllegalStateException e) {
                    size = 0;
                    AppLogger.error(TAG, "IllegalStateException");
                }
            } else {
                size = 0;
            }

            if (paused) {
                try {
                    AudioTrack localTrack = audioTrack;

                    if (localTrack != null && localTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                        localTrack.pause();
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "pause Exception");
                }

                try {
                    sleep(THREAD_SLEEP_TIME);
                } catch (InterruptedException e) {
                    AppLogger.error(TAG, "outputBuf InterruptedException");
                }

                size = 0;
            } else {
                resumeTrack();
            }

            if (isRunning() && size > 0) {
                if (needTransferSampleRate) {
                    int index = 0;

                    // Keeps every other frame of 2-byte samples in place, halving the data to match
                    // the sample rate that startDecode halved. The following call passes half of
                    // size.
                    int frame = channelCount >= 2 ? 2 * DEFAULT_INT_SIZE : DEFAULT_INT_SIZE;
                    // Example, stereo with size 16: index 0 keeps bytes 0-3, index 4 takes bytes
                    // 8-11, then 8 > 16 / 2 - 4 stops the loop, leaving 8 bytes.
                    while (index <= size / DEFAULT_INT_SIZE - frame) {
                        for (int j = 0; j < frame; j++) {
                            buffer[index + j] = buffer[DEFAULT_INT_SIZE * index + j];
                        }
                        index += frame;
                    }

                    processDecodedData(size / DEFAULT_INT_SIZE);
                } else {
                    processDecodedData(size);
                }
            }

            if (needRecreate) {
                retryCount++;

                if (retryCount > 5) {
                    AppLogger.error(TAG, "Retry too many times " + "to recreate audioTrack!");
                    return;
                }

                // The old track is released before the new one is built; on failure createTrack
                // clears running, which ends this loop.
                releaseTrack();
                createTrack(needTransferSampleRate, outBufSize);
                needRecreate = false;
            }
        }
    }

    /**
     * Copies the chunk, then runs the pre-decode noise step before handing data to the writer.
     * Without detection a single chunk is checked, and a result of 5 or more turns pre-decode off.
     * With detection, chunks are held until 5000 ms of audio is buffered, then checked together.
     * If 500 ms of wall time passes first, holding stops and the held chunks are checked from
     * index 0 as they are released. Otherwise it returns, holding the chunk.
     */
    private void processDecodedData(int size) {
        int shortStartPos = -1;
        lastWriteSize = size;
        byte[] decodedBuffer = Arrays.copyOf(buffer, size);

        if (preDecodeEnabled) {
            if (!noiseDetecting) {
                noiseResult = NoiseDetector.detectBuffer(decodedBuffer, filePath, false);
                if (noiseResult >= 5) {
                    preDecodeEnabled = false;
                }
                // 预解码不需要丢弃数据
            } else {
                // 计时是应用内部解码时间
                long tickMs = SystemClock.elapsedRealtime();

                // Intervals are counted only between held chunks, so time spent before the first
                // one is not included.
                if (lastTickMs != 0) {
                    //累计两次调用间隔的时间差
                    accumulatedMs += (tickMs - lastTickMs);
                }

                lastTickMs = tickMs;

                // 缓存数据
                pendingBuffers.add(decodedBuffer);
                pendingDurationMs += bytesToMillis(size);

                // At 44100 Hz stereo, 5000 ms is 882000 bytes held.
                if (pendingDurationMs >= 5000) {
                    AppLogger.info(TAG, "Start dectect! check");
                    shortStartPos = NoiseDetector.detectBuffers(pendingBuffers, filePath, noiseFlag, accumulatedMs);
                    // A result of 5 from the check also ends holding, turns pre-decode off and
                    // records 5 in noiseResult; a result of -1 only ends holding.
                    if (shortStartPos == -1) {
                        noiseDetecting = false;
                    }

                    if (shortStartPos == 5) {
                        // 开始检测即爆破音
                        noiseDetecting = false;
                        preDecodeEnabled = false;
                        noiseResult = 5;
                    }
                    // 数据已经检测完，重置计时
                    lastTickMs = 0;
                    accumulatedMs = 0;
                    AppLogger.info(TAG, "end dectect!");
                } else {
                    // 未检测完替换要输出的数据
                    if (accumulatedMs >= 500) {
                        lastTickMs = 0;
                        accumulatedMs = 0;
                        noiseDetecting = false;
                        shortStartPos = 0;
                    } else {
                        // 数据已缓存，暂不输出
                        return;
                    }
                }
            }
        }

        List<byte[]> timeOutData = null;

        // The sublist is taken before enqueueOutput drains pendingBuffers.
        if (shortStartPos >= 0) {
            // 前面爆破音时间内的数据
            timeOutData = ArrayUtils.subList(pendingBuffers, shortStartPos, ArrayUtils.size(pendingBuffers));
        }

        // 尝试发送清理预解码队列
        enqueueOutput(decodedBuffer);

        if (shortStartPos >= 0) {
            AppLogger.debug(TAG, "timeout start noise check");
            int result = NoiseDetector.detectBuffers(timeOutData, filePath,
                    shortStartPos == 0 && noiseFlag, 0L);

            if (result == -1) {
                // 检测完成
                noiseDetecting = false;
            }

            if (result == 5) {
                noiseResult = 5;
                noiseDetecting = false;
                preDecodeEnabled = false;
            }

            if (!ArrayUtils.isEmpty(timeOutData)) {
                timeOutData.clear();
            }
        }
    }

    /**
     * Posted by handleTearDown; playback resumes right after the seek.
     */
    private void seekNative(long position) {
        player.seekNative(position);
        resumeAudio();
    }

    /**
     * 字节数转毫秒数.
     *
     * @param bytes 解码器返回的字节书
     * @return 对应毫秒数
     */
    private int bytesToMillis(int bytes) {
        // Assumes 16-bit samples: 176400 bytes at 44100 Hz stereo is 1000 ms, and integer division
        // drops fractions, so 100 bytes gives 0.
        return bytes * 1000 / (sampleRate * channelCount * 16 / 8);
    }

    /**
     * Example: 16-bit PCM gives 2, so 16-bit stereo frames are 4 bytes.
     */
    private int getBytesPerSample(int audioFormat) {
        AppLogger.info(TAG, "getBytesSample audioFormat: " + audioFormat);

        switch (audioFormat) {
            case AudioFormat.ENCODING_DEFAULT:
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_IEC61937:
                return DEFAULT_INT_SIZE;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return FRAME_SIZE_IN_STREO;
            case AudioFormat.ENCODING_PCM_8BIT:
                return MIN_FRAME_COUNT;
            default:
                AppLogger.error(TAG, "Bad audio format");
                return MIN_FRAME_COUNT;
        }
    }

    /**
     * Same three checks createTrack uses to decide on the effect: not disabled for this file,
     * supported for this format, and not a special song.
     */
    private boolean shouldApplyEffect() {
        return !NoiseDetector.isEffectDisabled(filePath)
                && SoundEffectHelper.canRunEffect(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT)
                && !SongUtils.isSpecialSongOrQuality4(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
    }

    /**
     * Pre-decode stays on only for files of 5000 ms or longer, the same span processDecodedData
     * holds before checking.
     */
    private void checkShortFile() {
        if (!preDecodeEnabled || player.getDuration() >= 5000) {
            return;
        }

        // 文件时间小于5s不启用预解码
        preDecodeEnabled = false;
        AppLogger.warn(TAG, "Too short file, not detect");
    }

    /**
     * Returns 0 when there is no player, and is only logged.
     */
    private int getBitrate() {
        return player != null ? player.getBitrate() : 0;
    }

    private int getBitWidth() {
        return player != null ? player.getAudioBitWidth() : 0;
    }

    /**
     * 释放媒体播放资源.
     */
    private void releaseTrack() {
        AppLogger.warn(TAG, "release()");

        if (audioTrack != null) {
            AppLogger.warn(TAG, "interrupt()");

            try {
                seekBasePosition = 0;
                totalWritten = 0;
                playbackBytes = 0;
                effectApplied = false;
                audioTrack.stop();
            } catch (IllegalStateException e) {
                AppLogger.warn(TAG, "release() Catch IllegalStateException error.");
            } finally {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    /**
     * Called when the offload track reports that presentation ended; it tells the player and
     * clears the seek base.
     */
    private void onPlaybackComplete() {
        FFVPlayerServer localPlayer = player;
        if (localPlayer == null) {
            AppLogger.info(TAG, "dealComplete error player ");
            return;
        }

        localPlayer.notifyComplete();
        seekBasePosition = 0L;
    }

    /**
     * Calls play only from the paused state, so calling it on every loop pass leaves a playing or
     * stopped track alone.
     */
    private void resumeTrack() {
        try {
            AudioTrack localTrack = audioTrack;

            if (localTrack != null && localTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                AppLogger.info(TAG, "audioTrack.play");
                localTrack.play();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "playAudio Exception");
        }
    }

    /**
     * running is the main stop signal, because the overridden interrupt below clears it instead of
     * setting the interrupt flag.
     */
    public boolean isRunning() {
        return running && !isInterrupted();
    }

    @Override
    public void pausePlayback() {
        paused = true;
        if (offloadActive && audioTrack != null) {
            AppLogger.info(TAG, "pauseAudio offload");
            lastPosition = getPlayPositionMs();
            audioTrack.pause();
        }
        playing = false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        AudioTrack localTrack = audioTrack;

        if (localTrack == null || localTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                AppLogger.info("OffloadDecode", "Set volume result:" + localTrack.setVolume(leftVolume));
            } catch (IllegalStateException e) {
                AppLogger.error(TAG, "Set volume IllegalStateException");
            }
        }
    }

    @Override
    public void setThreadPriority(int priority) {
        setPriority(priority);
    }

    /**
     * Serves one platform request in offload mode. The request size is compared with byte counts
     * throughout. It works out how many bytes to read, reads them from the cache or the player
     * under the lock, then writes them with or without the effect. If something was written before
     * but nothing was read now, it stops the track when decoding has ended, or schedules
     * CheckEndTask to look again.
     */
    public void processDataRequest(AudioTrack track, int sizeInFrames) {
        if (sizeInFrames < frameSize || player == null) {
            AppLogger.warn(TAG, "processDataRequest error");
            return;
        }

        // notifyEnd sets this flag between requests. It is cleared here and restored after the
        // read loop below, so that a stale end mark does not cut off that loop.
        boolean endMarked = decodeFinished;
        decodeFinished = false;
        int readSize;

        if (offloadEffectActive) {
            //根据缓存情况动态读取
            double rate = lastCacheSize > 0 ? OFFLOAD_EFF_RATE_SHORT : OFFLOAD_EFF_RATE_NORMAL;
            readSize = (int) (sizeInFrames * rate);
        } else {
            readSize = sizeInFrames;
        }

        boolean hasShortEnd = false;

        // Example: minBufferSize 14144, request 4000 and 4-byte frames read 14144 bytes and record
        // 10144 as over-read for the next request.
        if (offloadEffectActive && sizeInFrames < minBufferSize) {
            readSize = minBufferSize;
            readSize = frameSize * (readSize / frameSize);
            lastCacheSize = readSize - sizeInFrames;
            hasShortEnd = true;
            AppLogger.debug("OffloadDecode", "offload effect ,size less than 1 frame,sizeInFrames: "
                    + sizeInFrames + " outBufSize: " + minBufferSize + " lastCacheSize: " + lastCacheSize);
        }

        int needReadSize = readSize;

        // Example: a 2400-byte read with 1000 bytes over-read last time reads 1400, rounded down
        // to whole frames.
        if (!hasShortEnd && offloadEffectActive && lastCacheSize > 0) {
            //扣除上次剩余缓存后读取数据
            int needLen = readSize - lastCacheSize;
            needLen = (needLen / frameSize) * frameSize;
            AppLogger.debug("OffloadDecode", "lastCacheSize: " + lastCacheSize + " needReadSize: " + readSize);
            readSize = needLen;
            lastCacheSize = 0;
        } else {
            readSize = frameSize * (readSize / frameSize);
        }

        // If the deduction leaves nothing to read, the over-read is dropped and the full rounded
        // size is read.
        if (readSize <= 0) {
            lastCacheSize = 0;
            AppLogger.info(TAG, "processDataRequest readSize small,reset size");
            readSize = frameSize * (needReadSize / frameSize);
        }

        byte[] dataBuffer = new byte[readSize];

        int sizePrepared = 0;
        lock.lock();
        try {
            if (readFromCache) {
                AppLogger.debug("OffloadDecode", "processDataRequest,readFromCache");
                boolean loop = true;

                // Reads cached bytes until the request has room for less than a frame or the cache
                // runs out; once empty, the next request reads from the player again.
                while (loop) {
                    sizePrepared = pcmCache.read(dataBuffer, sizePrepared, sizeInFrames);
                    if (sizeInFrames - sizePrepared < frameSize) {
                        //剩余空间不足一帧时结束读取
                        loop = false;
                    }

                    //处理跳帧情况
                    if (skipPending) {
                        if (sizePrepared <= skipBytes) {
                            skipBytes -= sizePrepared;
                            sizePrepared = 0;
                        } else {
                            //这里应该是跳过20帧后奖剩余数据拷贝到读取数据头部
                            sizePrepared -= skipBytes;
                            System.arraycopy(dataBuffer, frameSize * 20,
                                    dataBuffer, 0, sizePrepared);
                            skipPending = false;
                        }
                    }

                    if (pcmCache.isEmpty()) {
                        //从缓存中没有更多数据了，继续读解码数据
                        readFromCache = false;
                        break;
                    }
                }

                //仍有数据待发送时写入
                if (sizePrepared > 0 || (offloadEnabled && !ArrayUtils.isEmpty(cacheBuffer))) {
                    if (!offloadEffectActive) {
                        track.write(dataBuffer, 0, sizePrepared, AudioTrack.WRITE_NON_BLOCKING);
                    } else {
                        writeWithEffect(track, dataBuffer, sizePrepared, sizeInFrames);
                    }
                }
            } else {
                int flushRetryCount = 0;

                //获取解码数据
                while (sizePrepared <= 0 && flushRetryCount <= 5) {
                    sizePrepared = player.getAudioData(dataBuffer, readSize);
                    if (sizePrepared == 0) {
                        flushRetryCount++;
                    } else {
                        flushRetryCount = 0;
                    }

                    if (decodeFinished || !running) {
                        AppLogger.info(TAG, "processDataRequest decode end,break");
                        break;
                    }
                }

                AppLogger.debug("OffloadDecode", "processDataRequest sizePrepared: " + sizePrepared
                        + " readSize: " + readSize + " mFrameSize: " + frameSize
                        + " sizeInFrames: " + sizeInFrames + " mTotalWritten: " + totalWritten
                        + " mOffloadEffect: " + offloadEffectActive);

                if (sizePrepared <= 0) {
                    AppLogger.warn(TAG, "processDataRequest,empty data");
                } else {
                    // 缓存已读取数据
                    pcmCache.put(dataBuffer, 0, sizePrepared, totalWritten / frameSize);
                    if (!offloadEffectActive) {
                        //无音效
                        int ret = track.write(dataBuffer, 0, sizePrepared, AudioTrack.WRITE_NON_BLOCKING);
                        totalWritten += ret;
                    } else {
                        writeWithEffect(track, dataBuffer, sizePrepared, sizeInFrames);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithError(TAG, e);
        } finally {
            lock.unlock();
        }

        if (endMarked) {
            decodeFinished = true;
        }

        // Acts only after something has been written since the last reset, so a request before any
        // data does not stop the track.
        if (totalWritten > 0 && sizePrepared <= 0) {
            if (decodeFinished) {
                //解码已完成，播完已写入的数据
                AppLogger.info(TAG, "isDecodeEnd stop");
                audioTrack.stop();
            } else {
                //没有数据，但解码未完成
                AppLogger.info(TAG, "isDecodeEnd  wait end");
                // The pending check is removed before posting, so only one is queued at a time.
                BackgroundTaskUtils.removeWorkerCallback(checkEndTask);
                BackgroundTaskUtils.postDelayedOnWorker(checkEndTask, DELAY_CHECK_TIME);
            }
        }
    }

    @Override
    public void startDecode(boolean isPrepare) {
        AppLogger.info(TAG, "startDecode,isPrepare: " + isPrepare);
        if (!started) {
            started = true;
            int[] channels = new int[1];
            int[] pSampleRateInHertz = new int[1];
            byte[] codec = new byte[DEFAULT_SIZE];
            boolean ret = player != null && player.getAudioStreamInfo(0, channels, pSampleRateInHertz, codec);

            if (!ret) {
                AppLogger.warn(TAG, "getAudioStreamInfo failed");
                return;
            }

            bitWidth = getBitWidth();
            int channelsInfo;

            if (pSampleRateInHertz[0] > 192000) {
                // Example: 352800 Hz is halved to 176400 unless the platform check passes and the
                // rate is exactly 384000, which plays as is.
                needRateConversion = !EmuiUtils.isHighSampleRateSupported() || pSampleRateInHertz[0] != 384000;
                channelsInfo = pSampleRateInHertz[0];
                if (needRateConversion) {
                    channelsInfo /= DEFAULT_INT_SIZE;
                }
                sampleRate = channelsInfo;
            } else {
                // Rates below 400 are rejected.
                if (pSampleRateInHertz[0] < 400) {
                    AppLogger.warn(TAG, "getAudioStreamInfo pSampleRateInHertz ERROR!!");
                    return;
                }

                channelsInfo = pSampleRateInHertz[0];
                sampleRate = channelsInfo;
            }

            channelsInfo = channels[0];
            channelCount = channelsInfo;

            if (channelsInfo >= 2) {
                channelMask = AudioFormat.CHANNEL_OUT_STEREO;
            } else {
                if (channelsInfo != 1) {
                    AppLogger.warn(TAG, "getAudioStreamInfo audiochannels ERROR!!");
                    return;
                }

                channelMask = AudioFormat.CHANNEL_OUT_MONO;
            }

            int codecLen;

            // Counts bytes up to the first zero, or to the array end if there is none.
            for (codecLen = 0; (codecLen < codec.length) && (codec[codecLen] != 0); codecLen++) {
            }

            codecType = parseCodecType(codec, codecLen);
            minBufferSize = AudioTrack.getMinBufferSize(
                    sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
            AppLogger.info(TAG, new StringBuilder().append("mSampleRateInHertz:")
                    .append(sampleRate).append(", mChannelsConfig:").append(channelMask)
                    .append(", outBufSize:").append(minBufferSize).append(", bit:")
                    .append(getBitrate()).append(", mBitWidth:").append(bitWidth)
                    .append(" isNeedTransferSampleRate: ").append(needRateConversion).toString());
            createTrack(needRateConversion, minBufferSize);
        }

        if (!offloadActive) {
            if (isPrepare) {
                return;
            }

            AppLogger.info(TAG, "start normal play");
            writerThread.start();
            checkShortFile();
            runOutputLoop(needRateConversion, minBufferSize);
            releaseTrack();
            running = false;
        } else {
            checkShortFile();
            AppLogger.info(TAG, "start offload play");
        }
    }

    @Override
    public void setPreDecode(boolean sendPreDecode, boolean isNoiseDetect) {
        AppLogger.info(TAG, "setPreDecode: " + sendPreDecode);
        preDecodeEnabled = sendPreDecode;
        noiseFlag = isNoiseDetect;

        if (sendPreDecode || isNoiseDetect) {
            noiseDetecting = true;
        }

        if (preDecodeEnabled) {
            int nr = NoiseDetector.getDetectResult(filePath);
            noiseResult = nr;

            if (nr != 0 && nr < 5) {
                return;
            }

            // 没检测过或者检测到爆破音只检测一次；
            preDecodeEnabled = false;
        }
    }

    @Override
    public boolean setPlaySpeed(long speed) {
        //播放速率调整
        boolean result = false;
        if (PermissionHelper.isMarshmallowOrLater()) {
            try {
                PlaybackParams playParam = audioTrack.getPlaybackParams();
                playParam.setSpeed(speed);
                audioTrack.setPlaybackParams(playParam);
                result = true;
                AppLogger.info(TAG, " setPlaySpeed correct");
            } catch (Exception e) {
                AppLogger.error(TAG, " setPlaySpeed Exception");
            }
        } else {
            AppLogger.warn(TAG, "not support set speed");
        }
        return result;
    }

    @Override
    public void seekOffload(long position) {
        if (!offloadActive) {
            return;
        }
        AudioTrack tempTrack = audioTrack;

        if (tempTrack == null) {
            AppLogger.warn(TAG, "seek error audioTrack");
            return;
        }

        if (player != null && decodeFinished) {
            player.restart();
        }

        AppLogger.info(TAG, "seekOffload: " + position + " isPlaying: " + playing);

        // A track that is not playing, or has drained, is started at zero volume so that the pause
        // and flush below act on a running track. Volume is restored below for such a track.
        boolean muted = (!playing || decodeFinished);
        if (muted) {
            setVolume(0f, 0f);
            tempTrack.play();
        }

        //先暂停
        tempTrack.pause();
        tempTrack.flush();

        if (pcmCache != null) {
            pcmCache.clear();
        }
        cacheBuffer = null;
        seekBasePosition = position;
        lastPosition = position;
        playbackBytes = 0;
        totalWritten = 0;
        decodeFinished = false;

        if (playing) {
            tempTrack.play();
        }
        if (muted) {
            setVolume(1f, 1f);
        }
    }

    @Override
    public boolean isThreadAlive() {
        return isAlive();
    }

    @Override
    public void stopThread() {
        interrupt();
    }

    @Override
    public long getPlayPositionMs() {
        if (!playing) {
            return lastPosition;
        }

        AudioTimestamp timestamp = new AudioTimestamp();
        audioTrack.getTimestamp(timestamp);
        playbackBytes = timestamp.framePosition * frameSize;
        lastPosition = seekBasePosition + playbackBytes * 1000 / pcmConfig.getSampleRate() / channelCount / bytesPerSample;

        return lastPosition;
    }

    @Override
    public void flush() {
        try {
            AppLogger.info("OffloadAudioThread", "flush");
            AudioTrack localAudioTrack = audioTrack;
            writerThread.clearQueue();
            pendingDurationMs = 0;
            preDecodeEnabled = false;
            pendingBuffers.clear();
            noiseResult = -1;

            if (localAudioTrack != null) {
                boolean isOn = localAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
                localAudioTrack.pause();
                localAudioTrack.flush();

                if (isOn) {
                    localAudioTrack.play();
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "flush exception");
        }
    }

    @Override
    public void resetOffload() {
        if (!offloadActive) {
            return;
        }
        AppLogger.info(TAG, "resetOffload");
        seekBasePosition = 0L;
        totalWritten = 0;
        playbackBytes = 0;
        lastCacheSize = 0;
        cacheBuffer = null;
        readFromCache = false;
        offloadEnabled = false;
        offloadActive = false;

        try {
            BackgroundTaskUtils.removeWorkerCallback(checkEndTask);
            AudioTrack mAudioTrack = audioTrack;
            if (mAudioTrack != null && streamCallback != null) {
                mAudioTrack.unregisterStreamEventCallback(streamCallback);
                mAudioTrack.flush();
                mAudioTrack.stop();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "unregisterStreamEventCallback error");
        }
    }

    @Override
    public void notifyEnd() {
        if (audioTrack != null && offloadActive) {
            AppLogger.info(TAG, "notifyEnd");
            decodeFinished = true;
        }
    }

    @Override
    public void resumeAudio() {
        AppLogger.info(TAG, "resumeAudio");
        paused = false;
        resumeTrack();
        playing = true;
    }

    @Override
    public void requestRecreateTrack() {
        AppLogger.info(TAG, "reCreateAudioTrack");
        needRecreate = true;
        retryCount = 0;
    }

    @Override
    public void interrupt() {
        AppLogger.info(TAG, "interrupt()");
        running = false;

        if (PermissionHelper.isAndroidQOrLater()) {
            resetOffload();
        }
    }

    /**
     * Decides the attribute flag for the offload check. Only stereo with a path qualifies, and
     * .aac files count as 16-bit. Example: 16-bit at 96000 Hz gives true, 16-bit at 44100 gives
     * false, and 24-bit at any rate gives true.
     */
    boolean isHighResOffload() {
        AppLogger.info(TAG, "mSampleRateInHertz:" + sampleRate + ", mBitWidth:"
                + bitWidth + ", mChannels:" + channelCount);

        if (channelCount != 2 || TextUtils.isEmpty(filePath)) {
            return false;
        }

        int sampleBitWidth = bitWidth;
        if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".aac")) {
            sampleBitWidth = 16;
        }

        return (sampleBitWidth == 16 && sampleRate > 48000) || (sampleBitWidth > 16);
    }

    @Override
    public void resetNoiseCache() {
        if (noiseResult == 0 && !noiseFlag) {
            NoiseDetector.saveDetectResult(filePath, 0);
        }
    }

    @Override
    public boolean isSeekSupported() {
        return true;
    }

    @Override
    public boolean isEffectActive() {
        return effectApplied;
    }

    @Override
    public boolean isOffloadPlaying() {
        return offloadActive;
    }

    @Override
    public void startThread() {
        start();
    }

    @Override
    public long getBufferTimeMs() {
        AudioTrack track = audioTrack;

        if (track == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || sampleRate <= 0) {
            return 0;
        }

        try {
            // Example: 8820 frames at 44100 Hz is 200 ms. The lastWriteSize term divides by
            // sampleRate * channelCount * 2 bytes, so 8820 bytes in stereo adds 50 ms.
            long bufferTime = track.getBufferSizeInFrames() * 1000 / sampleRate;

            if (lastWriteSize > 0 && channelCount > 0) {
                bufferTime += (lastWriteSize * 1000 / (sampleRate * channelCount * 2));
            }

            if (pendingDurationMs > 0) {
                bufferTime += pendingDurationMs;
            }

            return bufferTime;
        } catch (Exception e) {
            AppLogger.error(TAG, "getBufferTime Exception");
        }

        return 0;
    }

    @Override
    public void run() {
        AppLogger.info(TAG, "run()...ID = " + Thread.currentThread().getId());
        //进程级别设置音频线程优先级
        Process.setThreadPriority(-1);
        startDecode(false);
    }

    /**
     * Polls every 500 ms until decoding is marked finished, then stops the track so it plays out
     * its data. Polling ends without stopping if the track is gone.
     */
    private class CheckEndTask implements Runnable {
        @Override
        public void run() {
            AudioTrack localTrack = audioTrack;

            if (localTrack == null) {
                AppLogger.info(TAG, "CheckEndRun error track");
                return;
            }

            //如果解码完毕了那么停止
            if (decodeFinished) {
                AppLogger.info(TAG, "CheckEndRun end stop");
                localTrack.stop();
            } else {
                BackgroundTaskUtils.postDelayedOnWorker(checkEndTask, DELAY_CHECK_TIME);
            }
        }
    }

    /**
     * Forwards offload track events to the owner; with DirectExecutor they run on the delivering
     * thread.
     */
    static class OffloadStreamCallback extends AudioTrack.StreamEventCallback {
        private final OffloadAudioThread owner;

        OffloadStreamCallback(OffloadAudioThread owner) {
            this.owner = owner;
        }

        @Override
        public void onDataRequest(AudioTrack track, int sizeInFrames) {
            AppLogger.debug("OffloadDecode", "onDataRequest,sizeInFrames\uff1a "+ sizeInFrames);
            // Requests after interrupt are ignored, since running is then false.
            if (!owner.isRunning()) {
                AppLogger.info(TAG, "onDataRequest,not run");
                return;
            }

            owner.processDataRequest(track, sizeInFrames);
        }

        @Override
        public void onPresentationEnded(AudioTrack track) {
            AppLogger.info(TAG, "onPresentationEnded");
            owner.onPlaybackComplete();
        }

        @Override
        public void onTearDown(AudioTrack track) {
            AppLogger.info(TAG, "onTearDown");
            super.onTearDown(track);
            // The owner rebuilds the track and seeks back to where playback was.
            owner.handleTearDown(track);
        }
    }

    /**
     * Runs each task on the calling thread with no queue.
     */
    static class DirectExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            runnable.run();
        }
    }

    /**
     * Consumer for the normal path. Its queue holds one buffer, so enqueue blocks the output loop
     * until the previous buffer is taken. It writes each buffer blocking, with or without the
     * effect, and flags the track for rebuilding on a write error.
     */
    private class WriterThread extends Thread {
        private final BlockingDeque<byte[]> queue = new LinkedBlockingDeque<>(1);

        /**
         * Only ever sets the flag, on a negative write result while running; runOutputLoop clears
         * it after rebuilding.
         */
        private void updateRecreateFlag(int writeCount) {
            // 如果写数据时数据发送失败，置重新创建newTrack
            if (!needRecreate) {
                needRecreate = (writeCount < 0) && isRunning();
            }
        }

        /**
         * Waits up to 100 ms for a buffer so the loop keeps rechecking isRunning. If a rebuild is
         * pending, it waits 5 ms once and drops the buffer if the rebuild has not happened yet.
         */
        private void writeNext(boolean useEffect) {
            byte[] buffer;

            try {
                buffer = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }

            if (ArrayUtils.isEmpty(buffer)) {
                return;
            }

            if (!isRunning()) {
                return;
            }

            if (needRecreate) {
                waitForRecreate();
            }

            // 重新创建资源不成功，不尝试写数据
            if (needRecreate) {
                return;
            }

            // Effect only while enabled and while detection has not recorded a result of 5 or
            // more.
            if (useEffect && SoundEffectHelper.isEffectEnabled() && noiseResult < 5) {
                applySoundEffect(buffer);
            } else {
                writeBuffers(buffer, null);
            }
        }

        /**
         * One retry after a 5 ms wait, on the same track reference taken before the first try.
         */
        private void writeBuffers(byte[] targetBuffer, float[] floatBuffer) {
            AudioTrack localTrack = audioTrack;

            if (localTrack == null) {
                return;
            }

            try {
                writeSamples(targetBuffer, floatBuffer, localTrack);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "Write data failed first time", e);

                if (!isRunning()) {
                    return;
                }

                // 首次发送失败重试一次
                waitForRecreate();

                try {
                    writeSamples(targetBuffer, floatBuffer, localTrack);
                } catch (Exception ex) {
                    AppLogger.errorWithThrowable(TAG, "Write data failed second time", ex);
                }
            }
        }

        /**
         * The byte write uses the blocking overload; float output needs Lollipop, below which it
         * is skipped.
         */
        private void writeSamples(byte[] targetBuffer, float[] floatBuffer, AudioTrack localTrack)
                throws IllegalStateException {
            int writeCount;

            if (targetBuffer != null) {
                writeCount = localTrack.write(targetBuffer, 0, targetBuffer.length);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }

                writeCount = localTrack.write(floatBuffer, 0, floatBuffer.length,
                        AudioTrack.WRITE_BLOCKING);
            }

            updateRecreateFlag(writeCount);
        }

        private void waitForRecreate() {
            try {
                AppLogger.info(TAG, "Wait for reCreate Audio Track");
                sleep(5);
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
            }
        }

        /**
         * Integer PCM goes through the byte effect: an empty result is skipped, and a one-byte
         * result writes the original. Float PCM goes through the float effect: an empty or
         * one-element result reapplies the current effect mode and skips the write.
         */
        private void applySoundEffect(byte[] targetBuffer) {
            int inputLength = targetBuffer.length;

            if (writeCount++ > TOTAL_COUNT) {
                AppLogger.debug(TAG, "[100x] playSoundEffect" + " inBuffer :" + ArrayUtils.length(targetBuffer));
                writeCount = 0;
            }

            if (pcmConfig == null || !pcmConfig.isFloatPcm()) {
                byte[] tempBuffer = SoundEffectHelper.runEffectByte(targetBuffer);

                if (tempBuffer == null || tempBuffer.length == 0) {
                    AppLogger.debug(TAG, "Null return effect buffer or 0-length, skip write to audio track");
                    return;
                } else if (tempBuffer.length == 1) {
                    AppLogger.debug(TAG, "Get 1-length output byte buffer, write input buffer " + inputLength + " bytes");
                    writeBuffers(targetBuffer, null);
                    return;
                }

                writeBuffers(tempBuffer, null);
                return;
            }

            float[] floatBuffer = SoundEffectHelper.runEffectFloat(targetBuffer);

            if (floatBuffer == null || floatBuffer.length == 0 || floatBuffer.length == 1) {
                AppLogger.debug(TAG, "Get null output float buffer, " + "skip this write, input bytes = " + inputLength);
                // if get null output float buffer, re-apply current sound
                // effect mode
                SoundEffect effect = SoundEffectHelper.getNowUsingSoundEffect();

                if (effect == null) {
                    return;
                }

                SoundEffectHelper.applySoundEffect(effect.getMode());
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                writeBuffers(null, floatBuffer);
            }
        }

        /**
         * Called by flush and at writer exit; a buffer put in meanwhile may still arrive.
         */
        public void clearQueue() {
            while (!queue.isEmpty()) {
                queue.poll();
            }
        }

        /**
         * Blocks while the slot is full, so the caller waits for the writer.
         */
        void enqueue(byte[] buffer) {
            try {
                queue.putLast(buffer);
            } catch (InterruptedException e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
            }
        }

        @Override
        public void run() {
            super.run();
            boolean applyEffect = shouldApplyEffect();

            while (isRunning()) {
                writeNext(applyEffect);
            }

            clearQueue();
        }
    }
}
