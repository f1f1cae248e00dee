/*
 * Opens a song's audio stream over HTTP and, when the running stream reports low speed, races the
 * same song's other CDN URLs to swap in a faster source. openStream picks a start URL, connects
 * with up to two attempts and hands the body to the base stream along with lowSpeedListener. Each
 * progress callback from that listener submits one MultiConnectTask per matching URL to a small
 * pool. Tasks time a first chunk, the first fast enough one wins under lock and replaces
 * latestResponse and currentSubmit, and its data goes to changeSource. close() releases the
 * response, the tasks and the pool.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.common.LazySupplierValue;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;
import okio.Okio;

public class StreamConnectHelper extends CacheUrlStream {
    /**
     * Shared lazily built HTTP client; a build failure is logged and yields null, so every caller
     * checks get() for null before use.
     */
    private static final LazySupplierValue<HttpClient> clientHolder =
            new LazySupplierValue<>(new ResultSupplier<HttpClient>() {

                private HttpClient createHttpClient() {
                    try {
                        return NetworkUtil.newBuilder().build();
                    } catch (Throwable throwable) {
                        AppLogger.errorWithThrowable(TAG, "init NetworkUtil err", throwable);
                    }
                    return null;
                }

                @Override
                public HttpClient apply() {
                    return createHttpClient();
                }
            });
    private static final String TAG = "StreamConnectHelper";

    /**
     * Guards the winner election so that only one task can flip fastUrlFound and install its
     * response.
     */
    private final Object lock = new Object();
    /**
     * Reset to false at the start of each race and by release(); tasks poll it at several points
     * to stop early once another URL has won.
     */
    private volatile boolean fastUrlFound;
    /**
     * Recreated by ensureExecutor whenever it is null or shut down, so a race after release()
     * still gets a pool.
     */
    private volatile ExecutorService executor;

    /**
     * Candidate URLs for races: the caller's sub URLs with originUrl appended as the last entry,
     * so the origin also competes.
     */
    private String[] subUrls;
    private int totalLength;

    /**
     * The response currently feeding the stream; a winning task replaces it, and release() and
     * getDlFrom read it.
     */
    private volatile Response<ResponseBody> latestResponse;
    private Submit<ResponseBody> currentSubmit;

    /**
     * Last ten submitted tasks, oldest dropped first, kept so release() can cancel them;
     * copy-on-write lets release iterate while workers are running.
     */
    private final List<MultiConnectTask> recentTasks = new CopyOnWriteArrayList<>();
    /**
     * URL of the active connection with the ftd suffix removed; races accept only sub URLs whose
     * path matches it.
     */
    private String currentUrl;
    /**
     * Comma-separated connection records appended by recordConnStat from worker threads.
     */
    private final StringBuilder connStats = new StringBuilder();

    public StreamConnectHelper() {
        AppLogger.debug(TAG, "isCon..." + CacheConfig.getInstance().isSwitchOn());
        CacheSpaceHelper.getInstance().initConfig();
    }

    /**
     * Returns everything after the first occurrence of the host, so for host h followed by
     * /song/1.flac?k=1 the result is /song/1.flac?k=1; a URL that fails to parse gives an empty
     * string.
     */
    private String getPath(String url) {
        try {
            String host = new URL(url).getHost();
            return StringUtils
                    .substringFrom(url, url.indexOf(host) + host.length());
        } catch (Exception exception) {
            AppLogger.error(TAG, "getPathFromUri error");
        }
        return "";
    }

    /**
     * Synchronized because several MultiConnectTasks call it at once; each entry is
     * start$ip$url$errCode, for example 1200$$u$-1 for a failed connect with no IP.
     */
    private synchronized void recordConnStat(long start, String ip, String url, int errCode) {
        if (!StringUtils.isEmptyChars(connStats)) {
            connStats.append(",");
        }
        connStats.append(start).append("$").append(ip).append("$").append(url).append("$")
                .append(errCode);
    }

    /**
     * Passed to the base stream's start(); when onProgress is called, a race begins from the bytes
     * already read, using the stored sub URLs and total length.
     */
    private final ProgressListener lowSpeedListener = new ProgressListener() {
        @Override
        public void onProgress(int readLen) {
            AppLogger.info(TAG, " cur stream onLowSpeed,readLen: " + readLen);
            startMultiConnect(subUrls, readLen, totalLength, multiConnectListener);
        }
    };

    /**
     * Does nothing but log when there are no URLs or no listener; otherwise submits one task per
     * URL with the same path as currentUrl, and skips the remaining URLs once a winner is found
     * while it is still submitting.
     */
    private void startMultiConnect(String[] subUrls, int readLen, int totalLen,
                                   ResponseCallback listener) {
        if (!ArrayUtils.isEmpty(subUrls) && listener != null) {
            AppLogger.info(TAG, "getCacheStreamFormUrls");
            ensureExecutor();
            if (executor != null) {
                // Cleared before submitting so that a win from an earlier race does not stop this
                // one.
                fastUrlFound = false;
                for (String subUrl : subUrls) {
                    if (!fastUrlFound && executor != null && !executor.isShutdown()) {
                        if (isSameSong(currentUrl, subUrl)) {
                            MultiConnectTask runnable =
                                    new MultiConnectTask(subUrl, readLen, totalLen, listener);
                            recentTasks.add(runnable);
                            // Keeps at most ten tasks for cancellation; a dropped task keeps
                            // running but release() can no longer reach it.
                            if (recentTasks.size() > 10) {
                                recentTasks.remove(0);
                            }
                            Future<?> future = executor.submit(runnable);
                            AppLogger.debug(TAG, "future is null " + (null == future));
                        } else {
                            AppLogger.warn(TAG, "getCacheStreamFormUrls, cur subUrl "
                                    + " not valid");
                        }
                    }
                }
            }
        } else {
            AppLogger.warn(TAG, "getCacheStreamFormUrls ,no subUrls");
        }
    }

    /**
     * Two URLs count as the same song when their paths after the host are equal, compared with
     * StringUtils.equalsNonEmpty.
     */
    private boolean isSameSong(String oriUrl, String subUrl) {
        //判断是否是当前歌曲
        String oriPath = getPath(oriUrl);
        String subPath = getPath(subUrl);
        return StringUtils.equalsNonEmpty(oriPath, subPath);
    }

    private void ensureExecutor() {
        if (null == executor || executor.isShutdown()) {
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
            // Because the queue is unbounded, ThreadPoolExecutor never grows past the four core
            // threads, so the maximum of five and the keep-alive have no effect and extra tasks
            // wait in the queue.
            executor = new ThreadPoolExecutor(4, 5, 10L, TimeUnit.MILLISECONDS, queue);
        }
    }

    /**
     * Status and failure reports from races are ignored; only a winning task's result reaches
     * changeSource.
     */
    private final ResponseCallback<HttpResponseData> multiConnectListener = new ResponseCallback<HttpResponseData>() {
        @Override
        public void onStatus(int statusCode) {
        }

        @Override
        public void onFailure(int code, String module) {
        }

        @Override
        public void onSuccess(HttpResponseData result) {
            AppLogger.info(TAG, "MultiConnect  success,change stream");
            changeSource(result);
        }
    };

    /**
     * Closes the active response, cancels its submit and every tracked task, then shuts the pool
     * down; ensureExecutor builds a new pool if a race starts later.
     */
    private void release() {
        IoUtils.closeQuietly(latestResponse);
        if (null != currentSubmit) {
            currentSubmit.cancel();
        }
        fastUrlFound = false;
        for (MultiConnectTask task : recentTasks) {
            task.cancel();
        }
        recentTasks.clear();
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Returns the dl-from header as text, "unknown" when it is absent or empty, and an empty
     * string when no response exists yet.
     */
    public String getDlFrom() {
        String stream = "";
        if (latestResponse != null) {
            Map<String, List<String>> headers = latestResponse.getHeaders();
            if (headers != null) {
                stream = ObjectUtils.toStringOrEmpty(headers.get("dl-from"));
            }
            if (StringUtils.isEmptyChars(stream)) {
                stream = "unknown";
            }
        }
        AppLogger.debug(TAG, "getDlFrom: " + stream);
        return stream;
    }

    /**
     * Every outcome reaches the listener: onStateChanged with -1, -10002, -10003 or the HTTP code
     * on failure, or onError(0) followed by onFinished on success; a null listener returns without
     * any report.
     */
    public void openStream(String originUrl, String[] subUrls, int start, int totalLength,
                           DownloadCallback listener) {
        AppLogger.info(TAG, "getNormalStream startLen:" + start
                + ", totalLen: " + totalLength);
        if (null == listener) {
            AppLogger.warn(TAG, "getCacheStream,err callback");
            return;
        }
        // Despite its name, hasFullUrl is true when originUrl is empty; in that case the first sub
        // URL becomes the connect URL.
        boolean hasFullUrl = StringUtils.isEmptyChars(originUrl);
        boolean emptySubUrls = ArrayUtils.isEmpty(subUrls);
        if (hasFullUrl && emptySubUrls) {
            // full url is null
            AppLogger.warn(TAG, "getCacheStream,empty data");
            listener.onStateChanged(-1);
            return;
        }
        int subUrlSize = ArrayUtils.length(subUrls);
        AppLogger.info(TAG, "getCacheStream,subUrls: " + subUrlSize);
        String connectUrl = originUrl;
        if (!emptySubUrls && hasFullUrl) {
            connectUrl = subUrls[0];
        }
        List<String> bestCDNList = UrlCDNHelper.getInstance().getCdnList();
        // When known good CDN hosts exist and the chosen host is not one of them, the first sub
        // URL with the same path whose host is listed is used instead.
        if (!ArrayUtils.isEmpty(bestCDNList) && !emptySubUrls) {
            if (!bestCDNList.contains(Uri.parse(connectUrl).getHost())) {
                for (String subUrl : subUrls) {
                    AppLogger.debug(TAG, "getNormalStream,subUrl:" + subUrl);
                    //判断是否是当前歌曲
                    if (!isSameSong(connectUrl, subUrl)) {
                        AppLogger
                                .warn(TAG, "getNormalStream,find best CDN path not same song error");
                    } else if (bestCDNList.contains(Uri.parse(subUrl).getHost())) {
                        AppLogger.info(TAG, "getNormalStream,find best CDN url in subURls");
                        connectUrl = subUrl;
                        break;
                    }
                }
            }
        }
        AppLogger.debug(TAG, "getCacheStream connectUrl: " + connectUrl);
        this.subUrls = subUrls;
        // For two sub URLs the stored array has three entries, the third being originUrl.
        if (subUrlSize > 0) {
            this.subUrls = new String[subUrlSize + 1];
            System.arraycopy(subUrls, 0, this.subUrls, 0, subUrlSize);
            this.subUrls[subUrlSize] = originUrl;
        } else {
            this.subUrls = new String[]{originUrl};
        }
        int retry = 0;
        // At most two attempts; the loop also ends once a response exists, the client is
        // unavailable or the listener is cancelled, and a null result from executeWithReport
        // simply counts as an attempt.
        while (null != clientHolder.get() && null == latestResponse && retry < 2
                && !listener.isCancelled()) {
            try {
                currentUrl = SongUtils.removeFtdSuffix(connectUrl);
                AppLogger.info(TAG, "openConn tryTime:" + retry);
                Request.Builder builder = clientHolder.get().newRequest().url(currentUrl);
                // A positive start asks the server for the open-ended range from that byte to the
                // end.
                if (start > 0) {
                    builder.addHeader("RANGE", "bytes=" + start + "-");
                }
                Request request = builder.build();
                currentSubmit = clientHolder.get().newSubmit(request);
                latestResponse = PlayBackOmDataReportUtils.executeWithReport(currentSubmit);
            } catch (Throwable throwable) {
                AppLogger.errorWithThrowable(TAG, "openConn err", throwable);
                // An exception on the first attempt only logs and retries; one on the second
                // attempt reports -1 and gives up.
                if (retry == 1) {
                    listener.onError(-1, "C");
                    listener.onStateChanged(-1);
                    return;
                }
            }
            retry += 1;
        }
        // (origin url response is null)
        if (latestResponse == null) {
            listener.onStateChanged(-10002);
            return;
        }
        ResponseBody body = latestResponse.getBody();
        if (body == null) {
            listener.onError(-10002, "C");
            //body is null (origin url body is null)
            listener.onStateChanged(-10002);
            return;
        }
        int respondCode = latestResponse.getCode();
        if (!latestResponse.isSuccessful()) {
            // When ErrorCodeUtils.isSuccessResponse accepts the body of a failed response, the
            // code reported is -2 instead of the HTTP status.
            if (ErrorCodeUtils.isSuccessResponse(body.getInputStream())) {
                respondCode = -2;
            }
            AppLogger.error(TAG, "the respondCode is " + respondCode);
            listener.onStateChanged(respondCode);
            listener.onError(respondCode, "R");
            return;
        }
        int contentLength = (int) body.getContentLength();
        AppLogger.info(TAG, "openConn success: " + contentLength);
        // Reconciles lengths: total 5,000,000, start 1,000,000 and body 4,000,000 give a delta of
        // 0 and keep 5,000,000; a body of 3,900,000 gives a delta of 100,000 and the length
        // becomes 4,900,000. With no total, only the body length is used.
        if (totalLength > 0) {
            int deltaValue = Math.abs(totalLength - contentLength - start);
            if (deltaValue > 0) {
                contentLength = start + contentLength;
                AppLogger.info(TAG, "openConn len has changed,totalLen: "
                        + contentLength);
            } else {
                contentLength = totalLength;
            }
        }
        if (contentLength < 0) {
            listener.onStateChanged(-10003);
            listener.onError(-1, "C");
            return;
        }
        // Stored for later races, which request ranges up to this length.
        this.totalLength = contentLength;
        // origin url connect succ
        listener.onError(0, "C");
        // Hands the body to the base stream with the low-speed listener, then counts the skipped
        // start bytes as already read.
        start(Okio.buffer(Okio.source(body.getInputStream())), lowSpeedListener, currentSubmit);
        addReadLen(start);
        String fileExtension = SongUtils.getFileTypeFromHeaders(latestResponse.getHeaders());
        String host = Uri.parse(connectUrl).getHost();
        // A successful connect marks this host as a good CDN for later URL choices.
        UrlCDNHelper.getInstance().addBestCdn(host);
        Map<String, String> map = NetInfoCache.getNetInfo(currentSubmit.hashCode());
        if (!ArrayUtils.isEmpty(map)) {
            AppLogger.info(TAG, " try save cache info");
            String connectStart = map.get("connectStart");
            if (!StringUtils.isEmptyChars(connectStart)) {
                AppLogger.info(TAG, "save net cache succ ");
                // The IP is the part of connectStart after its first colon, cached per host.
                String ip = StringUtils.substringFrom(connectStart, connectStart.indexOf(":") + 1);
                NetInfoCache.saveIp(host, ip);
            }
        }
        listener.onFinished(this, contentLength, fileExtension);
    }

    public Submit<ResponseBody> getCurrentSubmit() {
        return currentSubmit;
    }

    public String getConnStats() {
        return connStats.toString();
    }

    @Override
    public void close() throws IOException {
        AppLogger.info(TAG, "close");
        super.close();
        release();
    }

    /**
     * Races one candidate URL: connects, reads a first chunk, measures its speed and, if faster
     * than the current stream and first to finish, becomes the new source. Every early exit closes
     * its own response, except the winner, whose response is now in use.
     */
    class MultiConnectTask implements Runnable {
        private final String url;
        private final int startLen;
        private int totalLen;
        private final ResponseCallback callback;
        private Response<ResponseBody> response;
        private Submit<ResponseBody> submit;
        /**
         * Set from the releasing thread; run() checks it after each blocking step.
         */
        private volatile boolean cancelled;

        MultiConnectTask(String url, int start, int total, ResponseCallback callback) {
            this.url = url;
            this.callback = callback;
            this.startLen = start;
            this.totalLen = total;
        }

        /**
         * Closes the response and cancels the submit so a blocked connect or read in run() ends
         * quickly.
         */
        public void cancel() {
            cancelled = true;
            if (null != response) {
                IoUtils.closeQuietly(response);
            }
            if (null != submit) {
                submit.cancel();
            }
        }

        @Override
        public void run() {
            AppLogger.debug(TAG, "Multi connUrl: " + url);
            if (fastUrlFound) {
                AppLogger.warn(TAG, " runnable has find fast url,cancel run");
                return;
            }
            if (cancelled) {
                AppLogger.warn(TAG, "cancel run");
                IoUtils.closeQuietly(response);
                return;
            }
            AppLogger.info(TAG, "start Multi connect startLen: " + startLen + " mTotalLen: "
                            + totalLen);
            long start = SystemClock.elapsedRealtime();
            if (clientHolder.get() == null) {
                AppLogger.warn(TAG, "init HttpClient err");
                return;
            }
            try {
                Request.Builder builder
                        = clientHolder.get().newRequest().url(SongUtils.removeFtdSuffix(url));
                if (startLen > 0) {
                    // Unlike openStream, the range ends at totalLen; with no positive start the
                    // whole file is requested.
                    builder.addHeader("RANGE", "bytes=" + startLen + "-" + totalLen);
                }
                Request request = builder.build();
                submit = clientHolder.get().newSubmit(request);
                response = PlayBackOmDataReportUtils.executeWithReport(submit);
            } catch (IOException | RuntimeException exception) {
                AppLogger.errorWithThrowable(TAG, "openConn err", exception);
                recordConnStat(start, "", url, -1);
                return;
            }
            if (cancelled) {
                AppLogger.warn(TAG, "cancel run second");
                IoUtils.closeQuietly(response);
                return;
            }
            if (response == null) {
                callback.onStatus(-10002);
                recordConnStat(start, "", url, -10002);
                return;
            }
            ResponseBody body = response.getBody();
            if (body == null) {
                callback.onFailure(-10002, "C");
                callback.onStatus(-10002);
                IoUtils.closeQuietly(response);
                recordConnStat(start, "", url, -10002);
                return;
            }
            int respondCode = response.getCode();
            if (!response.isSuccessful()) {
                if (ErrorCodeUtils.isSuccessResponse(body.getInputStream())) {
                    respondCode = -2;
                }
                AppLogger.error(TAG, "the respondCode is " + respondCode);
                callback.onStatus(respondCode);
                callback.onFailure(respondCode, "R");
                recordConnStat(start, "", url, respondCode);
                IoUtils.closeQuietly(response);
                return;
            }
            int len = (int) body.getContentLength();
            AppLogger.info(TAG, "start Multi connect succ,bodyLen: " + len);
            // A missing total length is taken from this body's content length.
            if (totalLen <= 0) {
                totalLen = len;
            }
            if (totalLen < 0) {
                // file length not correct
                callback.onStatus(-10003);
                callback.onFailure(-1, "C");
                recordConnStat(start, "", url, -1);
                IoUtils.closeQuietly(response);
                return;
            }
            String host = Uri.parse(url).getHost();
            String ip;
            String connectStart;
            Map<String, String> map;
            if (null != submit) {
                map = NetInfoCache.getNetInfo(submit.hashCode());
            } else {
                map = null;
            }
            if (!ArrayUtils.isEmpty(map)) {
                AppLogger.info(TAG, " has cache info");
                connectStart = map.get("connectStart");
                if (!StringUtils.isEmptyChars(connectStart)) {
                    AppLogger.info(TAG, "has cache , get ip from net info ");
                    ip = StringUtils
                            .substringFrom(connectStart, connectStart.indexOf(":") + 1);
                    NetInfoCache.saveIp(host, ip);
                } else {
                    AppLogger.info(TAG, "has cache , get ip from cache  ");
                    ip = NetInfoCache.getIp(host);
                }
            } else {
                AppLogger.info(TAG, " has no cache info,get ip from cache");
                ip = NetInfoCache.getIp(host);
            }
            // Replaces a DIRECT marker with a space and trims it, so no proxy marker reaches the
            // stats.
            ip = StringUtils.replaceSafely(ip, "DIRECT", " ");

            ip = StringUtils.trimOrEmpty(ip);
            AppLogger.debug(TAG, " result ip: " + ip);
            recordConnStat(start, ip, url, 0);
            if (cancelled) {
                AppLogger.warn(TAG, "cancel run third");
                IoUtils.closeQuietly(response);
                return;
            }
            if (fastUrlFound) {
                AppLogger.warn(TAG, " runnable has find fast url,cancel run");
                recordConnStat(start, "", url, 0);
                IoUtils.closeQuietly(response);
                return;
            }
            try {
                int multiSize = CacheConfig.getInstance().getMultiCheckSize();
                AppLogger.info(TAG, " multi  conn run  read start,multiSize: " + multiSize
                                + " mMultiBufferLen: " + bufferSize);
                int readCount = 0;
                int readLen = 0;
                long readStart = SystemClock.elapsedRealtime();
                BufferedSource inputBuffer = Okio.buffer(Okio.source(body.getInputStream()));
                byte[] preBuffer = new byte[multiSize];
                byte[] realBuffer;
                if (bufferSize > 0) {
                    realBuffer = new byte[bufferSize];
                } else {
                    realBuffer = new byte[4096];
                }
                // The limit keeps every copy inside preBuffer: with multiSize 65536 and a
                // 4096-byte buffer, reading stops once readLen reaches 61440, so at most 65535
                // bytes are ever stored.
                while (readLen < multiSize - realBuffer.length && !cancelled
                        && (readCount = inputBuffer.read(realBuffer)) > 0) {
                    if (fastUrlFound) {
                        AppLogger.warn(TAG, "has find fast url when read");
                        IoUtils.closeQuietly(inputBuffer);
                        IoUtils.closeQuietly(response);
                        return;
                    }
                    System.arraycopy(realBuffer, 0, preBuffer, readLen, readCount);
                    readLen += readCount;
                }
                if (cancelled) {
                    AppLogger.warn(TAG, "cancel run forth");
                    IoUtils.closeQuietly(inputBuffer);
                    IoUtils.closeQuietly(response);
                    return;
                }
                byte[] realByte = new byte[readLen];
                System.arraycopy(preBuffer, 0, realByte, 0, readLen);
                int realBufferLen = ArrayUtils.byteLength(realByte);
                float costTime = SystemClock.elapsedRealtime() - readStart;
                if (costTime != 0) {
                    // Speed in KB/s: 65536 bytes read in 500 ms gives 1000*65536/(1024*500) = 128.
                    float multiSpeed = 1000 * readLen / (1024f * costTime);
                    AppLogger.info(TAG, " multi conn run  read end,costTime: " + costTime
                            + " readLen: " + readLen + " multiSpeed: " + multiSpeed);
                    // A candidate no faster than the current stream loses its place in the CDN
                    // list and is dropped.
                    if (multiSpeed <= getMultiCacheSpeed()) {
                        AppLogger.info(TAG,
                                " cur CDN slower than old stream,not use");
                        UrlCDNHelper.getInstance().removeCdn(host);
                        IoUtils.closeQuietly(inputBuffer);
                        IoUtils.closeQuietly(response);
                        return;
                    }
                } else {
                    AppLogger.info(TAG, "costTime is zero");
                }
                // The rest of the body stays in inputBuffer, so the new source continues right
                // after the bytes already read.
                BufferedSource fastInputStream = inputBuffer;
                HttpResponseData result = buildResult(fastInputStream, realByte, realBufferLen);
                boolean isWinner;
                // Only the first task through this block wins; its response and submit become the
                // active ones so release() and getDlFrom use them.
                synchronized (lock) {
                    isWinner = !fastUrlFound;
                    if (isWinner) {
                        fastUrlFound = true;
                        latestResponse = response;
                        currentSubmit = submit;
                    }
                }
                // Losers are removed from the CDN list and closed.
                if (isWinner) {
                    AppLogger.info(TAG, " cur is fast url");
                    AppLogger.debug(TAG, "cur fast CDN url:" + url);
                    UrlCDNHelper.getInstance().addBestCdn(host);
                    if (cancelled) {
                        AppLogger.warn(TAG, "cancel run fifth");
                        IoUtils.closeQuietly(inputBuffer);
                        IoUtils.closeQuietly(response);
                        return;
                    }
                    callback.onSuccess(result);
                } else {
                    AppLogger.info(TAG, " not fast url,close");
                    UrlCDNHelper.getInstance().removeCdn(host);
                    IoUtils.closeQuietly(inputBuffer);
                    IoUtils.closeQuietly(response);
                }
            } catch (Exception exception) {
                AppLogger.error(TAG, "bufferDate err");
                // The winner's response is left open because it now feeds the stream; any other
                // response is closed and reported as failed.
                if (response != latestResponse) {
                    IoUtils.closeQuietly(response);
                    callback.onFailure(-1, "C");
                }
            }
        }

        /**
         * The start offset and total length travel in the result's retry-count and status-code
         * fields, next to the first chunk bytes, the open source, the response and the submit.
         */
        private HttpResponseData buildResult(BufferedSource fastInputStream, byte[] realByte,
                                             int realBufferLen) {
            HttpResponseData result = new HttpResponseData();
            result.setSource(fastInputStream);
            result.setMessage(SongUtils.getFileTypeFromHeaders(latestResponse.getHeaders()));
            result.setRetryCount(startLen);
            result.setStatusCode(totalLen);
            result.setUrl(url);
            result.setBody(realByte);
            result.setContentLength(realBufferLen);
            result.setResponse(response);
            result.setSubmit(submit);
            return result;
        }
    }
}
