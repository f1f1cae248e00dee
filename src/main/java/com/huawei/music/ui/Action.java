package com.huawei.music.ui;

/**
 * 可执行操作的接口
 */
public interface Action {

    /**
     * 提供给调用方执行的方法
     */
    void execute();
}
