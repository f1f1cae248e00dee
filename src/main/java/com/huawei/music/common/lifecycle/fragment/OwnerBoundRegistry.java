/*
 * Keeps each registered item bound to the lifecycle owner it came with and runs actions over a
 * snapshot of those items. Items enter a concurrent map at once from any thread, but the shared
 * lifecycle observer is attached later on the UI thread. When an owner is destroyed, that observer
 * drops every item of that owner. dispatch runs the action on the calling thread unless a delayed
 * run is requested from a background thread, in which case it is posted to the main handler.
 */
package com.huawei.music.common.lifecycle.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is designed for the registration of {@code T} objects.
 *
 * @param <T> the type of registered callbacks
 */
public class OwnerBoundRegistry<T> {

    /** The map of all the {@code T} items and its associated owners. */
    private final ConcurrentHashMap<T, LifecycleOwner> itemOwners = new ConcurrentHashMap<>();

    /** The observer that can clear the destroyed owners. */
    private LifecycleObserverImpl ownerObserver = new LifecycleObserverImpl() {
        @Override
        public void onDestroy(LifecycleOwner owner) {
            // One observer instance serves every owner, so it detaches from this owner before
            // dropping its items; super.onDestroy then repeats the removal.
            owner.getLifecycle().removeObserver(this);
            OwnerBoundRegistry.this.removeOwner(owner);
            super.onDestroy(owner);
        }
    };

    public void removeOwner(LifecycleOwner owner) {
        Iterator<Map.Entry<T, LifecycleOwner>> it = itemOwners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<T, LifecycleOwner> entry = it.next();
            if (ObjectUtils.equalsSafe(entry.getValue(), owner)) {
                it.remove();
            }
        }
    }

    public void addItem(final LifecycleOwner owner, T item) {
        // Items are map keys, so registering the same item again rebinds it to the new owner;
        // ConcurrentHashMap rejects a null item or owner with NullPointerException.
        itemOwners.put(item, owner);
        // Only the observer step is deferred to the UI thread, so the item is already visible to
        // dispatch before its owner is observed.
        BackgroundTaskUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OwnerBoundRegistry.this.observeOwner(owner);
            }
        });
    }

    public void register(final LifecycleOwner owner, T item) {
        addItem(owner, item);
    }

    public void dispatch(ValueAction<T> action, boolean isDelayedTask) {
        // Example: isDelayedTask true on a worker thread posts a CallbackTask that runs later on
        // the main thread; false on a worker thread runs the action right here on that worker.
        if (isDelayedTask && !BackgroundTaskUtils.isMainThread()) {
            BackgroundTaskUtils.getMainHandler().post(new CallbackTask(action));
        } else {
            forEachItem(action);
        }
    }

    // Returns a snapshot of the registered items; keySet() is called through AbstractMap
    // so the call does not bind to ConcurrentHashMap's own keySet().
    public Set<T> copyItems() {
        return new HashSet<>(((AbstractMap<T, LifecycleOwner>) itemOwners).keySet());
    }

    public void clear() {
        itemOwners.clear();
    }

    private void forEachItem(ValueAction<T> action) {
        // Iterating a HashSet copy keeps items that the action itself adds or removes from
        // affecting this pass.
        for (T item : copyItems()) {
            if (item != null) {
                Functions.acceptIfPresent(action, item);
            }
        }
    }

    private void observeOwner(LifecycleOwner owner) {
        // The owner may be destroyed between addItem and this deferred call, and then no
        // ON_DESTROY would follow, so its items are removed here instead.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            removeOwner(owner);
            return;
        }
        owner.getLifecycle().addObserver(ownerObserver);
    }

    private class CallbackTask implements Runnable {

        private final ValueAction<T> callback;

        public CallbackTask(ValueAction<T> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            forEachItem(callback);
        }
    }
}
