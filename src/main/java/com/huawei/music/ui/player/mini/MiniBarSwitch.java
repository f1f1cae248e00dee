/*
 * Process-wide singleton Observable that reports which kind of mini play bar is active;
 * getSelector falls back to ORIGINAL while no selector is set.
 */
package com.huawei.music.ui.player.mini;

import java.util.Observable;

/**
 * 切换miniplayer的共享类
 *
 */
public class MiniBarSwitch extends Observable {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static MiniBarSwitch instance = new MiniBarSwitch();

    private MiniSelector selector;

    private MiniBarSwitch() { }

    public static MiniBarSwitch getInstance() {
        return instance;
    }

    public MiniSelector getSelector() {
        return selector == null ? MiniSelector.ORIGINAL : selector;
    }

    /**
     * MiniPlayBar 类型枚举
     */
    public enum MiniSelector {
        AUDIO, // 音频MiniPlayBar
        VIDEO, // 视频模式下MiniPlayBar
        LIVE, // 直播
        ORIGINAL;
    }
}
