/*
 * Stateless MultiScreenDialog whose create method returns a new instance on every call.
 */
package com.huawei.music.playback.reqapi;

import unnamed.MultiScreenDialog;

/** 工厂，每次创建新实例 */
public final class CallbackFactory implements MultiScreenDialog {

    /**
     * 创建方法
     *
     * @return 新实例
     */
    public static CallbackFactory create() {
        return new CallbackFactory();
    }
}
