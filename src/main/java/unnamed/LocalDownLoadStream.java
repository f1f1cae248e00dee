/*
 * A BufferedInputStream whose read(byte[]) may first block while a decode runs, so reading does
 * not run ahead of decodeProgress; close clears the decode state and the read count.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Local download stream that waits for decoding to catch up before reading
 */
public class LocalDownLoadStream extends BufferedInputStream {

    private static final String TAG = "LocalDownLoadStream";

    private boolean decoding;
    private volatile int decodeProgress;
    private long readCount;
    private long totalLength;

    protected LocalDownLoadStream() {
        super(null);
    }

    private void waitForDecode() {
        if (!decoding) {
            return;
        }

        int tryTime = 0;
        try {
            // Waits in 500 ms steps, at most 20 times (10 seconds), while decoding is unfinished
            // and the read share exceeds decodeProgress minus 10; the share uses long integer
            // division before multiplying by 100.
            while (decoding && (decodeProgress < 100) && tryTime < 20 && (readCount / totalLength) * 100 > (decodeProgress - 10)) {

                Thread.sleep(500);
                tryTime++;
                AppLogger.info(TAG, " local decode wait...decodeProgress: " + decodeProgress
                        + " tryTime: " + tryTime);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait and the read goes ahead.
            AppLogger.error(TAG, "local decode wait err");
        }
    }

    @Override
    public void close() throws IOException {
        AppLogger.info(TAG, "close");
        super.close();
        decoding = false;
        decodeProgress = 0;
        readCount = 0;
    }

    @Override
    public int read(byte[] b) throws IOException {
        waitForDecode();
        int readLen = super.read(b);
        if (readLen > 0) {
            readCount += readLen;
        }
        return readLen;
    }

}
