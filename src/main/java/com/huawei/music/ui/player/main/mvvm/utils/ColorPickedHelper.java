/*
 * Publishes the cover art to the player view model and derives its accent colours from that cover.
 * pickColor sets the cover bitmap, then applyDefaultColor shows and saves the cached background
 * and either asks ColorExtractor for colours through a callback or falls back at once. A usable
 * extraction result writes one colour into the picked, played, button and title colours. A failed
 * result, or the non-extracting branch without a custom skin, sets the background again and calls
 * initDefaultColor.
 */
package com.huawei.music.ui.player.main.mvvm.utils;

import android.graphics.Bitmap;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;

import unnamed.ColorExtractor;
import unnamed.PlayBackgroundHelper;

/**
 * 取色
 */
public final class ColorPickedHelper {
    private static final String TAG = "ColorPickedHelper";

    /**
     * The bitmap is the source for colour extraction, while cacheBitmap is the one shown as the
     * background and saved; with a null view model or bitmap nothing but the log line happens.
     */
    public static void pickColor(MediaPlayerViewMode mediaPlayerViewMode, Bitmap bitmap,
        final Bitmap cacheBitmap, boolean isCustomSkin) {
        AppLogger.info(TAG, "ColorPickedHelper colorPick");
        if (mediaPlayerViewMode != null && bitmap != null) {
            mediaPlayerViewMode.getViewData().getCoverBitmap().setValue(bitmap);
        }
        applyDefaultColor(mediaPlayerViewMode, bitmap, cacheBitmap, isCustomSkin);
    }

    /**
     * Used on every failure path; a null cached bitmap skips both steps, so the colours from the
     * previous song stay in place.
     */
    private static void applyFailedColor(Bitmap coverBitmap,
        final MediaPlayerViewMode mediaPlayerViewMode) {
        if (coverBitmap == null || mediaPlayerViewMode == null) {
            return;
        }
        AppLogger.info(TAG, "pickedColorFail");
        mediaPlayerViewMode.getViewData().getBackgroundData().getBackgroundBitmap().setValue(coverBitmap);
        mediaPlayerViewMode.initDefaultColor();
    }

    private static void applyDefaultColor(final MediaPlayerViewMode mediaPlayerViewMode,
        final Bitmap bitmap, final Bitmap cacheBitmap, boolean isCustomSkin) {
        if (mediaPlayerViewMode == null || bitmap == null) {
            // 取色图为null后续无法继续执行
            return;
        }
        AppLogger.info(TAG, "defaultColorPick");
        // The background is set and saved before extraction starts, so it is visible even if
        // extraction later fails; the currently playing song is passed along with the saved image.
        mediaPlayerViewMode.getViewData().getBackgroundData().getBackgroundBitmap().setValue(cacheBitmap);
        PlayBackgroundHelper.getInstance().saveBackgroundImage(cacheBitmap,
                IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
        if (OSTypeUtils.isEmuiOrHarmony()) {
            ColorExtractor.extractColors(bitmap, "Music",
                new ColorExtractor.ColorPickListener() {
                    @Override
                    public void onColorPicked(Object obj) {
                        if (obj != null) {
                            AppLogger.info(TAG, "get pickColor");
                            int state = ColorExtractor.getState(obj);
                            // A null result, or state -1 or 1, falls through to the failure
                            // handling below.
                            if (state != -1 && state != 1) {
                                applyPickedColor(obj, mediaPlayerViewMode);
                                return;
                            }
                        }
                        applyFailedColor(cacheBitmap, mediaPlayerViewMode);
                    }
                });
        } else {
            // On the other branch, a custom skin keeps the cached background set above and only
            // resets colours; without one, the full failure path runs.
            if (!isCustomSkin) {
                applyFailedColor(cacheBitmap, mediaPlayerViewMode);
            } else {
                AppLogger.info(TAG, "Aosp custom skin--->initDefaultColor");
                mediaPlayerViewMode.initDefaultColor();
            }
        }
    }

    private static void applyPickedColor(Object obj,
        final MediaPlayerViewMode mediaPlayerViewMode) {
        if (obj == null || mediaPlayerViewMode == null) {
            return;
        }
        // In dark mode the light variant replaces the domain colour; all four colour fields then
        // receive the same value.
        int colorProgress = ColorExtractor.getColor(obj, "Music_Domain");
        if (ResUtils.isDarkMode()) {
            colorProgress = ColorExtractor.getColor(obj, "Music_Light");
            AppLogger.info(TAG, "isDark mode,get light color");
        }
        mediaPlayerViewMode.getViewData().getPickedColor().setValue(colorProgress);
        mediaPlayerViewMode.getViewData().getPlayedColor().setValue(colorProgress);
        mediaPlayerViewMode.getViewData().getButtonColor().setValue(colorProgress);
        mediaPlayerViewMode.getViewData().getTitleColor().setValue(colorProgress);
    }
}
