/*
 * Binds data binding objects to views that may have been inflated off the main thread. bindView
 * binds a view and, when it is not on the main thread, walks the view tree. For each binding it
 * moves the frame callback from the inflating thread's Choreographer to the main thread's, reading
 * and writing the private fields by reflection. bindLifecycle sets a binding's LifecycleOwner
 * through a task handed to BackgroundTaskUtils.runOnUiThreadAtFront.
 */
package com.huawei.music.asyncview;

import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;

import unnamed.LayoutInflaterUtils;

/**
 * AsyncViewBinder
 *
 */
public final class AsyncViewBinder {

    /**
     * inflate DataBinding
     *
     * @param inflater LayoutInflater
     * @param resId layoutResource ID
     * @param parent layout root
     * @param attachToParent inflate layout
     * @param <T> ViewDataBinding
     * @return DataBinding
     */
    public static <T extends ViewDataBinding> T inflateBinding(LayoutInflater inflater,
               int resId, ViewGroup parent, boolean attachToParent) {
        // Inflation and binding both run on the calling thread; bindView then switches the
        // Choreographer if that thread is not the main one.
        View view = LayoutInflaterUtils.inflateWithTiming(inflater, resId, parent, attachToParent);
        return bindView(view);
    }

    /**
     * bind View
     *
     * @param view View
     * @param <T> ViewDataBinding
     * @return DataBinding
     */
    public static <T extends ViewDataBinding> T bindView(View view) {
        ViewDataBinding binding = DataBindingUtil.bind(view);
        // Runs after bind, so the binding exists for resetChoreographer to change.
        resetChoreographer(view);
        return (T) binding;
    }

    /**
     * bind LifecycleOwner View
     *
     * @param view 绑定的View
     * @param owner LifecycleOwner
     */
    public static void bindLifecycle(View view, LifecycleOwner owner) {
        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        if (binding != null) {
            // The call is posted instead of made directly, so it runs on the UI thread even when
            // bindLifecycle is called from an inflation thread.
            BackgroundTaskUtils.runOnUiThreadAtFront(() -> bindLifecycleOwner(binding, owner));
        }
    }

    private static void bindLifecycleOwner(final ViewDataBinding binding, final LifecycleOwner owner) {
        binding.setLifecycleOwner(owner);
    }

    /**
     * bind LifecycleOwner View
     *
     * @param viewHolder ViewHolder
     * @param owner LifecycleOwner
     */
    public static void bindLifecycle(RecyclerView.ViewHolder viewHolder, LifecycleOwner owner) {
        bindLifecycle(viewHolder.itemView, owner);
    }

    /**
     * A binding created on a background thread holds that thread's Choreographer. This swaps in
     * the main Choreographer, read from its static mMainInstance field, and moves the binding's
     * frame callback to it.
     */
    private static void resetChoreographer(View view) {
        // On the main thread the binding already holds the main Choreographer.
        if (BackgroundTaskUtils.isMainThread()) {
            return;
        }

        ViewDataBinding binding = DataBindingUtil.getBinding(view);
        if (binding != null) {
            Choreographer mainInstance = ReflectionUtils
                    .getDeclaredFieldValue(Choreographer.class, "mMainInstance", null);
            if (mainInstance != null) {
                Choreographer choreographer = ReflectionUtils
                        .getDeclaredFieldValue(ViewDataBinding.class, "mChoreographer", binding);
                Choreographer.FrameCallback callback = ReflectionUtils
                        .getDeclaredFieldValue(ViewDataBinding.class, "mFrameCallback", binding);
                // The callback is removed from the old Choreographer so that it does not also run
                // on the background thread.
                if (choreographer != null && callback != null) {
                    choreographer.removeFrameCallback(callback);
                }

                ReflectionUtils.setDeclaredFieldValue(ViewDataBinding.class, binding,
                        "mChoreographer", mainInstance);
                if (callback != null) {
                    // Posted to the main Choreographer whether or not it was pending, so the next
                    // main frame runs it.
                    mainInstance.postFrameCallback(callback);
                }
            }
        }

        // Every child is visited whether or not this view had a binding, since child views can
        // hold bindings of their own.
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = container.getChildAt(i);
                resetChoreographer(child);
            }
        }
    }
}
