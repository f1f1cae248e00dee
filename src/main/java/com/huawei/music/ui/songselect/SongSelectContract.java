/*
 * Contract between a song list view and the presenter that shows and hides its floating select
 * button.
 */
package com.huawei.music.ui.songselect;

public interface SongSelectContract {
    interface SongSelectView {
        void onSelectClicked();

        boolean isPanelVisible();
    }

    interface SongSelectPresenter<T> {
        void scheduleHide(long delayTimeMillis);

        void onDestroy();

        T getScrollListener();
    }
}
