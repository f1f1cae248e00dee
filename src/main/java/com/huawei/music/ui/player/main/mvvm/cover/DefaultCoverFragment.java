/*
 * Shows the playing song's album cover with a shade image beneath it, and sizes both to fit the
 * space available. onCreate attaches to the activity-scoped MediaPlayerViewMode; on each song
 * change, updateCover loads the cover into albumCoverImageSecond and loadBlurBackground loads the
 * shade image. The cover listener reports success or failure to RythmViewModel through
 * setCoverReady and sets whether the player's time is visible. updateAlbumSize recomputes a square
 * cover size from shadeContainer and redraws the stored cover bitmap. It runs on layout listener
 * callbacks, configuration changes and leaving multi-window. bindData links RythmViewModel to the
 * player view model and sets the shared gradient flag to false.
 */
package com.huawei.music.ui.player.main.mvvm.cover;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.databinding.MediaDefaultCoverLayoutBinding;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerParam;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.AlbumCoverLoader;
import unnamed.MusicFileUris;
import com.bumptech.glide.request.target.Target;
import unnamed.ViewUtils;
import unnamed.MainThreadRequestListener;
import unnamed.BundleConsumer;
import unnamed.ActivityLayoutChangeListener;

public class DefaultCoverFragment
        extends BaseMvvmFragment<MediaDefaultCoverLayoutBinding, RythmViewModel, MediaPlayerParam> {
    private static final String TAG = "DefaultCoverFragment";

    /**
     * Null when onCreate ran without an activity, so every use checks it first.
     */
    private MediaPlayerViewMode playerViewModel;

    protected MediaPlayerParam createViewModelParam(Bundle savedInstanceState) {
        return new MediaPlayerParam();
    }

    @Override
    protected MediaPlayerParam createParam(Bundle savedInstanceState) {
        return createViewModelParam(savedInstanceState);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews() {
        AppLogger.info(TAG, " initViews");
        setSafeInsets(getBinding().getRoot(), R.id.album_container);
        // Each callback from this listener recomputes the album and shade sizes from the
        // container's current size.
        getBinding().getRoot().addOnLayoutChangeListener(new ActivityLayoutChangeListener() {
            @Override
            public void onVisibilityChanged(View v, boolean visibility) {
                AppLogger.info(TAG, "onSizeChanged");
                updateAlbumSize();
            }

        });
        // The cover container gets rounded corners from the uiplus_dimen_16 resource.
        getBinding().albumContainer.setRadius(
                ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_16));
        // When the current song has an album URL, the cover is marked ready with a null bitmap
        // before any load finishes.
        showAlbumCoverIfPresent();
    }

    @Override
    protected void onConfigChanged() {
        super.onConfigChanged();
        updateAlbumSize();
    }

    /**
     * One listener is shared by every cover load. Success passes the decoded bitmap to the view
     * model and shows the time; failure clears the cover state and hides the time.
     */
    protected final MainThreadRequestListener<Bitmap> imageListener =
            new MainThreadRequestListener<Bitmap>() {
                @Override
                public boolean handleResourceReady(Bitmap resource, Object model,
                        Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    AppLogger.info(TAG, "onResourceReadyFromMain");
                    setCoverReady(true, resource);
                    if (playerViewModel != null) {
                        playerViewModel.getViewData().getTimeVisible().setValue(true);
                    }
                    return false;
                }

                @Override
                public boolean handleLoadFailed(GlideException e, Object model,
                        Target<Bitmap> target, boolean isFirstResource) {
                    AppLogger.info(TAG, "onLoadFailedFromMain");
                    setCoverReady(false, null);
                    if (playerViewModel != null) {
                        playerViewModel.getViewData().getTimeVisible().setValue(false);
                    }
                    return false;
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            playerViewModel =
                    new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
            // The observer's owner is the fragment, not its view, so updateCover can run when
            // there is no binding; it returns early in that case.
            playerViewModel.getViewData().getSongBean().observe(this, new Observer<SongBean>() {
                @Override
                public void onChanged(final SongBean songBean) {
                    updateCover(songBean);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info(TAG, "onDestroy ");
    }

    private void showAlbumCoverIfPresent() {
        // Reads the current song straight from the playback controller rather than waiting for the
        // song LiveData to emit.
        SongBean curSong = PlaybackController.getCurrentSong();
        if (null == curSong || StringUtils.isEmptyChars(curSong.getAlbumUrl())) {
            AppLogger.info(TAG, "albumBitmap is null");
            return;
        }
        setCoverReady(true, null);
    }

    private void updateCover(SongBean songBean) {
        if (songBean == null || getBinding() == null) {
            return;
        }
        // 加载新封面之前先把透明度设为0
        ViewUtils.setViewAlpha(getBinding().albumCoverImageSecond, 0.0f);
        // The title LiveData is given the song's file URI here, not its display name.
        if (getViewModel() != null) {
            getViewModel().getViewData().getTitle()
                    .setValue(MusicFileUris.getFileUri(songBean));
        }
        AppLogger.info(TAG, "updateCoverImage ::" + songBean.getFilesUrl());
        // The cover and the shade are loaded as two independent requests; either one can fail
        // without affecting the other.
        AlbumCoverLoader.showAlbumImage(getBinding().albumCoverImageSecond, songBean, imageListener);
        loadBlurBackground(songBean);
    }

    private void setCoverReady(final boolean isReady, final Bitmap albumCoverBmp) {
        if (getViewModel() == null) {
            return;
        }
        // The readiness flag and bitmap are forwarded with a fixed false for the middle argument.
        // Nothing happens when the view model is missing.
        getViewModel().updateCoverImage(isReady, false, albumCoverBmp);
    }

    protected void bindData(MediaDefaultCoverLayoutBinding binding, RythmViewModel viewModel) {
        binding.setLifecycleOwner(this);

        if (playerViewModel != null) {
            binding.setRythmViewModel(viewModel);
            getViewModel().setMediaViewMode(playerViewModel);
            // The gradient flag lives in the activity-scoped view data, so setting it to false
            // here is seen by every fragment bound to that data.
            playerViewModel.getViewData().getGradientEnabled().setValue(false);
        }
        // Rythm data is bound whether or not the player view model exists.
        binding.setRythmData(getViewModel().getViewData());
    }

    @Override
    protected String getLogTag() {
        return "DefaultCoverFragment";
    }

    @Override
    protected Class<RythmViewModel> getViewModelClass() {
        return RythmViewModel.class;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_default_cover_layout;
    }

    @Override
    protected void setBinding(MediaDefaultCoverLayoutBinding binding,
            RythmViewModel viewModel) {
        bindData(binding, viewModel);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        AppLogger.info(TAG, "onMultiWindowModeChanged");
        // Only leaving multi-window triggers a resize here; on entering it, the layout listener
        // and onConfigChanged are the remaining triggers.
        if (!isInMultiWindowMode) {
            updateAlbumSize();
        }
    }

    /**
     * 根据view的size重新调整专辑图和背景框的大小
     */
    private void updateAlbumSize() {
        AppLogger.info(TAG, "updateAlbumSize");
        if (getBinding() == null) {
            return;
        }
        if (getBinding().shadeContainer == null) {
            return;
        }

        // The side is the smaller of the container's width less one margin and its height less
        // another. For example, a 1000x800 container with margins of 100 and 40 px gives min(900,
        // 760) = 760 px. Before the container is laid out, both sizes are 0 and the result is
        // negative.
        int specialDimension =
                Math.min(getBinding().shadeContainer.getWidth() - ResUtils
                                .getDimensionPixelSizeValue(R.dimen.uiplus_dimen_64),
                        getBinding().shadeContainer.getHeight() - ResUtils
                                .getDimensionPixelSizeValue(R.dimen.uiplus_dimen_24));

        RelativeLayout.LayoutParams albumLayoutParams =
                (RelativeLayout.LayoutParams) ViewUtils.getLayoutParams(getBinding().albumContainer);
        // The album container becomes a square of that side, and the shade strip below gets the
        // same width with a fixed height.
        if (albumLayoutParams != null) {
            albumLayoutParams.width = specialDimension;
            albumLayoutParams.height = specialDimension;
            ViewUtils.setLayoutParams(getBinding().albumContainer, albumLayoutParams);
        }
        RelativeLayout.LayoutParams shadeLayoutParams =
                (RelativeLayout.LayoutParams) ViewUtils.getLayoutParams(getBinding().shadeImageDefaultCover);
        if (shadeLayoutParams != null) {
            shadeLayoutParams.width = specialDimension;
            shadeLayoutParams.height =
                    ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_24);
            ViewUtils.setLayoutParams(getBinding().shadeImageDefaultCover, shadeLayoutParams);
        }
        // Insets are applied again to the two views because their sizes have just changed.
        setSafeInsets(getBinding().getRoot(), R.id.ad_retive);
        setSafeInsets(getBinding().getRoot(), R.id.shade_image);
        // Redraws the bitmap stored in the view model into albumCoverImage, so the new size shows
        // the current cover.
        resetAlbumBitmap();
    }

    private void loadBlurBackground(SongBean songBean) {
        // The load targets proxyShadeImage, but on success the bitmap is copied into
        // shadeImageDefaultCover. On failure that view is cleared and given the shade_bg
        // background instead. The binding checks cover callbacks that arrive after the view is
        // gone.
        AlbumCoverLoader.showShadeImage(getBinding().proxyShadeImage, songBean,
                new MainThreadRequestListener<Bitmap>() {
                    @Override
                    public boolean handleResourceReady(Bitmap resource, Object model,
                            Target<Bitmap> target, DataSource dataSource,
                            boolean isFirstResource) {
                        if (getBinding() != null && resource != null) {
                            getBinding().shadeImageDefaultCover.setImageBitmap(resource);
                        }
                        // Calls the base handler after updating the view, so the base listener's
                        // return value is what gets returned.
                        return super.handleResourceReady(resource, model, target, dataSource,
                                isFirstResource);
                    }

                    @Override
                    public boolean handleLoadFailed(GlideException e, Object model,
                            Target<Bitmap> target, boolean isFirstResource) {
                        if (getBinding() != null) {
                            getBinding().shadeImageDefaultCover.setImageDrawable(null);
                            ViewUtils.setBackgroundResource(getBinding().shadeImageDefaultCover,
                                    R.drawable.shade_bg);
                        }
                        return super.handleLoadFailed(e, model, target, isFirstResource);
                    }
                });
    }

    private void resetAlbumBitmap() {
        if (getBinding() == null) {
            AppLogger.info(TAG, "getBinding is null");
            return;
        }

        // With no stored cover, the big default music cover drawable is shown instead.
        Bitmap bitmap = getViewModel().getViewData().getCover().getValue();
        if (bitmap == null) {
            AppLogger.info(TAG, "resetAlbumBitmap,bitmap is null");
            getBinding().albumCoverImage.setImageDrawable(
                    ResUtils.getDrawableCompat(R.drawable.ic_default_music_cover_big));
        } else {
            AppLogger.info(TAG, "resetAlbumBitmap,bitmap is not null");
            getBinding().albumCoverImage.setImageBitmap(bitmap);
        }
    }

}
