/*
 * Builds a data-binding screen: onCreateView reads the arguments into a param object, inflates the
 * layout into a binding, gets the ViewModel from a ViewModelProvider scoped to this fragment, and
 * hands both to setBinding. onViewCreated then calls initViews and loadData. When useAsyncInflate
 * is true, an empty FrameLayout is returned first and the real root is bound and added in
 * onInflateFinished, so initViews runs in whichever of that callback or onViewCreated comes
 * second. The ViewModel's hashCode is saved with the state so a restored fragment holding the same
 * instance skips loadData.
 */
package com.huawei.music.framework.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.R;

import unnamed.BundleConsumer;
import unnamed.Markers;

/**
 * Base mvvm fragment.
 */
public abstract class BaseMvvmFragment<B extends ViewDataBinding, VM extends ViewModel, P extends BundleConsumer>
        extends BaseUIFragment implements AsyncLayoutInflater.OnInflateFinishedListener, Markers {
    /**
     * Bundle key under which onSaveInstanceState stores the ViewModel's hashCode, read back by
     * ignoreLoadData.
     */
    protected static final String VM_INSTANCE_KEY = "music.VM_INSTANCE_KEY";
    /**
     * Lifecycle relay added to the delegate's function registry once the binding is set, in both
     * the sync and the async view path.
     */
    private final FragmentLifecycleAdapter fragmentFunctionObserver = new FragmentRelayFunction();
    private P param;
    private B mBinding;
    private VM mViewModel;
    private Bundle savedInstanceState;
    /**
     * Chooses the view creation path in onCreateView; the two flags below coordinate the async
     * path, where inflation and onViewCreated may finish in either order.
     */
    private boolean useAsyncInflate = false;
    private boolean asyncInflateFinished = false;
    private boolean onViewCreatedCalled = false;
    /**
     * Created on the first async view creation and reused after that.
     */
    private AsyncLayoutInflater layoutInflater;
    /**
     * Placeholder root returned by onAsyncCreateView; the inflated binding root is added to it in
     * onInflateFinished.
     */
    private FrameLayout puppetView;

    /**
     * Whether the page is displayed in the foreground.
     */
    public boolean isBackground = false;

    /**
     * Page report url.
     */
    public String reportUrl = "";

    /**
     * Page load img time.
     */
    public String loadImgTime = "";

    /**
     * Implement the interface for dark mode.
     */
    public interface DarkModeChangeListener {

        /**
         * Receive the event: dark mode is on or off.
         *
         * @param isDarkMode : true means dark mode is on, false means off.
         */
        void onDarkModeChanged(boolean isDarkMode);
    }

    /**
     * Whether the fragment is cached.
     *
     * @param tabName Fragment name
     * @return True: cached
     */
    public boolean getCached(String tabName) {
        // Ignores tabName and always reports the fragment as cached.
        return true;
    }

    protected abstract Class<VM> getViewModelClass();

    /**
     * Create ViewModel.
     *
     * @return ViewModel output
     */
    protected VM createViewModel() {
        // The provider is scoped to this fragment, so it returns the instance it already holds for
        // the same class; ignoreLoadData detects that reuse through hashCode.
        mViewModel = new ViewModelProvider(this).get(getViewModelClass());
        return mViewModel;
    }

    protected abstract P createParam(Bundle param);

    protected abstract int getContentViewLayout();

    protected B createBinding(LayoutInflater inflater, ViewGroup container) {
        // Returns the existing binding, so a second call, as onInflateFinished makes on failure,
        // does not inflate again.
        if (mBinding != null) {
            return mBinding;
        }
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, getContentViewLayout(), container, false);
        return mBinding;
    }

    protected abstract void setBinding(B binding, VM viewModel);

    protected VM getViewModel() {
        return mViewModel;
    }

    protected B getBinding() {
        return mBinding;
    }

    protected Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    protected P getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }

    /**
     * Keeps asynchronous inflation disabled.
     */
    protected void enableUseAsyncInflate() {
        useAsyncInflate = false;
    }

    /**
     * Hook for the start and end margin of a view; does nothing by default.
     *
     * @param view the view to set margin.
     * @param dp   dp number.
     */
    public void setSafeInsetsStartAndEndMargin(View view, int dp, boolean i, boolean j) {
    }

    public void addLifecycleCallback(Markers.Marker marker) {
        // Do nothing
    }

    /**
     * Resetting both flags lets onViewCreated and onInflateFinished decide afresh which of them
     * runs initViews for this view.
     */
    private View onAsyncCreateView(LayoutInflater inflater, ViewGroup container) {
        asyncInflateFinished = false;
        onViewCreatedCalled = false;
        // Inflation starts only when no binding exists yet; the result is delivered to this
        // fragment's onInflateFinished.
        if (mBinding == null) {
            if (layoutInflater == null) {
                layoutInflater = new AsyncLayoutInflater(inflater.getContext());
            }
            layoutInflater.inflate(getContentViewLayout(), container, this);
        }
        // Param and ViewModel are ready before the inflation callback, which passes mViewModel to
        // setBinding.
        createParam();
        mViewModel = createViewModel();
        if (mViewModel instanceof AbsBaseViewModel) {
            ((AbsBaseViewModel) mViewModel).bindLifecycleOwner(this);
        }
        // A new empty container is returned at once; it shows nothing until onInflateFinished adds
        // the real root.
        puppetView = new FrameLayout(inflater.getContext());
        return puppetView;
    }

    private View onSyncCreateView(LayoutInflater inflater, ViewGroup container) {
        // Order matters: the param is built from the arguments first, the binding gets this
        // fragment as lifecycle owner so its LiveData expressions observe it, and only then are
        // binding and ViewModel joined in setBinding.
        createParam();
        mBinding = createBinding(inflater, container);
        initViewPadding();
        mBinding.setLifecycleOwner(this);
        mViewModel = createViewModel();
        if (mViewModel instanceof AbsBaseViewModel) {
            ((AbsBaseViewModel) mViewModel).bindLifecycleOwner(this);
        }
        setBinding(mBinding, mViewModel);

        getFragmentFunctionOwnerImplHelper().getFunctionRegistry().addItem(this, fragmentFunctionObserver);

        View view = mBinding.getRoot();
        // Tags the root with this fragment so code holding only the view can find its owner.
        view.setTag(R.id.tag_fragment_root_view, this);
        return view;
    }

    protected void reload() {

    }

    /**
     * Set insets.
     */
    public void setSafeInsets(View view, int bottomPx) {
        setSafeInsets(view, bottomPx, true, true);
    }

    /**
     * Set insets.
     */
    public void setSafeInsets(View view, int bottomPx, boolean needTopInset,
            boolean needBottomInset) {
    }

    /**
     * Reset the param.
     */
    protected void resetParam() {
        // Rebuilds param from the current arguments, replacing the previous object.
        createParam();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info(getLogTag(), "onCreateView , this: " + this + ", useAsyncInflate"
                + useAsyncInflate);
        // Both paths set param and mViewModel before returning.
        return useAsyncInflate ? onAsyncCreateView(inflater, container)
                : onSyncCreateView(inflater, container);
    }

    @Override
    public void onInflateFinished(View view, int resid, ViewGroup parent) {
        AppLogger.info(getLogTag(), "onInflateFinished");
        // Set before binding, so an onViewCreated that arrives later runs initViews itself.
        asyncInflateFinished = true;
        try {
            // bind works on a view inflated from a data-binding layout; if it throws,
            // createBinding inflates the layout again synchronously into parent.
            mBinding = DataBindingUtil.bind(view);
        } catch (Exception e) {
            createBinding(LayoutInflater.from(view.getContext()), parent);
        }
        if (mBinding == null) {
            // On this return the placeholder stays empty and initViews is not called from here.
            AppLogger.warn(getLogTag(), "binding create failure");
            return;
        }
        initViewPadding();
        setBinding(mBinding, mViewModel);

        getFragmentFunctionOwnerImplHelper().getFunctionRegistry().addItem(this, fragmentFunctionObserver);
        View viewNew = mBinding.getRoot();
        viewNew.setTag(R.id.tag_fragment_root_view, this);
        puppetView.addView(viewNew);
        // If onViewCreated already ran, it skipped initViews because inflation was pending, so
        // initViews runs here; otherwise onViewCreated runs it.
        if (onViewCreatedCalled) {
            AppLogger.info(getLogTag(), "onInflateFinished: initViews.");
            initViews();
        }

        // The lifecycle owner is attached last, after setBinding and initViews have run.
        mBinding.setLifecycleOwner(this);
    }

    /**
     * init view padding.
     */
    public void initViewPadding() {

    }

    protected abstract void initViews();

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        AppLogger.info(getLogTag(), "::::onViewCreated , this: " + this);
        super.onViewCreated(view, savedInstanceState);
        // Recorded for onInflateFinished, which then knows it must run initViews.
        onViewCreatedCalled = true;
        this.savedInstanceState = savedInstanceState;
        // Runs initViews now on the sync path, or on the async path once the binding already
        // exists.
        if (!useAsyncInflate || asyncInflateFinished) {
            AppLogger.info(getLogTag(), "onViewCreated: initViews.");
            initViews();
        } else {
            AppLogger.info(getLogTag(),
                    "onViewCreated, useAsyncInflate is true, asyncInflateFinished is false");
        }
        // On recreation with the same ViewModel its data is still held, so loading is skipped;
        // this return leaves isBackground unchanged.
        if (ignoreLoadData(savedInstanceState)) {
            AppLogger.info(getLogTag(), "onViewCreated: load same ViewModel, ignore loadData.");
            notifyIgnoreLoadData();
            return;
        }
        AppLogger.info(getLogTag(), "onViewCreated: loadData.");
        loadData();
        // Set only after loadData on this path; onResume and onPause also update it.
        isBackground = true;
    }

    protected void notifyIgnoreLoadData() {

    }

    public boolean ignoreLoadData(Bundle savedInstanceState) {
        // True only when a state bundle exists and holds this ViewModel's hashCode. Example:
        // onSaveInstanceState stored 12345; after a configuration change the provider returns the
        // same instance, its hashCode 12345 matches, and loadData is skipped. A missing key reads
        // as -1.
        return savedInstanceState != null && mViewModel != null
                && mViewModel.hashCode()
                        == BundleUtils.getInt(savedInstanceState, VM_INSTANCE_KEY, -1);

    }

    protected abstract void loadData();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when no ViewModel was created, so ignoreLoadData then finds no key.
        if (null != mViewModel) {
            BundleUtils.putInt(outState, VM_INSTANCE_KEY, mViewModel.hashCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.info(getLogTag(), "::::onDestroyView. view: " + getView() + " ,this: " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.info(getLogTag(), "::::onDestroy, this: " + this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // super forwards the change to the function delegate and the onConfigChanged hook before
        // the dark mode state is reported.
        super.onConfigurationChanged(newConfig);
        // Only one listener is held; without one the state is just logged, using the class's
        // simple name when getLogTag returns null.
        if (ResUtils.isDarkMode()) {
            if (darkModeChangeListener != null) {
                darkModeChangeListener.onDarkModeChanged(true);
            } else {
                AppLogger.info(
                        getLogTag() == null ? getClass().getSimpleName() : getLogTag(),
                        "onConfigurationChanged: true"
                );
            }
        } else {
            // to light mode
            if (darkModeChangeListener != null) {
                darkModeChangeListener.onDarkModeChanged(false);
            } else {
                AppLogger.info(
                        getLogTag() == null ? getClass().getSimpleName() : getLogTag(),
                        "onConfigurationChanged: false"
                );
            }
        }
    }

    /**
     * Single slot: each register call replaces the previous listener.
     */
    private DarkModeChangeListener darkModeChangeListener;

    /**
     * Register dark mode state change observer.
     */
    public void registerDarkModeChangeListener(DarkModeChangeListener listener) {
        this.darkModeChangeListener = listener;
    }

    public void cancelRegisterDarkModeChangeListener(DarkModeChangeListener listener) {
        // Clears the slot whatever listener is passed.
        this.darkModeChangeListener = null;
    }

    @Override
    public void onPause() {
        AppLogger.info(getLogTag(), "::::onPause , this: " + this);
        super.onPause();
        isBackground = false;
    }


    @Override
    public void onResume() {
        AppLogger.info(getLogTag(), "::::onResume , this: " + this);
        super.onResume();
        // Flushes bindings queued while the fragment was not resumed so the views show current
        // data at once; the null check covers calls before a binding exists.
        tryUpdateExecutePendingBindings();
        isBackground = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLogger.info(getLogTag(), "::::setUserVisibleHint-" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Same flush when the page becomes visible; hiding it does nothing extra here.
            tryUpdateExecutePendingBindings();
        }
    }

    protected void tryUpdateExecutePendingBindings() {
        if (null != getBinding()) {
            getBinding().executePendingBindings();
        }
    }

    private class FragmentRelayFunction extends FragmentLifecycleAdapter {
        @Override
        public void onShow() {
            // Logs and then keeps the adapter's default onShow behaviour.
            AppLogger.info(getLogTag(), "onRelayShow： attachTargetDialog..");
            super.onShow();
        }
    }

    private void createParam() {
        // Without arguments an empty Bundle is used, so createParam(Bundle) never receives null.
        Bundle bundle = getArguments() != null ? getArguments() :  new Bundle();
        param = createParam(bundle);
        // A null param is allowed and only skips the log.
        if (param != null) {
            AppLogger.info(getLogTag(), "get param:" + param.toString());
        }
    }
}
