/*
 * Answers device-capability questions from system properties, audio parameters, the window manager
 * service and class lookups. Most answers are computed on first use and memoized in an
 * AtomicInteger that holds -1 for unknown, 0 for false and 1 for true. The check and the set are
 * separate steps, so concurrent first callers may each compute the value, and the last write
 * stays. The country, vendor and brand values are read once at class load, while the external
 * channel is read lazily through SystemPropertyString.
 */
package com.huawei.music.common.system;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.os.UserManager;
import android.view.IWindowManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppContextHolder;

/**
 * Phone config
 */
public final class PhoneConfig {
    /**
     * Brand custom flag
     */
    public static final String brandCustFlag
            = SystemProperties.getBoolean("hw_sc.product.useBrandCust", false) ? String.valueOf(1) : String.valueOf(0);
    private static final String TAG = "PhoneConfig";

    /**
     * The same tri-state encoding applies to every AtomicInteger cache in this class: -1 not yet
     * computed, 0 false, 1 true.
     */
    private static final AtomicInteger drmEnabledCache = new AtomicInteger(-1);

    private static final AtomicInteger hwCustomCache = new AtomicInteger(-1);

    private static final AtomicInteger audioPlusCache = new AtomicInteger(-1);

    private static final AtomicInteger hwSpeakerCache = new AtomicInteger(-1);

    private static final AtomicInteger hwFlagCache = new AtomicInteger(-1);

    private static final AtomicInteger musicLpCache = new AtomicInteger(-1);

    private static final AtomicInteger lpVolumeCache = new AtomicInteger(-1);

    private static final AtomicInteger extraFlagCache = new AtomicInteger(-1);

    private static final AtomicInteger extraConfigCache = new AtomicInteger(-1);

    private static final AtomicInteger extraFeatureCache = new AtomicInteger(-1);

    private static final AtomicInteger timeAxisCache = new AtomicInteger(-1);

    private static final AtomicInteger foldDisplayCache = new AtomicInteger(-1);

    private static final AtomicInteger extraStateCache = new AtomicInteger(-1);

    private static final AtomicInteger navigationBarCache = new AtomicInteger(-1);

    /**
     * Read once during class initialization. A property change later is not seen until the process
     * restarts.
     */
    private static final String country = SystemProperties.get("ro.hw.country", "");

    private static final String vendor = SystemProperties.get("ro.hw.vendor", "");

    /**
     * Unlike the plain string fields, this one reads the property on the first getExtChannel call
     * and then keeps that value.
     */
    private static final SystemPropertyString extChannel
            = SystemPropertyString.of("ro.build.2b2c.partner.ext_channel", "");

    /**
     * is time axis device
     *
     * @return Whether the TimeAxisWidget class is available
     */
    public static boolean isTimeAxisDevice() {
        if (PhoneConfig.timeAxisCache.get() == -1) {
            // The class-presence probe runs at most once per successful cache write, since any
            // result is stored as 0 or 1.
            PhoneConfig.timeAxisCache.set(hasTimeAxisWidget() ? 1 : 0);
        }
        return timeAxisCache.get() == 1;
    }

    /**
     * is navigation bar
     *
     * @return Whether is navigation bar device
     */
    public static boolean hasNavigationBar() {
        // Any value of 0 or more means the answer is known. Only -1 leads to querying the window
        // manager.
        if (PhoneConfig.navigationBarCache.get() >= 0) {
            return navigationBarCache.get() > 0;
        }

        IWindowManager wms = null;
        try {
            wms = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
            if (wms != null) {
                try {
                    PhoneConfig.navigationBarCache.set(wms.hasNavigationBar(android.view.Display.DEFAULT_DISPLAY) ? 1 : 0);
                } catch (RemoteException ex) {
                    // A RemoteException leaves the cache at -1, so this call reports no navigation
                    // bar and the next call queries again.
                    AppLogger.error(TAG, "Got RemoteException when get hasNavigationBar");
                }
            }
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError means the one-int hasNavigationBar is absent, so the no-argument
            // variant is called. If that variant is not found, the bar is assumed present.
            // A non-Boolean result leaves the cache at -1.
            if (wms != null) {
                Method hasNavigationBarMethod = ReflectionUtils.findMethod(wms.getClass(),
                        "hasNavigationBar", new Class[]{});
                if (hasNavigationBarMethod == null) {
                    AppLogger.info(TAG, "Q version method not found!");
                    PhoneConfig.navigationBarCache.set(1);
                } else {
                    Object res = ReflectionUtils.invokeMethod(hasNavigationBarMethod, wms, new Object[0]);
                    AppLogger.info(TAG, "Q version result:" + res);
                    if (res instanceof Boolean) {
                        PhoneConfig.navigationBarCache.set((boolean) res ? 1 : 0);
                    }
                }

            }
        }
        // Paths that never set the cache, such as a null window manager or a failed remote call,
        // leave -1 here and report false.
        return navigationBarCache.get() > 0;
    }

    /**
     * if lp volume supported
     *
     * @return lp volume supported
     */
    public static boolean isLpVolumeSupported() {
        // Devices without music low-power support report true without ever touching lpVolumeCache.
        if (PhoneConfig.isMusicLpSupported()) {
            if (lpVolumeCache.get() == -1) {
                // The || is evaluated before ?:, so either the property or an offload parameter
                // string equal to "true" gives 1.
                lpVolumeCache.set(SystemProperties.getBoolean("ro.config.music_lp_vol", false)
                        || "true".equals(((AudioManager) AppContextHolder.getAppContext().getSystemService(
                                Context.AUDIO_SERVICE)).getParameters("audio_capability#offload_support")) ? 1 : 0);
            }
            return lpVolumeCache.get() == 1;
        }
        return true;
    }

    /**
     * is Audio Plus enabled
     *
     * @return Whether the audio plus is enabled
     */
    public static boolean isAudioPlusEnabled() {
        if (PhoneConfig.audioPlusCache.get() == -1) {
            PhoneConfig.audioPlusCache.set(SystemProperties.getBoolean("ro.config.hw_audio_plus",
                    false) ? 1 : 0);
        }
        return PhoneConfig.audioPlusCache.get() == 1;
    }

    /**
     * if Music low power supported
     *
     * @return low power supported
     */
    public static boolean isMusicLpSupported() {
        if (PhoneConfig.musicLpCache.get() == -1) {
            boolean hasLowPowerProp = SystemProperties.getBoolean("ro.config.hw_music_lp", false);
            // Only a parameter string exactly equal to "true" counts. Any other returned text,
            // including an empty one, counts as no offload.
            boolean hasOffload = "true".equals(((AudioManager) AppContextHolder.getAppContext().getSystemService(
                    Context.AUDIO_SERVICE)).getParameters("audio_capability#offload_support"));
            AppLogger.info(TAG, "hasSystemProperties:" + hasLowPowerProp + ", offloadSupport:" + hasOffload);
            // For example, with the property false and the offload string "true", the cache stores
            // 1 and the method returns true.
            PhoneConfig.musicLpCache.set(hasLowPowerProp || hasOffload ? 1 : 0);
        }
        return PhoneConfig.musicLpCache.get() == 1;
    }

    /**
     * is Drm Enabled
     *
     * @return Whether the drm enabled
     */
    public static boolean isDrmEnabled() {
        if (drmEnabledCache.get() == -1) {
            // Only the exact string "true" enables it. The "false" default covers a missing
            // property.
            drmEnabledCache.set("true".equals(SystemProperties.get("drm.service.enabled", "false"))
                    ? 1 : 0);
        }
        return drmEnabledCache.get() == 1;
    }

    /**
     * get ext channel
     *
     * @return encChannel
     */
    public static String getExtChannel() {
        return extChannel.get();
    }

    /**
     * is Fold Display
     *
     * @return Whether isFoldDisplay
     */
    public static boolean isFoldDisplay() {
        if (PhoneConfig.foldDisplayCache.get() == -1) {
            // Any non-empty property value counts as a folding display, whatever its content.
            PhoneConfig.foldDisplayCache.set(!StringUtils.isEmptyChars(
                    SystemProperties.get("ro.config.hw_fold_disp", ""))? 1 : 0);
        }

        return PhoneConfig.foldDisplayCache.get() == 1;
    }

    /**
     * is Main User
     *
     * @return Whether isMainUser
     */
    public static boolean isMainUser() {
        // Not cached, so the user-manager lookup and the log line run on every call.
        try {
            boolean isMain = true;
            // Below Android M the user is treated as the main user without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isMain = UserManager.get(AppContextHolder.getAppContext()).isAdminUser();
            }
            AppLogger.info(TAG, "isMainUser:" + isMain);
            return isMain;
        } catch (SecurityException ex) {
            AppLogger.info(TAG, "Do not has permission query isAdminUser");
            // Without permission to query, the user is reported as not the main user.
            return false;
        }
    }

    private static boolean hasTimeAxisWidget() {
        try {
            // Presence of the class is all that matters. A missing class gives false and is cached
            // as 0 by the caller.
            ReflectionUtils.loadClass("huawei.android.widget.TimeAxisWidget");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isFoldScreen() {
        // Gives the same answer as isFoldDisplay, through its cache.
        return isFoldDisplay();
    }
}
