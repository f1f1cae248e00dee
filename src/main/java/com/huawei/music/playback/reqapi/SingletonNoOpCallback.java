/*
 * Shared PhoneTaskFlowManager whose stop, start, pause and progress callbacks do nothing.
 * getInstance gives every caller the same stateless object.
 */
package com.huawei.music.playback.reqapi;

import unnamed.PhoneTaskFlowManager;

/** 空实现单例 */
public final class SingletonNoOpCallback implements PhoneTaskFlowManager {

    private static final SingletonNoOpCallback INSTANCE = new SingletonNoOpCallback();

    private SingletonNoOpCallback() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static SingletonNoOpCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    /**
     * The progress value is discarded.
     */
    @Override
    public void onProgress(long t) {
    }
}
