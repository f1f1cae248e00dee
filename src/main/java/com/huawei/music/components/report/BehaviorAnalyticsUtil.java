/*
 * Reports page show and hide behavior events to HiAnalyticsUtil for a named page and its key-value
 * parameters. watchBehavior ties reporting to a fragment owner through a lifecycle adapter, and
 * onPageShow and onPageHide can also be called directly. Every report passes through
 * ensureNotEmpty first.
 */
package com.huawei.music.components.report;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;
import com.huawei.music.framework.core.report.HiAnalyticsUtil;

import java.util.LinkedHashMap;

import unnamed.LazyHolder;

/**
 * pageBehaviorAnalytics 用来tmt Page 页面事件上报
 */
public class BehaviorAnalyticsUtil {
    public static final String TAG = "BehaviorAnalyticsUtil";

    /**
     * Created lazily on the first getInstance call; the private constructor leaves this holder as
     * the only source of instances.
     */
    private final static LazyHolder<BehaviorAnalyticsUtil> holder = new LazyHolder<BehaviorAnalyticsUtil>() {
        @Override
        protected BehaviorAnalyticsUtil createValue() {
            return new BehaviorAnalyticsUtil();
        }
    };

    private BehaviorAnalyticsUtil() {
    }

    public static BehaviorAnalyticsUtil getInstance() {
        return holder.getValue();
    }

    /**
     * A null or empty map is replaced by a fresh single-entry map, so the recorder never receives
     * an empty one. A non-empty map is passed on as the same instance.
     */
    private LinkedHashMap<String, String> ensureNotEmpty(LinkedHashMap<String, String> params) {
        if (null == params || params.size() <= 0) {
            params = new LinkedHashMap<>();
            params.put("", "");
        }
        return params;
    }

    /** 通用的fragment页面tmt上报事件 */
    public void watchBehavior(FragmentFunctionOwner owner, final String pageName, final LinkedHashMap<String, String> params) {
        AppLogger.debug(TAG, "watchBehavior: pagerName-" + pageName + ", key-value: " + params);

        // A fragment that is already resumed at registration gets its show event here rather than
        // waiting for the next onShow. params is captured by reference, so later changes to the
        // map appear in later events.
        if (owner.getFragmentFunctionOwnerImplHelper().isResumed()) {
            onPageShow(pageName, params);
        }

        owner.getFunctionRegistry().register(owner, new FragmentLifecycleAdapter() {
            @Override
            public void onShow() {
                super.onShow();
                onPageShow(pageName, params);
            }

            @Override
            public void onHide() {
                super.onHide();
                onPageHide(pageName, params);
            }
        });
    }

    /** 页面展现事件 */
    public void onPageShow(String pageName, LinkedHashMap<String, String> params) {
        HiAnalyticsUtil.getInstance().recordBehaviorResume(pageName, ensureNotEmpty(params));
    }

    /** 页面去激活事件 */
    public void onPageHide(String pageName, LinkedHashMap<String, String> params) {
        HiAnalyticsUtil.getInstance().recordBehaviorPause(pageName, ensureNotEmpty(params));
    }
}
