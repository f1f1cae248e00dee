/*
 * Keeps two lists of callbacks, no-argument actions and string consumers, and fires them on
 * request. applyFunctions posts each action to the background worker handler, so the actions run
 * later. applyStringFunctions calls each consumer on the calling thread with the given value.
 * Failures are logged and skipped, but on debuggable builds they are rethrown as
 * IllegalStateException, which ends the loop early.
 */
package com.huawei.music.framework.base.common;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;

/**
 * 功能描述：Function工具类.
 *
 */

public class FunctionNotifier {
    private static final String TAG = "Music_Fwk.FunctionNotifier";
    /**
     * Copy-on-write lists let callbacks be added while a loop is iterating; a running loop sees
     * the list as it was when the loop started. Duplicates are kept, so an action added twice runs
     * twice, and no method here removes entries.
     */
    private List<Action> functions = new CopyOnWriteArrayList<>();
    private List<ValueAction<String>> stringFunctions = new CopyOnWriteArrayList<>();

    private static void applyFunction(Action function) {
        Functions.runAction(function);
    }

    /**
     * apply all held functions on the worker handler
     */
    public void applyFunctions() {
        for (Action function : functions) {
            if (function == null) {
                AppLogger.error(TAG, "jump over null function");
                continue;
            }
            // The hash code is the only identifier of the callback in the log lines.
            int functionHashCode = function.hashCode();
            try {
                AppLogger.info(TAG, "apply function:" + functionHashCode);
                // The try block covers only getting the handler and posting. An exception thrown
                // later while the action runs on the worker thread does not reach this catch.
                BackgroundTaskUtils.getWorkerHandler().post(() -> applyFunction(function));
            } catch (RuntimeException e) {
                AppLogger.errorWithThrowable(TAG, "apply notifyFunction failed, hash:"
                    + functionHashCode, e);
                if (AppContextHolder.isDebuggable()) {
                    throw new IllegalStateException("apply notifyFunction failed", e);
                }
            }
        }
    }

    /**
     * add and hold function
     * @param function function
     */
    public void addFunction(Action function) {
        if (function == null) {
            AppLogger.error(TAG, "notifyFunction add failed due to null function");
            return;
        }
        functions.add(function);
    }

    public void addStringFunction(ValueAction<String> functionT) {
        if (functionT == null) {
            AppLogger.error(TAG, "notifyFunctionT add failed due to null functionT");
            return;
        }
        stringFunctions.add(functionT);
    }

    public void applyStringFunctions(String value) {
        for (ValueAction<String> function : stringFunctions) {
            if (function == null) {
                AppLogger.error(TAG, "jump over null function");
                continue;
            }
            int functionHashCode = function.hashCode();
            try {
                AppLogger.info(TAG, "apply function:" + functionHashCode);
                // Here the consumer runs inside the try, so a RuntimeException it throws is
                // caught. On debuggable builds that exception stops the remaining consumers from
                // being called.
                Functions.acceptIfPresent(function, value);
            } catch (RuntimeException e) {
                AppLogger.errorWithThrowable(TAG, "apply notifyFunction failed, hash:"
                    + functionHashCode, e);
                if (AppContextHolder.isDebuggable()) {
                    throw new IllegalStateException("apply notifyFunction failed", e);
                }
            }
        }
    }
}
