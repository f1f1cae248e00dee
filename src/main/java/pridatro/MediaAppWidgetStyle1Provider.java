/*
 * Widget provider for the first style. Beyond the base class it sets its own log tag and, on
 * deletion, hands the deleted ids to PridaTroManager.removeStyle1WidgetIds and then asks the
 * manager to refresh.
 */
package pridatro;

import android.content.Context;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

/**
 * Launcher widget style1
 */

public class MediaAppWidgetStyle1Provider extends BaseMediaAppWidgetProvider {
    @Override
    protected String getLogTag() {
        return "MediaAppWidgetStyle1Provider";
    }

    /**
     * A null or empty id array returns right after logging. Otherwise the removal call comes
     * before onRefreshed, so the refresh follows the deletion.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (ArrayUtils.isEmpty(appWidgetIds)) {
            AppLogger.info(getLogTag(), "onDeleted -> appWidgetIds is empty");
            return;
        }
        // 当确定删除AppWidget小部件时触发
        PridaTroManager.getInstance().removeStyle1WidgetIds(appWidgetIds);
        PridaTroManager.getInstance().onRefreshed();
        if (!ArrayUtils.isEmpty(appWidgetIds)) {
            AppLogger.info(getLogTag(), "onDeleted -> appWidgetIds length: " + appWidgetIds.length);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
}
