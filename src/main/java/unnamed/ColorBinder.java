/*
 * Copies a PlayerColorBean's colors into the LiveData fields of a PlayerColorState, turning each
 * zero color into null, and mirrors two colors into PlayerStateHolder. toAlphaOrNull and
 * nonZeroToInteger are the two conversions, and bindColors pairs each bean getter with one state
 * field. The colors are published with setValue, so bindColors must run on the main thread. The
 * song name alone goes through postValue, so observers receive it after the colors.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.ui.player.PlayerStateHolder;

/**
 * 颜色绑定，通过LiveData下发
 */
public class ColorBinder {
    //透明度40
    private final static int ALPHA_40 = 40;

    /**
     * Zero maps to null rather than to a color; any other value is passed with ALPHA_40 to
     * ColorUtils.withAlpha.
     */
    public static Integer toAlphaOrNull(int color) {
        return (color != 0) ? ColorUtils.withAlpha(ALPHA_40, color) : null;
    }

    /**
     * Example: 0 gives null, and 0xFF112233 gives that same value boxed as an Integer.
     */
    private static Integer nonZeroToInteger(int color) {
        return (color != 0) ? color : null;
    }

    /**Color correlation binding, using live data to push data information*/
    public static void bindColors(PlayerColorBean colorBean, PlayerColorState state) {
        //参数为空时直接返回
        if (colorBean == null || state == null) {
            return;
        }
        // Each setValue below publishes null for a zero source color, so a field whose bean color
        // is 0 is cleared rather than keeping its previous value.
        state.getIconColor().setValue(nonZeroToInteger(colorBean.getBackgroundColor()));
        state.getPrimaryColor().setValue(nonZeroToInteger(colorBean.getFadeAlpha()));
        state.getSecondaryColor().setValue(toAlphaOrNull(colorBean.getBackgroundColor()));
        state.getTertiaryColor().setValue(nonZeroToInteger(colorBean.getSecondaryColor()));
        state.getHighlightColor().setValue(nonZeroToInteger(colorBean.getDimColor()));
        state.getProgressColor().setValue(nonZeroToInteger(colorBean.getButtonColor()));

        state.getSeekBarColor().setValue(nonZeroToInteger(colorBean.getButtonPressedColor()));

        state.getBackgroundColor().setValue(nonZeroToInteger(colorBean.getLyricsColor()));
        state.getTitleColor().setValue(nonZeroToInteger(colorBean.getSeekBarColor()));
        state.getSubtitleColor().setValue(nonZeroToInteger(colorBean.getProgressColor()));
        state.getAccentColor().setValue(nonZeroToInteger(colorBean.getTextColor()));
        state.getButtonColor().setValue(nonZeroToInteger(colorBean.getLyricHighlightColor()));
        state.getStatusColor().setValue(nonZeroToInteger(colorBean.getLyricNormalColor()));

        state.getGradientColor().setValue(nonZeroToInteger(colorBean.getLyricDimColor()));
        state.getDividerColor().setValue(nonZeroToInteger(colorBean.getTipColor()));
        state.getShadowColor().setValue(nonZeroToInteger(colorBean.getPlayedColor()));
        state.getOverlayColor().setValue(nonZeroToInteger(colorBean.getUnplayedColor()));

        state.getPlayingColor().setValue(nonZeroToInteger(colorBean.getCoverColor()));
        state.getLyricColor().setValue(nonZeroToInteger(colorBean.getBorderColor()));
        state.getAlphaValue().setValue(nonZeroToInteger(colorBean.getIconColor()));

        //song name(歌曲名称)
        state.getSongName().postValue(colorBean.getTitle());
        // Unlike the fields above, extraData is only written for a non-zero hint color, so a zero
        // hint keeps whatever value it held before.
        if (colorBean.getHintColor() != 0) {
            state.getExtraData().setValue(nonZeroToInteger(colorBean.getHintColor()));
        }

        //Update the state-holding class(更新状态保持类)
        PlayerStateHolder.getInstance().setSecondValue(ObjectUtils.toIntOrZero(
                nonZeroToInteger(colorBean.getShadowColor())));
        // Like the call above, this value goes through the zero-to-null step and then through
        // ObjectUtils.toIntOrZero before it reaches the shared holder.
        PlayerStateHolder.getInstance().setFirstValue(ObjectUtils.toIntOrZero(
                nonZeroToInteger(colorBean.getMaskColor())));

        // The whole state object is logged through its toString after every field has been
        // written.
        AppLogger.debug("PlayerColorPicker&ColorBinder", "ColorInfo: " + state);
    }
}
