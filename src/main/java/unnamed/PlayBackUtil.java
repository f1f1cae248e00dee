/*
 * Static helpers for playback code: source tags from category codes, display names that treat
 * "<unknown>" as missing, cache keys, transfer-speed maths, OS-version and package checks, user
 * and foreground checks, and trimming of data paths. Several helpers read the application Context
 * from AppContextHolder. isAirSharingAvailable probes the share package and the admin status on
 * its first call and keeps the answer in an AtomicInteger.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.CollectionUtils;
import com.huawei.music.common.core.utils.ResourceUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.UserUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.service.PlayServiceHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayBackUtil {
    /**
     * Holds -1 for not yet checked, 0 for unavailable and 1 for available. Nothing sets it back to
     * -1, so the first answer holds for the life of the process.
     */
    private static final AtomicInteger airSharingState = new AtomicInteger(-1);

    /**
     * Scaling to per second runs before the division. For example, 2048000 and 1000 give 2000,
     * and 3000 and 2000 give 3000 * 1000 / 2000 / 1024 = 1. A timeUsed of zero or less counts the
     * whole fileSize as one unit of time.
     */
    public static long calcSpeedKb(long fileSize, long timeUsed) {
        return (timeUsed > 0 ? fileSize * 1000 / timeUsed : fileSize * 1000) / 1024;
    }

    /**
     * Codes 0 and 100 are checked before the switch. Any code not listed, for example 3, yields an
     * empty string.
     */
    public static String getSourceTag(int sourceCategory) {
        if (sourceCategory == 0) {
            return "esg";
        }

        if (sourceCategory == 100) {
            return "hwaudiobook";
        }

        switch (sourceCategory) {
            case 7:
                return "kting";
            case 8:
                return "ut";
            case 9:
                return "qtfm";
            case 10:
                return "sina";
            default:
                return "";
        }
    }

    public static String joinTitleArtist(String title, String artist) {
        // An artist that is null, empty or "<unknown>" in any case leaves the title alone. For
        // example, "Song" with "Band" gives "Song - Band", and a missing title becomes the
        // localized unknown name.
        String museType = emptyIfUnknown(artist);
        if (TextUtils.isEmpty(museType)) {
            return orDefaultName(title);
        } else {
            return orDefaultName(title) + " - " + emptyIfUnknown(artist);
        }
    }

    /**
     * The url is prefixed with no separator, and the other fields are joined by colons. For
     * example, needUrl false, category 3 and "a", "b", "c" give "3:a:b:c". A null string appends
     * as "null".
     */
    public static String buildKey(boolean needUrl, String url, int sourceCategory, String streaming, String downloaded, String local) {
        StringBuilder key = new StringBuilder();
        if (needUrl) {
            key.append(url);
        }
        return key.append(sourceCategory)
                .append(":").append(streaming).append(":").append(downloaded)
                .append(":").append(local).toString();
    }

    public static boolean isAndroidPieOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isPackageInstalled(String pName) {
        // Null or empty names are rejected before the PackageManager is asked.
        if (StringUtils.isEmptyChars(pName)) {
            return false;
        }
        try {
            Context app = AppContextHolder.getContext();
            PackageManager pm = app.getPackageManager();
            if (null == pm) {
                return false;
            }
            // getApplicationInfo throws when the package is not installed. That exception, like
            // any other here, gives false.
            pm.getApplicationInfo(pName, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isUnknownName(String name) {
        // Matching ignores case. A null name is not unknown.
        return "<unknown>".equalsIgnoreCase(name);
    }

    public static String emptyIfUnknown(String name) {
        if (TextUtils.isEmpty(name) || isUnknownName(name)) {
            return "";
        } else {
            return name;
        }
    }

    public static boolean isAirSharingAvailable() {
        if (airSharingState.get() == -1) {
            int i = 0;
            // isHiHonor picks which of two share package names is probed. Either way, the user
            // must also be the main (admin) user.
            if (OSTypeUtils.isHiHonor()) {
                airSharingState.set(isPackageInstalled("com.hihonor.android.airsharing") && isMainUser() ? 1 : 0);// 手机共享未安装，或者非管理员用户返回false
            } else {
                // Same rule as the branch above, built through the local flag i.
                AtomicInteger atomicInteger = airSharingState;
                if (isPackageInstalled("com.huawei.android.airsharing") && isMainUser()) {
                    i = 1;
                }
                atomicInteger.set(i);
            }
        }

        return airSharingState.get() == 1;
    }

    public static String orDefaultName(String name) {
        // Null, empty or "<unknown>" names become the string resource whose id the play service's
        // string provider returns.
        return TextUtils.isEmpty(name) || isUnknownName(name) ?
                ResourceUtils.getString(PlayServiceHelper.getStringProvider().getUnknownNameResId()) : name;
    }

    /**
     * 判断当前是否为管理员
     *
     * @return true:管理员，false:非管理员
     */
    public static boolean isMainUser() {
        try {
            // Below Android M, every user counts as main without asking UserUtils. A
            // SecurityException from the query is logged and treated as not main.
            boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || UserUtils.isAdminUser();
            Logger.info("PlayBackUtil", "isMainUser:" + result);
            return result;
        } catch (SecurityException e) {
            Logger.info("PlayBackUtil", "Do not has permission query isAdminUser");
            return false;
        }
    }

    /**
     * Removes only a leading /data/user/0 or /data/data, e.g. "/data/data/pkg/files" gives
     * "/pkg/files". Any other path, and null, gives an empty string, not the input.
     */
    public static String stripDataPrefix(String path) {
        String out = "";
        if (path != null) {
            if (path.startsWith("/data/user/0")) {
                out = path.replaceFirst("/data/user/0", "");
            } else if (path.startsWith("/data/data")) {
                out = path.replaceFirst("/data/data", "");
            }
        }
        return out;
    }

    /**
     * 判断app是否在前台
     *
     * @return true:前台 false:后台.
     */
    public static boolean isAppInForeground() {
        Context context = AppContextHolder.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // Asks for the top task only and compares its top activity's package with this app's
        // package. A missing manager, an empty list or no top activity means background.
        List<ActivityManager.RunningTaskInfo> tasksInfo = manager.getRunningTasks(1);
        if (!CollectionUtils.isEmpty(tasksInfo) && tasksInfo.size() > 0) {
            ComponentName top = tasksInfo.get(0).topActivity;
            return null != top && context.getPackageName().equals(top.getPackageName());
        }

        return false;
    }
}
