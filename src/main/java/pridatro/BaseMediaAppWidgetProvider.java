/*
 * Common base for the launcher widget providers. Each lifecycle callback first defers to
 * AppWidgetProvider and then logs under the tag the subclass returns from getLogTag. onReceive
 * wraps each incoming broadcast in SafeIntent before the platform dispatch, and that dispatch is
 * what calls onUpdate, onDeleted and the other callbacks. On an update the widgets are refreshed
 * through PridaTroManager, and the playback service is started when that refresh reports false.
 */
package pridatro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 音乐 桌面插件接收器基类
 */
public abstract class BaseMediaAppWidgetProvider extends AppWidgetProvider {
    /**
     * Tag for every log line these callbacks write; the style providers each return their own
     * class name.
     */
    protected abstract String getLogTag();

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        AppLogger.info(getLogTag(), "onAppWidgetOptionsChanged...");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // 当确定删除添加在AppWidgetHost上的AppWidget小部件时触发
        AppLogger.info(getLogTag(), "onDeleted...");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // 当在主屏幕页面上同一上AppWidgetProvider最后一个AppWidget小部件被删除时触发
        AppLogger.info(getLogTag(), "onDisabled...");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // 当AppWidget第一次被添加进来时触发
        AppLogger.info(getLogTag(), "onEnabled...");
    }

    /**
     * AppWidgetProvider.onReceive is the step that routes the broadcast to onUpdate, onDeleted,
     * onEnabled and the rest, so the try block covers all of them. An exception thrown there is
     * logged as a warning and does not leave the receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // intent进行重新封装
        if (com.huawei.secure.android.common.intent.a.a(intent)) {
            AppLogger.info(getLogTag(), "onReceive intent is null");
            return;
        }
        try {
            super.onReceive(context, new SafeIntent(intent));
        } catch (Exception e) {
            AppLogger.warn(getLogTag(), "onReceive e:" + e.toString());
        }
        // The action is logged after dispatch, also when dispatch threw.
        AppLogger.debug(getLogTag(), intent.getAction());
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        AppLogger.info(getLogTag(), "onRestored...");
    }

    /**
     * The refresh does not take the passed manager or ids; it goes through the PridaTroManager
     * singleton. When refreshFromNowPlaying(false) returns false, the playback service is started
     * by an explicit intent to the service class the media control reports.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLogger.info(getLogTag(), "onUpdate...");
        // 当AppWidget小部件更新后进行系统广播中触发
        if (context == null) {
            AppLogger.info(getLogTag(), "onUpdate context is null!");
            return;
        }
        // 刷新桌面插件
        if (!PridaTroManager.getInstance().refreshFromNowPlaying(false)) {
            AppLogger.info(getLogTag(), "onUpdate-->startService...");
            // 通知服务
            Intent serviceIntent = new Intent(context, IPlayServiceHelper.inst()
                    .getMediaControl()
                    .getMediaPlaybackServiceClass());
            IPlayServiceHelper.inst().getMediaControl().startService(context, serviceIntent);
        }
    }
}
