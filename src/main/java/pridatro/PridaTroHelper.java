package pridatro;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;

import unnamed.AppContextHolder;

/**
 * Launcher widget helper
 */
class PridaTroHelper {
    private static final String TAG = "PridaTroHelper";

    static int getWidgetType(int width, boolean isPortrait) {
        return -1;
    }

    static void defineClickIntent(RemoteViews views) {}

    static void setTitle(RemoteViews views, String songConstants) {}

    static void setTitleAndSubtitle(RemoteViews views, String songName, String songSubTitle) {}

    static void setSongInfo(
            RemoteViews views, String songName, String songSubTitle, String musicServiceSongName) {}

    static void setTextInfo(RemoteViews views, String songName, String songSubTitle, int padding) {}

    static void setControlState(
            RemoteViews views,
            boolean isEnable,
            boolean isPlaying,
            boolean isBuffering,
            int rightMargin) {}

    static void setPlayButtons(
            RemoteViews views, boolean isEnable, boolean isOnLanding, boolean isPortrait, boolean isPlaying) {}

    static boolean isSongValid(SongBean songBean) {
        return false;
    }

    static Bitmap getDefaultBitmap() {
        return null;
    }

    static Bitmap loadAlbumBitmap(String eid, String albumId) {
        return null;
    }

    /**
     * Pushes views to one widget through the application context. Nothing happens when there is no
     * context or views is null. Exceptions from updateAppWidget are logged and not thrown, so the
     * caller always continues.
     */
    static void performUpdate(RemoteViews views, int appId) {
        // 更新AppWidget
        Context context = AppContextHolder.getContext();
        if (context == null) {
            AppLogger.info(TAG, "performUpdate context is null!");
            return;
        }
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        if (views != null) {
            try {
                gm.updateAppWidget(appId, views);
            } catch (Exception e) {
                AppLogger.error(TAG, "updateAppWidget exception:" + e);
            }
        } else {
            AppLogger.info(TAG, "performUpdate -> views is null!");
        }
    }
}
