/*
 * Shows the song name, singer and subtitle in the lyric player header and keeps them in step with
 * the shared player state. onCreate takes the activity-scoped MediaPlayerViewMode, creates this
 * fragment's SongTitleViewModel, and observes the current song (refreshing song info) and the two
 * lyric colours (recolouring song and singer names). setBinding routes to bindData, which puts
 * both view models' data into the layout binding. initViews adds a layout listener that limits the
 * singer name's width in landscape multi-window, sets the song name typeface and loads song info
 * once.
 */
package com.huawei.music.ui.player.main.mvvm.child.title;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.LyricPlayertitleLayoutBinding;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.BundleConsumer;
import unnamed.BaseUiMultiWindowUtils;
import unnamed.ScreenUtils;

/**
 * LyricSongTitleMVVMFragment
 *
 */
public class LyricSongTitleMVVMFragment extends BaseMvvmFragment {

    private boolean layoutChanged = false;

    private FragmentActivity activity;

    private MediaPlayerViewMode mediaPlayerViewMode;

    /**
     * On each layout pass in multi-window landscape, caps the singer name at the dimen scaled by
     * the screen ratio bucket; outside that case the width is left as it is.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
            if (getBinding() == null) {
                AppLogger.error("LyricSongTitleMVVMFragment", "viewModel is null");
                return;
            }
            AppLogger.info("LyricSongTitleMVVMFragment", "onLayoutChange");
            boolean isMultiWindow = BaseUiMultiWindowUtils.isInMultiWindow(activity);
            boolean inLandscapeMode = ScreenUtils.isLandscape();
            boolean isLandscape = ScreenUtils.isLandscapeOrientation();
            // All three checks must hold: multi-window, landscape screen and landscape
            // orientation.
            if (isMultiWindow && inLandscapeMode && isLandscape) {
                float screenRatio = BaseUiMultiWindowUtils.getScreenRatioBucket(getActivity());
                // For example, a 300 px dimen with a ratio bucket of 0.5 gives a 150 px cap.
                int maxWidth = (int) (ResUtils
                        .getDimensionPixelSizeValue(R.dimen.singername_max_width) * screenRatio);
                AppLogger.info("LyricSongTitleMVVMFragment", "onLayoutChange---->setMaxWidth " + maxWidth);
                ((LyricPlayertitleLayoutBinding) getBinding()).singerName.setMaxWidth(maxWidth);
            }
        }
    };

    @Override
    protected void loadData() {
    }

    @Override
    protected Class<SongTitleViewModel> getViewModelClass() {
        return SongTitleViewModel.class;
    }

    @Override
    protected String getLogTag() {
        return "LyricSongTitleMVVMFragment";
    }

    /**
     * Hook for the view model's parameter; the arguments are not read here and an empty callback
     * is returned.
     */
    protected EmptyBundleCallback createCallback(Bundle arguments) {
        return new EmptyBundleCallback();
    }

    @Override
    protected BundleConsumer createParam(Bundle arguments) {
        return createCallback(arguments);
    }

    /**
     * If the activity is null, no view model is created here and none of the observers are
     * registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            // Scoped to the activity, so this is the same instance other fragments of that
            // activity get.
            mediaPlayerViewMode = new ViewModelProvider(activity).get(MediaPlayerViewMode.class);
            createViewModel();
            mediaPlayerViewMode.getViewData().getSongBean()
                    .observe(this, new Observer<SongBean>() {
                @Override
                public void onChanged(SongBean value) {
                    AppLogger.info("LyricSongTitleMVVMFragment", "onSongChanged");
                    if (getViewModel() != null) {
                        ((SongTitleViewModel) getViewModel()).updateSongInfo();
                    }
                }
            });
            mediaPlayerViewMode.getViewData().getLyricHighlightColor()
                    .observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer color) {
                    AppLogger.info("LyricSongTitleMVVMFragment", "LyricSongNameTextColorChanged");
                    if (color == null) {
                        return;
                    }
                    // The binding is absent before the view is created and after it is destroyed.
                    if (getBinding() == null || getBinding() == null) {
                        return;
                    }
                    ((LyricPlayertitleLayoutBinding) getBinding()).songName.setTextColor(color);
                }
            });
            mediaPlayerViewMode.getViewData().getLyricNormalColor()
                    .observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer color) {
                    if (color == null) {
                        return;
                    }
                    if (getBinding() == null || getBinding() == null) {
                        return;
                    }
                    ((LyricPlayertitleLayoutBinding) getBinding()).singerName.setTextColor(color);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Skips all setup if the binding or view model is missing, so neither the listener nor the
     * typeface is applied then.
     */
    @Override
    protected void initViews() {
        if (getBinding() == null || getViewModel() == null) {
            return;
        }
        ((LyricPlayertitleLayoutBinding) getBinding()).getRoot().addOnLayoutChangeListener(layoutChangeListener);
        ((LyricPlayertitleLayoutBinding) getBinding()).songName
                .setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        ((SongTitleViewModel) getViewModel()).updateSongInfo();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.lyric_playertitle_layout;
    }

    /**
     * Does nothing before the binding exists; the gravity is not stored for a later binding.
     */
    public void setTitleGravity(int gravity) {
        if (getBinding() != null) {
            ((LyricPlayertitleLayoutBinding) getBinding()).singerName.setGravity(gravity);
            ((LyricPlayertitleLayoutBinding) getBinding()).songName.setGravity(gravity);
            ((LyricPlayertitleLayoutBinding) getBinding()).subtitle.setGravity(gravity);
        }
    }

    /**
     * 通知重新绑定数据
     */
    protected void bindData(LyricPlayertitleLayoutBinding binding, SongTitleViewModel viewModel) {
        // Without the shared player model, player data is left unbound while song data is still
        // set.
        if (binding == null || viewModel == null) {
            return;
        }
        SongTitleViewModel.SongTitleViewData songTitleData =
                (SongTitleViewModel.SongTitleViewData) viewModel.getViewData();
        binding.setSongTitleData(songTitleData);
        // Gives the binding a lifecycle so the LiveData it holds updates the views.
        binding.setLifecycleOwner(this);
        if (mediaPlayerViewMode != null) {
            binding.setPlayerData(mediaPlayerViewMode.getViewData());
        }
    }

    @Override
    public void initViewPadding() {
        super.initViewPadding();
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindData((LyricPlayertitleLayoutBinding) binding, (SongTitleViewModel) viewModel);
    }
}
