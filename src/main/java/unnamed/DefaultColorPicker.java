/*
 * Derives player palettes from cover art. On EMUI or Harmony devices pickColor passes the bitmap
 * to ColorExtractor. Its listener then either calls onPickSucceeded, which spreads one extracted
 * color over nearly every PlayerColorBean field, or calls onPickFailed, which reports a black
 * fallback palette through onPickError. loadDefaultColor delivers that same fallback palette,
 * built by buildDefaultColorBean, through a ResultCallback. The key argument of pickColor is not
 * read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.playback.R;

public class DefaultColorPicker implements ColorPicker {
    @Override
    public void pickColor(String key, Bitmap bitmap, Bitmap cacheBitmap, ColorPickCallback<PlayerColorBean> cb) {
        // On any other OS the method returns before extraction and the callback is never called,
        // so callers get no palette at all.
        if (!OSTypeUtils.isEmuiOrHarmony()) {
            return;
        }
        AppLogger.info("PlayerColorPicker&PlayerCustomLowColorPick", "color pick emui");
        ColorExtractor.extractColors(bitmap, "Music", new ColorExtractor.ColorPickListener() {
            @Override
            public void onColorPicked(Object item) {
                if (item == null) {
                    onPickFailed(cacheBitmap, cb);
                    return;
                }
                AppLogger.info("PlayerColorPicker&PlayerCustomLowColorPick", "get pickColor");
                int colorInt = ColorExtractor.getState(item);
                // Those two state values from getState count as a failed pick; every other value
                // goes on to the success path.
                if (colorInt == 0xFFFFFFFF || colorInt == 0x00000001) {
                    onPickFailed(cacheBitmap, cb);
                } else {
                    onPickSucceeded(item, cb);
                }
            }
        });
    }

    @Override
    public void loadDefaultColor(PlayerColorState playerColorState, ResultCallback<PlayerColorBean> cb) {
        // A null argument ends the call after logging, without reaching the callback.
        if (cb == null || playerColorState == null) {
            AppLogger.error("PlayerColorPicker&PlayerCustomLowColorPick", "colorData or callback is null");
            return;
        }
        // Dark mode is only logged here; the fallback palette is the same in both modes.
        AppLogger.info("PlayerColorPicker&PlayerCustomLowColorPick", "nightMode---->" +  ResUtils.isDarkMode());
        AppLogger.info("PlayerColorPicker&PlayerCustomLowColorPick", "initDefaultColor");
        PlayerColorBean playerColorBean = buildDefaultColorBean(R.color.black_80_opacity);
        cb.onSuccess(playerColorBean);
    }

    /**
     * The color argument feeds only buttonPressedColor and seekBarColor; the other set fields get
     * black_100, with unplayedColor and shadowColor passed through withAlpha(60). fadeAlpha, title
     * and hintColor keep their defaults.
     */
    private PlayerColorBean buildDefaultColorBean(int color) {
        PlayerColorBean data = new PlayerColorBean();
        data.setBackgroundColor(ResUtils.getColorValue(R.color.black_100));
        data.setSecondaryColor(ResUtils.getColorValue(R.color.black_100));
        data.setDimColor(ResUtils.getColorValue(R.color.black_100));
        data.setButtonColor(ResUtils.getColorValue(R.color.black_100));
        data.setLyricHighlightColor(ResUtils.getColorValue(R.color.black_100));
        data.setLyricNormalColor(ResUtils.getColorValue(R.color.black_100));
        data.setLyricDimColor(ResUtils.getColorValue(R.color.black_100));

        data.setTipColor(ResUtils.getColorValue(R.color.black_100));
        data.setPlayedColor(ResUtils.getColorValue(R.color.black_100));
        data.setUnplayedColor(ColorUtils.withAlpha(60, ResUtils.getColorValue(R.color.black_100)));

        int playPressedColor = ResUtils.getColorValue(color);
        data.setButtonPressedColor(playPressedColor);

        data.setProgressColor(ResUtils.getColorValue(R.color.black_100));
        data.setCoverColor(ResUtils.getColorValue(R.color.black_100));
        data.setSeekBarColor (playPressedColor);

        data.setLyricsColor(ResUtils.getColorValue(R.color.black_100));
        data.setTextColor(ResUtils.getColorValue(R.color.black_100));
        data.setBorderColor(ResUtils.getColorValue(R.color.black_100));
        data.setCoverColor(ResUtils.getColorValue(R.color.black_100));
        data.setMaskColor(ResUtils.getColorValue(R.color.black_100));
        data.setShadowColor(ColorUtils.withAlpha(60, ResUtils.getColorValue(R.color.black_100)));
        data.setIconColor(ResUtils.getColorValue(R.color.black_100));
        return data;
    }

    private void onPickFailed(Bitmap cacheBitmap, ColorPickCallback<PlayerColorBean> cb) {
        String msg = "PlayerColorPicker&PlayerCustomLowColorPick";
        AppLogger.info(msg, "pickedColorFail");
        // cacheBitmap only gates the report and its pixels are not used, so a null cacheBitmap or
        // callback means no callback at all.
        if (cacheBitmap == null || cb == null) {
            return;
        }
        PlayerColorBean data = buildDefaultColorBean(R.color.black_80_opacity);
        String errorMessage = "PlayerColorPicker&PlayerCustomLowColorPick";
        // Error code -1, and the message is the log tag text.
        cb.onPickError(data, -1, errorMessage);
    }

    private void onPickSucceeded(Object pickedColor, ColorPickCallback<PlayerColorBean> cb) {
        String msg = "PlayerColorPicker&PlayerCustomLowColorPick";
        AppLogger.info(msg, "pickedColorSuccess");
        if (pickedColor == null || cb == null) {
            return;
        }
        PlayerColorBean data = new PlayerColorBean();
        String tag;
        // The extraction key picks which extracted color getColor returns: Music_Light in dark
        // mode, Music_Domain otherwise.
        if (ResUtils.isDarkMode()) {
            tag = "Music_Light";
        } else {
            tag = "Music_Domain";
        }
        int c = ColorExtractor.getColor(pickedColor, tag);
        AppLogger.info(msg, "#pickedColorSuccess color == " + c);

        data.setSecondaryColor(c);
        data.setDimColor(c);
        data.setButtonColor(c);
        // Pressed buttons use withAlpha(80) of the extracted color, while unplayed and shadow
        // below use withAlpha(60).
        data.setButtonPressedColor(ColorUtils.withAlpha(80, c));
        data.setBackgroundColor(c);
        data.setLyricHighlightColor(c);

        data.setLyricNormalColor(c);
        data.setLyricDimColor(c);
        data.setTipColor(c);
        data.setPlayedColor(c);
        data.setUnplayedColor(ColorUtils.withAlpha(60, c));
        data.setLyricsColor(c);
        data.setTextColor(c);
        data.setBorderColor(c);
        data.setSeekBarColor (c);
        data.setProgressColor(c);
        data.setCoverColor(c);
        data.setMaskColor(c);
        data.setShadowColor(ColorUtils.withAlpha(60, c));
        // Icons stay black whatever color was extracted, and fadeAlpha is set to 0.
        data.setIconColor(Color.BLACK);
        data.setFadeAlpha(0x00000000);
        cb.onPicked(data);
    }
}
