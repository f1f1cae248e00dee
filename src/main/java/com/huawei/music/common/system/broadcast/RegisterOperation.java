/*
 * Shared static helpers for the local and public register classes. They read actions from an
 * IntentFilter and keep a bookkeeping map of registrations per receiver, which is used for
 * logging. They attach a lifecycle observer that runs a deferred unregister on one chosen event,
 * and they run the parameter checks that the builder and registers call before doing any work. The
 * register classes call register after each registration attempt, and either unregister or
 * unregisterOnEvent when tearing down; those calls remove the receiver's whole record.
 */
package com.huawei.music.common.system.broadcast;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RegisterOperation {
    private static String tag = "RegisterOperation";

    /**
     * Keyed by receiver.hashCode(), so repeated registrations of one receiver accumulate in a
     * single ActionCounter. One unregister then removes that record however many times it was
     * registered.
     */
    private static Map<Integer, ActionCounter> records = new ConcurrentHashMap<>();

    static LocalBroadcastManager getLocalBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    /**
     * A limit of -1 means all actions; any other limit caps the count. For example, 5 actions with
     * limit 3 yields the first three in filter order.
     */
    static List<String> getActions(IntentFilter intentFilter, int limit) {
        int size = intentFilter.countActions();
        if (limit != -1) {
            size = (size < limit) ? size : limit;
        }
        List actions = new LinkedList();
        for (int i = 0; i < size; i++) {
            String action = intentFilter.getAction(i);
            actions.add(action);
        }
        return actions;
    }

    // ---- handler-- //
    static void registerOnEvent(
            final LifecycleOwner owner,
            final Lifecycle.Event event,
            final MusicBroadcastReceiver receiver,
            final Runnable runnable) {
        // A null owner, event or runnable skips the attach with only a warning, so nothing will
        // ever unregister the receiver for that owner.
        if (owner == null || event == null || runnable == null) {
            AppLogger.warn(tag, "invalid param for unRegisterOnEvent");
            return;
        }
        // The class name is taken now so the failure log in runSafely can name the owner without
        // holding it.
        final String className = owner.getClass().getName();
        // Each callback calls super first and then runs the runnable only when its own event
        // matches the requested one. The observer is not detached here, so the runnable runs on
        // every matching callback for as long as the observer stays attached.
        owner.getLifecycle()
                .addObserver(
                        new LifecycleObserverImpl() {
                            @Override
                            public void onDestroy(LifecycleOwner lifecycleOwner) {
                                super.onDestroy(lifecycleOwner);
                                if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                                    runSafely(runnable, className, receiver, event);
                                }
                            }

                            @Override
                            public void onResume(LifecycleOwner lifecycleOwner) {
                                super.onResume(lifecycleOwner);
                                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                                    runSafely(runnable, className, receiver, event);
                                }
                            }

                            @Override
                            public void onPause(LifecycleOwner lifecycleOwner) {
                                super.onPause(lifecycleOwner);
                                if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                                    runSafely(runnable, className, receiver, event);
                                }
                            }

                            @Override
                            public void onCreate(LifecycleOwner lifecycleOwner) {
                                super.onCreate(lifecycleOwner);
                                if (event.equals(Lifecycle.Event.ON_CREATE)) {
                                    runSafely(runnable, className, receiver, event);
                                }
                            }

                            @Override
                            public void onStart(LifecycleOwner lifecycleOwner) {
                                super.onStart(lifecycleOwner);
                                if (event.equals(Lifecycle.Event.ON_START)) {
                                    runSafely(runnable, className, receiver, event);
                                }
                            }

                            @Override
                            public void onStop(LifecycleOwner lifecycleOwner) {
                                super.onStop(lifecycleOwner);
                                if (event.equals(Lifecycle.Event.ON_STOP)) {
                                    runSafely(runnable, className, receiver, event);
                                }
                            }
                        });
    }

    /***** records begin *****/
    static void unregister(String subTag, MusicBroadcastReceiver receiver) {
        // The record is removed before its counters are decremented, so the decremented counter
        // shows only in this log line. A second call for the same receiver finds nothing and just
        // warns.
        Integer hashKey = receiver.hashCode();
        if (records.containsKey(hashKey)) {
            ActionCounter ac = records.remove(hashKey);
            ac.decrementAll();
            AppLogger.info(tag, "unRegist; hashKey:" + hashKey + "; subTag:" + subTag + "; records: " + ac);
        } else {
            AppLogger.warn(tag, "unRegist; hashKey:" + hashKey + "; subTag:" + subTag + "; records: no record maybe duplicated;");
        }
    }

    /**
     * This runs even when the actual registration failed, because callers invoke it after their
     * register attempt regardless of its boolean result. Only the log text depends on whether a
     * class name is given.
     */
    static void register(String subTag, MusicBroadcastReceiver receiver, IntentFilter intentFilter, String className) {
        List<String> actions = getActions(intentFilter, -1);
        Integer hashKey = receiver.hashCode();
        ActionCounter ac;
        // An existing record gets another count for this action list. A new receiver gets a fresh
        // ActionCounter starting at 1.
        if (records.containsKey(hashKey)) {
            ac = records.get(hashKey);
            ac.increment(actions);
        } else {
            ac = new ActionCounter(actions);
            records.put(hashKey, ac);
        }
        if (!StringUtils.isBlank(className)) {
            AppLogger.info(tag, "regist; hashKey:" + hashKey + "; subTag:" + subTag + "; records: " + ac + "; className:" + className);
        } else {
            AppLogger.info(tag, "regist; hashKey:" + hashKey + "; subTag:" + subTag + "; records:" + ac);
        }
    }

    /**
     * Same removal as unregister, but the log also carries the lifecycle event and the owner's
     * class name. Callers use this on the deferred, lifecycle-driven path.
     */
    static void unregisterOnEvent(String subTag, MusicBroadcastReceiver receiver, Lifecycle.Event event, String className) {
        Integer hashKey = receiver.hashCode();
        if (records.containsKey(hashKey)) {
            ActionCounter ac = records.remove(hashKey);
            ac.decrementAll();
            if (StringUtils.isBlank(className)) {
                AppLogger.info(tag, "unRegist; hashKey:" + hashKey + "; subTag:" + subTag + "; records: " + ac + "; for event:" + event);
            } else {
                AppLogger.info(tag, "unRegist; hashKey:" + hashKey + "; subTag:" + subTag + "; records: " + ac + "; for event:" + event + "; className:" + className);
            }
        } else {
            AppLogger.warn(tag, "unRegist; hashKey:" + hashKey + "; subTag:" + subTag + "; " + "records: no record maybe duplicated; for event:" + event + "; className:" + className);
        }
    }

    /***** checks begin *****/
    static boolean checkContextAndReceiver(Context context, MusicBroadcastReceiver receiver) {
        // Returns false with a warning instead of throwing. The builder turns false into
        // IllegalArgumentException, while the register classes just return.
        if (receiver == null || context == null) {
            AppLogger.warn(tag, "invalid context or receiver for register operation");
            return false;
        }
        return true;
    }

    /**
     * Rejects only a null owner or a null context.
     */
    static boolean checkContextReceiverOwner(Context context, MusicBroadcastReceiver receiver, LifecycleOwner owner) {
        if (owner == null || context == null) {
            AppLogger.warn(tag, "invalid context or owner or receiver for register operation");
            return false;
        }
        return true;
    }

    /**
     * Every action must match the first one in whether it starts with "android.". For example,
     * [android.intent.action.SCREEN_ON, PLAY_STATE] fails at the second item. A null filter or one
     * with no actions also fails.
     */
    static boolean checkActionTypes(IntentFilter intentFilter) {
        if (!hasActions(intentFilter)) {
            AppLogger.error(tag, "RegisterOperation failed, invalid IntentFilter");
            return false;
        }
        int size = intentFilter.countActions();
        // The first action decides the group; the loop compares each action, including index 0,
        // against that group.
        boolean isSystem = intentFilter.getAction(0).startsWith("android.");
        for (int i = 0; i < size; i++) {
            String item = intentFilter.getAction(i);
            if (isSystem && !item.startsWith("android.")) {
                AppLogger.error(tag, "RegisterOperatoin different type action found");
                return false;
            }
            if (!isSystem && item.startsWith("android.")) {
                AppLogger.error(tag, "RegisterOperatoin different type action found");
                return false;
            }
        }
        return true;
    }

    /**
     * Only ON_DESTROY, ON_STOP and ON_PAUSE pass. These are the closing halves of the
     * create/destroy, start/stop and resume/pause pairs, and they are the events a deferred
     * unregister can be attached to.
     */
    static boolean isValidLifecycleEvent(Lifecycle.Event event) {
        if (event == null) {
            AppLogger.error(tag, "isValidLifecycleEvent check failed, events are null");
            return false;
        }
        if (!event.equals(Lifecycle.Event.ON_DESTROY) &&
                !event.equals(Lifecycle.Event.ON_STOP) &&
                !event.equals(Lifecycle.Event.ON_PAUSE)) {
            AppLogger.error(tag, "isValidLifecycleEvent check failed, evens not in pair");
            return false;
        }
        return true;
    }


    /**
     * Only blankness is checked; whether the permission is declared is left to the platform.
     */
    static boolean checkPermission(String permission) {
        if (StringUtils.isBlank(permission)) {
            AppLogger.warn(tag, "invalid permission or handler for register operation");
            return false;
        }
        return true;
    }

    /**
     * Catches any Exception from the deferred unregister so that it is logged with the receiver
     * hash, event and owner class, and does not escape the lifecycle callback.
     */
    private static void runSafely(final Runnable runnable,
                                  final String className,
                                  final MusicBroadcastReceiver receiver,
                                  final Lifecycle.Event event) {
        try {
            runnable.run();
        } catch(Exception exp) {
            AppLogger.warnWithThrowable(tag, "receiverHash:" + receiver.hashCode() + ", doRunnable on " + event + ", class: " + className, exp);
        }
    }

    /**
     * Short-circuits so countActions is never called on a null filter.
     */
    private static boolean hasActions(IntentFilter intentFilter) {
        return (intentFilter != null) && (intentFilter.countActions() > 0);
    }
}
