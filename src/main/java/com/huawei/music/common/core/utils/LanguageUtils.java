package com.huawei.music.common.core.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.huawei.music.common.core.log.AppLogger;

public final class LanguageUtils {
    /**
     * Computed once at class load, so later property changes are not seen.
     */
    private static final String regionCode = detectRegion();
    private static final Map<String, String> isoAliases = new HashMap();

    static {
        isoAliases.put("zho", "chi");
    }

    private LanguageUtils() {
    }

    /**
     * Tries ro.product.locale.region as is. Next it takes the part after the last '_' or '-' of
     * ro.product.locale, so "zh_CN" gives "CN" and "en-US" gives "US". Last comes ro.hw.country
     * upper-cased, otherwise "".
     */
    private static String detectRegion() {
        String str = SystemProperties.get("ro.product.locale.region");
        AppLogger.info("LanguageUtils", "ro.product.locale.region: " + str);
        if (!StringUtils.isEmptyChars(str)) {
            return str;
        }
        String str2 = SystemProperties.get("ro.product.locale");
        AppLogger.info("LanguageUtils", "ro.product.locale: " + str2);
        if (!StringUtils.isEmptyChars(str2)) {
            // '_' wins over '-', so "zh-Hans_CN" gives "CN".
            int lastIndexOf = str2.lastIndexOf("_");
            if (lastIndexOf == -1) {
                lastIndexOf = str2.lastIndexOf("-");
            }
            // A locale without any separator is returned whole. One ending in a separator, like
            // "zh_", falls through to ro.hw.country.
            if (lastIndexOf == -1) {
                return str2;
            }
            int i = lastIndexOf + 1;
            if (i < str2.length()) {
                return StringUtils.substringFrom(str2, i);
            }
        }
        String str3 = SystemProperties.get("ro.hw.country");
        AppLogger.info("LanguageUtils", "ro.hw.country: " + str3);
        return !StringUtils.isEmptyChars(str3) ? StringUtils.toUpperCaseSafe(str3) : "";
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguage2());
    }

    /**
     * This list includes "ur", unlike isRtlLanguage. "iw" is the code Locale reports for Hebrew.
     */
    public static boolean isRtl() {
        return ArrayUtils.contains(new String[]{"ar", "fa", "iw", "ur", "ug"}, getLanguage2());
    }

    public static boolean isUrdu() {
        return "ur".equals(getLanguage2());
    }

    public static boolean isEnglish() {
        return "en".equals(getLanguage2());
    }

    public static boolean isChinaOrSingapore() {
        String country2 = getCountry2();
        return "CN".equals(country2) || "SG".equals(country2);
    }

    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        // An empty country still keeps the separator, e.g. "en_".
        return String.format(Locale.ENGLISH, "%s_%s", locale.getLanguage(), locale.getCountry());
    }

    public static String getLocaleHyphenTag() {
        Locale locale = Locale.getDefault();
        return String.format(Locale.ENGLISH, "%s-%s", locale.getLanguage(), locale.getCountry());
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isRtlLanguage() {
        String language2 = getLanguage2();
        return "ar".equals(language2) || "fa".equals(language2) || "iw".equals(language2) || "ug".equals(language2);
    }

    /**
     * With a background, only the background is mirrored, and always. The drawable is touched only
     * when there is no background, and then mirrored just for RTL languages.
     */
    public static void mirrorViewIfRtl(ImageView imageView) {
        if (imageView == null || Build.VERSION.SDK_INT < 19) {
            return;
        }
        Drawable background = imageView.getBackground();
        if (background != null) {
            background.setAutoMirrored(true);
        } else {
            Drawable drawable2 = imageView.getDrawable();
            if (drawable2 == null) {
                AppLogger.info("LanguageUtils", "drawableTwo is null");
            } else {
                drawable2.setAutoMirrored(isRtl());
            }
        }
    }

    /**
     * Unlike mirrorViewIfRtl, this handles both layers, uses isRtlLanguage (no Urdu) and has no
     * SDK check.
     */
    public static void mirrorViewForRtl(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable background = imageView.getBackground();
        if (background == null) {
            AppLogger.info("LanguageUtils", "backgroundDrawable is null");
        } else {
            background.setAutoMirrored(true);
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            AppLogger.info("LanguageUtils", "drawableTwo is null");
        } else {
            drawable.setAutoMirrored(isRtlLanguage());
        }
    }

    /**
     * The drawable is reset only when the view has no background.
     */
    public static void resetMirror(ImageView imageView) {
        if (imageView != null && Build.VERSION.SDK_INT >= 19) {
            Drawable background = imageView.getBackground();
            if (background != null) {
                background.setAutoMirrored(false);
                return;
            }
            AppLogger.info("LanguageUtils", "view backgroundDrawable is null");
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                AppLogger.info("LanguageUtils", "view drawable is null");
            } else {
                drawable.setAutoMirrored(false);
            }
        } else {
            AppLogger.info("LanguageUtils", "view is null or SDK_INT < 19.");
        }
    }

    public static boolean isLayoutRtl() {
        return isRtl();
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    public static boolean isNeedMirror() {
        return isRtl();
    }

    public static void mirrorIfNeeded(ImageView imageView) {
        mirrorViewIfRtl(imageView);
    }

    /**
     * Urdu keeps the mini player left-to-right.
     */
    public static boolean needForceLtr() {
        return isUrdu();
    }
}
