/*
 * Dialog-item callback that hides one or more local songs through the local audio manager. Songs
 * are gathered into a list at construction, and the whole list is submitted when the item is
 * selected.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐藏歌曲
 *
 */
public class HideLocalSongsAction implements DialogItemBean.ClickCallback {
    private final List<SongBean> songs = new ArrayList<>();

    private SongBean song;

    public HideLocalSongsAction(SongBean song) {
        // The argument is added even when it is null, so this constructor always leaves exactly
        // one entry in the list.
        songs.add(song);
        this.song = song;
    }

    public HideLocalSongsAction(List<SongBean> songs) {
        this.songs.addAll(songs);
    }

    @Override
    public void onSelected() {
        LocalAudioManagerInteraction assetsInteraction =
                LocalAudioManagerComponentHelper.getInstance().getInteraction();
        if (assetsInteraction != null) {
            // The 0 argument is passed unchanged. Success values are ignored, and failures are
            // only logged.
            assetsInteraction.hideAudios(songs, 0).subscribe(value -> { },
                    throwable -> AppLogger.warn("HideLocalSongsAction", "hideAudios: catch exception."));
        } else {
            AppLogger.info("HideLocalSongsAction", "assetsInteraction is null");
        }
    }
}
