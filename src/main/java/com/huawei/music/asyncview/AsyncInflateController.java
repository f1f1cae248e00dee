/*
 * Hands out views inflated ahead of time, held in per-layout queues by a single shared controller.
 * obtainView takes one queued view for a layout id and returns null when none is queued, so
 * callers fall back to inflating themselves. If the view has no layout params yet, they are built
 * from the layout's root XML tag through the given root's generateLayoutParams. Futures are kept
 * per layout id in a static map, which the lifecycle observer cancels when its owner is destroyed.
 */
package com.huawei.music.asyncview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.xmlpull.v1.XmlPullParser;

/**
 * AsyncInflateController
 *
 */
public class AsyncInflateController {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final AsyncInflateController INSTANCE =
            new AsyncInflateController();

    private static final SparseArray<LifecycleObserver> lifecycleOwners = new SparseArray<>();

    private static final SparseArray<List<Future<?>>> futuresById = new SparseArray<>();

    private final ThreadPoolExecutor executor = AsyncInflateExecutor.getInstance();

    /**
     * Queues keyed by layout resource id; a missing entry and an empty queue both make obtainView
     * return null.
     */
    private final ConcurrentHashMap<Integer, Queue<View>> viewCache = new ConcurrentHashMap<>();

    private boolean enabled = true;

    private AsyncInflateController() {
        AppLogger.info("AsyncInflateController","AsyncInflateController.");
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static AsyncInflateController getInstance() {
        return INSTANCE;
    }

    /**
     * Creates and stores an empty list the first time an id is asked for, so the result is never
     * null.
     */
    private static List<Future<?>> getFutures(final int layoutId) {
        List<Future<?>> futures = futuresById.get(layoutId);
        if (futures == null) {
            futures = new ArrayList<>();
            futuresById.put(layoutId, futures);
        }
        return futures;
    }

    private Queue<View> getCache(final int layoutId) {
        return viewCache.get(layoutId);
    }

    /**
     * inflate View
     *
     * @param layoutResId layoutResource ID
     * @param context  Context
     * @param root layout root
     * @param attachToRoot inflate layout
     * @return View instance
     */
    public View obtainView(int layoutResId, Context context,
                           ViewGroup root, boolean attachToRoot) {
        Queue<View> viewQueue = getCache(layoutResId);
        if (viewQueue == null) {
            return null;
        }

        // poll removes the view from its queue, so each cached view is handed out once.
        View view = viewQueue.poll();
        if (view == null) {
            return null;
        }

        // The view is returned unattached; adding it to root is left to the caller.
        applyLayoutParams(layoutResId, context, root, view);
        return view;
    }

    /**
     * Parses the layout resource up to its first start tag, the layout's root element, and has
     * root turn those attributes into its own LayoutParams type, for example
     * LinearLayout.LayoutParams for a LinearLayout root.
     */
    private void applyLayoutParams(int layoutResId, Context context, ViewGroup root, View view) {
        // Params that are already set are kept as they are.
        if (view.getLayoutParams() != null) {
            return;
        }

        try{
            XmlPullParser parser = context.getResources().getLayout(layoutResId);
            if (parser == null) {
                return;
            }

            int type = parser.getEventType();
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }

            // A resource with no start tag leaves the view without params.
            if (type != XmlPullParser.START_TAG) {
                return;
            }

            AttributeSet attrs = Xml.asAttributeSet(parser);
            ViewGroup.LayoutParams layoutParams = root.generateLayoutParams(attrs);

            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            AppLogger.errorWithThrowable("AsyncInflateController",e.getMessage(),e);
        }
    }

    /**
     * On onDestroy, it cancels every unfinished future for its layoutId with interruption.
     * Cancelled futures stay in the list.
     */
    private static class AsyncInflateLifecycleObserver implements DefaultLifecycleObserver {

        private int layoutId;

        @Override
        public void onDestroy(LifecycleOwner owner) {
            // The observer unregisters itself from the owner before it cancels anything.
            owner.getLifecycle().removeObserver(this);

            // getFutures may add an empty list for this id, which the check below then skips.
            List<Future<?>> futures = getFutures(layoutId);
            if (ArrayUtils.isEmpty(futures)) {
                return;
            }
            Iterator<Future<?>> iterator = futures.iterator();
            while (iterator.hasNext()) {
                Future<?> future = iterator.next();
                if (!future.isDone() && !future.isCancelled()) {
                    // cancel(true) interrupts a task that is already running; a task still waiting
                    // in the queue is marked cancelled and never runs.
                    future.cancel(true);
                }
            }
        }
    }
}
