package com.huawei.music.local.library.ui.adapter;

/**
 * Playing position callback
 *
 */
public interface PlayingPositionListener {

    /**
     * Playing song changed
     * 
     * @param state The playing state
     * @param position The playing position
     */
    void onPlayingPositionChanged(int state, int position);
}
