/*
 * Static helpers that fill a widget's RemoteViews piece by piece: layout choice, click handlers,
 * title and lyric texts, time and progress, control enablement and the play/pause icon. Cover
 * bitmaps are taken from PridaTroUtils. performUpdate pushes a finished RemoteViews to one widget
 * id through AppWidgetManager. Each setter writes only its own view ids, so a caller builds one
 * RemoteViews, applies the setters it needs and then calls performUpdate.
 */
package pridatro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.playback.R;

import unnamed.AppContextHolder;

/**
 * Launcher widget helper
 */
class PridaTroHelper {
    private static final String TAG = "PridaTroHelper";

    /**
     * Layout of a widget style: 1 controls only, 2 and 3 with lyric lines and progress.
     */
    static int getWidgetType(int style, boolean isUrdu) {
        // Any style other than 1 or 2, for example 3, 0 or -1, falls through to the style-3
        // layout. isUrdu does not change the result.
        if (style == 1) {
            return R.layout.ui_widget_style1;
        }
        return style == 2 ? R.layout.ui_widget_style2 : R.layout.ui_widget_style3;
    }

    /**
     * Previous, play/pause and next send the service its commands; the title opens the player.
     */
    static void defineClickIntent(RemoteViews views) {
        // With no application context or no views, no click handler is set at all.
        Context context = AppContextHolder.getContext();
        if (context == null || views == null) {
            return;
        }
        // All three service intents use request code 0 but carry different actions, so the system
        // keeps them as separate PendingIntents instead of one replacing another.
        views.setOnClickPendingIntent(R.id.widget_id_control_prev,
            getServiceIntent(context, "com.android.mediacenter.musicservicecommand.previous"));
        views.setOnClickPendingIntent(R.id.widget_id_control_play,
            getServiceIntent(context, "com.android.mediacenter.musicservicecommand.togglepause"));
        views.setOnClickPendingIntent(R.id.widget_id_control_next,
            getServiceIntent(context, "com.android.mediacenter.musicservicecommand.next"));
        // The title opens the app's launch activity. If the package has no launch entry, the title
        // gets no click handler.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            views.setOnClickPendingIntent(R.id.widget_title,
                PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Builds an explicit intent to the playback service class with the given action and the
     * foreground extra. From Android O the PendingIntent starts it as a foreground service;
     * earlier versions use a plain service start. FLAG_IMMUTABLE keeps the sender from filling in
     * the intent, and newer Android versions require a mutability flag.
     */
    private static PendingIntent getServiceIntent(Context context, String action) {
        Intent intent = new Intent(context, IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
        intent.setAction(action);
        intent.putExtra("foreground", true);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets only the accessibility description of the title view, not its visible text.
     */
    static void setTitle(RemoteViews views, String songName) {
        views.setContentDescription(R.id.widget_title, songName);
    }

    /**
     * A null name or subtitle is written as an empty string, so the view is cleared rather than
     * left with the previous song's text.
     */
    static void setTitleAndSubtitle(RemoteViews views, String songName, String subTitle) {
        views.setTextViewText(R.id.widget_title, songName == null ? "" : songName);
        views.setTextViewText(R.id.widget_subtitle, subTitle == null ? "" : subTitle);
    }

    /**
     * Same null-to-empty rule for the three lyric lines, shown as previous, current and next.
     */
    static void setSongInfo(RemoteViews views, String currentLyric, String prevLyric, String nextLyric) {
        views.setTextViewText(R.id.widget_lyric_current, currentLyric == null ? "" : currentLyric);
        views.setTextViewText(R.id.widget_lyric_prev, prevLyric == null ? "" : prevLyric);
        views.setTextViewText(R.id.widget_lyric_next, nextLyric == null ? "" : nextLyric);
    }

    /**
     * The bar's maximum is 1000, so progress is in thousandths: 250 fills a quarter and 1000 fills
     * it. The time strings are written as given, with no null replacement.
     */
    static void setTextInfo(RemoteViews views, String currentTime, String totalTime, int progress) {
        views.setTextViewText(R.id.widget_time_current, currentTime);
        views.setTextViewText(R.id.widget_time_total, totalTime);
        views.setProgressBar(R.id.widget_progress, 1000, progress, false);
    }

    /**
     * Without a song the controls are off; previous and next are mirrored in RTL.
     */
    static void setControlState(RemoteViews views, boolean hasSong, boolean isMusicType, boolean isRtl,
        int playMode) {
        // Previous and next need both a song and a music type, while play needs only a song. For
        // example, hasSong true with isMusicType false enables play alone.
        views.setBoolean(R.id.widget_id_control_prev, "setEnabled", hasSong && isMusicType);
        views.setBoolean(R.id.widget_id_control_next, "setEnabled", hasSong && isMusicType);
        views.setBoolean(R.id.widget_id_control_play, "setEnabled", hasSong);
        // In left-to-right layouts previous gets the _al drawable and next the plain one. In
        // right-to-left layouts the two are swapped.
        views.setImageViewResource(R.id.widget_id_control_prev,
            isRtl ? R.drawable.icon_bottom_play_bar_next_normal : R.drawable.icon_bottom_play_bar_next_normal_al);
        views.setImageViewResource(R.id.widget_id_control_next,
            isRtl ? R.drawable.icon_bottom_play_bar_next_normal_al : R.drawable.icon_bottom_play_bar_next_normal);
    }

    /**
     * Play/pause shows pause while playing or preparing, play otherwise.
     */
    static void setPlayButtons(RemoteViews views, boolean playing, boolean onlinePreparing, boolean hasSong,
        boolean isRtl) {
        // Without a song the play icon is always shown, even when playing is true. The content
        // description uses the same flag, so the spoken label matches the icon.
        boolean showPause = hasSong && (playing || onlinePreparing);
        views.setImageViewResource(R.id.widget_id_control_play,
            showPause ? R.drawable.icon_bottom_play_bar_stop_normal : R.drawable.icon_bottom_play_bar_play_normal);
        views.setContentDescription(R.id.widget_id_control_play, ResUtils.getStringSafe(
            showPause ? R.string.accessibility_pause : R.string.accessibility_play));
    }

    /**
     * A song bean whose name is null or empty counts as no song.
     */
    static boolean isSongValid(SongBean songBean) {
        return songBean != null && !TextUtils.isEmpty(songBean.getName());
    }

    static Bitmap getDefaultBitmap() {
        return PridaTroUtils.getDefaultBitmap();
    }

    /**
     * Tries coverPath first and bigPicUrl only if that load fails; it falls back to the default
     * cover, as PridaTroUtils.getAlbumBitmap does.
     */
    static Bitmap loadAlbumBitmap(String coverPath, String bigPicUrl) {
        return PridaTroUtils.getAlbumBitmap(coverPath, bigPicUrl);
    }

    /**
     * Failures from AppWidgetManager.updateAppWidget are logged, not thrown. Null views or a
     * missing context skip the update with only a log line.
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
