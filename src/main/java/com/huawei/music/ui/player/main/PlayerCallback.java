package com.huawei.music.ui.player.main;

/**
 * PlayerCallback
 *
 */
public interface PlayerCallback {
    /**
     * isDrawn
     *
     * @return return
     */
    boolean isDrawn();

    /**
     * canRestart
     *
     * @return return
     */
    boolean canRestart();

    /**
     * expand
     */
    void expand();
}
