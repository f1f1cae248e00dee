/*
 * Hosts an information-flow child fragment in the player page's info slot and drives its
 * visibility and this view's opacity from shared player state. onCreate marks preloading as
 * supported, derives the opaque page index, and observes the activity-scoped MediaPlayerViewMode:
 * the show-lyric value feeds setUserVisibleHint, and page-scroll state sets the view alpha.
 * initViews registers a layout listener that re-applies the top margin. When preloading is on, it
 * also subscribes to the sliding panel so the child is attached once the panel is fully expanded;
 * either way it creates the child at once. onDestroyView detaches the child when preloading,
 * keeping it for reuse, and otherwise removes it and drops the reference.
 */
package com.huawei.music.ui.player.main.mvvm.player.info;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaMvvmInfoLayoutBinding;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.adpater.DelayProvider;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.EmptyViewModel;
import com.huawei.music.ui.player.main.mvvm.child.info.InformationFlowFragment;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.ActivityLayoutChangeListener;
import unnamed.AnimationState;
import unnamed.BundleConsumer;
import unnamed.FragmentUtils;
import unnamed.SlideMiniStateHelper;

public class MediaInfoMvvmFragment extends
        BaseMvvmFragment<MediaMvvmInfoLayoutBinding, EmptyViewModel, EmptyBundleCallback>
        implements DelayProvider {
    private static final String TAG = "MediaInfoMvvmFragment";

    /**
     * Activity-scoped view model shared with the other player pages; obtained in observeLiveData,
     * so it stays null when onCreate runs without an activity.
     */
    private MediaPlayerViewMode playerViewMode;

    /**
     * Null until ensureInfoFragment runs. Only removeInfoFragment resets it; detachInfoFragment
     * keeps the reference so attachPreloadFragment can attach the same instance again.
     */
    private Fragment infoFragment;

    /**
     * Set true in onCreate and cleared by observePanelState when no panel state is available. It
     * decides whether visibility hints reach the child directly and whether onDestroyView detaches
     * or removes it.
     */
    private boolean isPreloadSupported;

    /**
     * Page position at which the view becomes fully opaque once scrolling settles: 2 when
     * isMultiWindow is true, otherwise 0.
     */
    private int fullAlphaIndex;

    /**
     * Copied from LanguageUtils.isRtl() in onCreate. It also flips the alpha formula used while a
     * page scroll is in progress.
     */
    private boolean isMultiWindow;

    private View.OnLayoutChangeListener layoutChangeListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View view, boolean isMultiWindow) {
            Logger.info(TAG, "onSizeChanged");
            // Re-applies the top margin on every callback. The callback's isMultiWindow argument
            // shadows the field and is not read here.
            PlayAtExHelper.initTopMargin(MediaInfoMvvmFragment.this.getActivity(),
                    getBinding().topLayout);
        }
    };

    private void onPreloadVisibilityChanged(Boolean visible) {
    }

    @Override
    public int getDelay() {
        return 600;
    }

    /**
     * Becoming visible creates the child if needed; hiding never creates it and only forwards the
     * hint to an existing child.
     */
    private void setPreloadVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            ensureInfoFragment();
        }
        if (infoFragment != null) {
            infoFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void observePanelState() {
        MutableLiveData<SlidingUpPanelLayout.PanelState> data =
                SlideMiniStateHelper.getInstance().observePanelState(getActivity());
        // Without a current panel value, preloading is disabled for this instance. Visibility
        // hints then drive the child, and onDestroyView removes it instead of detaching it.
        if (data == null || data.getValue() == null) {
            Logger.info(TAG, "Failed to get mini status, no preloading information flow");
            // 此时获取不到miniPlayer的状态，则不预加载此业务，作为保护。
            isPreloadSupported = false;
            return;
        }
        // initViews can run again for a new view, and each run would add another anonymous
        // observer. Removing this owner's observers first keeps a single one.
        data.removeObservers(this);
        data.observe(this, new Observer<SlidingUpPanelLayout.PanelState>() {
            @Override
            public void onChanged(SlidingUpPanelLayout.PanelState panelState) {
                // 滑动面板改变
                Logger.info(TAG, "onChanged panelState = " + panelState);
                // 完全展开时，往主界面添加Fragment
                if (SlidingUpPanelLayout.PanelState.EXPANDED == panelState) {
                    // Only the EXPANDED state attaches the child; collapsing the panel does not
                    // detach it.
                    attachPreloadFragment();
                }
            }
        });
    }

    private void attachPreloadFragment() {
        // getChildFragmentManager cannot be used while this fragment is not attached, and panel
        // changes may arrive in that window.
        if (!isAdded()) {
            // Fragment尚未加载到页面
            return;
        }
        ensureInfoFragment();
        if (infoFragment != null) {
            // Only a child detached by onDestroyView needs attaching again.
            // commitAllowingStateLoss lets this run after state is saved, at the cost of the
            // transaction not being part of saved state.
            if (infoFragment.isDetached()) {
                Logger.info(TAG, "preloadInfoFragment---->attach");
                getChildFragmentManager().beginTransaction().attach(infoFragment).commitAllowingStateLoss();
            }
            infoFragment.setUserVisibleHint(true);
        }
    }

    private void ensureInfoFragment() {
        // Idempotent: the child is looked up or created by class name in info_mvvm_content only on
        // the first call.
        if (infoFragment == null) {
            infoFragment = FragmentUtils.switchFragmentByName(getChildFragmentManager(),
                    R.id.info_mvvm_content, InformationFlowFragment.class.getName(), true);
        }
    }

    private void detachInfoFragment() {
        if (infoFragment != null) {
            Logger.info(TAG, "onDestroyView---->detach");
            // The reference is kept so the same child can be attached again.
            getChildFragmentManager().beginTransaction().detach(infoFragment).commitAllowingStateLoss();
        }
    }

    private void removeInfoFragment() {
        if (infoFragment != null) {
            Logger.info(TAG, "onDestroyView---->remove");
            getChildFragmentManager().beginTransaction().remove(infoFragment).commitAllowingStateLoss();
            // Clearing the reference makes the next ensureInfoFragment create a fresh child.
            infoFragment = null;
        }
    }

    protected EmptyBundleCallback createViewData(Bundle bundle) {
        return new EmptyBundleCallback();
    }

    protected void bindViewModel(MediaMvvmInfoLayoutBinding binding, EmptyViewModel viewModel) {
        binding.setLifecycleOwner(this);
    }

    @Override
    protected EmptyBundleCallback createParam(Bundle bundle) {
        return createViewData(bundle);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_mvvm_info_layout;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    protected void initViews() {
        Logger.info(TAG, "initView");
        if (getBinding() == null) {
            return;
        }
        // Removing before adding leaves exactly one registration of this listener instance when
        // initViews runs more than once.
        getBinding().getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        getBinding().getRoot().addOnLayoutChangeListener(layoutChangeListener);
        PlayAtExHelper.initTopMargin(getActivity(), getBinding().topLayout);

        // The preload path only subscribes here; the child is still created immediately below in
        // both modes.
        if (isPreloadSupported) {
            // 监听状态栏面板状况，预加载信息流
            observePanelState();
        }
        ensureInfoFragment();
    }

    void observeLiveData() {
        if (getActivity() == null) {
            return;
        }
        // The fragment itself is the lifecycle owner for both observers, so they stay active until
        // onDestroy, not just while a view exists.
        playerViewMode = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);

        playerViewMode.getViewData().getShowLyric().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                // A true show-lyric value makes this fragment visible to the user, and false hides
                // it.
                if (visible == null){
                    return;
                }
                if (isAdded()) {
                    MediaInfoMvvmFragment.this.setUserVisibleHint(visible);
                    MediaInfoMvvmFragment.this.onPreloadVisibilityChanged(visible);
                }
            }
        });

        playerViewMode.getViewData().getPageScrollState().observe(this, new Observer<AnimationState>() {
            @Override
            public void onChanged(AnimationState state) {
                if (state == null || getView() == null) {
                    Logger.info(TAG, "viewScrollBean is null");
                    return;
                }
                // A scale of 0 means scrolling has settled. With isMultiWindow false,
                // fullAlphaIndex is 0, so position 0 gives alpha 1 and any other position gives 0.
                // Mid-scroll at scale 0.3, alpha is 0.7 when isMultiWindow is false and 0.3 when
                // it is true.
                if (state.getScale() == 0) {
                    getView().setAlpha(fullAlphaIndex == state.getPosition() ? 1.0f : 0);
                } else {
                    getView().setAlpha(isMultiWindow ? state.getScale() : 1 - state.getScale());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so the hint is recorded even when the fragment is not yet added.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) {
            return;
        }
        // With preloading on, the panel observer attaches the child and the hint is not forwarded
        // here.
        if (!isPreloadSupported) {
            setPreloadVisible(isVisibleToUser);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        isMultiWindow = LanguageUtils.isRtl();
        new SafeIntent(getActivity().getIntent());
        isPreloadSupported = true;
        Logger.info(TAG, "isSupportPreload---->" + isPreloadSupported);
        // This must follow the isMultiWindow assignment, which it depends on.
        fullAlphaIndex = isMultiWindow ? 2 : 0;
        // Observers are registered before any view exists; the scroll observer tolerates this by
        // checking getView().
        observeLiveData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching keeps the child instance and its reference for reattaching later, while
        // removing destroys it and resets the field.
        if (isPreloadSupported) {
            detachInfoFragment();
        } else {
            removeInfoFragment();
        }
        if (getBinding() != null) {
            // The listener is registered again in initViews for the next view.
            getBinding().getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    protected void setBinding(MediaMvvmInfoLayoutBinding binding, EmptyViewModel viewModel) {
        bindViewModel((MediaMvvmInfoLayoutBinding) binding, (EmptyViewModel) viewModel);
    }
}
