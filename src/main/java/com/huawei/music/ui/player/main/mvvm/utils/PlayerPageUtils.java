package com.huawei.music.ui.player.main.mvvm.utils;

import android.app.Activity;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.music.common.core.utils.LanguageUtils;

import unnamed.FragmentUtils;
import unnamed.ScreenUtils;

/**
 * Pages of the player (info, cover, lyric, in PlayAtUIFactory's order; reversed in RTL) and the
 * child fragments of its containers.
 */
public final class PlayerPageUtils {
    private static final int COVER_POSITION = 1;

    private PlayerPageUtils() {
    }

    public static int getLyricPosition() {
        return LanguageUtils.isRtl() ? 0 : 2;
    }

    public static int getCoverPosition() {
        return COVER_POSITION;
    }

    public static int getAlbumPosition() {
        return COVER_POSITION;
    }

    /**
     * Colour of the player's texts and icons over its dark background.
     */
    public static int getSkinColor() {
        return Color.WHITE;
    }

    public static int getStatusBarHeight(Activity activity) {
        return activity == null ? 0 : ScreenUtils.getStatusBarHeightFor(activity);
    }

    /**
     * Puts a new fragment of the class in the container, in place of the one there.
     */
    public static Fragment replaceFragment(FragmentManager fragmentManager, String className, int containerId) {
        return FragmentUtils.switchFragmentByName(fragmentManager, containerId, className, true);
    }

    public static void removeFragment(FragmentManager fragmentManager, int containerId) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        Fragment current = fragmentManager.findFragmentById(containerId);
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commitAllowingStateLoss();
        }
    }
}
