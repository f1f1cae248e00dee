/*
 * Base fragment that forwards its lifecycle to a FragmentFunctionDelegate built from the functions
 * FragmentFunctionFactory creates for it: view creation and destruction, visibility, configuration
 * and multi-window changes all pass through the delegate. It also saves whether the fragment is
 * hidden and reapplies that on recreation, and by default finishes the hosting activity on back
 * press.
 */
package com.huawei.music.framework.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionDelegate;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;
import com.huawei.music.common.lifecycle.fragment.OwnerBoundRegistry;

import unnamed.BackPressHandler;
import unnamed.FragmentFunctionFactory;

/**
 * Base fragment.
 */
public abstract class BaseUIFragment extends Fragment implements FragmentFunctionOwner, BackPressHandler {
    protected static final String STATE_SAVE_OR_HIDDEN = "state_save_or_hide";

    /**
     * Created once per fragment instance; every lifecycle forward below goes through this single
     * delegate.
     */
    private final FragmentFunctionDelegate fragmentFunctionOwnerImplHelper = new FragmentFunctionDelegate(this,
            FragmentFunctionFactory.create(this));

    /**
     * Returns the delegate that manages the functions of this fragment.
     *
     * @return A delegate object.
     * @see FragmentFunctionDelegate
     */
    @Override
    public FragmentFunctionDelegate getFragmentFunctionOwnerImplHelper() {
        return fragmentFunctionOwnerImplHelper;
    }

    /**
     * Returns the {@link OwnerBoundRegistry} for {@link FragmentLifecycleAdapter}
     * items of the delegate.
     *
     * @return the registry
     * @see FragmentFunctionDelegate#getFunctionRegistry()
     */
    @Override
    public OwnerBoundRegistry<FragmentLifecycleAdapter> getFunctionRegistry() {
        return getFragmentFunctionOwnerImplHelper().getFunctionRegistry();
    }

    /**
     * Returns the tag used for logging.
     *
     * @return the log tag.
     */
    protected abstract String getLogTag();

    protected void onBackPressed() {
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            AppLogger.info(getLogTag(), "onBackPressed");
            getActivity().finish();
        }
    }


    @Override
    public boolean onBackPressed(Context context) {
        // Always returns false, whatever the context.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate sees the new configuration before the onConfigChanged hook runs.
        getFragmentFunctionOwnerImplHelper().dispatchConfigurationChanged(newConfig);
        onConfigChanged();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The multi-window flag goes to the delegate's user-hint dispatch, then the same
        // onConfigChanged hook as a configuration change runs.
        getFragmentFunctionOwnerImplHelper().dispatchUserHintChanged(isInMultiWindowMode);
        onConfigChanged();
    }

    protected void onConfigChanged() {
        AppLogger.debug(getLogTag(), "BaseUIFragment #onConfigChanged() ");
    }

    // When the page is recreated, hide or show the fragment according to the
    // hidden state saved in onSaveInstanceState.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the flag written by onSaveInstanceState; the hide or show is committed before
            // super.onCreate runs.
            boolean saveOrHide = BundleUtils.getBoolean(savedInstanceState, STATE_SAVE_OR_HIDDEN);
            FragmentTransaction transcation = getFragmentManager().beginTransaction();
            if (saveOrHide) {
                transcation.hide(this);
            } else {
                transcation.show(this);
            }
            transcation.commit();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppLogger.info(getLogTag(), "onDestroy , this: " + this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super, so subclass overrides that call super first, such as
        // BaseMvvmFragment storing the ViewModel hash, add their keys to the same bundle.
        outState.putBoolean(STATE_SAVE_OR_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate is told after the framework's own onViewCreated, with the same view and
        // saved state.
        getFragmentFunctionOwnerImplHelper().dispatchViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The delegate is told before super, while the view still exists.
        getFragmentFunctionOwnerImplHelper().onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The delegate receives the visibility after the framework has recorded it.
        getFragmentFunctionOwnerImplHelper().setUserVisible(isVisibleToUser);
    }
}
