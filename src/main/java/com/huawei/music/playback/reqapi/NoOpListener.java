/*
 * ScreenLyricController whose show and hide callbacks do nothing, for callers needing a non-null
 * listener.
 */
package com.huawei.music.playback.reqapi;

import unnamed.ScreenLyricController;

/**
 * 没必要使用ifNull 的空实现
 */
public class NoOpListener implements ScreenLyricController {
    @Override
    public void onLyricShow() {

    }

    @Override
    public void onLyricHide() {

    }
}
