/*
 * Relays a fragment's lifecycle and visibility events to FragmentLifecycleAdapter instances held
 * in an OwnerBoundRegistry. The constructor registers the first adapter and subscribes a lifecycle
 * observer; onResume, onPause and onDestroy arrive through that observer. View creation,
 * configuration, user hints, visibility and state changes must be pushed in by the hosting
 * fragment through the public methods. A fragment counts as shown, in the resumed flag, only when
 * it and all its ancestors are visible. That flag, together with the state map, yields a numeric
 * status that is published through statusLiveData. Every event reaches the adapters through
 * dispatch.
 */
package com.huawei.music.common.lifecycle.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：Fragment生命周期动作的分发helper
 */
public class FragmentFunctionDelegate implements FunctionRegistryOwner<FragmentLifecycleAdapter> {

    private final Fragment fragment;

    /**
     * updateStatus inspects only the values; the keys are simply passed on to adapters in
     * onStateChanged.
     */
    private final Map<Integer, Integer> states = new StateMap();

    /**
     * The observer is attached from the instance's own initializer with observeForever, so each
     * value the LiveData emits is forwarded to adapters as onStatusChanged, with no lifecycle
     * owner involved.
     */
    private final SafeMutableLiveDataInteger statusLiveData = new SafeMutableLiveDataInteger(0) {
        {
            observeForever(new Observer<Integer>() {

                void dispatchStatus(Integer status) {
                    dispatch(new ValueAction<FragmentLifecycleAdapter>() {
                        @Override
                        public void apply(FragmentLifecycleAdapter item) {
                            item.onStatusChanged(status);
                        }
                    });
                }

                @Override
                public void onChanged(Integer value) {
                    dispatchStatus(value);
                }
            });
        }
    };

    /**
     * The combined shown flag, changed only by setResumed. It starts false, so status stays 3
     * until the fragment is first shown.
     */
    private boolean resumed = false;

    /**
     * The visibility last set through setUserVisible. isVisibleToUser reads it for pager pages,
     * and a parent's propagateVisibility reads it for children.
     */
    private boolean userVisible = false;

    /**
     * Set true by onResume. setUserVisible changes resumed only once this is true, so visibility
     * set before the first resume is recorded but shows nothing.
     */
    private boolean paused = false;

    private final OwnerBoundRegistry<FragmentLifecycleAdapter> functionRegistry = new OwnerBoundRegistry<>();

    /**
     * Supplies onResume, onPause and onDestroy from the fragment's own lifecycle; the constructor
     * attaches it.
     */
    private final LifecycleObserverImpl lifecycleObserver = new LifecycleObserverImpl() {

        @Override
        public void onDestroy(final LifecycleOwner owner) {
            super.onDestroy(owner);
            dispatch(new ValueAction<FragmentLifecycleAdapter>() {
                @Override
                public void apply(FragmentLifecycleAdapter item) {
                    item.onDestroy();
                }
            });
            // Adapters are cleared after onDestroy, so none of them receives anything once the
            // fragment is destroyed.
            getFunctionRegistry().clear();
        }

        @Override
        public void onResume(final LifecycleOwner owner) {
            super.onResume(owner);
            paused = true;
            dispatch(new ValueAction<FragmentLifecycleAdapter>() {
                @Override
                public void apply(FragmentLifecycleAdapter item) {
                    item.onResume();
                }
            });
            // On resume the fragment counts as shown only if it and every ancestor are visible; a
            // hidden pager page stays not resumed until setUserVisible(true).
            if (isEffectivelyVisible()) {
                setResumed(true);
            }
        }

        @Override
        public void onPause(final LifecycleOwner owner) {
            super.onPause(owner);
            dispatch(new ValueAction<FragmentLifecycleAdapter>() {
                @Override
                public void apply(FragmentLifecycleAdapter item) {
                    item.onPause();
                }
            });
            // The hide uses the same visibility test, and setResumed(false) returns early if the
            // fragment was never marked resumed.
            if (isEffectivelyVisible()) {
                setResumed(false);
            }
        }

    };

    /**
     * 注册回调并监听Fragment的生命周期
     *
     * @param fragment the Fragment
     * @param callbacks the callback implementation by hoisting class
     */
    public FragmentFunctionDelegate(Fragment fragment, FragmentLifecycleAdapter callbacks) {
        // The fragment is both the registry owner of the first adapter and the lifecycle source,
        // so events flow from construction on.
        this.fragment = fragment;
        getFunctionRegistry().addItem(fragment, callbacks);
        fragment.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Pushes a visibility change down the child-fragment tree, and only while the parent is added.
     * A child that is not a FragmentFunctionOwner, or whose own userVisible is false, is skipped
     * together with its whole subtree. For example, a pager page that is not selected keeps its
     * resumed state when its parent is shown.
     */
    private static void propagateVisibility(Fragment parent, final boolean visible) {
        if (parent.isAdded()) {
            List<Fragment> fragments = parent.getChildFragmentManager().getFragments();
            if (!ArrayUtils.isEmpty(fragments)) {
                for (Fragment child : fragments) {
                    if (child instanceof FragmentFunctionOwner
                            && ((FragmentFunctionOwner) child).getFragmentFunctionOwnerImplHelper().userVisible) {
                        ((FragmentFunctionOwner) child).getFragmentFunctionOwnerImplHelper().setResumed(visible);
                        propagateVisibility(child, visible);
                    }
                }
            }
        }
    }

    /**
     * Each action is applied to every registered adapter in the list returned by copyItems; null
     * entries are skipped.
     */
    private void dispatch(ValueAction<FragmentLifecycleAdapter> action) {
        for (FragmentLifecycleAdapter item : getFunctionRegistry().copyItems()) {
            if (item != null) {
                Functions.acceptIfPresent(action, item);
            }
        }
    }

    /**
     * A FragmentFunctionOwner whose view sits directly in a ViewPager uses the flag set through
     * setUserVisible; any other fragment falls back to the framework's user-visible hint.
     */
    private static boolean isVisibleToUser(Fragment fragment) {
        if (fragment instanceof FragmentFunctionOwner
                && fragment.getView() != null
                && fragment.getView().getParent() instanceof ViewPager) {
            return ((FragmentFunctionOwner) fragment).getFragmentFunctionOwnerImplHelper().userVisible;
        } else {
            return fragment.getUserVisibleHint();
        }
    }

    /**
     * Walks up the parent chain and returns true at the top. For example, child, parent (visible),
     * grandparent (hint false) gives false.
     */
    private static boolean isParentVisible(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        return parent == null || (isVisibleToUser(parent) && isParentVisible(parent));
    }

    private void notifyRelayShow() {
        AppLogger.debug("FragmentFunctionOwner", "onRelayShow: " + getClass().getSimpleName());
        this.dispatch(new ShowAction());
    }

    private void notifyRelayHide() {
        AppLogger.debug("FragmentFunctionOwner", "onRelayHide: " + getClass().getSimpleName());
        this.dispatch(new HideAction());
    }

    private boolean isEffectivelyVisible() {
        return isVisibleToUser(fragment) && isParentVisible(fragment);
    }

    /**
     * The first match wins: not resumed gives 3; otherwise any state value of 3 gives 3, else 4,
     * else 2, else 1. For example, when resumed with the values {0, 0, 4, 2}, the result is 4.
     */
    private void updateStatus() {
        int newStatus;
        if (!resumed) {
            newStatus = 3;
        } else {
            Object[] statesInProgress = states.values().toArray();
            if (ObjectUtils.containsEqual(Integer.valueOf(3), statesInProgress)) {
                newStatus = 3;
            } else if (ObjectUtils.containsEqual(Integer.valueOf(4), statesInProgress)) {
                newStatus = 4;
            } else if (ObjectUtils.containsEqual(Integer.valueOf(2), statesInProgress)) {
                newStatus = 2;
            } else {
                newStatus = 1;
            }
        }
        this.statusLiveData.setIfChanged(newStatus);
    }

    /**
     * 分发销毁视图动作并清理注册表
     */
    public void onDestroyView() {
        dispatch(new DestroyAction());
        // This clears the registry, so the later onDestroy dispatch reaches none of the adapters
        // cleared here.
        this.getFunctionRegistry().clear();
    }

    /**
     * 分发状态改变动作
     *
     * @param key 状态的key
     * @param value 状态的值
     */
    public void updateFunctionState(int key, int value) {
        putState(key, value);
    }

    /**
     * The value is stored (replacing any earlier value for the key) and the status recomputed
     * before adapters receive onStateChanged. For example, while resumed, putState(7, 3) gives
     * status 3, and putState(7, 0) returns it to 1 if no other value is 3, 4 or 2.
     */
    public void putState(int key, int value) {
        this.states.put(key, value);
        this.updateStatus();
        dispatch(new StateUpdateAction(key, value));
    }

    /**
     * 分发配置改变动作
     *
     * @param configuration configuration
     */
    public void dispatchConfigurationChanged(final Configuration configuration) {
        dispatch(new ConfigurationAction(configuration));
    }

    /**
     * 分发视图创建动作
     *
     * @param view view
     * @param savedInstanceState savedInstanceState
     */
    public void dispatchViewCreated(final View view, final Bundle savedInstanceState) {
        dispatch(new ViewCreatedAction(view, savedInstanceState));
    }

    /**
     * 切换resumed状态，并分发显示或隐藏动作
     *
     * @param visible 是否显示
     */
    void setResumed(boolean visible) {
        // Acts only on a real change: a repeated value dispatches nothing and skips updateStatus.
        // onShow or onHide reaches adapters before the status is recomputed.
        if (visible) {
            if (resumed) {
                return;
            }
            resumed = true;
            this.notifyRelayShow();
        } else {
            if (!resumed) {
                return;
            }
            resumed = false;
            this.notifyRelayHide();
        }
        updateStatus();
    }

    /**
     * 设置页面可见性
     *
     * @param visible visible
     */
    public void setUserVisible(boolean visible) {
        // The order is: store the flag, notify adapters, push the change to descendants, then
        // update this fragment's resumed state once onResume has run.
        this.userVisible = visible;
        dispatch(new VisibilityAction(visible));
        propagateVisibility(fragment, visible);
        if (paused) {
            setResumed(visible);
        }
    }

    /**
     * 是否处于resumed状态
     *
     * @return 是否处于resumed状态
     */
    public boolean isResumed() {
        return resumed;
    }

    /**
     * 分发用户可见提示改变动作
     *
     * @param visible 是否对用户可见
     */
    public void dispatchUserHintChanged(boolean visible) {
        dispatch(new UserHintAction(visible));
    }

    @Override
    public OwnerBoundRegistry<FragmentLifecycleAdapter> getFunctionRegistry() {
        return functionRegistry;
    }

    /**
     * This and the classes below each wrap one adapter callback and its arguments, so dispatch can
     * apply it to every adapter.
     */
    private static class ShowAction implements ValueAction<FragmentLifecycleAdapter> {

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onShow();
        }
    }

    private static class HideAction implements ValueAction<FragmentLifecycleAdapter> {

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onHide();
        }
    }

    private static class VisibilityAction implements ValueAction<FragmentLifecycleAdapter> {

        private final boolean visible;

        public VisibilityAction(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onVisibilityChanged(visible);
        }
    }

    private static class DestroyAction implements ValueAction<FragmentLifecycleAdapter> {

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onDestroyView();
        }
    }

    private static class ViewCreatedAction implements ValueAction<FragmentLifecycleAdapter> {

        private final View view;

        private final Bundle bundle;

        public ViewCreatedAction(View view, Bundle bundle) {
            this.view = view;
            this.bundle = bundle;
        }

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onViewCreated(view, bundle);
        }
    }

    private static class ConfigurationAction implements ValueAction<FragmentLifecycleAdapter> {

        private final Configuration configuration;

        public ConfigurationAction(Configuration config) {
            this.configuration = config;
        }

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onConfigurationChanged(configuration);
        }

    }

    private static class UserHintAction implements ValueAction<FragmentLifecycleAdapter> {

        private final boolean hint;

        public UserHintAction(boolean hint) {
            this.hint = hint;
        }

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onUserHintChanged(hint);
        }
    }

    private static class StateUpdateAction implements ValueAction<FragmentLifecycleAdapter> {

        private final int key;

        private final int value;

        StateUpdateAction(int key, int value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void apply(FragmentLifecycleAdapter item) {
            item.onStateChanged(key, value);
        }
    }

    /**
     * Keys 1 to 4 start at 0, a value updateStatus never matches, so a resumed fragment with
     * untouched states has status 1.
     */
    private static class StateMap extends HashMap<Integer, Integer> {
        private static final long serialVersionUID = 1L;

        StateMap() {
            // 状态1~4的初始值均为0
            this.put(1, 0);
            this.put(2, 0);
            this.put(3, 0);
            this.put(4, 0);
        }
    }

}
