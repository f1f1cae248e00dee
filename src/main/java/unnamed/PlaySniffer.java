/*
 * Checks on a background thread whether a media source can be read, and asks a listener to play
 * once it can. Construction starts the thread and binds a Handler to its looper. start queues one
 * sniff, which first consults listener.canPlay and then lets probe set the source on a
 * MediaMetadataRetriever and read its MIME type. A non-null MIME type triggers listener.play on
 * the sniff thread. release drops queued sniffs and frees the retriever on that same thread.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.music.common.core.log.AppLogger;

/**
 *  PlaySniffer
 */
public class PlaySniffer {
    private static final String TAG = "PlaySniffer";

    private final HandlerThread thread = new HandlerThread("Sniff Thread");
    private final Handler handler;
    private final MediaMetadataRetriever retriever;
    private final Listener listener;
    private final Object source;
    /**
     * Runs on the sniff thread, so the listener's canPlay and play are called there too, not on
     * the caller's thread.
     */
    private final Runnable sniffTask = new Runnable() {
        @Override
        public void run() {
            if (!PlaySniffer.this.listener.canPlay()) {
                return;
            }

            if (PlaySniffer.this.probe(PlaySniffer.this.retriever)) {
                AppLogger.info(TAG, "Try play!");
                PlaySniffer.this.listener.play();
            }

        }
    };

    /**
     * The thread is started before getLooper, because the Handler can only be bound to the looper
     * of a running thread.
     */
    public PlaySniffer(Listener listener, Object source) {
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        this.retriever = new MediaMetadataRetriever();
        this.listener = listener;
        this.source = source;
    }

    /**
     * Returns true only when the source was accepted and a MIME type was extracted; any exception
     * is logged and yields false.
     */
    private boolean probe(MediaMetadataRetriever mediaMetadataRetriever) {
        try {
            if (this.source instanceof String) {
                AppLogger.debug(TAG, "Use string path");
                mediaMetadataRetriever.setDataSource((String) this.source);
            } else {
                // A MediaDataSource needs API 23 (M); any other source type, or an older platform,
                // is rejected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.source instanceof MediaDataSource) {
                    AppLogger.debug(TAG, "Use mediaDataSource path");
                    mediaMetadataRetriever.setDataSource((MediaDataSource) source);
                } else {
                    AppLogger.warn(TAG, "Wrong path!");
                    return false;
                }
            }
            String mimeType = mediaMetadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            AppLogger.info(TAG, "mimeType:" + mimeType);
            return mimeType != null;
        } catch (Exception e) {
            AppLogger.infoWithThrowable(TAG, TAG, e);
            return false;
        }
    }

    public void start() {
        // Removing the pending task first keeps at most one sniff queued when start is called
        // repeatedly.
        this.handler.removeCallbacks(sniffTask);
        this.handler.post(sniffTask);
    }

    public void cancel() {
        this.handler.removeCallbacks(sniffTask);
    }

    public void release() {
        AppLogger.info(TAG, "Release");
        this.cancel();
        // Pending sniffs are removed, then the retriever is released on the sniff thread after any
        // running sniff, and the looper quits.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PlaySniffer.this.retriever.release();
                } catch (java.io.IOException e) {
                    AppLogger.error(TAG, "release retriever failed");
                }
                PlaySniffer.this.thread.quit();
            }
        });
    }

    public interface Listener {
        boolean canPlay();

        void play();
    }
}
