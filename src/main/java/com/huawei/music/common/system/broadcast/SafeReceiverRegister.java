/*
 * Public entry point for receiver registration. A builder collects actions, data schemes, a filter
 * priority and an optional closing lifecycle event into one IntentFilter. A terminal register
 * method then validates the filter and arguments, throwing IllegalArgumentException on failure,
 * and delegates to the local or public register class. The registration styles are local, public
 * without permission, public with the internal permission, and public with a caller-supplied
 * permission. The static unregister methods pass straight to the matching register class;
 * unregister alone defaults to the public one.
 */
package com.huawei.music.common.system.broadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.utils.StringUtils;

/**
 * Builder-based helper to register and unregister MusicBroadcastReceiver instances.
 *
 */
public class SafeReceiverRegister {

    // -----builder-- //
    public static ReceiverRegisterBuilder newBuilder() {
        // Each call returns a fresh builder with an empty filter and no event.
        return new ReceiverRegisterBuilder();
    }

    /**
     * Add methods validate and throw immediately, so a builder never holds a blank action or
     * scheme.
     */
    public static class ReceiverRegisterBuilder {

        /**
         * Only registerLocalWithOwner reads this; when it is null there, ON_DESTROY is used.
         */
        private Lifecycle.Event event;
        /**
         * This one filter object is handed to whichever register method is called.
         */
        private final IntentFilter filter = new IntentFilter();

        /**
         * Accepts -999 through 999. For example, 500 is set on the filter, while 1000 or -1000
         * throws.
         */
        public ReceiverRegisterBuilder setPriority(int priority) {
            if (priority > -1000 && priority < 1000) {
                filter.setPriority(priority);
                return this;
            } else {
                throw new IllegalArgumentException("SafeReceiverRegister setPriority param fault");
            }
        }

        // must be in pair:ON_CREATE/ON_DESTROY; ON_START/ON_STOP; ON_RESUME/ON_PAUSE
        public ReceiverRegisterBuilder setEvent(Lifecycle.Event event) {
            // Only ON_DESTROY, ON_STOP or ON_PAUSE are accepted. On rejection the field is cleared
            // before throwing, so an earlier valid event does not survive.
            if (!RegisterOperation.isValidLifecycleEvent(event)) {
                this.event = null;
                throw new IllegalArgumentException("setRegistEvents event null or not in pair");
            } else {
                this.event = event;
                return this;
            }
        }

        /**
         * Blank or null actions throw instead of being ignored.
         */
        public ReceiverRegisterBuilder addAction(String action) {
            if (!StringUtils.isBlank(action)) {
                filter.addAction(action);
                return this;
            } else {
                throw new IllegalArgumentException("SafeReceiverRegister addAction action blank");
            }
        }

        /**
         * send/receive local broadcast within application range.
         *
         */
        public void registerLocal(Context context, MusicBroadcastReceiver receiver) {
            // Checks run in order: action grouping first, then context and receiver. Each failure
            // throws instead of returning.
            if (!RegisterOperation.checkActionTypes(filter)) {
                throw new IllegalArgumentException("registerLocalNoLifecycle failed， difference action found");
            }
            if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
                throw new IllegalArgumentException("registerLocalNoLifecycle error，context null");
            }
            getLocalRegister().register(context, receiver, filter);
        }

        /**
         * The plain register call means public registration with no permission.
         */
        public void register(Context context, MusicBroadcastReceiver receiver) {
            registerPublicUnsafeDefault(context, receiver);
        }

        /**
         * Blank schemes throw, just like blank actions.
         */
        public ReceiverRegisterBuilder addDataScheme(String scheme) {
            if (!StringUtils.isBlank(scheme)) {
                filter.addDataScheme(scheme);
                return this;
            } else {
                throw new IllegalArgumentException("SafeReceiverRegister addDataScheme param fault");
            }
        }

        /**
         * Context.RECEIVER_NOT_EXPORTED is passed as the int argument that registerPublicUnsafe
         * calls priority.
         */
        public void registerPublicUnsafeDefault(Context context, MusicBroadcastReceiver receiver) {
            registerPublicUnsafe(context, receiver, Context.RECEIVER_NOT_EXPORTED);
        }

        /**
         * others app can send broadcase to the public receiver, and must validate sender in action processing.
         * this method will cause height security risk, use with caution.
         *
         */
        public void registerPublicUnsafe(Context context, MusicBroadcastReceiver receiver, int priority) {
            // Uses the same two checks as registerLocal, then registers with no permission and no
            // handler.
            if (!RegisterOperation.checkActionTypes(filter)) {
                throw new IllegalArgumentException("regPublicUnsafeNoLifecycle failed， difference action found");
            }
            if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
                throw new IllegalArgumentException("regPublicUnsafeNoLifecycle context or receiver null");
            }
            getPublicRegister().register(context, receiver, filter, priority);
        }

        /**
         * app may directly send broadcast to the public receiver, dosen't need to validate sender in action processing.
         * the receiver is protected by the internal permission.
         *
         */
        public void registerPublic(Context context, MusicBroadcastReceiver receiver, Handler scheduler) {
            // Uses the internal permission, the given handler, and Context.RECEIVER_NOT_EXPORTED
            // as the int argument.
            registerInternalPublic(context, receiver, scheduler, Context.RECEIVER_NOT_EXPORTED);
        }

        /**
         * Senders must hold the internal permission, as
         * SafeBroadcastSender.PublicSender.sendWithPermission does when sending.
         */
        public void registerInternalPublic(Context context, MusicBroadcastReceiver receiver, Handler scheduler, int priority) {
            if (!RegisterOperation.checkActionTypes(filter)) {
                throw new IllegalArgumentException("regInternalPublic failed， difference action found");
            }
            if (!RegisterOperation.checkContextAndReceiver(context, receiver)) {
                throw new IllegalArgumentException("regInternalPublic failed， invalid param");
            }
            // Throws IllegalArgumentException if the permission resource still holds its
            // placeholder value.
            String permission = InternalPermission.getInternalPermission();
            getPublicRegister()
                    .registerWithPermission(context, receiver, filter, permission, scheduler, priority);
        }

        /**
         * Requires a non-null context and owner. The receiver is unregistered automatically when
         * the chosen, or default, lifecycle event fires.
         */
        public void registerLocalWithOwner(Context context, MusicBroadcastReceiver receiver, LifecycleOwner owner) {
            if (!RegisterOperation.checkActionTypes(filter)) {
                throw new IllegalArgumentException("registerLocal failed， difference action found");
            }
            if (!RegisterOperation.checkContextReceiverOwner(context, receiver, owner)) {
                throw new IllegalArgumentException("registerLocal failed， invalid param");
            }
            // With no event set, registerWithOwner falls back to ON_DESTROY.
            if (event == null) {
                getLocalRegister().registerWithOwner(context, receiver, filter, owner);
            } else {
                getLocalRegister().registerWithOwnerEvent(context, receiver, filter, owner, event);
            }
        }

        /**
         * others apps could not send broadcast to the public receiver，
         * but must provide extra permission to send broadcast on the source code and declare in the manifest.
         *
         */
        public void registerPublicWithPermission(Context context, MusicBroadcastReceiver receiver, String permission, Handler scheduler) {
            // Same int argument convention as registerPublic, but with a permission supplied by
            // the caller.
            registerPublicWithPermissionPriority(context, receiver, permission, scheduler, Context.RECEIVER_NOT_EXPORTED);
        }

        /**
         * Differs from registerInternalPublic only in where the permission comes from and in also
         * rejecting a blank permission.
         */
        public void registerPublicWithPermissionPriority(Context context, MusicBroadcastReceiver receiver, String permission, Handler scheduler, int priority) {
            if (!RegisterOperation.checkActionTypes(filter)) {
                throw new IllegalArgumentException("regPublicNoLifecycle failed， difference action found");
            }
            // The permission is checked only after the context and receiver; all three failures
            // throw the same message.
            if (!RegisterOperation.checkContextAndReceiver(context, receiver) || !RegisterOperation.checkPermission(permission)) {
                throw new IllegalArgumentException("regPublicNoLifecycle param invalid");
            }
            getPublicRegister().registerWithPermission(context, receiver, filter, permission, scheduler, priority);
        }
    }

    /**
     * Alias of newBuilder.
     */
    public static ReceiverRegisterBuilder builder() {
        return newBuilder();
    }

    /**
     * Defaults to the public path, so a receiver registered with registerLocal must use
     * unregisterLocal instead.
     */
    public static void unregister(Context context, MusicBroadcastReceiver receiver) {
        unregisterPublic(context, receiver);
    }

    // ---- unregister -- //
    public static void unregisterLocal(Context context, MusicBroadcastReceiver receiver) {
        // This also drops the receiver's bookkeeping record, even if the platform unregister
        // fails.
        getLocalRegister().unregister(context, receiver);
    }

    /**
     * Also drops the bookkeeping record regardless of whether the platform call throws.
     */
    public static void unregisterPublic(Context context, MusicBroadcastReceiver receiver) {
        getPublicRegister().unregister(context, receiver);
    }

    // ---- register instances -- //
    private static SafeLocalRegister getLocalRegister() {
        // Both getters return the same process-wide instances on every call.
        return SafeLocalRegister.getInstance();
    }

    private static SafePublicRegister getPublicRegister() {
        return SafePublicRegister.getInstance();
    }
}
