/*
 * Keeps one shared widget state for the current song (title, subtitle, cover URL, play and
 * buffering flags) and draws it as RemoteViews for the widget ids passed in, or for every id
 * registered to MediaAppWidgetProvider when none are passed. Callers enter through
 * refreshWidgetViewByMusicService or refreshWidgetViewByOther. refreshWidgetView stores the state
 * and then either redraws at once or starts a background cover load. The load task runs
 * getAlbumBitmap on a core pool thread and hands the result to UpdateBitmapHandler, which caches
 * it and redraws; a delayed message shows the default cover if loading is still running after 6000
 * ms. A receiver registered at class load refreshes the widgets one second after an album change
 * broadcast.
 */
package pridatro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.localmusic.MediaAppWidgetProvider;
import com.huawei.music.playback.R;

import unnamed.AppContextHolder;
import unnamed.BitmapUtils;
import unnamed.DpConverter;
import unnamed.GlideImageLoader;
import unnamed.LazyHolder;
import unnamed.MusicFileUris;
import unnamed.ScreenUtils;

/**
 * Launcher widget helper
 */
public class PridaTroUtils {
    private static final String TAG = "PridaTroUtils";

    /**
     * Handler message codes: 1 is the delayed fallback to the default cover, and 2 carries the
     * loaded bitmap in msg.obj.
     */
    private static final int UPDATE_DEFAULT_BITMAP = 1;
    private static final int UPDATE_CURRENT_BITMAP = 2;
    /**
     * Time in milliseconds a cover load may run before the default cover is drawn in its place.
     */
    private static final long THRESHOLD_DELAY_TIME_FOR_LOAD_PIC = 6000L;
    /**
     * The single instance is created on first getInstance call; the constructor is private.
     */
    private static final LazyHolder<PridaTroUtils> instanceHolder =
            new LazyHolder<PridaTroUtils>() {
                @Override
                protected PridaTroUtils createValue() {
                    return new PridaTroUtils();
                }
            };
    // 封面图片缓存
    private volatile Bitmap cachedBitmap;
    /**
     * Playback flags and texts from the last refreshWidgetView call. createRemoteViews and
     * refreshControls read them on every redraw.
     */
    private boolean isPlaying;
    private boolean isBuffering;
    private String songName;
    private String songSubTitle;
    /**
     * filesUrl is the backup cover address and changes only when a song is present. picUrl is the
     * cover address last given to a load and is set only in refreshWidgetViewAsyn, so
     * refreshWidgetView compares new URLs against it.
     */
    private String filesUrl;
    private String picUrl;
    /**
     * True from the start of a load until an uncancelled task finishes. It is volatile because the
     * caller's thread sets it and the pool thread clears it.
     */
    private volatile boolean isBitmapLoading = false;
    /**
     * Created with the instance through Handler's no-argument constructor, so it runs on the
     * Looper of the thread that first calls getInstance. That thread must have a Looper.
     */
    private UpdateBitmapHandler bitmapHandler = new UpdateBitmapHandler();
    /**
     * Most recent load task, kept so a newer load can cancel it.
     */
    private UpdateWidgetBitmapRunnable bitmapTask = null;

    static {
        // Runs once when the class is initialised. If no context is available at that moment, the
        // album-change receiver is not registered for the life of the class.
        AppLogger.debug(TAG, "registerReceiver...");
        Context context = AppContextHolder.getContext();
        if (context != null) {
            // 设置相册变化广播接收器
            final MusicBroadcastReceiver receiver =
                    new MusicBroadcastReceiver() {
                        // Null ids mean every MediaAppWidgetProvider widget, and true takes the
                        // path that reloads the cover.
                        private static void refreshOnAlbumChanged() {
                            PridaTroUtils.getInstance().refreshWidgetViewByOther(null, true);
                        }

                        @Override
                        public void onReceiveMsg(Context context, Intent intent) {
                            AppLogger.debug(TAG, intent.getAction());
                            // The refresh is posted to a worker thread with a 1000 ms delay
                            // instead of running inside the broadcast callback.
                            if ("com.android.mediacenter.album_changed".equals(intent.getAction())) {
                                BackgroundTaskUtils.postDelayedOnWorker(
                                        () -> refreshOnAlbumChanged(), 1000L);
                            }
                        }
                    };
            // 注册广播接受器
            SafeReceiverRegister.newBuilder()
                    .addAction("com.android.mediacenter.album_changed")
                    .registerPublic(context, receiver, null);
        } else {
            AppLogger.info(TAG, "registerReceiver context is null!");
        }
    }

    private PridaTroUtils() {
    }

    /**
     * Same PendingIntent choice as PridaTroHelper: a foreground-service start from Android O, a
     * plain service start before, both immutable and with request code 0.
     */
    private PendingIntent getServicePendingIntent(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * Returns null when the input is null or when BitmapUtils.scaleAndCrop, given 640 by 640,
     * returns null; getAlbumBitmap then falls back to the default cover.
     */
    private static Bitmap getBlackScaledImage(final Bitmap bitmap) {
        AppLogger.info(TAG, "getBlackScaledImage");
        if (bitmap == null) {
            AppLogger.info(TAG, "getBlackScaledImage -> bm is null!");
            return null;
        }

        Bitmap smallBitmap = BitmapUtils.scaleAndCrop(bitmap, 640, 640);
        if (smallBitmap == null) {
            AppLogger.info(TAG, "getBlackScaledImage -> smallBitmap is null!");
            return null;
        }
        // The scaled image is drawn at the origin onto a new ARGB_8888 bitmap of the same size, so
        // the result is a separate mutable bitmap.
        Bitmap background =
                Bitmap.createBitmap(
                        smallBitmap.getWidth(), smallBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(background);
        canvas.drawBitmap(smallBitmap, 0.0f, 0.0f, paint);
        return background;
    }

    /**
     * Get album bitmap
     *
     * @param mainUrl main url
     * @param backupUrl backupUrl
     * @return Bitmap bitmap
     */
    public static Bitmap getAlbumBitmap(String mainUrl, String backupUrl) {
        // Blocking load, so it runs on the pool thread. An empty mainUrl skips loading entirely,
        // even when backupUrl is set. For example, mainUrl "" and backupUrl "b" gives the default
        // cover. A non-empty mainUrl is tried first, and backupUrl is tried only if that returns
        // null.
        Bitmap bitmap = null;
        try {
            // 没有专辑id表示没有歌曲,直接用默认图
            if (!StringUtils.isEmptyChars(mainUrl)) {
                AppLogger.info(TAG, "getAlbumCoverForRemote");
                // 先从mainUrl加载封面
                bitmap = GlideImageLoader.loadBitmapSized(mainUrl, 0, 0, false);
                // mainUrl加载失败, 再从backupUrl加载
                if (bitmap == null && !StringUtils.isEmptyChars(backupUrl)) {
                    AppLogger.info(TAG, "First url load failed, try second...");
                    bitmap = GlideImageLoader.loadBitmapSized(backupUrl, 0, 0, false);
                }
                // 进行封面的黑色化处理
                bitmap = getBlackScaledImage(bitmap);
            }
        } catch (IllegalStateException ill) {
            // An IllegalStateException or any Error from loading, such as OutOfMemoryError, is
            // logged and leaves bitmap null, so the default cover is used below.
            AppLogger.errorWithThrowable(TAG, "getAblumBitmap > IllegalStateException:", ill);
        } catch (Error error) {
            AppLogger.errorWithThrowable(TAG, "getAblumBitmap > Error:", error);
        }

        // The result can still be null if the default drawable cannot be loaded.
        if (bitmap == null) {
            AppLogger.debug(TAG, "bitmap is null ,make default");
            // 使用默认封面图
            bitmap = getDefaultBitmap();
        }
        return bitmap;
    }

    /**
     * 获取默认图片
     *
     * @return bitmap
     */
    public static Bitmap getDefaultBitmap() {
        // Drawables without an intrinsic size report -1, and the Math.max with 1 keeps
        // createBitmap from getting a size of zero or less. For example, -1 by 48 becomes a 1 by
        // 48 bitmap. The drawable is then stretched over the whole canvas. Each call makes a new
        // bitmap.
        Drawable drawable = ResUtils.getDrawableCompat(R.drawable.ic_default_album);
        if (drawable == null) {
            return null;
        }
        int size = Math.max(drawable.getIntrinsicWidth(), 1);
        Bitmap bitmap = Bitmap.createBitmap(size, Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static PridaTroUtils getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * 刷新插件视图
     *
     * @param appWidgetManager 窗口管理器
     * @param packageName 包名
     * @param appWidgetIds 窗口id列表
     */
    private void refreshWidgets(
            AppWidgetManager appWidgetManager, String packageName, int[] appWidgetIds) {
        // For each id, a fresh RemoteViews is built from the current fields and replaces that
        // widget's views. Size options are read per widget.
        int width = 0;
        int height = 0;
        for (int appWidgetId : appWidgetIds) {
            // 更新参数
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // In AppWidgetManager options, the landscape size is max width by min height and the
            // portrait size is min width by max height, so each branch takes the pair for the
            // current orientation.
            if (ScreenUtils.isLandscapeOrientation()) {
                width = BundleUtils.getInt(options, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0);
                height =
                        BundleUtils.getInt(options, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
            } else {
                width = BundleUtils.getInt(options, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
                int maxWidth =
                        BundleUtils.getInt(options, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0);
                height = BundleUtils.getInt(options, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
                int minHeight =
                        BundleUtils.getInt(options, AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
                AppLogger.info(
                        TAG,
                        "refreshWidgetView appWidgetId:"
                                + appWidgetId
                                + " width:"
                                + width
                                + " "
                                + maxWidth
                                + " height:"
                                + minHeight
                                + " "
                                + height);
            }
            int widthType;
            int heightType;
            // If either dimension is 0, for example because the options are missing, the fixed
            // pair 2 and 1 is used instead of asking SizeTypeUtils.
            if (width == 0 || height == 0) {
                widthType = 2;
                heightType = 1;
            } else {
                widthType = SizeTypeUtils.getWidthType(width);
                heightType = SizeTypeUtils.getHeightType(height);
            }
            AppLogger.info(
                    TAG,
                    "refreshWidgetView appWidgetId:"
                            + appWidgetId
                            + " width:"
                            + width
                            + " height:"
                            + height
                            + " type:"
                            + widthType
                            + " "
                            + heightType);
            // Order per widget: build views with texts and cover, attach click intents, set
            // control state, then push the update.
            RemoteViews views = createRemoteViews();
            defineClickIntent(views);
            boolean isEnable =
                    !StringUtils.isEmptyChars(songName) || !StringUtils.isEmptyChars(picUrl);
            // 刷新按钮
            refreshPlayBtn(views, isPlaying, isBuffering, isEnable);

            if (cachedBitmap != null) {
                AppLogger.info(
                        TAG,
                        "cachedBitmap width:"
                                + cachedBitmap.getWidth()
                                + "  height:"
                                + cachedBitmap.getHeight());
                int widthPx = DpConverter.convert(null, width);
                int heightPx = DpConverter.convert(null, height);
                AppLogger.info(TAG, "measured width:" + widthPx + "  height:" + heightPx);
            }
            performUpdate(views, appWidgetId);
        }
    }

    /**
     * Exceptions from updateAppWidget are logged, so one failing widget does not stop the loop in
     * refreshWidgets.
     */
    private static void performUpdate(RemoteViews views, int appWidgetId) {
        // 更新AppWidget
        AppLogger.info(TAG, "performUpdate");
        Context context = AppContextHolder.getContext();
        if (context == null) {
            AppLogger.info(TAG, "performUpdate context is null!");
            return;
        }
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        if (views != null) {
            AppLogger.info(TAG, "performUpdate-->appWidgetId:" + appWidgetId);
            try {
                gm.updateAppWidget(appWidgetId, views);
            } catch (Exception e) {
                AppLogger.error(TAG, "updateAppWidget exception:" + e);
            }
        } else {
            AppLogger.info(TAG, "performUpdate -> views is null!");
        }
    }

    /**
     * 刷新按钮点击监听
     *
     * @param views RemoteViews
     * @param isPlaying 是否播放
     * @param isBuffering 是否缓冲
     * @param isEnable 是否可用
     */
    private void refreshPlayBtn(
            RemoteViews views, boolean isPlaying, boolean isBuffering, boolean isEnable) {
        // The drawn state is taken by refreshControls from the instance fields, which
        // refreshWidgetView set earlier. The arguments appear here only in the log line.
        AppLogger.info(
                TAG, "refreshPlayBtn isEnable:" + isEnable + " isPlaying:" + isPlaying + " isBuffering:" + isBuffering);
        refreshControls(views);
    }

    private void refreshControls(RemoteViews views) {
        // A song name or a cover URL alone enables the controls. For example, an empty name with a
        // non-empty picUrl still enables them. Pause shows only when enabled and either playing or
        // buffering.
        boolean isEnable = !StringUtils.isEmptyChars(songName) || !StringUtils.isEmptyChars(picUrl);
        boolean showPause = isEnable && (isPlaying || isBuffering);
        views.setImageViewResource(R.id.widget_id_control_play,
            showPause ? R.drawable.icon_bottom_play_bar_stop_normal : R.drawable.icon_bottom_play_bar_play_normal);
        views.setBoolean(R.id.widget_id_control_play, "setEnabled", isEnable);
        views.setBoolean(R.id.widget_id_control_prev, "setEnabled", isEnable);
        views.setBoolean(R.id.widget_id_control_next, "setEnabled", isEnable);
    }

    /**
     * 同步刷新插件视图
     *
     * @param appWidgetIds 窗口id列表，为空时从provider获取
     * @return 是否刷新
     */
    private boolean refreshWidgetViewSyn(int[] appWidgetIds) {
        // Returns false when there is no context, when looking up the provider's ids throws, or
        // when no widget exists. It returns true after drawing at least one widget. Null or empty
        // ids trigger the lookup for MediaAppWidgetProvider.
        AppLogger.info(TAG, "refreshWidgetViewSyn...");
        Context context = AppContextHolder.getContext();
        if (context == null) {
            AppLogger.info(TAG, "refreshWidgetView context is null!");
            return false;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        String packageName = context.getPackageName();
        if (ArrayUtils.isEmpty(appWidgetIds)) {
            AppLogger.info(TAG, "appWidgetIds is empty, get appWidgetIds by provider...");
            try {
                appWidgetIds = appWidgetManager.getAppWidgetIds(
                        new ComponentName(context, MediaAppWidgetProvider.class));
            } catch (Exception e) {
                AppLogger.errorWithThrowable(TAG, TAG, e);
                return false;
            }
        }
        if (!ArrayUtils.isEmpty(appWidgetIds)) {
            refreshWidgets(appWidgetManager, packageName, appWidgetIds);
            return true;
        }

        AppLogger.info(TAG, "appWidgetIds is empty!");
        return false;
    }

    private boolean refreshWidgetView(
            int[] appWidgetIds,
            String songName,
            String songSubTitle,
            String picUrl,
            boolean isPlaying,
            boolean isBuffering,
            boolean isEnable) {
        AppLogger.info(TAG, "refreshWidgetView...");
        // Texts and flags are stored first, so both the immediate redraw and any later redraw from
        // the handler use them. picUrl is stored only when a load starts. isEnable true always
        // takes the async path. With isEnable false, a changed URL or a pending load also goes
        // async; otherwise the method redraws synchronously and returns that result.
        this.songName = songName;
        this.songSubTitle = songSubTitle;
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        AppLogger.debug(TAG, "refreshWidgetView -> picUrl:" + picUrl);
        if (isEnable) {
            refreshWidgetViewAsyn(songName, picUrl);
            return true;
        }
        // 图片地址更改或封面加载中时异步刷新
        boolean isUpdateBitmap = !StringUtils.equalsSafe(picUrl, this.picUrl) || isBitmapLoading;
        if (isUpdateBitmap) {
            refreshWidgetViewAsyn(songName, picUrl);
        } else {
            return refreshWidgetViewSyn(appWidgetIds);
        }
        return true;
    }

    private RemoteViews createRemoteViews() {
        Context context = AppContextHolder.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ui_widget_style1);
        views.setTextViewText(R.id.widget_title, songName == null ? "" : songName);
        views.setTextViewText(R.id.widget_subtitle, songSubTitle == null ? "" : songSubTitle);
        Bitmap cover = cachedBitmap != null ? cachedBitmap : getDefaultBitmap();
        if (cover != null) {
            views.setImageViewBitmap(R.id.widget_cover, cover);
        }
        return views;
    }

    /**
     * 定义按钮点击事件
     *
     * @param views RemoteViews
     */
    public void defineClickIntent(RemoteViews views) {
        AppLogger.info(TAG, "defineClickIntent...");
        Context context = AppContextHolder.getContext();
        if (context == null) {
            AppLogger.info(TAG, "refreshWidgetViewByOther context is null!");
            return;
        }

        try {
            // 下一首按钮逻辑
            Intent nextIntent =
                    new Intent(
                            context,
                            IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
            nextIntent.setType("6");
            nextIntent.setAction("com.android.mediacenter.musicservicecommand.next");
            nextIntent.putExtra("foreground", true);
            views.setOnClickPendingIntent(R.id.widget_id_control_next, getServicePendingIntent(context, nextIntent));

            // 上一首按钮逻辑
            Intent prevIntent =
                    new Intent(
                            context,
                            IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
            prevIntent.setType("6");
            prevIntent.setAction("com.android.mediacenter.musicservicecommand.previous");
            prevIntent.putExtra("foreground", true);
            views.setOnClickPendingIntent(R.id.widget_id_control_prev, getServicePendingIntent(context, prevIntent));

            // 主按钮逻辑
            Intent playIntent =
                    new Intent(
                            context,
                            IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
            playIntent.setType("6");
            playIntent.setAction("com.android.mediacenter.musicservicecommand.togglepause");
            playIntent.putExtra("foreground", true);
            views.setOnClickPendingIntent(R.id.widget_id_control_play, getServicePendingIntent(context, playIntent));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "defineClickIntent: ", e);
        }
    }

    private void refreshWidgetViewAsyn(String songName, String picUrl) {
        // A request for the URL already loading starts no second task. Otherwise the URL is
        // recorded, the older task is cancelled, its pending default-cover timeout is dropped, and
        // a new task is submitted. In both cases the widgets are redrawn at once with the current
        // cached cover, so texts and buttons update before the new cover arrives.
        boolean hasSamePic = StringUtils.equalsSafe(picUrl, this.picUrl);
        if (isBitmapLoading && hasSamePic) {
            AppLogger.info(TAG, "refreshWidgetViewAsyn -> refreshing:");
        } else {
            AppLogger.info(TAG, "refreshWidgetViewAsyn -> start:");
            this.isBitmapLoading = true;
            this.picUrl = picUrl;
            // 新刷新，取消已有任务
            if (this.bitmapTask != null) {
                // The old task may still be blocked in its load. Its cancelled flag makes it
                // discard the result afterwards.
                this.bitmapTask.cancel();
            }
            // 新刷新，去除默认图片视图刷新
            if (bitmapHandler.hasMessages(UPDATE_DEFAULT_BITMAP)) {
                // Without this, the old task's timeout could draw the default cover in the middle
                // of the new load. The new task posts its own timeout.
                bitmapHandler.removeMessages(UPDATE_DEFAULT_BITMAP);
                AppLogger.info(TAG, "removeMessages UPDATE_DEFAULT_BITMAP");
            }
            // 加载刷新
            this.bitmapTask = new UpdateWidgetBitmapRunnable();
            BackgroundTaskUtils.submitToCorePool(this.bitmapTask);
        }
        // 同步刷新插件视图
        refreshWidgetViewSyn(null);
    }

    /**
     * MusicService 触发刷新
     *
     * @param songBean 当前歌曲
     * @param isPlaying 是否播放
     * @param isBuffering 是否缓冲
     */
    public void refreshWidgetViewByMusicService(
            SongBean songBean, boolean isPlaying, boolean isBuffering) {
        // With a null song, name, subtitle and picUrl are all null and isEnable is false. A
        // synchronous redraw then happens only if the last cover URL was also null and no load is
        // pending. filesUrl keeps the previous song's value in that case. A non-null song always
        // takes the async path.
        AppLogger.info(TAG, "refreshWidgetViewByMusicService...");
        Context context = AppContextHolder.getContext();
        if (context == null) {
            AppLogger.info(TAG, "refreshWidgetViewByMusicService context is null!");
            return;
        }
        String songName = null;
        String songSubTitle = null;
        String picUrl = null;
        boolean isEnable = false;
        if (songBean == null) {
            AppLogger.warn(TAG, "refreshWidgetViewByMusicService --> songBean is null!");
        } else {
            isEnable = true;
            this.filesUrl = songBean.getFilesUrl();
            picUrl = MusicFileUris.getFileUri(songBean);
            songName = songBean.getName();
            songSubTitle = songBean.getSubTitle();
        }
        refreshWidgetView(
                null, songName, songSubTitle, picUrl, isPlaying, isBuffering, isEnable);
    }

    /**
     * 其它触发，如相册变化
     *
     * @param appWidgetIds appwidget ids
     * @param isAsyn 是否异步刷新
     * @return boolean
     */
    public boolean refreshWidgetViewByOther(int[] appWidgetIds, boolean isAsyn) {
        // Reads the now-playing song from the media control. A null song gives empty texts and
        // leaves filesUrl unchanged. isOnLanding is true only while playing and preparing online,
        // and it is passed as the buffering flag. isAsyn is passed as isEnable: true forces the
        // cover path, and false redraws synchronously unless the URL changed or a load is pending.
        AppLogger.info(TAG, "refreshWidgetViewByOther...");
        String songName = "";
        String songSubTitle = "";
        SongBean curSong = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        if (curSong != null) {
            songName = curSong.getName();
            songSubTitle = curSong.getSubTitle();
            this.filesUrl = curSong.getFilesUrl();
        } else {
            AppLogger.warn(TAG, "refreshWidgetView curSong is null!");
        }
        // picUrl gets the file URI of the current song, and filesUrl stays the backup address.
        // This is called even when curSong is null.
        String picUrl = MusicFileUris.getFileUri(curSong);
        boolean isPlaying = IPlayServiceHelper.inst().getMediaControl().isPlaying();
        boolean isOnLanding =
                isPlaying && IPlayServiceHelper.inst().getMediaControl().isOnlinePreperaing();
        return refreshWidgetView(
                appWidgetIds, songName, songSubTitle, picUrl, isPlaying, isOnLanding, isAsyn);
    }

    /** 后台加载封面任务 */
    private class UpdateWidgetBitmapRunnable implements Runnable {
        /**
         * Volatile because cancel is called on the caller's thread while run reads the flag on the
         * pool thread.
         */
        private volatile boolean cancelled = false;

        private void cancel() {
            this.cancelled = true;
        }

        /**
         * The flag is checked before and after the blocking load. A task cancelled before it
         * starts does nothing. A task cancelled during its load throws away the result and leaves
         * isBitmapLoading to the newer task.
         */
        @Override
        public void run() {
            AppLogger.info(TAG, "UpdateWidgetBitmapRunnable");
            if (this.cancelled) {
                AppLogger.info(TAG, "cancel UpdateWidgetBitmapRunnable");
                return;
            }

            // 加载超时则展示默认图片
            bitmapHandler.sendEmptyMessageDelayed(
                    UPDATE_DEFAULT_BITMAP, THRESHOLD_DELAY_TIME_FOR_LOAD_PIC);
            // 阻塞加载封面
            Bitmap bitmap = getAlbumBitmap(picUrl, filesUrl);

            // 加载完成，去除默认图片刷新
            if (bitmapHandler.hasMessages(UPDATE_DEFAULT_BITMAP)) {
                // A timeout still pending when the load returns is removed, so the default cover
                // appears only if loading took longer than 6000 ms. In that case the default is
                // drawn first and the loaded cover replaces it once the message below arrives.
                bitmapHandler.removeMessages(UPDATE_DEFAULT_BITMAP);
                AppLogger.info(TAG, "removeMessages UPDATE_DEFAULT_BITMAP");
            }
            if (this.cancelled) {
                AppLogger.info(TAG, "cancel UpdateWidgetBitmapRunnable");
                return;
            }
            // Cleared on the pool thread before the result is posted, so a refresh arriving now
            // with the same URL starts a new load.
            isBitmapLoading = false;
            // msg.obj may be null if even the default cover could not be made; the handler's else
            // branch covers that.
            Message msg = new Message();
            msg.what = UPDATE_CURRENT_BITMAP;
            msg.obj = bitmap;
            // 通知线程显示封面
            bitmapHandler.sendMessage(msg);
            AppLogger.info(TAG, "UpdateWidgetBitmapRunnable -> sendMessage...");
        }
    }

    /** 消息处理 */
    private class UpdateBitmapHandler extends Handler {
        /**
         * Both cover messages set cachedBitmap and then redraw every MediaAppWidgetProvider
         * widget, on this handler's Looper thread.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CURRENT_BITMAP:
                    // A missing or non-Bitmap payload is replaced by the default cover.
                    if (msg.obj instanceof Bitmap) {
                        cachedBitmap = (Bitmap) msg.obj;
                    } else {
                        AppLogger.error(TAG, "UPDATE_CURRENT_BITMAP -> no bitmap...");
                        cachedBitmap = getDefaultBitmap();
                    }
                    refreshWidgetViewSyn(null);
                    AppLogger.info(TAG, "UPDATE_CURRENT_BITMAP -> finish...");
                    break;
                case UPDATE_DEFAULT_BITMAP:
                    // 展示默认图片
                    cachedBitmap = getDefaultBitmap();
                    refreshWidgetViewSyn(null);
                    AppLogger.info(TAG, "UPDATE_DEFAULT_BITMAP -> finish...");
                    break;
                // Codes other than 1 and 2 are only logged.
                default:
                    AppLogger.error(TAG, "UpdateBitmapHandler -> wrong msg...");
                    break;
            }
        }
    }
}
