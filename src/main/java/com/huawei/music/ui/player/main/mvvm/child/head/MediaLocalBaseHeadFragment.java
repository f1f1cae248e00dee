/*
 * Builds the player page's top area from media_local_base_head_layout and fills its two child
 * slots. In onCreate the view model is created only when an activity is attached, and setBinding
 * routes to bindModel, which ties that view model to this fragment's lifecycle. initViews sets the
 * head layout's top margin through PlayAtExHelper, and a layout listener on the root repeats this
 * whenever it reports a visibility change. It then places a sub-tab fragment or a radio-button
 * fragment into radio_button_content, depending on the language, and a CloseMVVMFragment into
 * close_content. initViewPadding applies safe insets to head_content_layout.
 */
package com.huawei.music.ui.player.main.mvvm.child.head;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.playback.R;
import com.huawei.music.playback.databinding.MediaLocalBaseHeadLayoutBinding;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.close.CloseMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.child.head.headchild.headtab.HeadSubTabFragment;
import com.huawei.music.ui.player.main.mvvm.child.radiobutton.MediaRadioButtonFragment;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.viewmode.EmptyBundleCallback;

import unnamed.ActivityLayoutChangeListener;
import unnamed.BundleConsumer;
import unnamed.FragmentUtils;

/**
 * 播放页顶部布局
 *
 */
public class MediaLocalBaseHeadFragment extends BaseMvvmFragment {
    private static final String TAG = "MediaLocalBaseHeadFragment";

    /**
     * The top margin depends on the activity, so it is recomputed each time this callback fires,
     * not only once in initViews.
     */
    protected View.OnLayoutChangeListener layoutChangeListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View view, boolean isVisible) {
            AppLogger.info(TAG, "onSizeChanged");
            PlayAtExHelper.initTopMargin(MediaLocalBaseHeadFragment.this.getActivity(),
                ((MediaLocalBaseHeadLayoutBinding) MediaLocalBaseHeadFragment.this.getBinding()).headLayout);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "onCreate");
        FragmentActivity activity = getActivity();
        // With no activity attached, no view model is created here.
        if (activity != null) {
            createViewModel();
        }
    }


    @Override
    public void initViewPadding() {
        super.initViewPadding();
        MediaLocalBaseHeadLayoutBinding baseHeadLayoutBinding = (MediaLocalBaseHeadLayoutBinding) getBinding();
        // A null binding means there is no view yet, so padding is skipped rather than cast and
        // dereferenced.
        if (baseHeadLayoutBinding == null) {
            AppLogger.info(TAG, "initViewPadding,viewBinding is null");
            return;
        }
        AppLogger.info(TAG, "initViewPadding");
        setSafeInsets(baseHeadLayoutBinding.getRoot(), R.id.head_content_layout);
    }

    @Override
    protected void initViews() {
        // Removing before adding keeps at most one registration of the same listener on the root
        // if initViews runs more than once.
        AppLogger.info(TAG, "initView");
        ((MediaLocalBaseHeadLayoutBinding) getBinding()).getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        ((MediaLocalBaseHeadLayoutBinding) getBinding()).getRoot().addOnLayoutChangeListener(layoutChangeListener);
        // Applies the margin right away instead of waiting for the first listener callback.
        PlayAtExHelper.initTopMargin(getActivity(), ((MediaLocalBaseHeadLayoutBinding) getBinding()).headLayout);
        initFragment();
    }

    /**
     * Both parameters are ignored; the lifecycle owner is bound on the view model from
     * getViewModel().
     */
    protected void bindModel(MediaLocalBaseHeadLayoutBinding dataBinding, MediaLocalBaseHeadViewModel viewModel) {
        AppLogger.info(TAG, "setBinding");
        ((MediaLocalBaseHeadViewModel) getViewModel()).bindLifecycleOwner(this);
    }

    private void initFragment() {
        AppLogger.info(TAG, "initFragment --");
        // Chinese locales get HeadSubTabFragment in the tab slot, and all other locales get
        // MediaRadioButtonFragment. The close slot below is filled in either case.
        if (LanguageUtils.isChinese()) {
            FragmentUtils.switchFragmentByName(getChildFragmentManager(),
                R.id.radio_button_content, HeadSubTabFragment.class.getName());
        } else {
            FragmentUtils.switchFragmentByName(getChildFragmentManager(),
                R.id.radio_button_content, MediaRadioButtonFragment.class.getName());
        }
        FragmentUtils.switchFragmentByName(getChildFragmentManager(), R.id.close_content,
                CloseMVVMFragment.class.getName());
    }

    @Override
    protected void loadData() {

    }

    /**
     * Returns null, so createParam hands the base class a null parameter unless a subclass
     * overrides this.
     */
    protected EmptyBundleCallback buildViewParam(Bundle bundle) {
        return null;
    }

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        return buildViewParam(bundle);
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.media_local_base_head_layout;
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        bindModel((MediaLocalBaseHeadLayoutBinding)binding, (MediaLocalBaseHeadViewModel)viewModel);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Class<MediaLocalBaseHeadViewModel> getViewModelClass() {
        return MediaLocalBaseHeadViewModel.class;
    }
}
