/*
 * Builds screen-reader text for the play screen. formatListenTime turns an "m:s" or "h:m:s" string
 * into localized plural phrases. buildSeekBarDesc turns a play time into a seek-bar announcement.
 * setPlayPauseDescription labels the play button only while a screen reader is on. Input of the
 * wrong shape gives an empty string.
 */
package unnamed;

import android.view.View;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResourceUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataString;
import com.huawei.music.local.musicbase.R;

public class PlayScreenReaderHelper {
    public static String formatListenTime(SafeMutableLiveDataString listenTime) {
        if (listenTime != null) {
            String value = listenTime.getSafeValue();
            // Any count of fields other than two or three falls through to the empty result.
            String[] strArray = StringUtils.split(value, ":");

            if (strArray.length == 2) {
                String minuteStr = strArray[0];
                String secondStr = strArray[1];
                int minute = NumberUtils.parseInt(minuteStr, -1);
                int second = NumberUtils.parseInt(secondStr, -1);
                // -1 marks a failed parse, so one bad field drops the whole result. For example,
                // "03:07" gives the minute phrase for 3 followed by the second phrase for 7, with
                // no separator.
                if (minute != -1 && second != -1) {
                    String minuteTiming = ResourceUtils.getQuantityString(R.plurals.kt_radio_listen_time_minute, minute, minute);
                    String secondTiming = ResourceUtils.getQuantityString(R.plurals.kt_radio_listen_time_second, second, second);
                    return minuteTiming.concat(secondTiming);
                }
            }

            // Three fields put the hour plural in front of the minute and second phrases, again
            // joined directly.
            if (strArray.length == 3) {
                String hourStr = strArray[0];
                String minuteStr = strArray[1];
                String secondStr = strArray[2];
                int hour = NumberUtils.parseInt(hourStr, -1);
                int minute = NumberUtils.parseInt(minuteStr, -1);
                int second = NumberUtils.parseInt(secondStr, -1);
                if (hour != -1 && minute != -1 && second != -1) {
                    String hourTiming = ResourceUtils.getQuantityString(R.plurals.total_play_time_hour, hour, hour);
                    String minuteTiming = ResourceUtils.getQuantityString(R.plurals.kt_radio_listen_time_minute, minute, minute);
                    String secondTiming = ResourceUtils.getQuantityString(R.plurals.kt_radio_listen_time_second, second, second);
                    return hourTiming.concat(minuteTiming).concat(secondTiming);
                }
            }
        }
        return "";
    }

    /**
     * 播放进度条描述
     */
    public static String buildSeekBarDesc(boolean desc, String playTime, String totalTime) {
        // A play or total time equal to the text "null" gives an empty string.
        if (!StringUtils.isEqual(playTime, "null") && !StringUtils.isEqual(totalTime, "null")) {
            String[] current = StringUtils.split(playTime, ":");
            if (current.length != 2) {
                Logger.error("PlayScreenReaderHelper", "current playTime format is error " + current.length);
                return "";
            }
            String currentHourStr = current[0];
            String currentMinuteStr = current[1];
            // Here unparseable fields count as 0, not -1. The first field is treated as minutes
            // and the second as seconds.
            int time = NumberUtils.parseInt(currentHourStr, 0) * 60 + NumberUtils.parseInt(currentMinuteStr, 0);
            // Unless desc is set, only whole seconds divisible by 3 are announced. For example,
            // "1:30" is 90 and is spoken, while "1:31" is 91 and returns "".
            if (time % 3 == 0 || desc) {
                return ResourceUtils.getString(R.string.seek_bar_desc)
                        .concat(ResourceUtils.getQuantityString(R.plurals.kt_radio_listen_time_minute, NumberUtils.parseInt(currentHourStr, 0),
                                NumberUtils.parseInt(currentHourStr, 0)))
                        .concat(ResourceUtils.getQuantityString(R.plurals.accessibility_fm_radio_second_num, NumberUtils.parseInt(currentMinuteStr, 0),
                                NumberUtils.parseInt(currentMinuteStr, 0)));
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 播放按钮描述
     */
    public static void setPlayPauseDescription(boolean isPlaying, View view) {
        // With no screen reader on, no lookup is made and the description stays as it was.
        if (ScreenReaderHelper.isEnabled()) {
            // A playing state gets the pause label, because the button would pause.
            String desc = ResourceUtils.getString(isPlaying ? R.string.new_accessibility_pause : R.string.new_accessibility_play);
            ViewUtils.setContentDescription(view, desc);
        }
    }
}
