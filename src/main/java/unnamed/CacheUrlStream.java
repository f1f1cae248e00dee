/*
 * Serves audio bytes from an okio source and can swap to a replacement HTTP response mid-stream.
 * start installs the source and, when a listener is given, schedules a main-looper speed check
 * that compares throughput with CacheConfig. On low speed the check notifies the listener and
 * records the switch point. changeSource then queues the replacement, closes the current source
 * and cancels the request. The next read(byte[]), or a failing read via retry, lines the new data
 * up with what was already delivered, possibly serving a copied slice of the new body first.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * the net data stream
 */
public class CacheUrlStream extends InputStream {

    private static final String TAG = "UrlStream";

    protected int bufferSize = 1024 * 4;

    /**
     * Handler on the main looper, so speedCheckTask runs on the main thread; the fields it shares
     * with read, such as readLen and closed, are volatile.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private okio.BufferedSource source;

    private Submit<ResponseBody> submit;

    /**
     * Set by changeSource and consumed by the next read(byte[]) while changingSource is true.
     */
    private HttpResponseData pendingSource;
    private volatile boolean changingSource;

    /**
     * Running count of bytes returned by read(byte[]) plus offsets added through addReadLen; the
     * speed check and the switch alignment both measure from it.
     */
    private volatile int readLen;
    /**
     * Value of readLen when low speed was last detected; the bytes delivered since then are what
     * the replacement is aligned against.
     */
    private int startChangePos;


    /**
     * readLen at the previous check, so each check measures only the bytes of its own interval.
     */
    private int lastSpeedReadLen;
    private ProgressListener speedListener;
    private volatile boolean lowSpeed;

    /**
     * Slice of the replacement body handed out before the new source is read; insertReadLen counts
     * how much of it has been returned.
     */
    private byte[] insertBytes;
    private int insertReadLen;

    private volatile boolean closed;
    /**
     * elapsedRealtime at low-speed detection, the start of the interval getMultiCacheSpeed
     * measures.
     */
    private long lastChangeTime;

    CacheUrlStream() {
    }

    /**
     * A retry in read only makes sense when a replacement is queued and the stream is still open.
     */
    private boolean isChangingSource() {
        return changingSource && pendingSource != null && !closed;
    }

    /**
     * Does nothing when CacheConfig's switch is off; removing pending callbacks first keeps a
     * repeated start from stacking checks.
     */
    private void startSpeedCheck() {
        if (!CacheConfig.getInstance().isSwitchOn()) {
            AppLogger.warn(TAG, "startCheck,config not on");
            return;
        }

        handler.removeCallbacks(speedCheckTask);
        int checkTime = CacheConfig.getInstance().getCheckTime();
        AppLogger.info(TAG, "startCheck,checkTime：" + checkTime);
        handler.postDelayed(speedCheckTask, checkTime);
    }

    private final Runnable speedCheckTask = new Runnable() {

        @Override
        public void run() {
            if (closed) {
                AppLogger.warn(TAG, "speed check,hac cancel");
                return;
            }

            if (speedListener == null) {
                AppLogger.warn(TAG, "speed check,with no listener");
                return;
            }

            // Speed is KB read during the interval times 1000 over checkTime; e.g. 200 KB over a
            // 5000 ms check gives 40, which is low against a configured 50.
            int curCacheSize = readLen;
            int curCacheK = (curCacheSize - lastSpeedReadLen) / 1024;
            int checkTime = CacheConfig.getInstance().getCheckTime();

            // A non-positive configured interval falls back to 5 so the division cannot be by
            // zero.
            checkTime = checkTime > 0 ? checkTime : 5;
            int curSpeed = curCacheK * 1000 / checkTime;
            int configSpeed = CacheConfig.getInstance().getCheckSpeed();

            AppLogger.info(TAG, "speed check,curCacheSize: " + curCacheSize + "  curCacheK: " + curCacheK +
                    " curSpeed: " + curSpeed + " configSpeed: " + configSpeed);

            lastSpeedReadLen = curCacheSize;

            // On low speed the check is not rescheduled, so monitoring stops until start is called
            // again; a configured speed of 0 or less never counts as low.
            if (configSpeed > 0 && curSpeed < configSpeed) {
                AppLogger.info(TAG, "speed check on low speed, startChangePos: " + startChangePos);
                speedListener.onProgress(readLen);
                lowSpeed = true;
                startChangePos = readLen;
                lastChangeTime = SystemClock.elapsedRealtime();
            } else {
                lowSpeed = false;
                handler.removeCallbacks(speedCheckTask);
                handler.postDelayed(speedCheckTask, CacheConfig.getInstance().getCheckTime());
            }
        }
    };

    /**
     * Marking closed makes an already-posted check return early and stops isChangingSource from
     * allowing retries.
     */
    private void resetState() {
        AppLogger.info(TAG, "resetState");
        lastSpeedReadLen = 0;
        handler.removeCallbacks(speedCheckTask);
        closed = true;
    }

    @Override
    public int read() throws IOException {
        return 0;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Closing the current source and cancelling the request makes a blocked read fail; the catch
     * in read then retries and takes the switch branch. A null bean leaves the stream unchanged.
     */
    public void changeSource(HttpResponseData bean) {

        AppLogger.info(TAG, "changeStream,mReadLen: " + readLen);

        if (bean == null) {
            AppLogger.warn(TAG, "changeStream,err bean");
            return;
        }
        changingSource = true;
        pendingSource = bean;

        IoUtils.closeQuietly(source);

        if (submit != null) {
            submit.cancel();
        }
    }

    /**
     * Clearing changingSource drops any switch queued before this source; with a null listener the
     * earlier listener is kept and no check is scheduled.
     */
    public void start(okio.BufferedSource newSource, ProgressListener listener, Submit<ResponseBody> newSubmit) {
        this.source = newSource;
        changingSource = false;
        submit = newSubmit;

        if (listener != null) {
            speedListener = listener;
            startSpeedCheck();
        }
    }

    /**
     * add read length
     *
     * @param readLen read length
     */
    public void addReadLen(int readLen) {
        this.readLen += readLen;
        AppLogger.info(TAG, "addReadLen,mReadLen: " + this.readLen + " startLen: " + readLen);
    }

    @Override
    public void close() throws IOException {
        AppLogger.info(TAG, "close,readLen:  " + readLen);
        closed = true;
        resetState();
        IoUtils.closeQuietly(source);
    }

    /**
     * KB delivered since the low-speed point per second elapsed since it; e.g. 300 KB after 2000
     * ms gives 150.
     */
    public float getMultiCacheSpeed() {
        int tmpSize = (readLen - startChangePos);
        int curCacheK = tmpSize / 1024;
        float costTime = SystemClock.elapsedRealtime() - lastChangeTime;
        float speed = curCacheK * 1000 / costTime;
        AppLogger.info(TAG, "getMultiCacheSpeed,speed: " + speed + " cacheSize: " + curCacheK + " costTime: " + costTime);
        return speed;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int rs = 0;
        if (changingSource && pendingSource != null) {
            AppLogger.info(TAG, "read,deal change source");
            okio.BufferedSource newSource = pendingSource.getSource();
            byte[] newBody = pendingSource.getBody();
            int newReadLen = pendingSource.getContentLength();
            int bBuffLen = ArrayUtils.length(b);

            //elem before start pos should abandon
            int oldValidLen = readLen - startChangePos;
            int shouldAbandonLen = 0;

            // new old length alignment
            if (oldValidLen > bBuffLen) {
                oldValidLen -= bBuffLen;
            }

            AppLogger.info(TAG, "change source,newReadLen: " + newReadLen +
                    " cacheReadLen: " + oldValidLen + " mReadLen: " + readLen + " mStartChangePos: " + startChangePos);

            // A shorter replacement skips the difference first; with 8192 counted and a content
            // length of 6000, 2192 bytes are skipped before reading.
            if (newReadLen < oldValidLen) {

                shouldAbandonLen = oldValidLen - newReadLen;
                AppLogger.info(TAG, " new stream less than old start,shouldAbandonLen: " + shouldAbandonLen);

                newSource.skip(shouldAbandonLen);

                AppLogger.info(TAG, " new stream less than old , end");

                rs = newSource.read(b);
            } else if (newReadLen > oldValidLen) {
                AppLogger.info(TAG, " new stream more than old ,start");
                int insertLen = newReadLen - oldValidLen;
                insertBytes = new byte[insertLen];
                insertReadLen = 0;

                System.arraycopy(newBody, oldValidLen, insertBytes, 0, insertLen);
                int readLen = ArrayUtils.length(b);

                if (insertLen > readLen) {
                    System.arraycopy(insertBytes, 0, b, 0, readLen);
                    insertReadLen += readLen;
                    rs = readLen;
                } else {
                    System.arraycopy(insertBytes, 0, b, 0, insertLen - rs);
                    insertReadLen += insertLen - rs;
                    rs += insertLen;
                }

                AppLogger.info(TAG, " new stream more than old ,end,insertLen: " + insertLen +
                        " mInsertReadLen: " + insertReadLen + " readLen: " + readLen);
            } else {
                AppLogger.info(TAG, " old same as new ,read");
                rs = newSource.read(b);
            }

            // Later reads come from the replacement source once insertBytes is exhausted.
            changingSource = false;
            source = newSource;

            // deal the remaining inserted bytes after changing the stream
        } else if (!ArrayUtils.isEmpty(insertBytes) && insertReadLen < ArrayUtils.length(insertBytes)) {
            int readLen = ArrayUtils.length(b);
            int insertBytesLen = ArrayUtils.length(insertBytes);
            if ((insertBytesLen - insertReadLen) > readLen) {
                System.arraycopy(insertBytes, insertReadLen, b, 0, readLen);
                insertReadLen += readLen;
                rs = readLen;
            } else {
                System.arraycopy(insertBytes, insertReadLen, b, 0, insertBytesLen - insertReadLen);
                rs = insertBytesLen - insertReadLen;
                insertReadLen += rs;
                AppLogger.info(TAG, " read continue from mInserBytes,insert last byte,readLen : " + readLen);
            }
            AppLogger.info(TAG, " read continue from mInserBytes,mInsertReadLen: " + insertReadLen +
                    " insertLen: " + insertBytesLen);
        } else {
            // Dropping the finished insert buffer lets the next switch start fresh.
            insertBytes = null;

            try {
                rs = source.read(b);

            } catch (Exception e) {
                // A read failing because changeSource closed the source retries into the switch
                // branch; any other failure becomes a generic IOException.
                if (isChangingSource()) {
                    AppLogger.warn(TAG, "ChangeSource throw exceptions, try again!");
                    return read(b);
                } else {
                    throw new IOException("read error");
                }
            }
        }

        // Every path adds the returned value to readLen, so alignment and speed checks also count
        // inserted and switched bytes.
        readLen += rs;
        return rs;
    }
}
