/*
 * Registers and unregisters receivers through Context.registerReceiver, optionally guarded by a
 * sender permission and delivered on a Handler. All register variants narrow to registerPublic,
 * which checks the context and receiver, registers, writes a record in RegisterOperation, and,
 * when an owner and event are given, attaches an observer. That observer later calls
 * unregisterDeferred and then unregisterOnLifecycle. A suffix of -PER or -NO_PER, depending on
 * whether a permission was given, is appended to the log tags.
 */
package com.huawei.music.common.system.broadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

/**
 * for public broadcast registration.
 *
 */
public class SafePublicRegister {

    private SafePublicRegister() { }

    /**
     * Lazy single instance, created through the holder class on first call.
     */
    static SafePublicRegister getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final SafePublicRegister INSTANCE = new SafePublicRegister();
    }

    /**
     * The last argument is the -PER or -NO_PER suffix from registerPublic, not the permission
     * itself; it only shapes log text.
     */
    private void unregisterDeferred(
            boolean result,
            Context context,
            MusicBroadcastReceiver receiver,
            Lifecycle.Event event,
            String className,
            String permission) {
        unregisterOnLifecycle(result, context, receiver, event, className, permission);
    }

    /**
     * For example, a non-blank permission gives "-PER", while null or blank gives "-NO_PER".
     */
    String getPermissionSuffix(String permission) {
        String per;
        if (!StringUtils.isBlank(permission)) {
            per = "-PER";
        } else {
            per = "-NO_PER";
        }
        return per;
    }

    /**
     * Manual unregister path for receivers registered without an owner.
     */
    void unregister(Context context, MusicBroadcastReceiver receiver) {
        if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
            AppLogger.warn("SafePublicRegister", "unregister public receiver failed");
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(
                    "SafePublicRegister",
                    "unregister public receiver failed, class:" + context.getClass().getName(),
                    exception);
        } finally {
            // This runs in finally, so the record is removed even if Context.unregisterReceiver
            // throws, for example for a receiver that was never registered.
            RegisterOperation.unregister("unRegPublicNoLifecycle", receiver);
        }
    }

    /**
     * No permission, no handler and no owner, so the record is logged as
     * regPublicNoLifecycle-NO_PER.
     */
    void register(Context context, MusicBroadcastReceiver receiver, IntentFilter intentFilter, int priority) {
        registerWithOwner(context, receiver, intentFilter, null, null, priority);
    }

    /**
     * The permission and handler are both null, so any app may send to this receiver and delivery
     * uses the platform's default thread.
     */
    void registerWithOwner(
            Context context,
            MusicBroadcastReceiver receiver,
            IntentFilter intentFilter,
            LifecycleOwner owner,
            Lifecycle.Event event,
            int priority) {
        registerPublic(context, receiver, intentFilter, null, null, owner, event, priority);
    }

    /**
     * Has no owner, so the receiver stays registered until it is unregistered manually.
     */
    void registerWithPermission(
            Context context,
            MusicBroadcastReceiver receiver,
            IntentFilter intentFilter,
            String permission,
            Handler handler,
            int priority) {
        registerWithPermissionOwner(
                context, receiver, intentFilter, permission, handler, null, null, priority);
    }

    void registerWithPermissionOwner(
            Context context,
            MusicBroadcastReceiver receiver,
            IntentFilter intentFilter,
            String permission,
            Handler handler,
            LifecycleOwner owner,
            Lifecycle.Event event,
            int priority) {
        registerPublic(
                context, receiver, intentFilter, permission, handler, owner, event, priority);
    }

    /**
     * This runs from the lifecycle observer through runSafely.
     */
    void unregisterOnLifecycle(
            boolean result,
            Context context,
            MusicBroadcastReceiver receiver,
            Lifecycle.Event event,
            String className,
            String permission) {
        // If the original registration failed, there is nothing to unregister and the record is
        // left in place.
        if (result) {
            try {
                context.unregisterReceiver(receiver);
                // The record is removed only after Context.unregisterReceiver succeeds. For
                // example, with the -PER suffix the tag becomes unRegPublicLifecycle-PER.
                RegisterOperation.unregisterOnEvent(
                        "unRegPublicLifecycle" + permission, receiver, event, className);
            } catch (Exception exp) {
                AppLogger.errorWithThrowable(
                        "SafePublicRegister",
                        "unRegPublicLifecycle" + permission + " failed",
                        exp);
            }
        } else {
            AppLogger.warn(
                    "SafePublicRegister",
                    "give up unRegPublicLifecycle" + permission);
        }
    }

    /**
     * This is the one path every public register variant ends in.
     */
    void registerPublic(
            Context context,
            MusicBroadcastReceiver receiver,
            IntentFilter intentFilter,
            String permission,
            Handler handler,
            LifecycleOwner owner,
            Lifecycle.Event event,
            int priority) {
        // The suffix is computed first so that even the failure log below carries it.
        String per = getPermissionSuffix(permission);
        if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
            AppLogger.error("SafePublicRegister", "register" + per + " receiver failed");
            return;
        }
        // The boolean is captured by the lambda so that the deferred unregister can skip receivers
        // that were never registered.
        boolean result =
                registerPublicReceiver(
                        context, receiver, intentFilter, permission, handler, priority);
        if (owner != null && event != null) {
            String className = owner.getClass().getName();
            // The record is written even when result is false.
            RegisterOperation.register("regPublicLifecycle" + per, receiver, intentFilter, className);
            // Passes the suffix, not the raw permission, into the deferred call.
            RegisterOperation.registerOnEvent(
                    owner,
                    event,
                    receiver,
                    (() -> this
                            .unregisterDeferred(
                                    result, context, receiver, event, className, per)));
        } else {
            RegisterOperation.register("regPublicNoLifecycle" + per, receiver, intentFilter, "");
        }
    }

    /**
     * Returns true unless registerReceiver throws; the exception is logged and false is returned.
     */
    boolean registerPublicReceiver(
            Context context,
            MusicBroadcastReceiver receiver,
            IntentFilter intentFilter,
            String permission,
            Handler scheduler,
            int priority) {
        boolean result = true;
        try {
            // On S_V2 and later, the overload taking an extra int is used and priority is passed
            // as that int. Earlier releases use the four-argument overload without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                context.registerReceiver(
                        receiver, intentFilter, permission, scheduler, priority);
            } else {
                context.registerReceiver(receiver, intentFilter, permission, scheduler);
            }
        } catch (Exception exp) {
            result = false;
            AppLogger.errorWithThrowable("SafePublicRegister", "regPublicReceiver failed", exp);
        }
        return result;
    }
}
