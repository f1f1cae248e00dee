/*
 * Base listener that lets an event through only when more than getThrottleInterval() milliseconds
 * (500 by default) have passed since the last accepted one. onViewReady, onViewStateChanged and
 * dispatchThrottledSecondary each go through shouldPassThrottle and, on success, call their own
 * overridable hook. All three share lastClickTime, so an accepted event on any path blocks the
 * others for the interval.
 */
package com.huawei.music.ui;

import android.view.View;

import com.huawei.music.framework.ui.ViewCallback;
import com.huawei.music.framework.ui.ViewEventListener;

import java.util.Calendar;

import unnamed.SafeLiveDataHolder;

/**
 * Description :防抖动监听
 */

public class ThrottledClickListener implements ViewEventListener, ViewCallback {
    /**
     * Time of the last accepted event; starting at 0 lets the first event pass.
     */
    private long lastClickTime = 0;
    private long lastEventTime = 0;

    /**
     * 获取单击的事件间隔
     *
     * @return 单击的事件间隔
     */
    protected int getThrottleInterval() {
        return 500;
    }

    /**
     * 点击操作被调用
     *
     * @param view view
     */
    protected void onThrottledClick(View view) {
        // implement plz
    }

    protected void onThrottledClickAt(View view, int type) {
        // implement plz
    }

    public void onThrottledSecondary(View view, int code, int type) {
        // implement plz
    }

    @Override
    public boolean onViewEvent(View view, SafeLiveDataHolder holder) {
        return false;
    }

    @Override
    public void onViewStateChanged(View view, int state) {
        if (shouldPassThrottle()) {
            onThrottledClickAt(view, state);
        }
    }

    public void dispatchThrottledSecondary(View view, int code, int state){
        if (shouldPassThrottle()) {
            onThrottledSecondary(view, code, state);
        }
    }

    @Override
    public void onViewReady(View view) {
        if (shouldPassThrottle()) {
            onThrottledClick(view);
        }
    }

    /**
     * Uses wall-clock time from Calendar. Example with 500: after accepting at 10000, calls at
     * 10400 or at exactly 10500 are rejected without moving lastClickTime, while 10501 passes.
     * Because of Math.abs, a clock set back by more than the interval also passes.
     */
    protected boolean shouldPassThrottle() {
        Calendar calendar = Calendar.getInstance();
        long clickTime = calendar.getTimeInMillis();
        if (Math.abs(clickTime - lastClickTime) > getThrottleInterval()) {
            lastClickTime = clickTime;
            return true;
        }
        return false;
    }
}
