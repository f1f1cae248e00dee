/*
 * Opens the song info screen for a SongBean through the router and removes dialog fragments
 * without throwing. dismissDialogSafely detaches the dialog through its fragment manager using a
 * commit that tolerates state loss. Any exception is logged under the given tag instead of being
 * rethrown.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

// Navigator for song info screen
public class SongInfoNavigator {
    public static void openSongInfo(Activity act, SongBean bean) {
        RouterHolder.getRouter()
                .route("/library/activity/SongInfoActivity")
                .withParam("song_bean", bean)
                .start(act);
    }

    // Removes the dialog fragment, logging any failure
    public static void dismissDialogSafely(DialogFragment dialog, String tag) {
        if (dialog == null) return;
        try {
            FragmentManager fm = dialog.getFragmentManager();
            if (fm != null) {
                // commitAllowingStateLoss lets the removal run after the host has saved its state,
                // where a plain commit would throw.
                fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(tag, tag, e);
        }
    }
}
