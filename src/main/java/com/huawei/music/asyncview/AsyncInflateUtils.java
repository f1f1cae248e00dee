/*
 * Returns a data binding for a layout, using a view from AsyncInflateController's queue when one
 * is ready and otherwise inflating on the calling thread. inflateWithFallback checks the thread
 * through BackgroundTaskUtils, gets a view from inflateAsync, adds it to root when asked, and
 * binds it with AsyncViewBinder. Log messages are passed as lambdas that say which path supplied
 * the view.
 */
package com.huawei.music.asyncview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ResUtils;

import unnamed.LayoutInflaterUtils;

/**
 * Inflate 优化工具类
 *
 */
public class AsyncInflateUtils {

    /**
     * Inflate View
     *
     * @param inflater LayoutInflater
     * @param layoutResId layoutResource ID
     * @param root layout root
     * @param attachToRoot inflate layout
     * @param <T> ViewDataBinding
     * @return ViewDataBinding
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater,
            int layoutResId, ViewGroup root, boolean attachToRoot) {
        // Same as inflateWithFallback with fallback set to true.
        return inflateWithFallback(inflater, layoutResId, root, attachToRoot, true);
    }

    /**
     * Inflate View
     *
     * @param inflater LayoutInflater
     * @param layoutResId layoutResource ID
     * @param root layout root
     * @param attachToRoot inflate layout
     * @param fallback 获取缓存View时传入的标志
     * @param <T> ViewDataBinding
     * @return ViewDataBinding
     */
    public static <T extends ViewDataBinding> T inflateWithFallback(LayoutInflater inflater,
                int layoutResId, ViewGroup root, boolean attachToRoot, boolean fallback) {
        BackgroundTaskUtils.checkBackgroundThread("AsyncInflateUtils::getBinding");
        // inflateAsync never attaches the view, so it is added here only when attachToRoot is set
        // and root exists.
        View view = AsyncInflateUtils.inflateAsync(inflater, layoutResId, root, fallback);
        if (view != null) {
            if (attachToRoot && root != null) {
                root.addView(view);
            }
            return AsyncViewBinder.bindView(view);
        }

        // Reached only when inflateAsync returns null.
        return AsyncViewBinder.inflateBinding(inflater, layoutResId, root, attachToRoot);
    }

    private static Object describeSyncInflate(int layoutResId) {
        return "inflate [" + ResUtils.getResourceNameById(layoutResId) + "] sync in controller.";
    }

    /**
     * Asks the controller first. If no view is queued, it inflates synchronously with attachToRoot
     * false, so root only supplies layout params, and the caller decides about attaching.
     */
    public static View inflateAsync(LayoutInflater inflater, int layoutResId, ViewGroup root, boolean fallback) {
        Context context = inflater.getContext();
        AsyncInflateController controller = AsyncInflateController.getInstance();
        View view = null;
        // getInstance returns a static final instance created at class load, so this check passes.
        if (controller != null) {
            view = controller.obtainView(layoutResId, context, root, fallback);
            if (view != null) {
                // The message is built inside a lambda, so the resource name is looked up only if
                // the logger calls it.
                AppLogger.logLazy("AsyncInflateUtils", () -> describeAsyncInflate(layoutResId));
                return view;
            }
        }

        AppLogger.logLazy("AsyncInflateUtils", () -> describeSyncInflate(layoutResId));
        return inflateDefault(inflater, layoutResId, root, false);
    }

    private static Object describeAsyncInflate(int layoutResId) {
        return "Inflate[" + ResUtils.getResourceNameById(layoutResId) + "]from async controller.";
    }

    private static View inflateDefault(LayoutInflater inflater, int resId, ViewGroup root, boolean attachToRoot) {
        // Every synchronous inflation in this class goes through
        // LayoutInflaterUtils.inflateWithTiming.
        return LayoutInflaterUtils.inflateWithTiming(inflater, resId, root, attachToRoot);
    }
}
