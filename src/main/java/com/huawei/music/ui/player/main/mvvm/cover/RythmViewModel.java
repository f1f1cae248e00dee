/*
 * Builds the cover bitmap and a screen-sized background on a worker thread and hands both to the
 * view and the shared MediaPlayerViewMode. updateCoverImage cancels any running CoverLoadTask and
 * starts a new one. doInBackground picks the playing song's cover, the passed bitmap or the
 * default cover, and builds the background. onPostExecute publishes both on the main thread. When
 * notifyView is false, onPostExecute calls mediaViewMode without a null check, so setMediaViewMode
 * must come before such a task finishes.
 */
package com.huawei.music.ui.player.main.mvvm.cover;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import androidx.lifecycle.MutableLiveData;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.ui.player.main.mvvm.utils.ColorPickedHelper;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.AlbumCoverLoader;
import unnamed.BitmapUtils;
import unnamed.GlideImageLoader;
import unnamed.MusicFileUris;
import unnamed.BundleConsumer;

public class RythmViewModel extends AbsBaseViewModel<RythmViewModel.RythmViewData, BundleConsumer> {
    private MediaPlayerViewMode mediaViewMode;
    /**
     * Newest load. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling
     * the previous task here means only the latest request publishes.
     */
    private CoverLoadTask coverTask;

    private class CoverLoadTask extends AsyncTask<Void, Void, Void> {
        private boolean isDefault = false;
        /**
         * A blurred screen-sized background, the portrait default background, or null when
         * notifyView is true on the default path.
         */
        private Bitmap resultBitmap;
        /**
         * When true, onPostExecute publishes nothing, and the default path skips building a
         * background.
         */
        private boolean notifyView;
        private Bitmap coverBitmap;
        private Bitmap defaultBitmap;
        private boolean useCurrentSong;

        CoverLoadTask(boolean useCurrentSong, boolean notifyView, Bitmap coverBitmap) {
            super();
            this.useCurrentSong = useCurrentSong;
            this.coverBitmap = coverBitmap;
            this.notifyView = notifyView;
        }

        /**
         * Falls back to the caller's bitmap when nothing is playing; otherwise loads the song's
         * file URI on this worker thread, which may still return null.
         */
        private Bitmap loadCurrentCover() {
            SongBean song = PlaybackController.getCurrentSong();
            if (song == null) {
                return coverBitmap;
            }
            return GlideImageLoader.loadBitmap(MusicFileUris.getFileUri(song));
        }

        /**
         * Falls back to the portrait default background when there is no bitmap or no top activity
         * to measure; otherwise it takes the display size in pixels and asks BitmapUtils for a
         * blurred bitmap of that size.
         */
        private Bitmap scaleToScreen(Bitmap origin) {
            if (origin == null) {
                return AlbumCoverLoader.getPortraitDefaultBg();
            }
            Activity activity = ActivityLifecycleManager.INSTANCE.getTopActivity();
            if (activity == null) {
                return AlbumCoverLoader.getPortraitDefaultBg();
            }
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int newHeight = dm.heightPixels;
            int newWidth = dm.widthPixels;

            return BitmapUtils.blurBitmapWithDefaults(coverBitmap, newWidth, newHeight, false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            coverBitmap = useCurrentSong ? loadCurrentCover() : coverBitmap;
            // A recycled bitmap counts as missing, since a Canvas throws when drawing one. For
            // example, useCurrentSong true with a null song cover still gives isDefault true.
            isDefault = !useCurrentSong || coverBitmap == null || coverBitmap.isRecycled();
            if (isDefault) {
                AppLogger.info("RythmViewModel", "doInBackground isDefault is true");
                defaultBitmap = AlbumCoverLoader.getDefaultCover();
                // Only a missing or recycled bitmap is swapped here. A valid caller bitmap with
                // useCurrentSong false stays, and onPostExecute then replaces it with
                // defaultBitmap.
                if (coverBitmap == null || coverBitmap.isRecycled()) {
                    AppLogger.info("RythmViewModel", "coerBitmap is null");
                    coverBitmap = defaultBitmap;
                }
                resultBitmap = notifyView ? null : defaultCover();
            } else {
                AppLogger.info("RythmViewModel", "doInBackground isDefault is false ");
                Bitmap result = scaleToScreen(coverBitmap);
                resultBitmap = result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            AppLogger.info("RythmViewModel", "onPostExecute");
            if (!isCancelled()) {
                AppLogger.info("RythmViewModel", "thread not cancelled");
                // Without the current song, the published cover is always the default cover,
                // whatever bitmap was passed in.
                if (!useCurrentSong) {
                    coverBitmap = defaultBitmap;
                    AppLogger.info("RythmViewModel", "onPostExecute setImageBitmap defaultcover");
                }
                // LiveData.setValue must run on the main thread, which onPostExecute does; colour
                // picking and the palette both use the cover and the background.
                if (!notifyView) {
                    AppLogger.info("RythmViewModel", "getCoverBitmap bitmap");

                    getViewData().getCover().setValue(coverBitmap);
                    ColorPickedHelper.pickColor(mediaViewMode, coverBitmap, resultBitmap, useCurrentSong);
                    mediaViewMode.applyPalette(coverBitmap, resultBitmap);
                }
            }
            resultBitmap = null;
            defaultBitmap = null;
            coverBitmap = null;
        }
    }

    private Bitmap defaultCover() {
        return AlbumCoverLoader.getPortraitDefaultBg();
    }

    public void setMediaViewMode(MediaPlayerViewMode mediaViewMode) {
        this.mediaViewMode = mediaViewMode;
    }

    /**
     * update Cover image
     */
    public void updateCoverImage(boolean isSuccess, boolean isNotifyView, Bitmap bitmap) {
        AppLogger.info("RythmViewModel", "updateCoverImage isSuccess:" + isSuccess);
        if (coverTask != null && !coverTask.isCancelled()) {
            coverTask.cancel(true);
        }
        // isSuccess selects the playing song's cover, isNotifyView turns off publishing, and
        // bitmap is the fallback. THREAD_POOL_EXECUTOR runs the load in parallel instead of
        // queuing it behind other AsyncTasks on the serial executor.
        coverTask = this.new CoverLoadTask(isSuccess, isNotifyView, bitmap);
        coverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected RythmViewData createViewData() {
        return createRythmViewData();
    }

    @Override
    protected void reload() {
        // nothing to do
    }

    protected RythmViewModel.RythmViewData createRythmViewData() {
        return new RythmViewData();
    }

    public boolean isGradientEnabled() {
        if (mediaViewMode != null) {
            MediaPlayerViewMode.PlayerViewData data = mediaViewMode.getViewData();
            return (boolean) data.getGradientEnabled().getValue();
        } else {
            return false;
        }
    }

    /**
     * Data shared between the view and the view model.
     */
    public static class RythmViewData extends AbsBaseViewData {
        private final MutableLiveData<Boolean> playingState = new LimitChangeLiveData<>();
        private final MutableLiveData<String> titleData = new LimitChangeLiveData<>();
        private final MutableLiveData<Bitmap> coverData = new LimitChangeLiveData<>();

        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("RythmViewModel");
        }

        public MutableLiveData<Bitmap> getCover() {
            return coverData;
        }

        public MutableLiveData<String> getTitle() {
            return titleData;
        }
    }
}
