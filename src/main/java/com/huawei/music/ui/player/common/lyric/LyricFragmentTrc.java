/*
 * LyricFragment subclass that tracks in mIsInTrcView whether lyric refresh is running, setting it
 * on the first scheduleLyricRefresh and clearing it on stopLyricRefresh, each time after the super
 * call. sendClickLyricBroadcast runs on that first refresh and on every lyric reset, but only
 * logs, and only when songs exist and the flag is set.
 */
package com.huawei.music.ui.player.common.lyric;

import com.huawei.music.common.core.log.AppLogger;

public class LyricFragmentTrc extends LyricFragment {

    private static final String TAG = "LyricFragmentTrc";

    private boolean mIsInTrcView = false;

    private void sendClickLyricBroadcast() {
        if (isNoSongs()) {
            return;
        }

        if (mIsInTrcView) {
            AppLogger.info(TAG, "startView ");
        }
    }

    @Override
    public void onLyricReset() {
        sendClickLyricBroadcast();
    }

    @Override
    public void scheduleLyricRefresh() {
        super.scheduleLyricRefresh();
        // Repeated refresh scheduling while already in the view does not send again.
        if (mIsInTrcView) {
            return;
        }

        mIsInTrcView = true;
        sendClickLyricBroadcast();
    }

    @Override
    public void stopLyricRefresh() {
        super.stopLyricRefresh();
        if (!mIsInTrcView) {
            return;
        }

        mIsInTrcView = false;
    }
}
