/*
 * Gives empty defaults for every PagerTouchListener callback so subclasses override only what they
 * need; by default no touch counts as being on the seek bar, so page swiping is never blocked.
 */
package com.huawei.music.ui.player.mini;

import com.huawei.music.ui.player.mini.customview.PlayerCustomViewPager;

/**
 * 播放页点击或长按触发的事件：对CustomViewPager的事件的空实现.
 */
public abstract class SimplePagerTouchListener implements PlayerCustomViewPager.PagerTouchListener {

    @Override
    public void onNormalClick(int x, int y) {

    }

    @Override
    public void onMiniClick() {

    }

    @Override
    public void onLongPress(int x, int y) {

    }

    @Override
    public boolean isTouchOnSeekBar(int x, int y) {
        return false;
    }
}
