/*
 * Widget provider for the third style. Beyond the base class it sets its own log tag and, on
 * deletion, hands the deleted ids to PridaTroManager.removeStyle3WidgetIds and then asks the
 * manager to refresh.
 */
package pridatro;

import android.content.Context;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

/**
 * Launcher widget style3
 */

public class MediaAppWidgetStyle3Provider extends BaseMediaAppWidgetProvider {
    @Override
    protected String getLogTag() {
        return "MediaAppWidgetStyle3Provider";
    }

    /**
     * A null or empty id array returns right after logging. Otherwise the removal call comes
     * before onRefreshed, so the refresh follows the deletion as the manager sees it.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // 当确定删除AppWidget小部件时触发
        if (ArrayUtils.isEmpty(appWidgetIds)) {
            AppLogger.info(getLogTag(), "onDeleted -> appWidgetIds is empty");
            return;
        }
        // 删除小部件
        PridaTroManager.getInstance().removeStyle3WidgetIds(appWidgetIds);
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
