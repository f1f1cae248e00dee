/*
 * Static helpers that read resources and configuration state: strings, plurals, dimensions,
 * colors, booleans, drawables, bitmaps and string arrays. Most methods take their Resources from
 * the application-wide context returned by AppContextHolder.getContext(), while the two
 * FromContext methods use the caller's context and return 0 when it is null. getStringSafe and the
 * quantity-string methods catch lookup failures, log them through AppLogger and return an empty
 * string; the other lookups let Resources exceptions reach the caller. The short-named methods at
 * the end are aliases that delegate to the longer-named ones.
 */
package com.huawei.music.common.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.huawei.music.common.core.log.AppLogger;

import java.util.IllegalFormatConversionException;
import java.util.Locale;

import unnamed.AppContextHolder;

/**
 * Resource information utility class
 */
public final class ResUtils
{
    private static StringBuilder buffer = new StringBuilder();

    /**
     * Get resource dimension
     * @param ctx      context
     * @param dimenRes dimension resource id
     */
    public static float getDimensionFromContext(Context ctx, int dimenRes)
    {
        if (ctx == null)
        {
            return 0;
        }
        return ctx.getResources().getDimension(dimenRes);
    }

    public static int dpToPx(float dpValue)
    {
        float scale = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28; for negative input the cast truncates toward
        // zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Get the corresponding resource ID through name
     */
    public static int getIdentifierId(String name, String defType, String defPackage)
    {
        // A blank name returns 0, the same value getIdentifier returns when no resource matches,
        // so callers can treat 0 as "not found" in both cases.
        if (StringUtils.isBlank(name))
        {
            AppLogger.error("ResUtils", "getIdentifier----->NullPointerException(\"name is null\")");
            return 0;
        }
        return AppContextHolder.getContext().getResources().getIdentifier(name, defType, defPackage);
    }

    public static String getStringSafe(int resId)
    {
        // Any exception from getString leaves this empty default in place, so callers get ""
        // rather than a crash for a bad id.
        String res = "";
        try
        {
            res = AppContextHolder.getContext().getString(resId);
        }
        catch (Exception e)
        {
            AppLogger.error("ResUtils", "Resourcing id not found" + resId);
        }
        return res;
    }

    public static String getQuantityStringSafe(int resId, int quantity, Object arg)
    {
        // Only these two exception types are caught; other format errors reach the caller, and
        // only the format case logs the quantity and argument.
        String hint;
        try
        {
            return AppContextHolder.getContext().getResources().getQuantityString(resId, quantity, arg);
        }
        catch (Resources.NotFoundException e)
        {
            hint = "NotFoundException";
        }
        catch (IllegalFormatConversionException ex)
        {
            hint = "getQuantityString IllegalFormatConversionException quantity:" + quantity + ",arg:" + arg;
        }
        AppLogger.error("ResUtils", hint);

        return "";
    }

    public static String getQuantityStringChecked(int resId, int quantity, Object arg1, Object arg2)
    {
        // Only a missing resource is caught here, and it is logged at info level; format errors
        // propagate.
        try
        {
            return AppContextHolder.getContext().getResources().getQuantityString(resId, quantity, arg1, arg2);
        }
        catch (Resources.NotFoundException e)
        {
            AppLogger.info("ResUtils", "NotFoundException");
        }
        return "";
    }

    /**
     * Get the resource name without its package prefix
     */
    public static String getResourceEntryName(int resId, Context context)
    {
        // getResourceName returns "package:type/entry", so splitting on ":" and taking the second
        // part yields "type/entry", e.g. "pkg:drawable/icon" gives "drawable/icon"; a name without
        // a colon is returned whole.
        String name = context.getResources().getResourceName(resId);
        String[] splitName = StringUtils.splitSafe(name, ":");
        return splitName.length > 1 ? splitName[1] : splitName[0];
    }

    public static String getFormattedString(int id, Object... args)
    {
        return AppContextHolder.getContext().getString(id, args);
    }

    public static boolean isRtlLocale()
    {
        // The direction comes from the JVM default locale, not from the resources' current
        // configuration.
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getPixelOffset(int resId)
    {
        // getDimensionPixelOffset truncates the pixel value, e.g. 0.3px becomes 0, whereas
        // getDimensionPixelSize below rounds and keeps any nonzero size at least 1 pixel.
        return AppContextHolder.getContext().getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Get resource color
     */
    public static int getColorFromContext(Context ctx, int colorRes)
    {
        if (ctx == null)
        {
            return 0;
        }

        return ctx.getResources().getColor(colorRes);
    }

    /**
     * Determine whether the current theme of the system is night mode
     */
    public static boolean isDarkMode()
    {
        // Masking with UI_MODE_NIGHT_MASK isolates the night bits from the UI-mode type bits
        // before the comparison.
        return (AppContextHolder.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Get resource dimension by context
     */
    public static int getDimensionPixelSizeValue(int resId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Get resource dimension by context
     */
    public static float getDimensionValue(int resId)
    {
        return AppContextHolder.getContext().getResources().getDimension(resId);
    }

    /**
     * Get resource color by context
     */
    public static int getColorValue(int resId) {
        return AppContextHolder.getContext().getResources().getColor(resId);
    }

    /**
     * Get resource bool by context
     */
    public static boolean getBooleanValue(int resId) {
        return AppContextHolder.getContext().getResources().getBoolean(resId);
    }

    public static Drawable getDrawableCompat(int drawableRes) {
        // From API 21 the theme-aware overload is used. Older platforms try the plain lookup first
        // and, if it throws, inflate the resource as a VectorDrawableCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AppContextHolder.getContext().getResources().getDrawable(drawableRes, AppContextHolder.getContext().getTheme());
        }

        Drawable drawable;
        try {
            drawable = AppContextHolder.getContext().getResources().getDrawable(drawableRes);
        } catch (Exception e) {
            drawable = VectorDrawableCompat.create(AppContextHolder.getContext().getResources(), drawableRes, AppContextHolder.getContext().getTheme());
        }

        return drawable;
    }

    public static Bitmap decodeBitmapResource(int imageResId) {
        // BitmapFactory returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), imageResId);
    }

    public static String[] getStringArrayResource(int supportedLocalesResId) {
        // Reads any string array; the parameter name does not limit which array is read.
        return AppContextHolder.getContext().getResources().getStringArray(supportedLocalesResId);
    }

    public static String getResourceNameById(int resId) {
        // Gives the same "type/entry" form as getResourceEntryName, resolved through the
        // application context.
        return getResourceEntryName(resId, AppContextHolder.getContext());
    }


    public static String getString(int resId) {
        // This alias goes through the catching path, so it returns "" on failure, unlike the
        // dimension, color and drawable aliases below.
        return getStringSafe(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimensionPixelSizeValue(resId);
    }

    public static int getColor(int resId) {
        return getColorValue(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawableCompat(resId);
    }
}
