/*
 * ViewModel that is also its own LifecycleOwner. Its registry is raised to STARTED in the
 * constructor and set to DESTROYED in onCleared, which bounds its subscription to the network
 * connection LiveData. When that LiveData reports a connection, retryIfError calls the subclass's
 * reload only while the tracker is in ERROR. A bound external owner is unbound again when its
 * destroy callback fires, and onCleared cancels every request id held in pendingIds.
 */
package com.huawei.music.framework.ui.mvvm;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.huawei.music.framework.core.report.ReportBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.framework.ui.lifecycle.LifecycleObserverImpl;

import unnamed.BundleConsumer;
import unnamed.RequestManager;

/**
 * Base view model that owns a view data and reloads it when the network comes back after an error.
 *
 * <p><b>VD:</b>  ViewData
 */
public abstract class AbsBaseViewModel<VD extends AbsBaseViewData, P extends BundleConsumer>
        extends ViewModel implements LifecycleOwner {
    private final ReportBean reportBean = new ReportBean();

    // request ids cancelled when the view model is cleared
    private final ArraySet<Integer> pendingIds = new ArraySet<>();

    private final VD viewData;

    private final LifecycleObserverImpl lifecycleObserver;

    private final FragmentLifecycleAdapter fragmentCallback;

    private final NetworkStartup networkStartup;

    private final SafeMutableLiveDataBoolean loadingFlag = new SafeMutableLiveDataBoolean(Boolean.FALSE);

    private final SafeMutableLiveDataBoolean hasMoreFlag = new SafeMutableLiveDataBoolean(Boolean.FALSE);

    private LifecycleOwner owner;

    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private Observer<Boolean> networkObserver;

    protected AbsBaseViewModel() {
        super();

        // Runs through the fragment function registry once bindLifecycleOwner has registered it.
        // Calling bindLifecycleOwner with null skips both registration branches.
        fragmentCallback =
                new FragmentLifecycleAdapter() {
                    @Override
                    public void onDestroy() {
                        super.onDestroy();

                        bindLifecycleOwner(null);
                    }
                };

        lifecycleObserver =
                new LifecycleObserverImpl() {
                    @Override
                    public void onDestroy(LifecycleOwner owner) {
                        super.onDestroy(owner);

                        bindLifecycleOwner(null);
                    }
                };

        AppLogger.debug("AbsBaseViewModel", "AbsBaseViewModel #onCreated()" + getClass().getSimpleName() + "-" + hashCode());

        // createViewData runs inside the base constructor, before subclass field initializers, so
        // it must not rely on subclass fields.
        viewData = createViewData();

        networkStartup = NetworkStartup.getInstance();

        // Must be assigned before observeNetwork, which passes this field to observe.
        networkObserver = new NetworkChangeObserver();

        // LiveData delivers only to observers whose owner is at least STARTED, so the state is
        // raised before observing.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);

        observeNetwork();
    }

    private void observeNetwork() {
        this.networkStartup.getConnectionLiveData().observe(this, networkObserver);
    }

    /**
     * Each id is cancelled through RequestManager and the set is then emptied, so a later call
     * cancels nothing.
     */
    private void releasePendingIds() {
        if (!ArrayUtils.isEmpty(pendingIds)) {
            for (int requestId : pendingIds) {
                RequestManager.getInstance().cancel(requestId);
            }

            pendingIds.clear();
        }
    }

    @Override
    protected void onCleared() {

        AppLogger.debug("AbsBaseViewModel", "AbsBaseViewModel #onCleared()" + getClass().getSimpleName() + "-" + hashCode());
        releasePendingIds();

        networkStartup.getConnectionLiveData().removeObserver(networkObserver);
        // Moving to DESTROYED makes LiveData drop observers registered with this owner;
        // removeObservers below does the same explicitly.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);

        this.networkStartup.getConnectionLiveData().removeObservers(this);

        super.onCleared();
    }

    /**
     * Stores the owner. A non-null owner gets lifecycleObserver, and a FragmentFunctionOwner also
     * gets fragmentCallback through its function registry. Passing null only clears the field.
     */
    public void bindLifecycleOwner(LifecycleOwner owner) {
        this.owner = owner;

        if (this.owner != null) {
            this.owner.getLifecycle().addObserver(lifecycleObserver);
        }

        if (this.owner instanceof FragmentFunctionOwner) {
            ((FragmentFunctionOwner) this.owner)
                    .getFunctionRegistry()
                    .register(this.owner, fragmentCallback);
        }
    }

    @NonNull
    protected abstract VD createViewData();

    /**
     * Records whether more pages exist and clears the loading flag in the same step.
     */
    protected void setHasMore(boolean hasMore) {
        AppLogger.info("AbsBaseViewModel", "set has more to " + hasMore);

        hasMoreFlag.setValue(Boolean.valueOf(hasMore));
        loadingFlag.setValue(Boolean.valueOf(false));
    }

    protected abstract void reload();

    public VD getViewData() {
        return viewData;
    }

    public void retryIfError() {
        AppLogger.info(
                "AbsBaseViewModel",
                "#tryReLoadIfErr() -> " + (viewData != null ? viewData.getViewState().getStateLive().getValue() : "null"));

        // Any state other than ERROR, including DEFAULT or LOADING, skips reload.
        if (viewData != null && viewData.getViewState().isError()) {
            AppLogger.info("AbsBaseViewModel", "#tryReLoadIfErr() -> #tryReLoad()");

            reload();
        }
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    private class NetworkChangeObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean isNetworkConnected) {
            // Only a value that unboxes to true triggers a retry.
            if (ObjectUtils.unboxBoolean(isNetworkConnected)) {
                retryIfError();
            }
        }
    }
}
