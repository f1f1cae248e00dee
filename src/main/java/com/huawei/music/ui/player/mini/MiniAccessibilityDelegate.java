/*
 * Makes the mini player's pager read to accessibility services as a ViewPager over the play queue.
 * Scroll events report the queue size and the current position. Node info for a
 * PlayerCustomViewPager gets the playing song's name and singer as its description.
 */
package com.huawei.music.ui.player.mini;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.ui.player.mini.customview.PlayerCustomViewPager;

/**
 * 针对mini PlayerCustomAccessibilityDelegate的改动
 *
 */
public class MiniAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);

        // Reporting the custom pager as a standard ViewPager lets accessibility services treat it
        // as a pager.
        event.setClassName(ViewPager.class.getName());

        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            long[] queue = IPlayServiceHelper.inst().getMediaControl().getIdQueue();

            // An empty queue reports -1. Example: five ids at queue position 2 give item count 5,
            // from-index 2 and to-index 5.
            int itemCount = ArrayUtils.isEmpty(queue) ? -1 : queue.length;
            event.setItemCount(itemCount);
            event.setFromIndex(IPlayServiceHelper.inst().getMediaControl().getQueuePosition());
            event.setToIndex(itemCount);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        if (host instanceof PlayerCustomViewPager) {
            PlayerCustomViewPager hostView = (PlayerCustomViewPager)host;
            SongBean song = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
            if (song != null) {
                // The host view's own description is replaced as well; when no song is playing,
                // both descriptions keep whatever they held before.
                hostView.setContentDescription(StringUtils.createStringChain()
                        .append(song.getSongName()).append(",").append(song.getSinger()).toString());
                info.setContentDescription(hostView.getContentDescription());
            }
        }
    }
}
