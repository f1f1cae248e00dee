/*
 * Asks the launcher's removable-icon content provider to restore the desktop icon for a fixed
 * package name. createIcon checks the context on the caller's thread. It then moves the work to a
 * worker thread, where queryIconState asks the provider for the icon state and, only when that
 * state is true, recoverIcon asks the provider to recover the icon. A null context, a null reply
 * bundle or an exception is logged. When showDeskShortcut is true, each of these also shows a
 * failure toast, so that flag alone decides whether the user sees any message.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.local.musicbase.R;

/**
 * 桌面脱落图标恢复工具类
 */
public class DesktopIconUtils {
    /**
     * Provider authority used by both provider calls below; each call sends the package name in a
     * Bundle under the key "package".
     */
    private static final Uri launcherUri = Uri.parse("content://com.huawei.android.launcher.removable_icon");

    /**
     * 创建桌面脱落图标
     *
     * @param context 上下文
     */
    public static void createIcon(final Context context) {
        // Defaults to showing a toast for the outcome.
        createIcon(context, true);
    }

    /**
     * 创建桌面脱落图标
     *
     * @param context 上下文
     * @param showDeskShortcut 创建桌面脱落图标的Toast消息
     */
    public static void createIcon(final Context context, final boolean showDeskShortcut) {
        if (context == null) {
            AppLogger.error("AppIconOperationUtils", "createIcon context is null!");
            if (showDeskShortcut) {
                ToastUtils.showShortToastRes(R.string.desktop_shortcut_add_fail);
            }
            return;
        }

        // ContentResolver.call blocks until the provider answers, so the query and the recovery
        // run off the calling thread.
        BackgroundTaskUtils.runOnWorker(() -> checkAndRecoverIcon(context, showDeskShortcut));
    }

    /**
     * 恢复桌面图标
     *
     * @param context 上下文
     */
    private static void recoverIcon(final Context context, final boolean showDeskShortcut) {
        if (context == null) {
            AppLogger.error("AppIconOperationUtils", "recoverIcon context is null!");
            if (showDeskShortcut) {
                ToastUtils.showShortToastRes(R.string.desktop_shortcut_add_fail);
            }
            return;
        }
        try {
            Bundle param = new Bundle();
            param.putString("package", "com.huawei.music.local");
            // Any exception from the provider call, for example when no provider answers this
            // authority, goes to the catch block and is reported as a failure.
            Bundle bundle = context.getContentResolver().call(launcherUri, "recoverAppIcon", null, param);
            if (showDeskShortcut) {
                final int msgRes;
                if (bundle == null) {
                    AppLogger.error("AppIconOperationUtils", "recoverIcon bundle is null!");
                    msgRes = R.string.desktop_shortcut_add_fail;
                } else {
                    // Only result_code 0 counts as success. Bundle.getInt returns 0 for a missing
                    // key, so a reply without result_code also shows the added toast.
                    msgRes = bundle.getInt("result_code") == 0
                            ? R.string.desktop_shortcut_added
                            : R.string.desktop_shortcut_add_fail;
                }
                ToastUtils.showShortToastRes(msgRes);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable("AppIconOperationUtils", "recoverIcon", e);
            if (showDeskShortcut) {
                ToastUtils.showShortToastRes(R.string.desktop_shortcut_add_fail);
            }
        }
    }

    /**
     * 查询桌面图标是否存在
     *
     * @param context 上下文
     * @return 返回桌面图标是否存在
     */
    private static boolean queryIconState(final Context context, final boolean showDeskShortcut) {
        if (context == null) {
            AppLogger.error("AppIconOperationUtils", "queryIconState context is null!");
            if (showDeskShortcut) {
                ToastUtils.showShortToastRes(R.string.desktop_shortcut_add_fail);
            }
            return false;
        }
        try {
            Bundle param = new Bundle();
            param.putString("package", "com.huawei.music.local");
            Bundle bundle = context.getContentResolver().call(launcherUri, "queryAppIconState", null, param);
            if (bundle == null) {
                AppLogger.error("AppIconOperationUtils", "queryIconState bundle is null!");
                if (showDeskShortcut) {
                    ToastUtils.showShortToastRes(R.string.desktop_shortcut_add_fail);
                }
                return false;
            }
            // A missing icon_state key reads as false.
            boolean result = bundle.getBoolean("icon_state");
            // False is treated as the icon already being on the desktop: the added toast is shown
            // and checkAndRecoverIcon then skips recovery.
            if (showDeskShortcut && !result) {
                AppLogger.info("AppIconOperationUtils", "queryIconState icon already exist.");
                ToastUtils.showShortToastRes(R.string.desktop_shortcut_added);
            }
            return result;
        } catch (Exception e) {
            AppLogger.errorWithThrowable("AppIconOperationUtils", "queryIconState", e);
            if (showDeskShortcut) {
                ToastUtils.showShortToastRes(R.string.desktop_shortcut_add_fail);
            }
        }
        return false;
    }

    private static void checkAndRecoverIcon(final Context context, final boolean showDeskShortcut) {
        // queryIconState returns false both on errors and when the icon is reported present, so
        // only a true state reaches recoverIcon.
        boolean icon = queryIconState(context, showDeskShortcut);
        if (!icon) {
            AppLogger.info("AppIconOperationUtils", "queryIconState error or icon already exist.");
            return;
        }

        recoverIcon(context, showDeskShortcut);
    }
}
