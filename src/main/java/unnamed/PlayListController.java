package unnamed;

import com.android.mediacenter.data.bean.SongBean;

import java.util.List;

public interface PlayListController
{
    /**
     * song change listener
     */
    interface SongChangeListener
    {
        /**
         * callback to play state change event
         *
         * @param item current song info
         * @param playlistIndex current song index in playlist
         */
        void onSongChanged(SongBean item, int playlistIndex);
    }

    void setItems(List<? extends CatalogItem> mergerList, boolean merge);

    /**
     * clear all resource
     */
    void clear();
}
