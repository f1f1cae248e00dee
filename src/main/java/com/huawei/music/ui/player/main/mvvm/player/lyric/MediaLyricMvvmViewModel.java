/*
 * Holds the lyric fragment's state: a reference to the activity-scoped player view model, set by
 * the fragment in onCreate and read back for the page index and scroll state. It also holds a
 * full-screen flag that the fragment's layout listener writes. createViewData supplies view data
 * whose state tracker is tagged with the fragment's name, and reload does nothing.
 */
package com.huawei.music.ui.player.main.mvvm.player.lyric;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

public class MediaLyricMvvmViewModel extends AbsBaseViewModel {

    /**
     * Null until setPlayerViewMode is called; readers must check it.
     */
    private MediaPlayerViewMode playerViewMode;
    /**
     * Final, so every writer and observer shares the same LiveData instance.
     */
    private final MutableLiveData<Boolean> fullScreenLiveData = new LimitChangeLiveData<>();

    public void setPlayerViewMode(MediaPlayerViewMode playerViewMode) {
        this.playerViewMode = playerViewMode;
    }

    @Override
    protected AbsBaseViewData createViewData() {
        return new LyricViewData();
    }

    @Override
    protected void reload() {
    }

    public MediaPlayerViewMode getPlayerViewMode() {
        return playerViewMode;
    }

    public MutableLiveData<Boolean> getFullScreenLiveData() {
        return fullScreenLiveData;
    }

    private static class LyricViewData extends AbsBaseViewData {
        @Override
        protected ViewStateTracker createViewState() {
            return new ViewStateTracker("MediaLyricMvvmFragment");
        }
    }
}
