package unnamed;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

/**
 * Quality rules of a song: vivid (spatial) quality, play fragments and the network reminder.
 */
public final class AudioQualityUtils {
    private AudioQualityUtils() {
    }

    public static boolean isVividSupported(SongBean songBean) {
        return VividPlayUtils.canUseVividPlay(songBean);
    }

    public static boolean isVividEnabled() {
        return VividPlayUtils.isVividPlayEnabledSetting();
    }

    /**
     * Songs played from the device need no network reminder.
     */
    public static boolean isDisableNetRemind(SongBean songBean) {
        return songBean != null && (songBean.isLocalSong() || songBean.isDownLoad() || songBean.isHasCache());
    }

    /**
     * Whether only a fragment (sample) of the song is played at this quality.
     */
    public static boolean isPlayFragment(SongBean songBean, int quality) {
        return songBean != null && songBean.getPlayFragmentFlag() && VividPlayUtils.isVividQuality(quality);
    }

    /**
     * Whether the spatial (3D space) sound effect is the one in use.
     */
    public static boolean isSpaceSong() {
        return SoundEffectHelper.get3DSpaceEffectLightOn();
    }
}
