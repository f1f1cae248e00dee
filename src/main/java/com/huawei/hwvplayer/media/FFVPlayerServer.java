/*
 * Wraps a native ffmpeg-based player behind a MediaPlayer-style Java API for playback and, as a
 * retriever, frame and stream queries. Loading happens once in the static block, which also starts
 * the shared event thread; each instance then registers itself with native code through a weak
 * reference, and native events come back through postEventFromNative, become Messages on an
 * EventHandler, and reach the TaskStateListener on that handler's looper. Callers are expected to
 * go setDataSource, setDisplay, prepare, start, then pause or seek, and finally stop. stop tears
 * down the native side and marks the instance stopped, after which most queries return defaults.
 * Outside render mode, prepare creates an AudioOutput; position, play rate, seeking and completion
 * timing are routed through it when it is in offload mode.
 */
package com.huawei.hwvplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.PermissionHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AudioOutput;
import unnamed.FfmpegPlayer;
import unnamed.OffloadAudioThread;
import unnamed.OffloadConfig;
import unnamed.PositionProvider;
import unnamed.SongUtils;
import unnamed.TaskStateListener;

/**
 * The only PositionProvider method implemented here is getCurrentPosition, which folds the audio
 * output's delay into the native position.
 */
public class FFVPlayerServer
        implements PositionProvider {
    /**
     * A player instance gets an EventHandler; a retriever instance gets none, and
     * postEventFromNative drops its events.
     */
    public static final int TYPE_PLAYER = 1;
    public static final int TYPE_RETRIEVER = 2;
    private static final String LOG_HEAD = "J<TPlayerServer> - ";
    /**
     * Converts milliseconds to the microsecond time passed to native_getFrameAtTime, e.g. 5000 ms
     * becomes 5,000,000.
     */
    private static final int SECONDS_UNIT = 1000;
    /**
     * Returned by getPlayRate when the library is not loaded; setPlayRate accepts values from 100
     * to 10000.
     */
    private static final int DEFAULT_PLAY_RATE = 1000;
    /**
     * sleepIfPreparing polls every 10 ms and gives up after 300 ms, i.e. after 30 polls.
     */
    private static final int SLEEP_TIME = 10;
    private static final int MAX_SLEEP_TIME = SLEEP_TIME * 30;

    /**
     * 截取视频帧时，帧时间不超过时长的此比例
     */
    private static final double DURATION_SCALE = 0.95d;
    private static final String TAG = "FFVPlayerServer";
    private static final String ERR_LIB_NOT_LOAD = "library has not been loaded";
    /**
     * Shared by every non-render instance, so their events are serialized on one background
     * thread; if getLooper returns null, events fall back to the main looper.
     */
    private static final Looper WORKER_LOOP;

    static {
        HandlerThread handlerThread = new HandlerThread("FfmpegPlayerEventThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        WORKER_LOOP = looper;
        // Loading is attempted at most once per process from here. native_init runs only on
        // success; otherwise each instance logs and the isLibLoaded guards skip native calls.
        if (!FfmpegLibLoader.isLoadAttempted()) {
            AppLogger.info(TAG, LOG_HEAD + "static/try FfmpegLibLoader.load()");
            FfmpegLibLoader.load();
            AppLogger.info(TAG, LOG_HEAD + "static/FfmpegLibLoader.load() end");
        }
        if (FfmpegLibLoader.isLoaded()) {
            native_init();
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "static/isLibHttpError(), " + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * When true, events go to the caller's looper and no Java audio output is created, so every
     * mAudioThread branch is skipped.
     */
    private final boolean mIsRender;
    protected String mRawPath;
    private FfmpegPlayer mPlayer;
    private AudioOutput mAudioThread = null;
    private long mNativeContext;        // accessed by native methods
    private EventHandler mEventHandler = null;
    private TaskStateListener mProxyListener = null;
    private String path;
    /**
     * Set only by stop and never reset in this class, so once stopped, isFFVPlayerRunning stays
     * false for this instance.
     */
    private boolean mIsStopped = false;
    private boolean mIsHvsStarted = false;
    private Surface mSurface;
    /**
     * Held by stop and getAudioData, so native_getAudioData can never run while native_stop or
     * native_finalize is in progress.
     */
    private final Object lock = new Object();
    /**
     * Set by prepare and cleared by the prepared or error message, or by stop. start and
     * getAudioStreamInfo wait on it for up to 300 ms.
     */
    private volatile boolean isPreparing;
    private volatile boolean isCancelled;
    private SongBean currentSongBean;
    /**
     * Cleared by the first start, or earlier by prepare when offload decoding already began; it
     * decides whether start launches the audio thread or only resumes it.
     */
    private boolean bFirst = true;//开始播放第一次
    /**
     * Zero means playback has not completed; otherwise it holds the elapsedRealtime of completion,
     * used by getCurrentPosition to compensate for delayed audio.
     */
    private long completedTime;
    private int mServiceType;

    public FFVPlayerServer(int type) {
        this(type, false, null);
    }

    public FFVPlayerServer(boolean render, Looper looper) {
        this(TYPE_PLAYER, render, looper);
    }

    /**
     * In render mode, events run on the given looper; otherwise they run on the shared worker
     * looper. A retriever gets no handler. Native code is given only a weak reference, so pending
     * native events cannot keep this object alive.
     */
    public FFVPlayerServer(int serviceType, boolean isRender, Looper loop) {
        mServiceType = serviceType;
        mIsRender = isRender;
        if (serviceType != TYPE_RETRIEVER) {
            mEventHandler = isRender ? new EventHandler(this, loop)
                    : new EventHandler(this, WORKER_LOOP);
        }
        if (FfmpegLibLoader.isLoaded()) {
            native_setup(serviceType, new WeakReference<FFVPlayerServer>(this));
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "TPlayerServer()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Called from native code with the weak reference registered in native_setup. It returns early
     * when the player is gone or is a retriever, because a retriever has no EventHandler to post
     * to.
     */
    public static void postEventFromNative(Object object, int what, int arg1, int arg2) {
        AppLogger.info(TAG,
                LOG_HEAD + "postEventFromNative()..." + what + ", " + arg1 + ", " + arg2);
        FFVPlayerServer player = ((WeakReference<FFVPlayerServer>) object).get();
        if (player == null || player.mServiceType == TYPE_RETRIEVER) {
            return;
        }
        Message m;
        switch (what) {
            // These event codes carry no payload.
            case 1:
            case 2:
                m = player.mEventHandler.obtainMessage(what);
                player.mEventHandler.sendMessage(m);
                break;
            // arg1 is boxed into an Integer in obj; handleMessage reads code 4 as the seek
            // position passed to onSeekComplete.
            case 3:
            case 4:
                m = player.mEventHandler.obtainMessage(what);
                m.obj = arg1;
                player.mEventHandler.sendMessage(m);
                break;
            // The map keys must match those read in handleVideoSize, which ignores the message if
            // either entry is missing.
            case 5:
                m = player.mEventHandler.obtainMessage(what);
                Map map = new HashMap();
                map.put("width", arg1);
                map.put("height", arg2);
                m.obj = map;
                AppLogger.info(TAG,
                        LOG_HEAD + "MEDIA_SET_VIDEO_SIZE： width = " + arg1 + ", height = " + arg2);
                player.mEventHandler.sendMessage(m);
                break;
            // The map's "what" is always 100 and "extra" is arg1; handleError passes both to
            // onError.
            case 100:
                m = player.mEventHandler.obtainMessage(what);
                Map stwMap = new HashMap();
                stwMap.put("what", what);
                stwMap.put("extra", arg1);
                m.obj = stwMap;
                player.mEventHandler.sendMessage(m);
                break;
            // Not queued: handleInfo runs on the native calling thread and posts only the
            // buffering codes.
            case 200:
                handleInfo(arg1, player);
                break;
            case 618:
                m = player.mEventHandler.obtainMessage(what);
                player.mEventHandler.sendMessage(m);
                break;
            default:
                break;
        }
    }

    /**
     * Only 701 and 702 are forwarded to the handler; the other known codes are just logged at
     * debug level, and unknown codes leave message null, so nothing is logged for them.
     */
    private static void handleInfo(int info, FFVPlayerServer player) {
        String message = null;

        if (null != player) {
            EventHandler eventHandler = player.mEventHandler;

            if (null != eventHandler) {
                switch (info) {
                    case 1:
                        message = "Unspecified media key player info.";
                        break;

                    case 700:
                        message = "The video is too complex for the decoder: it can't "
                                + "decode frames fast enough.";
                        break;

                    case 701:
                        message = "MediaPlayer is temporarily pausing playback internally in "
                                + "order to buffer more data.";
                        Message msg = eventHandler.obtainMessage(info);
                        player.mEventHandler.sendMessage(msg);
                        break;

                    case 702:
                        message = "MediaPlayer is resuming playback after filling buffers.";
                        Message msg1 = eventHandler.obtainMessage(info);
                        player.mEventHandler.sendMessage(msg1);
                        break;

                    case 800:
                        message = "Bad interleaving means that a media key has been improperly "
                                + "interleaved or not interleaved at all, e.g has all the video "
                                + "samples first then all the audio ones.";
                        break;

                    case 801:
                        message = "The media key cannot be seek (e.g live stream)";
                        break;

                    case 802:
                        message = "A new set of metadata is available.";
                        break;

                    default:
                        break;
                }

                if (null != message) {
                    AppLogger.debug(TAG, LOG_HEAD + "postEventFromNative()/Info: " + message);
                }
            }
        }
    }

    /**
     * Set the data source (file-path or http URL) to use.
     *
     * @param path the path of the file, or the http URL
     * @throws IllegalStateException  if the library has not been loaded
     * @throws IllegalArgumentException if the path is null
     * @throws IOException from native setDataSource
     */
    public void setDataSource(Context context, Uri uri, String path)
            throws IOException, IllegalArgumentException, IllegalStateException {
        // Only the path argument is used. Resetting isErrHasProcessed lets the new source report
        // one error again, and the stored path is what createAudioThread hands to the audio output
        // later.
        AppLogger.info(TAG, "setDataSource(), begin");
        if (path == null) {
            throw new IllegalArgumentException("Empty path!");
        }

        if (!isLibLoaded()) {
            AppLogger.warn(TAG, LOG_HEAD + "setDataSource()/" + ERR_LIB_NOT_LOAD);
            throw new IllegalStateException(ERR_LIB_NOT_LOAD);
        } else {
            this.path = path;
            isErrHasProcessed = false;
            native_setDataSource(path);
            AppLogger.debug(TAG, "native_setDataSource:" + path);
        }
        AppLogger.info(TAG, "setDataSource(), end");
    }

    /**
     * Sets the {@link SurfaceHolder} to use for displaying the video
     * portion of the media.
     *
     * @param sh the SurfaceHolder to use for video display
     * @throws IllegalStateException from native setSurface
     */
    public void setDisplay(SurfaceHolder sh) throws IllegalStateException {
        // A null holder clears the surface by passing null to native code.
        mSurface = (sh != null) ? sh.getSurface() : null;
        if (isLibLoaded()) {
            native_setSurface(mSurface);
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "setDisplay()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Prepares the player for playback. Creates the audio thread unless
     * rendering, then calls the native prepare.
     *
     * @throws IOException            from native prepare
     * @throws IllegalStateException  from native prepare
     */
    public void prepare() throws IOException, IllegalStateException {
        // The audio output is created before native_prepare, so setPreDecode can reach it.
        // isPreparing is raised before the native call, so a prepared message that arrives quickly
        // still finds it set and clears it, instead of being overwritten afterwards.
        if (isLibLoaded()) {
            if (!mIsRender) {
                mAudioThread = createAudioThread();
                mAudioThread.init(10);
            }
            isPreparing = true;
            setPreDecode(false);
            native_prepare();
            // With offload, decoding starts at prepare time; if offload really took effect, bFirst
            // is cleared so the later start only calls play and does not start the thread a second
            // time.
            if (bFirst && mAudioThread != null && mAudioThread.isOffloadSupported()) {
                AppLogger.info(TAG, "prepare offload decode start");
                mAudioThread.startDecode(true);
                if (mAudioThread.isOffload()) {
                    bFirst = false;
                }
            }
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "prepare()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Seek to seek to the position specified by msec.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException from native seekTo
     */
    public void seekNative(long msec) throws IllegalStateException {
        // Unlike seekTo, this tells mPlayer (set through setPlayer) to prepare for the seek and
        // leaves the audio output alone.
        if (isFFVPlayerRunning()) {
            mPlayer.prepareSeek();
            AppLogger.info(TAG, "seekNative: " + msec);
            native_seekTo(msec);
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "native_seekTo()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException from native seekTo
     */
    public void seekTo(long msec) throws IllegalStateException {
        // After the native seek, an offload output seeks itself to the same msec, while a normal
        // output is only told a seek happened via onSeek.
        if (isFFVPlayerRunning()) {
            AppLogger.info(TAG, "seekTo: " + msec);
            native_seekTo(msec);
            if (!mIsRender && null != mAudioThread) {
                if (mAudioThread.isOffload()) {
                    mAudioThread.seekTo(msec);
                } else {
                    mAudioThread.onSeek();
                }
            }
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "seekTo()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Starts or resumes playback.
     *
     * @throws IllegalStateException from native start
     */
    public void start() throws IllegalStateException {
        // Waits up to 300 ms for prepare, then starts native playback. The first start launches
        // the audio thread; later starts only resume it. doStarted runs even when the library is
        // not loaded, so onStarted fires in every case.
        if (isLibLoaded()) {
            sleepIfPreparing();
            native_start();
            if (!mIsRender) {
                if (bFirst) {
                    bFirst = false;
                    AppLogger.info(TAG, "start() / try mAudioThread.start()");
                    if (null != mAudioThread) {
                        // The thread is started before play is requested on it.
                        mAudioThread.startThread();
                        mAudioThread.play();
                    }
                    AppLogger.info(TAG, "start() / mAudioThread.start() OK");
                } else {
                    if (null != mAudioThread) {
                        mAudioThread.play();
                    }
                }
            }
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "start()/" + ERR_LIB_NOT_LOAD);
        }
        doStarted();
    }

    /**
     * Stops playback and releases the native player.
     */
    public void stop() throws IllegalStateException {
        // Under lock, the audio output is stopped before native_stop and native_finalize, and the
        // native side is then finalized; the listener is told outside the lock. A second stop only
        // logs, because mIsStopped is already true.
        if (isFFVPlayerRunning()) {
            synchronized (lock) {
                this.path = null;
                mIsStopped = true;
                // Clearing this releases any caller still waiting in sleepIfPreparing.
                isPreparing = false;
                stopAudioThread();
                native_stop();
                AppLogger.warn(TAG, LOG_HEAD + "stop()/native_stop end.");
                native_finalize();
            }
            if (mProxyListener != null) {
                mProxyListener.onStopped(this);
            }
            AppLogger.warn(TAG, LOG_HEAD + "stop()/native_finalize end.");
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "stop()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Pauses playback. Call start() to resume.
     *
     * @throws IllegalStateException from native pause
     */
    public void pause() throws IllegalStateException {
        // Pauses the native side first, then the audio output; start resumes both.
        if (isFFVPlayerRunning()) {
            native_pause();
            if (!mIsRender && null != mAudioThread) {
                mAudioThread.pause();
            }
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "pause()/" + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Calls the native start directly.
     */
    public void restart() {
        // Skips the loaded and stopped checks and the audio output, resuming only the native side.
        AppLogger.info(TAG, "restart");
        native_start();
    }

    /**
     * Cancels playback.
     */
    public void cancel() {
        AppLogger.info(TAG, "cancel");
        // The flag is read only by handlePlaybackComplete, which then drops completion events.
        isCancelled = true;
    }

    /**
     * Checks whether the MediaPlayer is playing.
     *
     * @return true if currently playing, false otherwise
     */
    public boolean isPlaying() {
        if (isFFVPlayerRunning()) {
            try {
                return native_isPlaying();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "isPlaying", e);
                return false;
            }
        }
        AppLogger.warn(TAG, LOG_HEAD + "isPlaying()/" + ERR_LIB_NOT_LOAD);
        return false;
    }

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    @Override
    public long getCurrentPosition() {
        // In offload mode the audio output's own position is returned. Otherwise the audio delay
        // is subtracted and, after completion, added back as time passes. Example: native 10000
        // with a 300 ms delay gives 9700; 100 ms after completion it gives 9800; from 300 ms on it
        // stays at 10000. Native 100 with a 300 ms delay clamps to 0.
        if (isFFVPlayerRunning()) {
            try {
                // offload播放时由音频线程提供播放进度
                if (mAudioThread != null && mAudioThread.isOffload()) {
                    return mAudioThread.getCurrentPosition();
                }
                long totalDelay = getPlayDelayTime();
                long recoverDelay = 0L;
                // 播放完成后，按已过去的时间补偿音频延时，最多补偿整个延时
                if (completedTime != 0) {
                    recoverDelay = SystemClock.elapsedRealtime() - completedTime;
                    if (recoverDelay > totalDelay) {
                        recoverDelay = totalDelay;
                    }
                }
                return Math.max(native_getPosition() - totalDelay + recoverDelay, 0);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "getCurrentPosition", e);
                return 0;
            }
        }
        AppLogger.warn(TAG, LOG_HEAD + "getCurrentPosition()/" + ERR_LIB_NOT_LOAD
                + " or mIsStoped=" + mIsStopped);
        return 0;
    }

    /**
     * Delegates to mPlayer and returns 0 when none was set through setPlayer.
     */
    public long getLastPosition() {
        return mPlayer != null ? mPlayer.getLastPosition() : 0L;
    }

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds, 0 if it is not available
     */
    public long getDuration() {
        if (isFFVPlayerRunning()) {
            try {
                return native_getDuration();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "getDuration", e);
                return 0;
            }
        }
        AppLogger.warn(TAG, LOG_HEAD + "getDuration()/" + ERR_LIB_NOT_LOAD
                + " or mIsStoped=" + mIsStopped);
        return 0;
    }

    /**
     * Always reports the player as started.
     *
     * @return true
     */
    public boolean isStarted() {
        return true;
    }

    /**
     * Recreates the audio track of the audio thread.
     */
    public void reCreateAudioTrack() {
        if (mAudioThread != null && !mIsRender) {
            mAudioThread.reCreateAudioTrack();
        }
    }

    /**
     * Set after the first error reaches the listener through either notifyError or handleError,
     * and reset only by setDataSource, so at most one onError is delivered per data source.
     */
    private volatile boolean isErrHasProcessed;

    public boolean isErrHasProcessed() {
        return isErrHasProcessed;
    }

    /**
     * get hvs started.
     *
     * @return isHvsStarted hvs started flag
     */
    public boolean isHvsStarted() {
        return mIsHvsStarted;
    }

    /**
     * set hvs started.
     *
     * @param isHvsStarted hvs started flag
     */
    public void setIsHvsStarted(boolean isHvsStarted) {
        this.mIsHvsStarted = isHvsStarted;
    }

    /**
     * Changes the audio stream to the assigned num.
     *
     * @param numPlayer assigned num
     * @throws IllegalStateException from native changeAudioStream
     */
    public int changeAudioStream(int numPlayer) throws IllegalStateException {
        // Returns -1 when the library is missing or the player is stopped.
        if (isFFVPlayerRunning()) {
            return native_changeAudioStream(numPlayer);
        }
        AppLogger.warn(TAG, LOG_HEAD + "changeAudioStream()/" + ERR_LIB_NOT_LOAD);
        return -1;
    }

    /**
     * Calls native code with no loaded or stopped check.
     */
    public void preChangeAudioStream(int numPlayer) {
        native_preChangeAudioStream(numPlayer);
    }

    /**
     * Set volume. for Ui volume.Not system
     *
     * @param left  left
     * @param right right
     */
    public void setVolume(float left, float right) {
        // Has no effect before prepare or in render mode, since no audio output exists then.
        if (mAudioThread != null) {
            mAudioThread.setVolume(left, right);
        }
    }

    /**
     * Return the number of audio stream.
     *
     * @return int stream num.
     */
    public int getAudioStreamNum() {
        if (isFFVPlayerRunning()) {
            return native_getAudioStreamNum();
        }
        AppLogger.warn(TAG, LOG_HEAD + "getAudioStreamNum()/" + ERR_LIB_NOT_LOAD);
        return 0;
    }

    /**
     * Gets audio stream info.
     *
     * @param stream_num    number
     * @param language_code language_code
     * @param languageInt   languageInt
     * @param languageStr   languageStr
     * @return boolean
     */
    public boolean getAudioStreamInfo(int stream_num, int[] language_code, int[] languageInt,
                                      byte[] languageStr) {
        // Waits for a pending prepare first; an IllegalStateException from native code is logged
        // and turned into false.
        if (isFFVPlayerRunning()) {
            try {
                sleepIfPreparing();
                return native_getAudioStreamInfo(stream_num, language_code, languageInt,
                        languageStr);
            } catch (IllegalStateException e) {
                AppLogger.warn(TAG, LOG_HEAD + "getAudioStreamInfo()/" + "IllegalStateException");
            }
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "getAudioStreamInfo()/" + ERR_LIB_NOT_LOAD);
        }
        return false;
    }

    /**
     * Gets audio codec by assigned num.
     *
     * @param numPlayer assigned num
     * @return audio codec name
     */
    public String getAudioCodecName(int numPlayer) {
        if (isFFVPlayerRunning()) {
            return native_getAudioCodec(numPlayer);
        }
        AppLogger.warn(TAG, LOG_HEAD + "getAudioCodecName()/" + ERR_LIB_NOT_LOAD);
        return null;
    }

    /**
     * Gets bitrate.
     *
     * @return int
     */
    public int getBitrate() {
        // Checks only that the library is loaded, not whether the player was stopped; an
        // IllegalStateException leaves the result at 0.
        int ret = 0;
        try {
            if (FfmpegLibLoader.isLoaded()) {
                ret = native_getBitRate();
            } else {
                AppLogger.warn(TAG, LOG_HEAD + "getDuration()/" + ERR_LIB_NOT_LOAD);
            }
        } catch (IllegalStateException e) {
            AppLogger.error(TAG, "getBitrate IllegalStateException !");
        }
        return ret;
    }

    /**
     * Gets buffer percent.
     *
     * @return float
     */
    public float getBufferPercent() {
        // -1 tells the caller the value is unavailable because the library is not loaded.
        float bufferPercent = -1;
        if (isLibLoaded()) {
            bufferPercent = native_getbufferPercent();
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "getBufferPercent()/" + ERR_LIB_NOT_LOAD);
        }
        return bufferPercent;
    }

    /**
     * Gets video codec name.
     *
     * @return video codec name
     */
    public String getVideoCodecName() {
        String videoCodecName = null;
        if (isFFVPlayerRunning()) {
            videoCodecName = native_getVideoCodec();
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "getVideoCodeType()/" + ERR_LIB_NOT_LOAD);
        }
        return videoCodecName;
    }

    /**
     * Gets video and audio codec info.
     *
     * @return provide as a string for display to a user interface
     */
    public String getCodecInfo() {
        // Example: "h264" and "aac" give "h264, aac"; a blank video name with "aac" gives "aac"; a
        // null video name with no audio gives "", so the result is null only when neither the
        // library nor the player produced anything other than null video and blank audio... in
        // practice, a null video name and a blank audio name return "".
        String videoCodecName = getVideoCodecName();
        String audioCodecName = getAudioCodecName(0);
        if (!StringUtils.isBlank(audioCodecName)) {
            if (!StringUtils.isBlank(videoCodecName)) {
                videoCodecName = videoCodecName + ", " + audioCodecName;
            } else {
                videoCodecName = audioCodecName;
            }
        } else if (videoCodecName == null) {
            videoCodecName = "";
        }
        return videoCodecName;
    }

    /**
     * Gets audio channels by assigned num.
     *
     * @param numPlayer assigned num
     * @return audio channels
     */
    public int getAudioChannels(int numPlayer) {
        if (isFFVPlayerRunning()) {
            return native_getAudioChannels(numPlayer);
        }
        AppLogger.warn(TAG, LOG_HEAD + "getAudioChannels()/" + ERR_LIB_NOT_LOAD);
        return -1;
    }

    /**
     * Gets audio sample rate by assigned num.
     *
     * @param numPlayer assigned num
     * @return audio sample rate
     */
    public int getAudioSampleRateInHertz(int numPlayer) {
        if (isFFVPlayerRunning()) {
            try {
                return native_getAudioSampleRateInHertz(numPlayer);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "getAudioSampleRateInHertz", e);
                return -1;
            }
        }
        AppLogger.warn(TAG, LOG_HEAD + "getAudioSampleRateInHertz()/" + ERR_LIB_NOT_LOAD);
        return -1;
    }

    /**
     * Gets audio bit width.
     *
     * @return audio bit width
     */
    public int getAudioBitWidth() {
        // Like getVideoStreamFPS, this needs only the library loaded, not a running player; any
        // exception yields -1.
        if (isLibLoaded()) {
            try {
                return native_getAudioBitWidth();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "getAudioBitWidth", e);
                return -1;
            }
        }
        AppLogger.warn(TAG, LOG_HEAD + "getAudioBitWidth()/" + ERR_LIB_NOT_LOAD);
        return -1;
    }

    /**
     * Gets audio format (channels and sample rate).
     *
     * @return audio format
     */
    public String getAudioFormat() {
        // Example: 2 channels at 44100 Hz gives "2x44100 Hz", a rate alone gives "44100 Hz",
        // channels alone gives "2x", and neither gives null.
        String audioChannelStr = null;
        int audioChannels = getAudioChannels(0);
        if (audioChannels > 0) {
            audioChannelStr = audioChannels + "x";
        }
        int audioSampleRate = getAudioSampleRateInHertz(0);
        if (audioSampleRate > 0) {
            audioChannelStr = (audioChannelStr == null ? "" : audioChannelStr) + audioSampleRate + " Hz";
        }
        return audioChannelStr;
    }

    /**
     * Gets the fps of the video stream.
     *
     * @return the fps of video stream
     */
    public int getVideoStreamFPS() {
        if (isLibLoaded()) {
            try {
                return native_getVideoStreamFPS();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, "getVideoStreamFPS", e);
                return -1;
            }
        }
        AppLogger.warn(TAG, LOG_HEAD + "getStreamFPS()/" + ERR_LIB_NOT_LOAD);
        return -1;
    }

    /**
     * get if is used to show spectrum.
     *
     * @return use to show spe
     */
    public boolean isSetSoundEffectAudioFormat() {
        if (mAudioThread != null && !mIsRender) {
            return mAudioThread.isSetSoundEffectAudioFormat();
        } else {
            return true;
        }
    }

    /**
     * Set play rate.
     *
     * @param playRate int
     * @return playRate
     */
    public boolean setPlayRate(int playRate) {
        // Rates outside 100 to 10000 are refused before any native or audio call; e.g. 50 returns
        // false, while 500 goes on to be applied.
        if (playRate < 100 || playRate > 10000) {
            AppLogger.debug(TAG, "Call setPlayRate but rate is not audioeffect. Rate:" + playRate);
            return false;
        }

        boolean isSetted = false;
        if (isFFVPlayerRunning()) {
            try {
                // audioeffect 播放模式
                if (mAudioThread != null && mAudioThread.isOffload()) {
                    isSetted = mAudioThread.setPlayRate((long) playRate);
                } else {
                    // 普通 播放模式，设置ffmpeg拉流倍速
                    native_setPlayRate(playRate);
                    isSetted = true;
                }
            } catch (Exception e) {
                // IllegalState, fall through
                AppLogger.errorWithThrowable(TAG, "setPlayRate", e);
            }
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "setPlayRate()/" + ERR_LIB_NOT_LOAD);
        }
        return isSetted;
    }

    /**
     * Get play rate.
     *
     * @return play rate
     */
    public int getPlayRate() {
        // Reads the rate even after stop, as long as the library is loaded.
        if (isLibLoaded()) {
            return native_getPlayRate();
        }
        AppLogger.warn(TAG, LOG_HEAD + "getPlayRate()/" + ERR_LIB_NOT_LOAD);
        return DEFAULT_PLAY_RATE;
    }

    /**
     * Gets the framerate.
     *
     * @return the framerate
     */
    public int getCurrentFPS() throws IllegalStateException {
        if (isLibLoaded()) {
            return native_getVideoCurFPS();
        }
        AppLogger.warn(TAG, LOG_HEAD + "getCurrentFPS()/" + ERR_LIB_NOT_LOAD);
        return -1;
    }

    public int getCurrentBuffer() {
        return 0;
    }

    /**
     * Get video size.
     *
     * @return videoWidth
     */
    public int getVideoSourceWidth() {
        int width = 0;
        if (isFFVPlayerRunning()) {
            width = native_getVideoWidth();
            AppLogger.debug(TAG, LOG_HEAD + "getVideoSourceWidth: " + width);
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "getVideoSourceWidth()/" + ERR_LIB_NOT_LOAD);
        }
        return width;
    }

    /**
     * Get video size.
     *
     * @return videoHeight
     */
    public int getVideoSourceHeight() {
        int height = 0;
        if (isFFVPlayerRunning()) {
            height = native_getVideoHeight();
            AppLogger.debug(TAG, LOG_HEAD + "getVideoSourceHeight: " + height);
        } else {
            AppLogger.warn(TAG, LOG_HEAD + "getVideoSourceHeight()/" + ERR_LIB_NOT_LOAD);
        }
        return height;
    }

    /**
     * 获取音频数据.
     *
     * @param audioData byte[]
     * @param index     int
     * @return int
     * @throws IllegalStateException from native getAudioData
     */
    public int getAudioData(byte[] audioData, int index) throws IllegalStateException {
        // Holding lock makes this wait for a running stop, and then see mIsStopped and return -1.
        synchronized (lock) {
            if (isFFVPlayerRunning()) {
                return native_getAudioData(audioData, index);
            } else {
                return -1;
            }
        }
    }

    /**
     * Gets the frame
     *
     * @param bitmap    Bitmap
     * @param timeMs    long
     * @param isKeyMode boolean
     * @return native result, -1 on failure
     */
    public int getFrameAtTime(Bitmap bitmap, long timeMs, boolean isKeyMode) {
        // 实际视频时长
        long durationMs = getDuration();
        // Clamps the request into the playable range. Example with a 10000 ms duration: 5000 stays
        // 5000, 9800 becomes 9500 (95%), and -1 or 12000 become 0. When getDuration returns 0 (not
        // running), every request becomes 0.
        long realTimeMs;
        if (timeMs >= 0 && timeMs < durationMs) {
            double maxTimeMs = durationMs * DURATION_SCALE;
            realTimeMs = timeMs;
            if (!(timeMs < maxTimeMs)) {
                if (timeMs < durationMs) {
                    realTimeMs = (long) maxTimeMs;
                } else {
                    realTimeMs = 0;
                }
            }
        } else {
            realTimeMs = 0;
        }

        if (FfmpegLibLoader.isLoaded()) {
            // Milliseconds are scaled to microseconds for native code; any IllegalStateException
            // is logged and reported as -1.
            long modifyTime = realTimeMs * SECONDS_UNIT;
            try {
                return native_getFrameAtTime(bitmap, modifyTime, isKeyMode);
            } catch (IllegalStateException e) {
                AppLogger.errorWithThrowable(TAG, "IllegalStateException", e);
                return -1;
            }
        }
        return -1;
    }

    /**
     * 通知APK播放完成.
     */
    public void notifyComplete() {
        // A retriever has no handler, so this only logs for it.
        if (mEventHandler == null) {
            AppLogger.warn(TAG, "notifyComplete error");
            return;
        }
        // Code 703 goes straight to handlePlaybackComplete in handleMessage, bypassing the offload
        // check applied to code 2.
        Message msg = mEventHandler.obtainMessage(703);
        mEventHandler.sendMessageAtTime(msg, SystemClock.uptimeMillis());
    }

    /**
     * Sets the listener for player events.
     *
     * @param listener the callback that will be run
     */
    public void setPlayerListener(TaskStateListener listener) {
        mProxyListener = listener;
    }

    /**
     * Calls the listener on the caller's thread, but shares isErrHasProcessed with handleError, so
     * only the first of the two paths reports.
     */
    public void notifyError(int what, int extra) {
        AppLogger.info(TAG, "notifyError,isErrHasProcessed: " + isErrHasProcessed);
        if (mProxyListener != null && !isErrHasProcessed) {
            mProxyListener.onError(this, what, extra);
            isErrHasProcessed = true;
        }
    }

    /**
     * Resets the offload state of the audio thread.
     */
    public void resetOffload() {
        // Only acts on Android Q or later, and only once an audio output exists.
        if (PermissionHelper.isAndroidQOrLater()) {
            if (mAudioThread != null) {
                mAudioThread.resetOffload();
            }
        }
    }

    /**
     * Passes download info to the native player.
     *
     * @param download the download value, passed on as it is
     * @param loadedSize the loaded size, passed on as it is
     */
    public void setDownloadInfo(long download, long loadedSize) {
        // Any Throwable from native code is logged and dropped, so callers never see a failure
        // here.
        try {
            native_setDownloadInfo(download, loadedSize);
        } catch (Throwable throwable) {
            AppLogger.error(TAG, "setDownloadInfo error");
        }
    }

    /**
     * 是否使用Offload播放.
     *
     * @return bool
     */
    public boolean isOffloadPlay() {
        return mAudioThread != null && mAudioThread.isOffload();
    }

    /**
     * set current Bean.
     */
    public void setCurrentSongBean(SongBean currentSongBean) {
        this.currentSongBean = currentSongBean;
    }

    /**
     * Needs both an audio output and a song bean; prepare calls it with false, and a seek-complete
     * message calls it with true.
     */
    public void setPreDecode(boolean isPreDecode) {
        if (!mIsRender && mAudioThread != null) {
            if (currentSongBean != null) {
                mAudioThread.setPreDecode(SongUtils.checkPreDecodeSupport(currentSongBean), isPreDecode);
            }
        }
    }

    /**
     * set current play object.
     */
    public void setPlayer(FfmpegPlayer ffmpegPlayer) {
        this.mPlayer = ffmpegPlayer;
    }

    private boolean isLibLoaded() {
        return FfmpegLibLoader.isLoaded();
    }

    /**
     * True only while the library is loaded and stop has not yet run on this instance.
     */
    private boolean isFFVPlayerRunning() {
        return isLibLoaded() && !mIsStopped;
    }

    /**
     * Returns as soon as isPreparing drops, or after 30 polls (300 ms) if it never does. An
     * interrupted sleep is logged and the loop goes on, so the wait is not cut short.
     */
    private void sleepIfPreparing() {
        long slept = 0;
        while (isPreparing && slept < MAX_SLEEP_TIME) {
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
            }
            slept += SLEEP_TIME;
        }
    }

    private void stopAudioThread() {
        AppLogger.debug(TAG, "stopAudioThread()...");
        // The reference is dropped even when the thread was not running, so the next prepare
        // always builds a new output; render mode never has one.
        if (!mIsRender) {
            if (mAudioThread != null && mAudioThread.isRunning()) {
                AppLogger.info(TAG, "stopAudioThread() / try mAudioThread.interrupt()");
                mAudioThread.stopThread();
            }
            mAudioThread = null;
        }
    }

    private void doStarted() {
        if (mProxyListener != null) {
            mProxyListener.onStarted(this);
        }
    }

    /**
     * The output type is chosen from OffloadConfig each time prepare runs, and it receives the
     * path stored by setDataSource.
     */
    public AudioOutput createAudioThread() {
        if (OffloadConfig.getInstance().isOffloadEnabled()) {
            AppLogger.info(TAG, "createAudioThread,offload");
            return new OffloadAudioThread(this, path);
        }
        AppLogger.info(TAG, "createAudioThread,normal");
        return new FfmpegAudioThread(this, path);
    }

    /**
     * Zero without an audio output, which turns off delay handling in getCurrentPosition and
     * handlePlaybackComplete.
     */
    private long getPlayDelayTime() {
        if (mAudioThread != null) {
            return mAudioThread.getDelayTime();
        }
        return 0;
    }

    /**
     * Receives the service type and the weak reference that native code hands back to
     * postEventFromNative.
     */
    private native void native_setup(int i, Object object);

    private native void native_finalize() throws IllegalStateException;

    private native void native_setDataSource(String path)
            throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * Static and run once from the static block, before any instance calls native_setup.
     */
    private static native void native_init();

    private native void native_prepare() throws IOException, IllegalStateException;

    private native void native_seekTo(long msec) throws IllegalStateException;

    private native void native_start() throws IllegalStateException;

    private native void native_setDownloadInfo(long download, long loadedSize);

    private native void native_stop() throws IllegalStateException;

    private native void native_pause() throws IllegalStateException;

    private native void native_preChangeAudioStream(int numPlayer) throws IllegalStateException;

    private native boolean native_isPlaying() throws IllegalStateException;

    private native long native_getPosition() throws IllegalStateException;

    private native long native_getDuration() throws IllegalStateException;

    private native void native_setSurface(Surface surface) throws IllegalStateException;

    //获取音频数据
    private native int native_getAudioData(byte[] audioData, int size) throws IllegalStateException;

    // added for audio track
    private native int native_changeAudioStream(int numPlayer) throws IllegalStateException;

    // added for audio track
    private native int native_getAudioStreamNum() throws IllegalStateException;

    // added for audio track
    private native boolean native_getAudioStreamInfo(int streamNum, int[] languageCode,
                                                     int[] streamType, byte[] languages) throws IllegalStateException;

    //added for audio track codec
    private native String native_getAudioCodec(int numPlayer) throws IllegalStateException;

    //added for bitrate
    private native int native_getBitRate() throws IllegalStateException;

    private native int native_getbufferPercent() throws IllegalStateException;

    // added for video track codec
    private native String native_getVideoCodec() throws IllegalStateException;

    //added for audio channels
    private native int native_getAudioChannels(int numPlayer) throws IllegalStateException;

    //added for audio sampleRate
    private native int native_getAudioSampleRateInHertz(int numPlayer) throws IllegalStateException;

    //added for audio bitWidth
    private native int native_getAudioBitWidth() throws IllegalStateException;

    //added for stream fps
    private native int native_getVideoStreamFPS() throws IllegalStateException;

    // added for set play rate
    private native void native_setPlayRate(int rate) throws IllegalStateException;

    // added for current fps
    private native int native_getVideoCurFPS() throws IllegalStateException;

    // added for get current video width
    private native int native_getVideoWidth() throws IllegalStateException;

    // added for get current video height
    private native int native_getVideoHeight() throws IllegalStateException;

    private native int native_getPlayRate() throws IllegalStateException;

    // added for get frame
    private native int native_getFrameAtTime(Bitmap bitmap, long timeUs, boolean isKeyMode)
            throws IllegalStateException;

    /**
     * Inner class, so it reads and writes the outer player's flags (isPreparing,
     * isErrHasProcessed, completedTime) on its looper thread while the public methods run on the
     * caller's thread.
     */
    private class EventHandler extends Handler {
        private final FFVPlayerServer server;

        EventHandler(FFVPlayerServer playerServer, Looper looper) {
            super(looper);
            server = playerServer;
        }

        /**
         * Drops the message when obj is not a map or a dimension is missing; the listener is
         * non-null here because handleMessage checked it.
         */
        private void handleVideoSize(Message msg) {
            if (!(msg.obj instanceof Map)) {
                return;
            }
            Map size = (Map) msg.obj;
            Integer width = (Integer) size.get("width");
            Integer height = (Integer) size.get("height");
            AppLogger.info(TAG, LOG_HEAD + "handleMessage()/width = " +
                    width + ", height = " + height);
            if (width == null || height == null) {
                return;
            }
            mProxyListener.onVideoSizeChanged(server, width, height);
        }

        /**
         * Skips any error after the first one for this data source, and any message whose map
         * lacks "what" or "extra".
         */
        private void handleError(Message msg) {
            AppLogger.info(TAG, "handleError,isErrHasProcessed: " + isErrHasProcessed);
            if (isErrHasProcessed || !(msg.obj instanceof Map)) {
                return;
            }
            Map error = (Map) msg.obj;
            Integer whatError = (Integer) error.get("what");
            Integer extraInfo = (Integer) error.get("extra");
            if (whatError != null && extraInfo != null) {
                mProxyListener.onError(server, whatError, extraInfo);
                isErrHasProcessed = true;
            }
        }

        /**
         * Ignored once cancel() has been called; nothing in this class clears that flag. If the
         * audio output still holds delayed audio, completedTime is set so getCurrentPosition keeps
         * advancing, and the listener is told only after that delay. Example: a 250 ms delay
         * notifies onCompletion 250 ms later. With no delay, it is notified at once.
         */
        public void handlePlaybackComplete() {
            if (isCancelled) {
                AppLogger.info(TAG, LOG_HEAD + "cancel to recv MEDIA_PLAYBACK_COMPLETE");
                return;
            } else {
                AppLogger.info(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_PLAYBACK_COMPLETE");
            }
            // The output is told of completion before its remaining delay is read.
            if (mAudioThread != null) {
                mAudioThread.onComplete();
            }
            long offloadDelayTime = getPlayDelayTime();
            if (offloadDelayTime > 0) {
                markCompleted();
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // completedTime is cleared before the listener runs, so position
                        // compensation stops once completion is reported.
                        clearCompleted();
                        mProxyListener.onCompletion(server);
                    }
                }, offloadDelayTime);
            } else {
                mProxyListener.onCompletion(server);
            }
        }

        /**
         * 记录播放完成时间
         */
        public void markCompleted() {
            // Starts the clock that getCurrentPosition uses to add back the elapsed part of the
            // audio delay.
            completedTime = SystemClock.elapsedRealtime();
        }

        /**
         * 清理播放完成事件
         */
        public void clearCompleted() {
            completedTime = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped while no listener is set, including the prepared message,
            // so isPreparing stays set and start waits out the full 300 ms.
            if (mProxyListener == null) {
                AppLogger.warn(TAG, LOG_HEAD + "handleMessage()/mProxyListener is null");
                return;
            }

            switch (msg.what) {
                case 1:
                    AppLogger.info(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_PREPARED");
                    // Clearing isPreparing releases callers blocked in sleepIfPreparing.
                    isPreparing = false;
                    mProxyListener.onPrepared(server);
                    break;
                case 2:
                    // In offload mode the audio output is left to decide when playback has ended;
                    // otherwise control falls through to the same path as code 703.
                    if (mAudioThread != null && mAudioThread.isOffload()) {
                        AppLogger.info(TAG, "offloadPlay ,not deal complete");
                        // offload 状态的播放完成, 判定播放完成
                        mAudioThread.onOffloadComplete();
                        break;
                    }
                    // fall through
                case 703:
                    handlePlaybackComplete();
                    break;
                case 4:
                    AppLogger.info(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_SEEK_COMPLETE");
                    // The seek position comes from arg1 in postEventFromNative; pre-decoding is
                    // re-enabled only after the listener has been told.
                    if (msg.obj instanceof Integer) {
                        mProxyListener.onSeekComplete(server, (Integer) msg.obj);
                        setPreDecode(true);
                    }
                    break;
                case 5:
                    AppLogger.info(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_SET_VIDEO_SIZE");
                    this.handleVideoSize(msg);
                    break;
                case 100:
                    AppLogger.warn(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_ERROR");
                    // Cleared on error too, so callers waiting on prepare return at once instead
                    // of waiting out the 300 ms limit.
                    isPreparing = false;
                    this.handleError(msg);
                    break;
                case 618:
                    AppLogger.info(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_DOWNLOAD_ERROR");
                    // The listener receives mRawPath as the path that failed to download.
                    mProxyListener.onDownloadError(server, mRawPath);
                    break;
                // Buffering start (701) is reported through onBufferingStart, and buffering end (702)
                // through onBufferingEnd.
                case 701:
                    AppLogger.info(TAG,
                            LOG_HEAD + "TPlayerListener recv MEDIA_INFO_BUFFERING_START");
                    mProxyListener.onBufferingStart(server);
                    break;
                case 702:
                    AppLogger.info(TAG, LOG_HEAD + "TPlayerListener recv MEDIA_INFO_BUFFERING_END");
                    mProxyListener.onBufferingEnd(server);
                    break;
                default:
                    break;
            }

        }
    }
}
