/*
 * Forwards a lifecycle owner's resume and pause to BehaviorAnalyticsUtil as page show and hide
 * reports. pageName, params and behaviorUtil must be assigned before the first resume, because
 * both callbacks dereference behaviorUtil.
 */
package com.huawei.music.components.report;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;

import java.util.LinkedHashMap;

/**
 * 用于tmt对页面上报显示和隐藏事件
 */
class PageLifecycleObserver extends LifecycleObserverImpl {
    String pageName;
    LinkedHashMap params;
    BehaviorAnalyticsUtil behaviorUtil;

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        behaviorUtil.onPageShow(pageName, params);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        behaviorUtil.onPageHide(pageName, params);
    }
}
