/*
 * Answers locale questions for the UI. Language and country checks read Locale.getDefault() on
 * each call, so they follow runtime locale changes, while regionCode is read once from system
 * properties at class load. There are two right-to-left lists: isRtl includes Urdu and
 * isRtlLanguage does not. mirrorViewIfRtl and mirrorViewForRtl differ both in which list they use
 * and in which drawables they touch, and resetMirror undoes the first of them.
 */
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
     * Computed once during class initialization, so property changes made later are not seen.
     */
    private static final String regionCode = detectRegion();
    /**
     * Maps the ISO 639-2 terminology code "zho" to its bibliographic form "chi".
     */
    private static final Map<String, String> isoAliases = new HashMap();

    static {
        isoAliases.put("zho", "chi");
    }

    private LanguageUtils() {
    }

    /**
     * Tries three sources in order. The region property is returned as is. Failing that, the part
     * of the locale property after its last '_' or '-' is used. Failing that, the upper-cased
     * country property is used, and if all are empty the result is "". For example, "zh-CN" gives
     * "CN", "en" has no separator and is returned whole, and "en_" falls through to the country
     * property.
     */
    private static String detectRegion() {
        String region = SystemProperties.get("ro.product.locale.region");
        AppLogger.info("LanguageUtils", "ro.product.locale.region: " + region);
        if (!StringUtils.isEmptyChars(region)) {
            return region;
        }
        String locale = SystemProperties.get("ro.product.locale");
        AppLogger.info("LanguageUtils", "ro.product.locale: " + locale);
        if (!StringUtils.isEmptyChars(locale)) {
            // An underscore is preferred over a hyphen, so "zh-Hans_CN" gives "CN".
            int separatorIndex = locale.lastIndexOf("_");
            if (separatorIndex == -1) {
                separatorIndex = locale.lastIndexOf("-");
            }
            if (separatorIndex == -1) {
                return locale;
            }
            int regionStart = separatorIndex + 1;
            if (regionStart < locale.length()) {
                return StringUtils.substringFrom(locale, regionStart);
            }
        }
        String country = SystemProperties.get("ro.hw.country");
        AppLogger.info("LanguageUtils", "ro.hw.country: " + country);
        return !StringUtils.isEmptyChars(country) ? StringUtils.toUpperCaseSafe(country) : "";
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    public static boolean isRtl() {
        // "iw" is Java's legacy code for Hebrew; the list also holds Urdu, unlike isRtlLanguage.
        return ArrayUtils.contains(new String[]{"ar", "fa", "iw", "ur", "ug"}, getLanguage());
    }

    public static boolean isUrdu() {
        return "ur".equals(getLanguage());
    }

    public static boolean isEnglish() {
        return "en".equals(getLanguage());
    }

    public static boolean isChinaOrSingapore() {
        // Uses the default Locale's country, not the regionCode read from system properties.
        String country = getCountry();
        return "CN".equals(country) || "SG".equals(country);
    }

    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        // Locale.ENGLISH keeps the formatting itself unlocalized; a locale with no country gives a
        // tag such as "en_".
        return String.format(Locale.ENGLISH, "%s_%s", locale.getLanguage(), locale.getCountry());
    }

    public static String getLocaleHyphenTag() {
        Locale locale = Locale.getDefault();
        return String.format(Locale.ENGLISH, "%s-%s", locale.getLanguage(), locale.getCountry());
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isRtlLanguage() {
        String language = getLanguage();
        return "ar".equals(language) || "fa".equals(language) || "iw".equals(language) || "ug".equals(language);
    }

    public static void mirrorViewIfRtl(ImageView imageView) {
        // setAutoMirrored needs API 19 (KITKAT), so older devices return early.
        if (imageView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Drawable background = imageView.getBackground();
        // A background is always mirrored, whatever the language, and the foreground drawable is
        // then left alone; only when there is no background is the drawable mirrored, and then
        // only when isRtl is true (Urdu included).
        if (background != null) {
            background.setAutoMirrored(true);
        } else {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                AppLogger.info("LanguageUtils", "drawableTwo is null");
            } else {
                drawable.setAutoMirrored(isRtl());
            }
        }
    }

    /**
     * Has no SDK check, and touches both layers: the background is always mirrored and the
     * drawable follows isRtlLanguage, so Urdu is not mirrored here.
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

    public static void resetMirror(ImageView imageView) {
        // Follows the same choice as mirrorViewIfRtl: if there is a background, only it is reset;
        // otherwise the drawable is.
        if (imageView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

    /**
     * isLayoutRtl, isRtlLayout and isNeedMirror all return isRtl, so they include Urdu.
     */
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
