/*
 * Builds one broadcast intent and sends it either publicly through the Context or in-process
 * through LocalBroadcastManager. newBuilder creates a SafeIntent for the action, the put methods
 * add extras, and a build method hands that same intent object, with either the application-wide
 * context from AppContextHolder or a given context, to a sender whose send call delivers it.
 */
package com.huawei.music.common.system.broadcast;

import android.content.Context;
import android.content.Intent;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppContextHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * broadcast sender class.
 *
 */
public class SafeBroadcastSender {

    /**
     * Entry point; the action is fixed here and only extras can be added afterwards.
     */
    public static SenderBuilder newBuilder(String action) {
        return new SenderBuilder(action);
    }

    private abstract static class BaseSender {

        /**
         * This holds the builder's own intent reference, so every sender built from one builder
         * shares the same intent object.
         */
        SafeIntent intent;
        Context context;

        BaseSender(SafeIntent intent, Context context) {
            this.intent = intent;
            this.context = context;
        }
    }

    /**
     * public sender, send broadcast by context.sendBroadcast().
     */
    public static class PublicSender extends BaseSender {

        private PublicSender(SafeIntent intent, Context context) {
            super(intent, context);
        }

        /**
         * A null context makes this a silent no-op.
         */
        public void send() {
            if (context == null) {
                return;
            }
            // Failures from sendBroadcast are logged without the exception and not rethrown.
            try {
                context.sendBroadcast(intent);
            } catch (Exception e) {
                AppLogger.error("SafeBroadcastSender", "Failed send broadcast.");
            }
        }

        /**
         * Unlike send, nothing is caught here, so an exception from getInternalPermission or
         * sendBroadcast reaches the caller. Only receivers holding the internal permission get the
         * broadcast.
         */
        public void sendWithPermission() {
            if (context == null) {
                return;
            }
            // May throw IllegalArgumentException when the permission resource still holds its
            // placeholder value.
            String permission = InternalPermission.getInternalPermission();
            context.sendBroadcast(intent, permission);
        }
    }

    /**
     * local sender, send broadcast by the local broadcast dispatcher.
     */
    public static class LocalSender extends BaseSender {

        private LocalSender(SafeIntent intent, Context context) {
            super(intent, context);
        }

        /**
         * Returns early, without sending, for a null context or one whose application context is
         * null, because LocalBroadcastManager.getInstance builds its instance from the application
         * context.
         */
        public void send() {
            if (context == null) {
                return;
            }

            if (context.getApplicationContext() == null) {
                AppLogger.info("SafeBroadcastSender",
                        "context.getApplicationContext() is null!!!");
                return;
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * builder of the broadcast intent and its senders.
     */
    public static class SenderBuilder {

        /**
         * Created once in the constructor and mutated in place by every put method, which return
         * this for chaining.
         */
        final SafeIntent intent;

        SenderBuilder(String action) {
            this.intent = new SafeIntent(new Intent(action));
        }

        public SenderBuilder putIntExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public SenderBuilder putLongExtra(String key, long value) {
            intent.putExtra(key, value);
            return this;
        }

        public SenderBuilder putStringExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public SenderBuilder putBooleanExtra(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public SenderBuilder putLongArrayExtra(String key, long[] value) {
            intent.putExtra(key, value);
            return this;
        }

        /**
         * Uses the context from AppContextHolder; send does nothing if that context is null.
         */
        public LocalSender buildLocal() {
            return new LocalSender(intent, AppContextHolder.getContext());
        }

        public LocalSender buildLocalWithContext(Context context) {
            return new LocalSender(intent, context);
        }

        /**
         * Same as buildLocal but for a Context-based public broadcast.
         */
        public PublicSender buildPublic() {
            return new PublicSender(intent, AppContextHolder.getContext());
        }

        public PublicSender buildPublicWithContext(Context context) {
            return new PublicSender(intent, context);
        }
    }
}
