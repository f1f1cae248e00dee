/*
 * Reads strings, plurals, dimensions and booleans from the resources of the context that
 * AppContextHolder holds, fetching them anew on each call.
 */
package com.huawei.music.common.core.utils;

import android.content.res.Resources;

import unnamed.AppContextHolder;

/**
 * Reads resources of the application context.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * AppContextHolder must already hold a context, or every getter fails with a
     * NullPointerException. An unknown id makes the platform throw Resources.NotFoundException.
     */
    private static Resources getResources() {
        return AppContextHolder.getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getQuantityString(int resId, int quantity, Object... args) {
        return getResources().getQuantityString(resId, quantity, args);
    }

    public static int getDimensionPixelSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static boolean getBoolean(int resId) {
        return getResources().getBoolean(resId);
    }
}
