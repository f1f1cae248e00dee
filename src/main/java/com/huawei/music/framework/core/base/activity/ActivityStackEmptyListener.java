package com.huawei.music.framework.core.base.activity;

/**
 * ActivityStackEmptyListener
 * <p>
 * activity stack 监听
 */
public interface ActivityStackEmptyListener {
    /**
     * stack 为空回调
     */
    void onStackEmpty();
}
