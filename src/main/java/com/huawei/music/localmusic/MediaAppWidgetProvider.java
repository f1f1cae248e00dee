/*
 * Receives the media widget's lifecycle broadcasts from Android and mostly logs each event.
 * Incoming intents are wrapped in a SafeIntent before the AppWidgetProvider dispatch, which then
 * calls the on* methods here. Only onUpdate does real work: it reads the current song and playback
 * state from the play service's media controller and hands them to PridaTroUtils to redraw the
 * widget views. Size changes are read from the options bundle and logged.
 */
package com.huawei.music.localmusic;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import pridatro.PridaTroUtils;
import unnamed.ScreenSizeUtils;

/**
 * 多媒体小部件
 */

public class MediaAppWidgetProvider extends AppWidgetProvider {

    private final static String TAG = "MediaAppWidgetProvider";

    public MediaAppWidgetProvider() {
        AppLogger.info(TAG, "MediaAppWidgetProvider...");
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        AppLogger.info(TAG, "onAppWidgetOptionsChanged...");

        int width;
        int height;

        // In landscape the widget size is taken as maximum width by minimum height; in portrait it
        // is minimum width by maximum height. A missing key yields the given fallback of 0.
        if (ScreenSizeUtils.isLandscape()) {
            width = BundleUtils.getInt(newOptions, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0);
            height = BundleUtils.getInt(newOptions, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
        } else {
            height = BundleUtils.getInt(newOptions, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
            width = BundleUtils.getInt(newOptions, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("onAppWidgetOptionsChanged appWidgetId:").append(appWidgetId).append(" width:").append(width);
        sb.append(" height:").append(height).append(" type:");
        AppLogger.info(TAG, sb.toString());
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppLogger.info(TAG, "onDeleted...");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AppLogger.info(TAG, "onDisabled...");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppLogger.info(TAG, "onEnabled...");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // When this check returns true, the intent is logged and dropped before the superclass
        // sees it, so none of the callbacks below run for it.
        if (com.huawei.secure.android.common.intent.a.a(intent)) {
            AppLogger.info(TAG, "onReceive intent is null");
            return;
        }

        // Superclass dispatch is guarded, so an exception from the wrapped intent or from a
        // callback is logged as a warning instead of escaping the receiver.
        try {
            super.onReceive(context, new SafeIntent(intent));
        } catch (Exception e) {
            AppLogger.warn(TAG, "onReceive e:" + e.toString());
        }

        String action = intent.getAction();
        AppLogger.debug(TAG, action);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        AppLogger.info(TAG, "onRestored...");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLogger.info(TAG, "onUpdate...");

        if (context == null) {
            AppLogger.info(TAG, "onUpdate context is null!");
        }
        // The song, the playing flag and the buffering flag are all read from one controller when
        // the update arrives. They are passed together to refresh the widget views.
        IMediaController controller = IPlayServiceHelper.inst().getMediaControl();
        PridaTroUtils.getInstance().refreshWidgetViewByMusicService(controller.getNowPlayingSong(),
            controller.isPlaying(), controller.isBuffering());
    }
}
