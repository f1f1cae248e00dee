/*
 * Presenter for RecyclerView lists. Its scroll listener shows the select button while the list is
 * dragged or settling, and schedules a hide three seconds after scrolling stops.
 */
package com.huawei.music.ui.songselect;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.log.AppLogger;

public class SongSelectPresenterRecyclerViewImpl extends BaseSongSelectPresenter {

    private static final String tag = SongSelectPresenterRecyclerViewImpl.class.getSimpleName();

    public SongSelectPresenterRecyclerViewImpl(SongSelectContract.SongSelectView view, Activity activity) {
        super(view, activity);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Each new drag or fling cancels the pending hide inside showButton, so the button
            // stays up until the list has been idle for 3000 ms.
            switch (newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    scheduleHide(3000L);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    showButton();
                    break;
                default:
                    AppLogger.error(tag, " ->- onScrollStateChanged,newState Unknown");
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Returns the same listener instance on each call, so a caller can remove it later using the
     * same reference.
     */
    @Override
    public RecyclerView.OnScrollListener getScrollListener() {
        return getRecyclerScrollListener();
    }

    public RecyclerView.OnScrollListener getRecyclerScrollListener(){
        return scrollListener;
    }
}
