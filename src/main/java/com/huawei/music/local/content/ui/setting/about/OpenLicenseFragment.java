/*
 * Shows the open-source license text as an MVVM fragment. Three overrides (createParam,
 * createBinding and setBinding) delegate to protected methods with concrete types, so a subclass
 * can replace those steps. The binding gets a back-click handler as its UI model. initViews
 * renders a bundled HTML asset into the description view, and loadData only forwards the param to
 * OpenLicenseViewModel.start.
 */
package com.huawei.music.local.content.ui.setting.about;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.framework.ui.UiMarker;
import com.huawei.music.local.content.R;
import com.huawei.music.local.content.databinding.FragmentOpenLicenseBinding;

import unnamed.BundleConsumer;
import unnamed.CommonParam;
import unnamed.ImmersiveUtils;
import unnamed.TextViewUtils;

/**
 * OpenLicenseFragment 模块对开源声明的描述
 *
 */
public class OpenLicenseFragment extends BaseMvvmFragment implements UiMarker {

    /**
     * One handler instance serves as the binding's UI model. Because it is created with the
     * fragment, it already exists when bindViewModel runs.
     */
    private final BackClickHandler backClickHandler = new BackClickHandler();

    @Override
    protected BundleConsumer createParam(Bundle bundle) {
        // The bundle is ignored here; the param is always a new, empty CommonParam unless
        // buildParam is overridden.
        return buildParam(bundle);
    }

    protected CommonParam buildParam(Bundle bundle) {
        return new CommonParam();
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    protected FragmentOpenLicenseBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false, so the container only supplies layout params. The layout id
        // comes from getContentViewLayout.
        return DataBindingUtil.inflate(inflater, getContentViewLayout(), container, false);
    }

    @Override
    protected void setBinding(ViewDataBinding binding, ViewModel viewModel) {
        // The casts require the binding to come from inflateBinding and the view model to be the
        // class from getViewModelClass.
        bindViewModel((FragmentOpenLicenseBinding) binding, (OpenLicenseViewModel) viewModel);
    }

    protected void bindViewModel(FragmentOpenLicenseBinding binding, OpenLicenseViewModel model) {
        // The view model argument is unused; only the click handler is bound.
        binding.setUiModel(backClickHandler);
    }

    @Override
    protected void initViews() {
        ImmersiveUtils.applyStatusBarHeight(getActivity(), ((FragmentOpenLicenseBinding) getBinding()).baseHeadLayout);

        // The asset is read as a string, converted to styled text by Html.fromHtml, and passed to
        // setTextNullSafe for the desc view.
        TextViewUtils.setTextNullSafe(((FragmentOpenLicenseBinding) getBinding()).desc,
            Html.fromHtml(FileUtils.readAssetFile("terms-en-us.html")));
    }

    @Override
    protected String getLogTag() {
        return "OpenLicenseFragment";
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_open_license;
    }

    @Override
    protected Class<OpenLicenseViewModel> getViewModelClass() {
        return OpenLicenseViewModel.class;
    }

    @Override
    protected void loadData() {
        ((OpenLicenseViewModel) getViewModel()).start((CommonParam) getParam());
    }

    /**
     * Only the back image view's id leads anywhere; any other id just logs.
     */
    public class BackClickHandler extends com.huawei.music.ui.ThrottledClickListener {
        @Override
        protected void onThrottledClick(View view) {
            super.onThrottledClick(view);
            if (view.getId() == R.id.uiplus_imageview_back) {
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                AppLogger.info(getLogTag(), "clickItem not case target");
            }
        }
    }
}
