/*
 * Keeps one shared step frequency for running playback and decides which frequency to play at.
 * setStepFrequency stores a value, and resolveStepFrequency prefers it over the playlist manager's
 * music step frequency, falling back to a random one. isRunningPlaylist recognizes the running
 * playlist from the play service's current playlist id, online type and online id.
 */
package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.service.PlayServiceHelper;

/**
 * 跑步播放类
 *
 */
public class RunningPlayHelper {
    private final static String TAG = "RunningPlayHelper";
    private static final RunningPlayHelper instance = new RunningPlayHelper();
    /**
     * 0 means unset; any nonzero value set through setStepFrequency wins in resolveStepFrequency.
     */
    private int stepFrequency;
    private final NonRepeatingRandom random = new NonRepeatingRandom();
    private static final int FREQUENCY_MIN = 80;

    private RunningPlayHelper() {
    }

    public static RunningPlayHelper getInstance() {
        return instance;
    }

    /**
     * 决议跑步频率
     */
    public int resolveStepFrequency(RunPlaylistManager runPlaylistManager) {
        StringBuilder sb = new StringBuilder();
        int frequency;
        if (stepFrequency != 0) {
            frequency = stepFrequency;
            sb.append("Use health step frequency:").append(stepFrequency);
        } else {
            frequency = runPlaylistManager.getMusicStepFrequency();
            if (frequency == 0) {
                frequency = random.nextDifferentInt(120);
                sb.append("Random step frequency:").append(frequency);
            } else {
                sb.append("Use music step frequency:").append(frequency);
            }
        }
        AppLogger.debug(TAG, sb.toString());

        // 检查频率是否合法，不合法使用随机数替代
        if (frequency < FREQUENCY_MIN) {
            // Values under 80 from any source, including the random draw above, are replaced by 80
            // plus a draw from nextDifferentInt(25); e.g. a stored 60 is replaced.
            frequency = random.nextDifferentInt(25) + FREQUENCY_MIN;
        }
        return frequency;
    }

    /**
     * 设置步频，设置播放模式的时候用到
     *
     * @param stepFrequency 步频
     */
    public void setStepFrequency(int stepFrequency) {
        AppLogger.debug(TAG, "setStepFrequency: " + stepFrequency);
        this.stepFrequency = stepFrequency;
    }

    /**
     * Check is running playlist.
     *
     * @return If current playlist is running playlist, return true, otherwise return false
     */
    public boolean isRunningPlaylist() {
        SongCallback<SongBean> playCallback = PlayServiceHelper.getPlayServiceInter();
        // All three conditions must hold; a running online type with any other online id is not
        // treated as the running playlist.
        return (playCallback.getCurrentPlaylistId() == -1004L
                && ("running_playlist"
                .equals(playCallback.getPlaylistOnlineType())
                || "running_fm"
                .equals(playCallback.getPlaylistOnlineType())))
                && "running_frequency_playlist"
                .equals(playCallback.getPlaylistOnlineId());
    }

    public int getStepFrequency() {
        return stepFrequency;
    }
}
