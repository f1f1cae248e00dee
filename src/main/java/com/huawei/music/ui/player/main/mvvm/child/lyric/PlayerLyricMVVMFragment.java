/*
 * Hosts the screen-lock lyric view inside the player screen and ties it to the activity-wide
 * MediaPlayerViewMode. onCreate fetches that shared view model from the activity's
 * ViewModelProvider and observes its palette progress color. initViews then builds the lyric view
 * once, places it in the binding's lyricContainer and hands it to the shared view model. onStart
 * and onStop start and stop the lyric view's refresh, and onDestroy detaches it from the shared
 * view model. The lyric view field is state shared by all these callbacks, so each use checks it
 * for null.
 */
package com.huawei.music.ui.player.main.mvvm.child.lyric;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.databinding.PlayerLyricMvvmLayoutBinding;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.EmptyViewModel;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.ui.player.screenlocklyric.ScreenLockLyric;

public class PlayerLyricMVVMFragment
                    extends
                    BaseMvvmFragment
                                    <PlayerLyricMvvmLayoutBinding,
                                    EmptyViewModel,
                                    EmptyBundleCallback>
{
    private static final String TAG = "PlayerLyricMVVMFragment";
    
    /**
     * Created lazily by initLyricLayout and cleared in onDestroy; it is null before the view is
     * built and after destruction, which every reader checks.
     */
    private ScreenLockLyric lyricView;
    
    /**
     * Activity-scoped, so sibling fragments of the player see the same instance; it stays null
     * when onCreate finds no activity.
     */
    private MediaPlayerViewMode playerViewMode;
    
    @Override
    protected int getContentViewLayout()
    {
        return R.layout.player_lyric_mvvm_layout;
    }
    
    @Override
    protected Class<EmptyViewModel> getViewModelClass()
    {
        return EmptyViewModel.class;
    }
    
    @Override
    protected EmptyBundleCallback createParam(Bundle savedInstanceState)
    {
        return createPlayerViewMode(savedInstanceState);
    }
    
    @Override
    protected String getLogTag()
    {
        return TAG;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        AppLogger.info(TAG, "onStart");
        ScreenLockLyric onStartLyricView = lyricView;
        if (onStartLyricView != null)
        {
            // Paired with onStopRefresh in onStop, so the lyric view's refreshing follows the
            // fragment's started state.
            onStartLyricView.onStartRefresh();
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        AppLogger.info(TAG, "onStop");
        ScreenLockLyric onStopLyricView = lyricView;
        if (onStopLyricView != null)
        {
            onStopLyricView.onStopRefresh();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //初始化逻辑
        if (getActivity() == null)
        {
            // Without an activity there is no shared view model to fetch, so playerViewMode stays
            // null and initLyricLayout later skips registering the lyric view.
            return;
        }
        AppLogger.info(TAG, "onCreate");
        createViewModel();
        // Scoping the provider to the activity rather than to this fragment is what makes
        // playerViewMode the shared instance.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        playerViewMode = viewModelProvider.get(MediaPlayerViewMode.class);
        // Observing with the fragment as owner ties the subscription to its lifecycle; a color
        // that arrives before initViews creates the lyric view is dropped by the observer.
        playerViewMode.getViewData().getPaletteProgressColor().observe(this, new LyricTextColorObserver());
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (playerViewMode != null)
        {
            // Clears the shared model's reference so the activity-scoped view model no longer
            // holds this fragment's lyric view.
            playerViewMode.setScreenLockLyric(null);
        }
        if (lyricView != null)
        {
            lyricView = null;
        }
    }
    
    @Override
    protected void initViews()
    {
        AppLogger.info(TAG, "initViews");
        //初始化LyricView
        initLyricLayout();
    }
    
    @Override
    protected void loadData()
    {
    
    }
    
    protected EmptyBundleCallback createPlayerViewMode(Bundle savedInstanceState)
    {
        return new EmptyBundleCallback();
    }
    
    protected void bindLayout(PlayerLyricMvvmLayoutBinding binding, EmptyViewModel viewModel)
    {
        // Binds only when both are present; the lifecycle owner lets LiveData in the view data
        // update the layout.
        if (binding != null && viewModel != null)
        {
            binding.setLifecycleOwner(this);
            binding.setViewData((EmptyViewModel.BaseViewData)viewModel.getViewData());
        }
    }
    
    @Override
    protected void setBinding(PlayerLyricMvvmLayoutBinding binding, EmptyViewModel viewModel)
    {
        bindLayout((PlayerLyricMvvmLayoutBinding) binding, (EmptyViewModel) viewModel);
    }
    
    private void initLyricLayout()
    {
        AppLogger.info(TAG, "initLyricLayout");
        if (getBinding() == null)
        {
            return;
        }
        if (lyricView == null)
        {
            AppLogger.info(TAG, "remove LyricLayout");
            getBinding().lyricContainer.removeAllViews();
            // Built only once because of the null check above, so later initViews calls reuse the
            // existing view; removeAllViews first empties whatever the container already holds.
            lyricView = new ScreenLockLyric(getContext(), 1);
            AppLogger.info(TAG, "add LyricLayout");
            getBinding().lyricContainer.addView(lyricView);
            // addView supplies default layout params when the child has none, so they can be read
            // and adjusted here; the width fills the container and the height comes from the lyric
            // view itself.
            ViewGroup.LayoutParams layoutParams = lyricView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = lyricView.getLyricViewHeight();
            lyricView.setLayoutParams(layoutParams);
            if (playerViewMode != null)
            {
                AppLogger.info(TAG, "playerViewMode setScreenLockLyric");
                playerViewMode.setScreenLockLyric(lyricView);
            }
        }
    }
    
    /**
     * Applies palette color updates as the lyric text color; null values and updates that arrive
     * before the view exists are ignored.
     */
    private class LyricTextColorObserver implements Observer<Integer>{
        @Override
        public void onChanged(final Integer integer) {
            if (lyricView != null && integer != null)
            {
                lyricView.setLyricColor(integer);
            }
        }
    }
}
