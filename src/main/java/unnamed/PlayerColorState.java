/*
 * Holds one LiveData per player color, plus an alpha value, extra data, a song name and a loading
 * state, which ColorBinder fills and the UI observes. Each field is created once with the object,
 * and its getter returns that same instance, so observers attached through a getter keep receiving
 * later values. Every field except songName uses LimitChangeLiveData. songName is a plain
 * MutableLiveData and is the only field ColorBinder updates through postValue.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;

/**
 * Holds player color state data 持有播放器颜色状态数据
 * <p>
 * 使用LiveData通知UI层状态变化
 */
public class PlayerColorState {

    /**
     * ColorBinder fills it from the bean's lyrics color, with null when that color is 0.
     */
    private MutableLiveData<Integer> backgroundColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> accentColor = new LimitChangeLiveData<>();

    private final MutableLiveData<Integer> alphaValue = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> lyricColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> titleColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> subtitleColor = new LimitChangeLiveData<>();

    /**
     * ColorBinder fills it from the bean's background color, the same source as secondaryColor but
     * without the alpha step.
     */
    private MutableLiveData<Integer> iconColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> primaryColor = new LimitChangeLiveData<>();

    /**
     * The only field ColorBinder fills with an alpha-adjusted color: the bean's background color
     * combined with ALPHA_40.
     */
    private MutableLiveData<Integer> secondaryColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> tertiaryColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> highlightColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> progressColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> seekBarColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> buttonColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> statusColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> gradientColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> dividerColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> shadowColor = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> overlayColor = new LimitChangeLiveData<>();

    /**
     * Typed Object rather than Integer. ColorBinder writes it only for a non-zero hint color, so
     * it can keep an older value.
     */
    private final MutableLiveData<Object> extraData = new LimitChangeLiveData<>();

    private MutableLiveData<Integer> playingColor = new LimitChangeLiveData<>();

    /**
     * A plain MutableLiveData, unlike the LimitChangeLiveData used for every other field here.
     */
    private MutableLiveData<String> songName = new MutableLiveData<>();

    /**
     * ColorBinder never writes it, so its value comes only from callers of getLoadingState.
     */
    private MutableLiveData<Integer> loadingState = new LimitChangeLiveData<>();

    /**
     * Each getter hands out the field's own LiveData, so callers can both observe it and set
     * values on it directly.
     */
    public MutableLiveData<Integer> getIconColor() {
        return iconColor;
    }

    public MutableLiveData<Integer> getPrimaryColor() {
        return primaryColor;
    }


    public MutableLiveData<Integer> getSecondaryColor() {
        return secondaryColor;
    }

    public MutableLiveData<Integer> getTertiaryColor() {
        return tertiaryColor;
    }

    public MutableLiveData<Integer> getHighlightColor() {
        return highlightColor;
    }

    public MutableLiveData<Integer> getProgressColor() {
        return progressColor;
    }

    public MutableLiveData<Integer> getSeekBarColor() {
        return seekBarColor;
    }

    public MutableLiveData<Integer> getBackgroundColor() {
        return backgroundColor;
    }

    public MutableLiveData<Integer> getTitleColor() {
        return titleColor;
    }


    public MutableLiveData<Integer> getSubtitleColor() {
        return subtitleColor;
    }

    public MutableLiveData<Integer> getAccentColor() {
        return accentColor;
    }

    public MutableLiveData<Integer> getAlphaValue() {
        return alphaValue;
    }

    public MutableLiveData<Integer> getButtonColor() {
        return buttonColor;
    }

    public MutableLiveData<Integer> getStatusColor() {
        return statusColor;
    }


    public MutableLiveData<Integer> getPlayingColor() {
        return playingColor;
    }


    public MutableLiveData<Object> getExtraData() {
        return extraData;
    }

    public MutableLiveData<Integer> getLyricColor() {
        return lyricColor;
    }

    public MutableLiveData<Integer> getGradientColor() {
        return gradientColor;
    }

    public MutableLiveData<Integer> getDividerColor() {
        return dividerColor;
    }

    public MutableLiveData<Integer> getShadowColor() {
        return shadowColor;
    }

    public MutableLiveData<Integer> getOverlayColor() {
        return overlayColor;
    }

    public MutableLiveData<String> getSongName() {
        return songName;
    }

    public MutableLiveData<Integer> getLoadingState() {
        return loadingState;
    }
}
