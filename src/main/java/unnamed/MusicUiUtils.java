/*
 * After a play request, decides whether the slide-up player panel should be expanded, and asks for
 * that by local broadcast 200 ms later on the main thread. jumpToPlayerActivity works out the jump
 * flag from the play info and the current playback state. It then clears any earlier pending jump
 * and posts a JumpTask. The task calls jumpMediaActivity, which sends the broadcast only when the
 * flag is true.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;

/**
 * Music application UI related tool class
 *
 */
public final class MusicUiUtils {
    /**
     * Shared by every call; clearing it drops all pending JumpTasks, so rapid requests within 200
     * ms collapse into the latest one.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Whether to jump to the player interface
     *
     * @param info info
     * @param songBean songBean
     * @param index index
     * @param isFromLyric Is it from lyrics?
     */
    public static void jumpToPlayerActivity(PlayInfoBean info, SongBean[] songBean, int index, boolean isFromLyric,
        boolean isFromNotification, boolean canJump, boolean showCircleNaN) {
        boolean isSameJump = info.isStartPlayActivityWhenPlayTheSameSong();
        boolean needToRun = info.isNeedToRun();

        AppLogger.info(
            "MusicUiUtils",
            "jumpToPlayerActivity needToRun: " + needToRun + " isSameJump: " + isSameJump + " isForce: " + canJump
                + " info.isSilent(): " + info.isSilent());

        // Replaying the song already playing forces a jump when the info asks for the player on
        // the same song, unless the request came from the Java player, lyrics or a notification.
        // For example, isSameJump true, playback running, all other flags false and a matching
        // song turns canJump true even when the caller passed false. songBean[index] is also read
        // in the post below, so index must be in range.
        boolean removeCallbackForThisSong = isSameJump
            && IPlayServiceHelper.inst().getMediaControl().isPlaying()
            && !needToRun
            && !info.isJavaPlayJumpToPlayer()
            && !isFromLyric
            && !isFromNotification
            && songBean[index] != null
            && songBean[index].equals(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
        if (removeCallbackForThisSong) {
            canJump = true;
        }

        // If you explicitly ask for a jump, but refuse to go to the full player, change the mark to false
        if (info.isSilent()) {
            // Applied last, so silent overrides the same-song case above and any value the caller
            // passed.
            canJump = false;
        }

        // Removes every pending task on the shared handler, not only jumps for this song.
        mainHandler.removeCallbacksAndMessages(null);
        // canJump becomes the task's needToRun flag. The song is taken from the array now, so
        // later changes to the array do not reach the task.
        mainHandler.postDelayed(
                new JumpTask(canJump, songBean[index], info.getFromWhere(),
                    info.getFromAlbum(), info.isRunMusicForceStartPlayActivity()), 200);
    }

    /**
     * Asks by broadcast to expand the slide-up player panel
     *
     */
    private static void jumpMediaActivity(boolean needToRun, SongBean song, String fromWhere,
        String fromAlbum, boolean runMusicForceStartPlayActivity) {
        // needToRun carries the canJump decision from jumpToPlayerActivity; false means no
        // broadcast is sent.
        if (!needToRun) {
            return;
        }
        // A null song counts as not local.
        boolean isLocalSong = false;
        if (song != null) {
            isLocalSong = song.isDownLoad() || song.isLocalSong();
        }
        AppLogger.info("MusicUiUtils", " #jumpMediaActivity isLocalSong == " + isLocalSong);
        // The extra tells the receiver whether the song is downloaded or local.
        SafeBroadcastSender.newBuilder("slideUpPanel_expanded")
            .putBooleanExtra("slideUpPanel_expanded_from_local_song", isLocalSong)
            .buildLocalWithContext(AppContextHolder.getContext())
            .send();
    }

    /**
     * Holds the jump decision taken at post time and runs it on the main looper after the delay.
     */
    static class JumpTask implements Runnable {
        private final boolean needToRun;
        private final SongBean songBean;
        private final String fromWhere;
        private final String fromAlbum;
        private final boolean runMusicForceStartPlayActivity;

        JumpTask(boolean needToRun, SongBean songBean, String fromWhere, String fromAlbum,
            boolean runMusicForceStartPlayActivity) {
            this.needToRun = needToRun;
            this.songBean = songBean;
            this.fromWhere = fromWhere;
            this.fromAlbum = fromAlbum;
            this.runMusicForceStartPlayActivity = runMusicForceStartPlayActivity;
        }

        @Override
        public void run() {
            jumpMediaActivity(needToRun, songBean, fromWhere, fromAlbum, runMusicForceStartPlayActivity);
        }
    }
}
