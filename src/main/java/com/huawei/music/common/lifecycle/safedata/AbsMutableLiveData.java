/*
 * A MediatorLiveData that keeps an initial value apart from LiveData's own storage, runs optional
 * hooks around set and get, and holds back a new value while any registered condition returns
 * true. A value set on the main thread goes through dispatchValue to dispatchToObservers, which
 * checks the conditions and only then calls LiveData.setValue. A value from another thread is
 * posted and later comes back through setValue on the main thread. dispatchCount records whether
 * any value has reached LiveData, and while none has, reads return initialValue. Observer
 * registration, observer removal, condition removal and refresh are routed through
 * BackgroundTaskUtils.runOnUiThread.
 */
package com.huawei.music.common.lifecycle.safedata;

import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArraySet;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;

import unnamed.AppContextHolder;
import unnamed.LazyHolder;

abstract class AbsMutableLiveData<T> extends MediatorLiveData<T> implements SafeLiveData<T> {

    /**
     * value was set的标志
     */
    private volatile boolean valueSet = false;

    /**
     * 维护通知次数，初始化值是负1
     */
    private volatile int dispatchCount = -1;

    /**
     * 初始值
     */
    private volatile T initialValue = null;
    /**
     * 拦截条件：任一条件返回 true 时，不向观察者分发新值
     */
    private final ArraySet<FunctionTR<T, Boolean>> conditions = new ArraySet<>();
    /**
     * 缓存本次设新值的主线程副本。如果发现和新值不相同，则发布新值
     */
    private T mainThreadValue;
    /**
     * Built on first use and bound to the main looper; postValue uses it to run the before and
     * after hooks on the main thread.
     */
    private final LazyHolder<Handler> mainHandler = new LazyHolder<Handler>() {
        @Override
        protected Handler createValue() {
            return createHandler();
        }

        protected Handler createHandler() {
            return new Handler(Looper.getMainLooper());
        }
    };
    /**
     * 值设置之前执行该函数
     */
    private ValueAction<T> beforeSetFun;
    /**
     * 值设置之后执行该函数
     */
    private ValueAction<T> afterSetFun;
    /**
     * 值获取之前执行该函数
     */
    private ValueAction<T> beforeGetFun;

    AbsMutableLiveData() {
        super();
    }

    /**
     * Stores the value only in initialValue, so LiveData's own value stays unset and observers get
     * nothing until a set, a post or refresh.
     */
    AbsMutableLiveData(T value) {
        setInitialValue(value);
    }

    /**
     * 供同包的条件注册任务访问拦截条件集合
     */
    static <T> ArraySet<FunctionTR<T, Boolean>> conditionsOf(AbsMutableLiveData<T> liveData) {
        // Returns the set itself rather than a copy, so a condition added through it is checked by
        // the next dispatch.
        return liveData.conditions;
    }

    /**
     * Goes through the overridden removeObservers, so the removal also runs via the UI-thread
     * helper.
     */
    private void removeOwnerObservers(LifecycleOwner owner) {
        removeObservers(owner);
    }

    /**
     * Runs beforeSetFun, then delivery, then afterSetFun; on a background thread delivery is only
     * posted, so afterSetFun can see the value before observers do.
     */
    private void dispatchValue(T value) {
        valueSet = true;
        Functions.acceptIfPresent(beforeSetFun, value);
        setValueOnMainThread(value);
        Functions.acceptIfPresent(afterSetFun, value);
    }

    private void setValueOnMainThread(T value) {
        // LiveData.setValue may only be called on the main thread, so other threads post instead;
        // LiveData later delivers a posted value through setValue on the main thread, which
        // re-enters dispatchValue and takes this branch.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Kept even when a condition blocks delivery, so removeCondition can publish it later.
            mainThreadValue = value;
            dispatchToObservers();
        } else {
            super.postValue(value);
        }
    }

    private void dispatchToObservers() {
        // Any condition that returns true stops delivery and leaves both dispatchCount and
        // LiveData's value unchanged. The loop iterates a copy, so a predicate can change the set
        // without disturbing the iteration.
        if (conditions.size() > 0) {
            for (FunctionTR<T, Boolean> predicate : new ArraySet<>(conditions)) {
                Boolean applyRet = Functions.applyTransform(predicate, mainThreadValue);
                if (ObjectUtils.unboxBoolean(applyRet)) {
                    return;
                }
            }
        }
        // Counted before setValue, so dispatchCount is zero or more whenever LiveData holds a
        // delivered value.
        dispatchCount++;
        super.setValue(mainThreadValue);
    }

    /**
     * While dispatchCount is -1 no value has reached LiveData, so the constructor's value is
     * returned. For example, a live data built with "a" and never set reads "a" although LiveData
     * holds nothing.
     */
    private T currentValue() {
        if (dispatchCount < 0) {
            return initialValue;
        }
        return super.getValue();
    }

    /**
     * Sends the current value again without checking conditions, and LiveData notifies active
     * observers even though the value is unchanged. Before any dispatch this publishes
     * initialValue.
     */
    private void redispatchValue() {
        T currentValue = currentValue();
        dispatchCount++;
        super.setValue(currentValue);
    }

    @Override
    public T getValue() {
        T value = currentValue();
        // beforeGetFun only sees the value and cannot change what is returned.
        Functions.acceptIfPresent(beforeGetFun, value);
        return value;
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        // LiveData requires observer changes on the main thread, so each registration and removal
        // is routed through the UI-thread helper.
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbsMutableLiveData.super.removeObservers(owner);
            }
        });
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LiveData.observe throws when the same observer is already bound to another
                // owner; such a failure is swallowed and logged only when logging is on, and the
                // observer stays unregistered.
                try {
                    AbsMutableLiveData.super.observe(owner, observer);
                } catch (Throwable e) {
                    // 注册失败只记录日志
                    if (AppContextHolder.isLogEnabled()) {
                        AppLogger.warn("AbsMutableLiveData",
                                "lifecycleOwner:" + owner + " >>> OB:" + observer);
                    }
                }
            }
        });
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbsMutableLiveData.super.observeForever(observer);
            }
        });
    }

    @Override
    public void observeSafely(Observer<T> observer) {
        // Observes with no lifecycle, so the caller has to remove the observer.
        observeForever(observer);
    }

    public void removeCondition(FunctionTR<T, Boolean> condition) {
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-runs dispatchToObservers only when a condition was actually removed and the
                // last main-thread value differs from the one LiveData holds; other conditions may
                // still block it.
                if (conditions.remove(condition)) {
                    if (!ObjectUtils.equalsSafe(AbsMutableLiveData.super.getValue(), mainThreadValue)) {
                        dispatchToObservers();
                    }
                }
            }
        });
    }

    public void observeInFragment(FragmentFunctionOwner owner, Observer<T> observer, boolean nowValue) {
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //注册观察者
                AbsMutableLiveData.super.observeForever(observer);
                // The observer is registered forever, so it is removed only when the fragment
                // owner reaches onDestroy.
                owner.getFunctionRegistry().register(owner, new FragmentLifecycleAdapter() {
                    @Override
                    public void onDestroy() {
                        // Removes every observer bound to this owner, not only the one registered
                        // here.
                        removeOwnerObservers(owner);
                        AbsMutableLiveData.this.removeObserver(observer);
                        super.onDestroy();
                    }
                });
                // observeForever delivers only a value LiveData holds, and before any dispatch it
                // holds none, so the initial value is handed over directly. After a dispatch,
                // LiveData delivers the latest value itself.
                if (nowValue && dispatchCount < 0) {
                    observer.onChanged(AbsMutableLiveData.this.getValue());
                }
            }
        });
    }

    @Override
    public void postValue(T t) {
        valueSet = true;
        if (beforeSetFun != null) {
            // These hooks are posted around super.postValue; the posted value later comes back
            // through setValue on the main thread, where dispatchValue runs the hooks as well.
            mainHandler.getValue().post(new Runnable() {
                @Override
                public void run() {
                    Functions.acceptIfPresent(beforeSetFun, t);
                }
            });
        }
        super.postValue(t);
        if (afterSetFun != null) {
            mainHandler.getValue().post(new Runnable() {
                @Override
                public void run() {
                    Functions.acceptIfPresent(afterSetFun, t);
                }
            });
        }
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbsMutableLiveData.super.removeObserver(observer);
            }
        });
    }

    @Override
    public void setValue(T t) {
        dispatchValue(t);
    }

    final void setInitialValue(T value) {
        initialValue = value;
        // A null initial value does not count as set.
        valueSet = (value != null);
    }

    public void refresh() {
        // The re-dispatch calls LiveData.setValue, so it goes through the UI-thread helper.
        BackgroundTaskUtils.runOnUiThread(() -> {
            redispatchValue();
        });
    }
}
