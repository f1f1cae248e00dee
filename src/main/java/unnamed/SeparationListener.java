/*
 * Pairs the callbacks of a vocals player and an accompaniment player, and calls an abstract hook
 * only once both sides have reported the same kind of event. Each event kind keeps one flag per
 * side. A callback sets its own flag and fires the hook only if the other side's flag is already
 * set, so the side that reports second triggers it. Completion flags clear themselves after
 * firing. Prepared and info flags stay set until reset, so reset must run before the pair is
 * reused for a new source.
 */
package unnamed;

import android.media.MediaPlayer;

import com.huawei.music.common.core.log.AppLogger;

public abstract class SeparationListener {
    private static final String TAG = "SeparationListener";

    /**
     * 变量
     */
    private volatile boolean vocalsPrepared;
    /**
     * The prepared flags are volatile, unlike the info and completion flags.
     */
    private volatile boolean accompanimentPrepared;

    private boolean vocalsInfoReceived;
    private boolean accompanimentInfoReceived;

    private boolean vocalsCompleted;
    private boolean accompanimentCompleted;

    /**
     * 监听
     */
    public final BasePlayer.PreparedListener vocalsPreparedListener = new BasePlayer.PreparedListener() {
        @Override
        public void onPrepared(BasePlayer player) {
            AppLogger.info(TAG, "vocalsOnPreparedListener onPrepared,isAccompanimentPrepared: " + accompanimentPrepared);
            // The flag is set before checking the partner. If vocals prepare first this returns;
            // the later accompaniment callback then fires onSeparationPrepared with the
            // accompaniment player.
            vocalsPrepared = true;
            if (!accompanimentPrepared) {
                return;
            }
            // The flags are not cleared here, so any further prepared callback from either side
            // fires the hook again until reset.
            onSeparationPrepared(player);
        }
    };
    public final BasePlayer.PreparedListener accompanimentPreparedListener = new BasePlayer.PreparedListener() {
        @Override
        public void onPrepared(BasePlayer player) {
            AppLogger.info(TAG, "accompanimentOnPreparedListener onPrepared,isVocalPrepared: " + vocalsPrepared);
            accompanimentPrepared = true;
            if (!vocalsPrepared) {
                return;
            }
            onSeparationPrepared(player);
        }
    };

    public final MediaPlayer.OnInfoListener vocalsInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Info events are consumed only from the second reporter onward. The first one returns
            // false and its what and extra values are never forwarded. After both flags are set,
            // every info event from either side reaches onSeparationInfo.
            vocalsInfoReceived = true;
            if (!accompanimentInfoReceived) {
                return false;
            }
            onSeparationInfo(true, mp, what, extra);
            // The result of onSeparationInfo is ignored and the event is always reported as
            // handled.
            return true;
        }
    };
    public final MediaPlayer.OnInfoListener accompanimentInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            accompanimentInfoReceived = true;
            if (!vocalsInfoReceived) {
                return false;
            }
            onSeparationInfo(true, mp, what, extra);
            return true;
        }
    };

    public final BasePlayer.CompletionListener vocalsCompletionListener = new BasePlayer.CompletionListener() {
        @Override
        public void onCompletion(BasePlayer player) {
            // Once both sides complete, the hook fires with the player that finished last and both
            // flags are cleared, so the next pair of completions fires again.
            vocalsCompleted = true;
            if (!accompanimentCompleted) {
                return;
            }
            onSeparationCompletion(player);
            vocalsCompleted = false;
            accompanimentCompleted = false;
        }
    };
    public final BasePlayer.CompletionListener accompanimentCompletionListener = new BasePlayer.CompletionListener() {
        @Override
        public void onCompletion(BasePlayer player) {
            accompanimentCompleted = true;
            if (!vocalsCompleted) {
                return;
            }
            onSeparationCompletion(player);
            vocalsCompleted = false;
            accompanimentCompleted = false;
        }
    };

    /**
     * Clears all six flags. It is needed before a new prepare, because prepared and info flags are
     * never cleared anywhere else.
     */
    public void reset() {
        AppLogger.info(TAG, "reset");
        vocalsCompleted = false;
        accompanimentCompleted = false;

        accompanimentPrepared = false;
        vocalsPrepared = false;

        vocalsInfoReceived = false;
        accompanimentInfoReceived = false;
    }

    public abstract void onSeparationPrepared(BasePlayer player);

    /**
     * 自定义函数
     */
    public abstract void onSeparationCompletion(BasePlayer player);

    /**
     * Both info listeners here pass true for mBothInfo.
     */
    public abstract boolean onSeparationInfo(final boolean mBothInfo, MediaPlayer mp, int what, int extra);
}
