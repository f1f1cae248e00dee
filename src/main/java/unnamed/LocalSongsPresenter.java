/*
 * Declares the contract for a presenter of local song lists. The presenter is configured through
 * setters, loads songs, and reports items through SongsLoadCallback with a flag telling whether
 * loading has finished.
 */
package unnamed;

import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;

import java.util.List;

public interface LocalSongsPresenter {
    void setId(long id);

    void setChecked(boolean checked);

    void setPosition(int position);

    void refresh();

    void loadSongs(boolean isRefresh, List<SongBean> songs, String listId, String listName, ReportBean reportBean, LocalSongsPresenter.SongsLoadCallback callback);

    List<SongBean> filterSongs(List<SongBean> songs);

    List<SongBean> getSongs();

    void setDialogProvider(ItemEventSource dialogProvider);

    public interface SongsLoadCallback {
        void onSongsLoaded(List<SafeLiveDataHolder> items, boolean finished);
    }
}
