/*
 * Maps play-mode codes 0 to 3 to localized names through ResUtils.getStringSafe, in a first
 * wording and a V2 wording.
 */
package unnamed;

import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;

public final class PlayModeUtils
{
    public static String getPlayModeName(int type)
    {
        // Any code outside 0 to 3 leaves the id at 0, which is passed to getStringSafe unchanged.
        int stringId = 0;

        switch (type)
        {
            case 0:
                stringId = R.string.mode_shuffle_off;
                break;
            case 1:
                stringId = R.string.mode_shuffle_on;
                break;
            case 2:
                stringId = R.string.mode_repeat_all;
                break;
            case 3:
                stringId = R.string.mode_repeat_current;
                break;

            default:
                break;
        }

        return ResUtils.getStringSafe(stringId);
    }

    public static String getPlayModeNameV2(int type)
    {
        int stringId = 0;

        switch (type)
        {
            case 0:
                stringId = R.string.mode_shuffle_off_v2;
                break;
            case 1:
                stringId = R.string.mode_shuffle_on_v2;
                break;
            case 2:
                stringId = R.string.mode_repeat_all_v2;
                break;
            // Code 3 uses the same string as getPlayModeName; only codes 0 to 2 have V2 variants.
            case 3:
                stringId = R.string.mode_repeat_current;
                break;

            default:
                break;
        }

        return ResUtils.getStringSafe(stringId);
    }
}
