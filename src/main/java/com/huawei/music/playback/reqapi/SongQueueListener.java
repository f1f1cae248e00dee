/*
 * SongCallback that holds a DataListener of songs. onSongSelected takes no action, so the stored
 * listener receives nothing through this class.
 */
package com.huawei.music.playback.reqapi;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.DataListener;
import com.android.mediacenter.playback.queue.SongCallback;

/**
 *
 * SongQueueListener
 *
 */

public class SongQueueListener implements SongCallback {

    // 歌曲变化通知出口
    private final DataListener<SongBean> listener;

    /**
     * Constructor
     *
     * @param listener listener
     */
    public SongQueueListener(DataListener<SongBean> listener) {
        // Stored as given, without a null check.
        this.listener = listener;
    }

    @Override
    public void onSongSelected(SongBean songBean) {
    }
}
