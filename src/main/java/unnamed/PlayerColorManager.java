/*
 * Static entry points that restyle the player. Both methods fetch the shared picker from
 * ColorPickerHolder. Every callback that carries a non-null bean passes it to applyColor, which
 * hands it with the state to ColorBinder.bindColors.
 */
package unnamed;

import android.graphics.Bitmap;

import com.huawei.music.common.core.log.AppLogger;

public class PlayerColorManager {

    /**
     * Applies the fixed fallback palette; a null state is rejected inside the picker before any
     * callback.
     */
    public static void loadDefaultColor(PlayerColorState playerColorState) {
        ColorPicker colorPicker = ColorPickerHolder.getColorPicker();
        colorPicker.loadDefaultColor(playerColorState, new ResultCallback<PlayerColorBean>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                AppLogger.error("PlayerColorPicker&ColorManager", "errorMessage = " +errorMessage);
            }

            @Override
            public void onSuccess(PlayerColorBean data) {
                if (data == null) {
                    return;
                }
                AppLogger.debug("PlayerColorPicker&ColorManager", "data:" + data);
                applyColor(data, playerColorState);
            }
        });
    }

    public static void pickColor(Bitmap coverBitmap, Bitmap defaultBitmap, PlayerColorState playerColorState) {
        AppLogger.debug("PlayerColorPicker&ColorManager", "startColorPick");
        ColorPicker colorPicker = ColorPickerHolder.getColorPicker();
        // The key is null, and defaultBitmap travels as cacheBitmap, which DefaultColorPicker
        // needs non-null before it will report a failed pick.
        colorPicker.pickColor(null, coverBitmap, defaultBitmap, new ColorPickCallback<PlayerColorBean>() {
            @Override
            public void onPicked(PlayerColorBean data) {
                if (data == null) {
                    return;
                }
                AppLogger.debug("PlayerColorPicker&ColorManager", "data:" + data);
                applyColor(data, playerColorState);
            }

            @Override
            public void onPickError(PlayerColorBean data, int errorCode, String errorMessage) {
                AppLogger.info("PlayerColorPicker&ColorManager", "onBtnPickError errorCode:" + errorCode + ", errorMessage:" + errorMessage);

                if (data == null) {
                    return;
                }
                AppLogger.debug("PlayerColorPicker&ColorManager", "data:" + data);
                applyColor(data, playerColorState);
            }
        });
    }

    private static void applyColor(PlayerColorBean playerColorBean, PlayerColorState playerColorState) {
        // A missing bean or state skips binding silently.
        if (playerColorBean == null || playerColorState == null) {
            return;
        }
        AppLogger.debug("PlayerColorPicker&ColorManager", "playerColorBean:" + playerColorBean);
        ColorBinder.bindColors(playerColorBean, playerColorState);
    }

}
