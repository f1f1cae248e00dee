package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

public class NotificationExtrasUtils {
    private static Bundle buildNotificationExtras(int contentIcon, int replaceIconId) {
        Bundle bundle = new Bundle();
        // Icon ids of 0 or less are left out of the bundle. Background index and replace location
        // are always set.
        if (contentIcon > 0) {
            bundle.putInt("huawei.notification.contentIcon", contentIcon);
        }
        if (replaceIconId > 0) {
            bundle.putInt("huawei.notification.replace.iconId", replaceIconId);
        }
        bundle.putInt("huawei.notification.backgroundIndex", 0);
        bundle.putInt("huawei.notification.replace.location", 15);
        return bundle;
    }

    /**
     * 设置主触点图标，副图标和副图标上提到主触点
     *
     * @param notification       通知栏
     * @param contentIcon        主触点图标
     * @param notificationIconId 副图标
     */
    public static void setNotificationExtras(Notification notification, int contentIcon, int notificationIconId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds to any extras already on the notification. Before KitKat the notification is
            // left untouched.
            notification.extras.putAll(buildNotificationExtras(contentIcon, notificationIconId));
        }
    }
}
