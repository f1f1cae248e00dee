/*
 * On a first launch with an empty playing list, loads all local songs and then asks the media
 * control to set a default local playlist. The work changes threads several times. A Single
 * delivers on the main thread, and its consumer posts a worker task that fetches the local songs.
 * That task goes back to the UI thread only to post a second worker task, which sets the default
 * list. The first-open preference is cleared as soon as the chain is started, so later calls to
 * checkAndLoadPlayList skip it.
 */
package unnamed;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.base.common.PreferenceHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * first use local db playlist helper
 *
 */
public class MiniBarFirstStartUpHelper {

    /**
     * Eager singleton; the runnables below are inner classes that read its cancelled flag.
     */
    private static final MiniBarFirstStartUpHelper INSTANCE = new MiniBarFirstStartUpHelper();

    /**
     * Checked before the chain starts and again just before the default list is set; when true,
     * either step logs and returns.
     */
    private boolean cancelled;

    private int pendingIndex = -1;

    private MiniBarFirstStartUpHelper() {
    }

    public static MiniBarFirstStartUpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Receives the Single's value on the main thread and moves the loading work to a worker
     * thread.
     */
    private class LocalSongsConsumer implements Consumer {
        @Override
        public void accept(Object index) throws Exception {
            onLocalSongsFound((Integer) index);
        }

        public void onLocalSongsFound(Integer index) {
            BackgroundTaskUtils.postToWorker(new LocalSongsLoadTask());
        }

        /**
         * Runs on a worker and fetches all local songs. Only after that call returns does it go
         * through the UI thread to queue the default-playlist task, so the list is set after the
         * songs are fetched.
         */
        private class LocalSongsLoadTask implements Runnable {
            @Override
            public void run() {
                AppLogger.info("MiniBarFirstStartUpHelper", "has local songs");
                IPlayServiceHelper
                    .inst()
                    .getMediaControl()
                    .getAllLocalSongs();
                BackgroundTaskUtils.runOnUiThread(this::scheduleDefaultPlaylist);
            }

            private void scheduleDefaultPlaylist() {
                BackgroundTaskUtils.postToWorker(new DefaultPlaylistTask());
            }
        }
    }

    /**
     * Final step of the chain; the cancelled check inside setDefaultLocalPlayList applies here
     * too.
     */
    private class DefaultPlaylistTask implements Runnable {
        @Override
        public void run() {
            MiniBarFirstStartUpHelper.this.setDefaultLocalPlayList();
            AppLogger.info("MiniBarFirstStartUpHelper", "not all preset songs");
        }
    }

    /**
     * Starts the chain. observeOn(mainThread) queues the consumer on the main looper, so
     * markFirstOpenDone runs before any song is loaded.
     */
    private void loadLocalPlayList() {
        AppLogger.info("MiniBarFirstStartUpHelper", "loadLocalPlayList...");
        if (cancelled) {
            AppLogger.info("MiniBarFirstStartUpHelper", "loadLocalPlayList...cancel");
            return;
        }

        Disposable disposable = Single.just(1)
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LocalSongsConsumer());
        // Cleared here rather than after the list is set, so a cancel or an error later in the
        // chain still leaves the first open marked as done.
        markFirstOpenDone();
        // The returned disposable is used only for this log line, through its identity hash.
        AppLogger.debug("MiniBarFirstStartUpHelper", System.identityHashCode(disposable));
    }

    private void setDefaultLocalPlayList() {
        if (cancelled) {
            AppLogger.info("MiniBarFirstStartUpHelper", "setDefaultLocalPlayList...cancel");
            return;
        }

        AppLogger.info("MiniBarFirstStartUpHelper", "setDefaultLocalPlayList...");
        IPlayServiceHelper.inst().getMediaControl().setDefaultLocalPlayList();
    }

    private void markFirstOpenDone() {
        PreferenceHelper.putBoolean("music_data", "isFirstOpen", false);
    }

    /**
     * A missing preference reads as true, so a fresh install counts as a first open.
     */
    private boolean isFirstOpen() {
        return PreferenceHelper.getBoolean2("music_data", "isFirstOpen", true);
    }

    /**
     * Loads only when the playing list is empty and this is the first open; otherwise the method
     * only logs the two flags.
     */
    public void checkAndLoadPlayList() {
        boolean isEmpty = IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty();
        boolean isFirst = isFirstOpen();
        AppLogger.info(
            "MiniBarFirstStartUpHelper", "requestCodeSongList...isEmpty：" + isEmpty + "isFirst" + isFirst);
        if (isEmpty && isFirst) {
            AppLogger.info("MiniBarFirstStartUpHelper", "loadLocalPlayList...");
            this.loadLocalPlayList();
        }
    }
}
