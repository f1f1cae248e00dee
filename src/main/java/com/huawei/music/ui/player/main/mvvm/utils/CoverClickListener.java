/*
 * Click handler for the cover area that sends the local clicklyricplayer broadcast, but only when
 * isPlayMv is false and the player counts as expanded for the held activity.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.app.Activity;
import android.view.View;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;

import unnamed.AppContextHolder;

public class CoverClickListener implements View.OnClickListener {
    private Activity activity;

    public CoverClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so while isPlayMv reports true even an expanded player ignores the click.
        if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            AppLogger.info("CoverClickListener", "isPlayMv");
            return;
        }

        // A MediaPlayBackActivity always counts as expanded; otherwise the sliding panel must be
        // in the EXPANDED state.
        if (PlayAtExHelper.isPlayerExpanded(activity)) {
            SafeBroadcastSender.newBuilder("com.android.mediacenter.clicklyricplayer")
                    .buildLocalWithContext(AppContextHolder.getContext()).send();
        }

    }
}
