/*
 * Shows the playing song's title and artist in the player, and keeps their colors and layout in
 * step with the player view model that the activity shares. onCreate gets the activity-scoped
 * MediaPlayerViewMode and creates this fragment's own SongTitleViewModel. bindData then binds both
 * view-data objects into the layout, and initViews subscribes to the player's song and color
 * LiveData. A song change asks SongTitleViewModel to reload its text, while the two color streams
 * are set directly on the artist and title views. A root layout listener limits the title width
 * while the activity is in landscape multi-window.
 */
package com.huawei.music.ui.player.main.mvvm.child.title;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.databinding.PlayertitleSongnameLayoutBinding;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerParam;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.BundleConsumer;
import unnamed.FontsUtils;
import unnamed.ScreenUtils;
import unnamed.BaseUiMultiWindowUtils;
import unnamed.ViewUtils;

public class SongTitleMVVMFragment
        extends BaseMvvmFragment<PlayertitleSongnameLayoutBinding, SongTitleViewModel, MediaPlayerParam> {
    private static final String TAG = "SongTitleMVVMFragment";

    /**
     * Read once from the media control in initViews and not refreshed when the song changes.
     */
    private boolean oneShot;
    /**
     * Activity-scoped, so every fragment that asks the same activity's provider gets this
     * instance. It stays null when onCreate ran without an activity, and observePlayerData then
     * returns early.
     */
    private MediaPlayerViewMode playerViewModel;
    private FragmentActivity activity;
    /**
     * Runs on every layout pass of the root view but changes the title only when multi-window,
     * landscape and landscape orientation all hold. In any other case the max width set earlier is
     * left as it is.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {
            if (getBinding() == null) {
                AppLogger.error(TAG, "viewModel is null");
                return;
            }
            AppLogger.info(TAG, "onLayoutChange");
            boolean isInMultiWindow = BaseUiMultiWindowUtils.isInMultiWindow(activity);
            boolean isLandscape = ScreenUtils.isLandscape();
            boolean landscapeOrientation = ScreenUtils.isLandscapeOrientation();
            if (isInMultiWindow && isLandscape && landscapeOrientation) {
                float ratio = BaseUiMultiWindowUtils.getScreenRatioBucket(getActivity());
                // The base dimension is scaled by the screen ratio bucket and the fraction is
                // truncated by the cast. For example, a 200 px dimension with ratio 0.75 gives a
                // max width of 150 px.
                int singerNameMaxWidth = (int) (ResUtils.getDimensionPixelSizeValue(R.dimen.singername_max_width) * ratio);
                AppLogger.info(TAG, "onLayoutChange---->setMaxWidth " + singerNameMaxWidth);
                getBinding().titleView.setMaxWidth(singerNameMaxWidth);
            }
        }
    };

    @Override
    protected void initViews() {
        // If either object is missing, the method returns silently, so no observers, listener or
        // gravity changes are applied.
        if (getBinding() == null || getViewModel() == null) {
            return;
        }
        AppLogger.info(TAG, "initViews");
        // The observers use the fragment itself as lifecycle owner, so they are removed together
        // with the fragment.
        observePlayerData();
        this.oneShot = IPlayServiceHelper.inst().getMediaControl().isOneShot();
        getBinding().getRoot().addOnLayoutChangeListener(layoutChangeListener);
        getBinding().artistView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        FontsUtils.applyTypefaceBelowApi9(getBinding().titleView);
        LinearLayout.LayoutParams artistParams = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(getBinding().artistView);
        // Gravity is chosen from the orientation at this moment: centered in landscape,
        // start-aligned and vertically centered otherwise. The title below gets the same rule.
        artistParams.gravity = ScreenUtils.isLandscape() ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        ViewUtils.setLayoutParams(getBinding().artistView, artistParams);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) ViewUtils.getLayoutParams(getBinding().titleView);
        titleParams.gravity = ScreenUtils.isLandscape() ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        ViewUtils.setLayoutParams(getBinding().titleView, titleParams);
    }

    void observePlayerData() {
        if (playerViewModel == null || getViewModel() == null || getBinding() == null) {
            AppLogger.warn(TAG, "Failed to asynchronously inflate. The binding or viewmodel is null.");
            return;
        }
        // The delivered SongBean is not read; the view model reloads the title and artist from the
        // playback service instead.
        playerViewModel.getViewData().getSongBean().observe(this, new Observer<SongBean>() {

            @Override
            public void onChanged(SongBean songBean) {
                AppLogger.info(TAG, "onSongChanged");
                if (getViewModel() != null) {
                    getViewModel().updateSongInfo();
                }
            }
        });
        // The palette's tertiary color goes to the artist and the highlight color below goes to
        // the title. A null value is skipped, so the previous color remains.
        playerViewModel.getViewData().getPaletteTertiaryColor().observe(this, new Observer<Integer>() {

            @Override
            public void onChanged(Integer value) {
                if (value == null || getBinding() == null) {
                    return;
                }
                getBinding().artistView.setTextColor(value);
            }
        });
        playerViewModel.getViewData().getHighlightColor().observe(this, new Observer<Integer>() {

            @Override
            public void onChanged(Integer value) {
                if (value == null || getBinding() == null) {
                    return;
                }
                getBinding().titleView.setTextColor(value);
            }
        });
    }

    @Override
    protected String getLogTag() {
        return "SongTitleMVVMFragment";
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.playertitle_songname_layout;
    }

    @Override
    protected Class<SongTitleViewModel> getViewModelClass() {
        return SongTitleViewModel.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the layout listener. Without an activity, both the player view model and this
        // fragment's view model are left uncreated.
        activity = getActivity();
        if (activity == null) {
            return;
        }
        // Assigned before createViewModel so that playerViewModel is already set when bindData
        // checks it.
        playerViewModel = new ViewModelProvider(activity).get(MediaPlayerViewMode.class);
        createViewModel();
    }

    @Override
    protected void setBinding(PlayertitleSongnameLayoutBinding binding, SongTitleViewModel viewModel) {
        bindData(binding, viewModel);
    }

    protected void bindData(PlayertitleSongnameLayoutBinding binding, SongTitleViewModel viewModel) {
        if (binding == null || viewModel == null) {
            return;
        }
        binding.setSongTitleViewData((SongTitleViewModel.SongTitleViewData) viewModel.getViewData());
        // Lets the layout's LiveData expressions refresh on their own while this fragment is
        // active.
        binding.setLifecycleOwner(this);
        // Player view data is bound only when the shared view model exists; otherwise that binding
        // variable is left unset.
        if (playerViewModel != null) {
            binding.setPlayerViewData((com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode.PlayerViewData) playerViewModel
                    .getViewData());
        }
    }

    /**
     * Returns a new, empty parameter object and ignores the saved state. createParam delegates
     * here, so a subclass can override this single method.
     */
    protected MediaPlayerParam createViewModelParam(Bundle savedInstanceState) {
        return new MediaPlayerParam();
    }

    @Override
    public void initViewPadding() {
        super.initViewPadding();
        if (getBinding() == null) {
            AppLogger.info(TAG, "initViewPadding,viewBinding is null");
            return;
        }
        // Safe insets are applied to the song_title_total_layout view under the root, after the
        // base padding has been set up.
        setSafeInsets(getBinding().getRoot(), R.id.song_title_total_layout);
    }

    @Override
    protected MediaPlayerParam createParam(Bundle savedInstanceState) {
        return createViewModelParam(savedInstanceState);
    }

    @Override
    protected void loadData() {

    }
}
