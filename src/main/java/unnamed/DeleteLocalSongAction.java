/*
 * Dialog-item callback that deletes a single local song by one of two paths, chosen by where its
 * file lives. Files in a ringtone directory go to the local audio manager's deleteAudio stream.
 * Every other file is wrapped in a one-element list and handed to the shared song delete helper.
 * onSelected passes the current top activity and no refresher or marker.
 */
package unnamed;

import android.app.Activity;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.data.bean.BeanCallbacks;
import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerComponentHelper;
import com.huawei.music.localaudiomanagerapi.LocalAudioManagerInteraction;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除本地歌曲
 *
 */
public class DeleteLocalSongAction implements DialogItemBean.ClickCallback {
    private final SongBean song;

    public DeleteLocalSongAction(SongBean song) {
        this.song = song;
    }

    @Override
    public void onSelected() {
        if (song == null) {
            AppLogger.warn("DeleteLocalSongsAction", "action: song cannot be null");
            return;
        }

        deleteSong(ActivityLifecycleManager.getTopActivity(), song, null, null);
    }

    public void deleteSong(Activity activity, SongBean deletesong, BeanCallbacks.ToggleListener refresher, BeanCallbacks.Marker adapter) {
        if (deletesong == null) {
            AppLogger.warn("DeleteLocalSongsAction", "deleteSong: deletesong cannot be null");
            return;
        }
        // The ringtone check uses the song's file URL, and the result is logged before the branch
        // so the chosen path can be seen in logs.
        boolean ringtone = MusicStorageUtils.isRingtoneDir(deletesong.getFilesUrl());
        AppLogger.info("DeleteLocalSongsAction", "delete: isRingtone?" + ringtone);
        if (ringtone) {
            LocalAudioManagerInteraction assetsInteraction = LocalAudioManagerComponentHelper.getInstance().getInteraction();
            if (assetsInteraction != null) {
                // subscribe() with no handlers starts the deletion, and neither its result nor any
                // error is observed here.
                assetsInteraction.deleteAudio(deletesong).subscribe();
            } else {
                AppLogger.info("DeleteLocalSongsAction", "assetsInteraction is null");
            }
        } else {
            List<SongBean> selects = new ArrayList<>();
            selects.add(deletesong);
            // The false and true flags go to the helper unchanged, so a single-song delete runs
            // through the same list-based call as a multi-select delete.
            SongDeleteHelper.getInstance().deleteSongs(activity, selects, false, refresher, adapter, true);
        }
    }
}
