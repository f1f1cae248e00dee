/*
 * Registers and unregisters receivers with LocalBroadcastManager, so broadcasts stay inside the
 * app process. Each register attempt is mirrored in RegisterOperation's record map. When an owner
 * and event are given, RegisterOperation.registerOnEvent attaches an observer that later calls
 * unregisterDeferred, and through it unregisterOnLifecycle. The boolean result of the original
 * registration is captured, so a receiver that never got registered is not unregistered later.
 */
package com.huawei.music.common.system.broadcast;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.log.AppLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * for local broadcast registration.
 *
 */
class SafeLocalRegister {
    private static String tag = "SafeLocalRegister";

    private SafeLocalRegister() { }

    /**
     * The holder class is initialised on first access, so the single instance is created lazily by
     * JVM class initialisation.
     */
    static SafeLocalRegister getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final SafeLocalRegister INSTANCE = new SafeLocalRegister();
    }

    /**
     * This is the target of the lambda that runs when the chosen lifecycle event fires.
     */
    private void unregisterDeferred(
            boolean result,
            Context context,
            MusicBroadcastReceiver receiver,
            Lifecycle.Event event,
            String className) {
        unregisterOnLifecycle(result, context, receiver, event, className);
    }

    /**
     * Manual unregister path for receivers registered without a lifecycle owner.
     */
    void unregister(Context context, MusicBroadcastReceiver receiver) {
        if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
            AppLogger.warn(tag, "unregister local receiver failed");
            return;
        }
        // Exceptions from LocalBroadcastManager are logged with the context class and not
        // rethrown.
        try {
            LocalBroadcastManager lb = RegisterOperation.getLocalBroadcastManager(context);
            lb.unregisterReceiver(receiver);
        } catch (Exception exp) {
            AppLogger.errorWithThrowable(tag, "unregister local receiver failed, class:" + context.getClass().getName(), exp);
        } finally {
            // This runs in finally, so the record is dropped even when the platform unregister
            // throws.
            RegisterOperation.unregister("unRegLocalNoLifecycle", receiver);
        }
    }

    void register(Context context, MusicBroadcastReceiver receiver, IntentFilter intentFilter) {
        registerWithOwnerEvent(context, receiver, intentFilter, null, null);
    }

    void registerWithOwner(Context context, MusicBroadcastReceiver receiver, IntentFilter intentFilter, LifecycleOwner owner) {
        registerWithOwnerEvent(context, receiver, intentFilter, owner, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * A null owner or a null event takes the no-lifecycle branch, so the receiver stays registered
     * until it is unregistered manually.
     */
    void registerWithOwnerEvent(
            Context context,
            MusicBroadcastReceiver receiver,
            IntentFilter intentFilter,
            LifecycleOwner owner,
            Lifecycle.Event event) {
        if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
            AppLogger.error(tag, "regReceiver failed, class:" + (context == null ? "null" : context.getClass().getName()));
            return;
        }
        // The registration happens before the bookkeeping, and the record is written whether or
        // not it succeeded.
        boolean result = registerReceiver(context, receiver, intentFilter);
        if (owner != null && event != null) {
            String className = owner.getClass().getName();
            // The owner's class name goes into the record log and is also captured by the lambda
            // for the later unregister log.
            RegisterOperation.register("regLocalLifecycle", receiver, intentFilter, className);
            RegisterOperation.registerOnEvent(
                    owner,
                    event,
                    receiver,
                    () -> this
                            .unregisterDeferred(result, context, receiver, event, className));
        } else {
            RegisterOperation.register("regLocalNoLifecycle", receiver, intentFilter, "");
        }
    }

    /**
     * This runs from the lifecycle observer through runSafely.
     */
    void unregisterOnLifecycle(
            boolean result,
            Context context,
            MusicBroadcastReceiver receiver,
            Lifecycle.Event event,
            String className) {
        // A false result means the original registerReceiver threw, so unregistering is skipped
        // and the record is left as is.
        if (result) {
            try {
                LocalBroadcastManager lb = RegisterOperation.getLocalBroadcastManager(context);
                lb.unregisterReceiver(receiver);
                // This is reached only if unregisterReceiver returned normally; if it throws, the
                // record stays in the map.
                RegisterOperation.unregisterOnEvent("unRegLocalLifecycle", receiver, event, className);
            } catch (Exception exp) {
                AppLogger.errorWithThrowable(tag, "unregisterLocalReceiver failed", exp);
            }
        } else {
            AppLogger.warn(tag, "give up unregisterLocalReceiver");
        }
    }

    /**
     * Returns true unless LocalBroadcastManager throws, in which case the error is logged and
     * false is returned.
     */
    boolean registerReceiver(Context context, MusicBroadcastReceiver receiver, IntentFilter intentFilter) {
        boolean result = true;
        try {
            LocalBroadcastManager lb = RegisterOperation.getLocalBroadcastManager(context);
            lb.registerReceiver(receiver, intentFilter);
        } catch (Exception exp) {
            result = false;
            AppLogger.errorWithThrowable(tag, "regLocalReceiver failed", exp);
        }
        return result;
    }
}
