/*
 * Collects the now-playing song's name, subtitle, play flags, cover bitmap, lyric lines and time
 * texts in one lazily built instance, and pushes them as RemoteViews to every widget of the three
 * provider classes. Data enters through refreshBySong, refreshFromNowPlaying or the album-changed
 * broadcast, which posts a refresh 1s later; each of these stores fields and calls
 * refreshWidgetView. refreshWidgetView reloads widget ids, finds lyrics when lyric styles exist,
 * starts a WidgetBitmapTask on the network pool and draws the views. The task hands its bitmap to
 * MainHandler, which redraws. While lyric widgets exist and music plays, updateViews reschedules
 * itself every second through the same handler.
 */
package pridatro;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.storage.NameValueManager;
import com.huawei.music.playback.R;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;
import unnamed.DefaultTimeText;
import unnamed.LazyHolder;
import unnamed.LocalizedDigitUtils;
import unnamed.LyricFinder;
import unnamed.LyricParser;
import unnamed.MusicFileUris;
import unnamed.SongUtils;
import unnamed.WidgetCallback;

/**
 * Singleton that collects the data shown by the launcher widgets of all styles
 * (song, cover, lyrics, progress) and refreshes them.
 */
public class PridaTroManager {

    /** The refresh of the album cover is triggered in 1s.*/
    private static final int REFRESH_DELAY_TIME = 1000;
    /**
     * Message codes for MainHandler; UPDATE_DEFAULT_BITMAP is sent with a 6s delay by the bitmap
     * task and shows the default cover if it fires before the loaded cover arrives.
     */
    private static final int UPDATE_DEFAULT_BITMAP = 1;
    private static final int UPDATE_CURRENT_BITMAP = 2;
    private static final int UPDATE_LYRIC_PROGRESS = 5;
    /**
     * Action of the only broadcast the static receiver reacts to.
     */
    private static final String ALBUM_CHANGED = "com.android.mediacenter.album_changed";
    private static final String WIDGET_TAG = "NewPridaTroUtils";
    /**
     * Text formatted into both time texts whenever the player is not initialized.
     */
    private static final String TIME_STRING = "00:00";

    /**
     * Song state written by refreshBySong and refreshFromNowPlaying and read by updateViews on
     * every redraw.
     */
    private String songName;
    private String subTitle;
    private boolean playing;
    private boolean onlinePreparing;
    private SongBean currentSong;

    /**
     * Written by refreshCover and MainHandler and read by updateViews; volatile so a write on one
     * thread is visible to a redraw on another.
     */
    private volatile Bitmap coverBitmap;

    /**
     * Passed with coverPath to loadAlbumBitmap as a second source for the cover.
     */
    private String bigPicUrl;
    /**
     * Cover url of the last load request; refreshCover compares against it to skip a second load
     * of the same cover, and refreshBySong treats null as nothing shown.
     */
    private String coverPath;
    /**
     * Looked up only when style 2 or style 3 widgets exist; otherwise the previous value stays.
     */
    private LyricParser lyrics;
    private String currentLyric;
    private String prevLyric;
    private String nextLyric;
    private String currentTimeText;
    private String totalTimeText;
    /**
     * Playback position in thousandths of the duration, so it stays between 0 and 1000 once
     * computed.
     */
    private int progress;

    /**
     * Each list is cleared and refilled by loadWidgetIds on every refresh and shrunk by the
     * removeStyleNWidgetIds methods; copy-on-write lists keep updateViews' copying consistent
     * while they change.
     */
    private CopyOnWriteArrayList<Integer> style1WidgetIds = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Integer> style2WidgetIds = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Integer> style3WidgetIds = new CopyOnWriteArrayList<>();

    /**
     * True from the start of a cover load until its task delivers a bitmap or the load is cleared;
     * it makes refresh requests reload while a load is pending.
     */
    private volatile boolean refreshing = false;

    /** The MainHandler handler.*/
    private MainHandler mainHandler = new MainHandler();
    /**
     * Latest cover task; each new load or clear cancels it before anything else happens.
     */
    private WidgetBitmapTask bitmapTask = null;

    /**
     * Told by onRefreshed after the remaining widgets are redrawn.
     */
    private WidgetCallback callback = new WidgetCallback() {
    };

    /**
     * Captured when the instance is built and may be null; refreshWidgetView reads it again on a
     * null value.
     */
    private Context context = AppContextHolder.getContext();

    static {
        // Runs once when the class is loaded, which is why calling init() is enough to register
        // the receiver.
        AppLogger.debug(WIDGET_TAG, "registerReceiver...");
        Context context = AppContextHolder.getContext();
        // Without a context no receiver is registered, so album changes never refresh the widgets.
        if (context != null) {

            // The BroadcastReceiver to listen for album changed broadcast.
            MusicBroadcastReceiver widgetRefreshReceiver = new MusicBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context context, Intent i) {
                    AppLogger.debug(WIDGET_TAG, i.getAction());
                    // getInstance builds the manager if needed, so the first broadcast can create
                    // it.
                    if (ALBUM_CHANGED.equals(i.getAction())) {
                        // Waits 1s and reads the now playing song on the main handler's thread,
                        // like the other widget updates.
                        getInstance().mainHandler.postDelayed(PridaTroManager::refreshOnAlbumChange, REFRESH_DELAY_TIME);
                    }
                }
            };
            SafeReceiverRegister.newBuilder().addAction(ALBUM_CHANGED)
                .registerPublic(context, widgetRefreshReceiver, null);
        } else {
            AppLogger.info(WIDGET_TAG, "registerReceiver context is null!");
        }
    }

    /**
     * getInstance returns the value held here, built by createValue.
     */
    private static final LazyHolder<PridaTroManager> instanceHolder
        = new LazyHolder<PridaTroManager>() {

        @Override
        protected PridaTroManager createValue() {
            return new PridaTroManager();
        }
    };

    private PridaTroManager() {
    }

    /**
     * Returns the first entry of the map getLineAt gives for the line index; a negative index or a
     * null map yields an empty string.
     */
    private String getLyricLine(LyricParser parser, int pos) {
        String result = "";
        if (pos < 0) {
            return result;
        }
        SortedMap<Integer, String> iterator = parser.getLineAt(pos);
        if (iterator != null) {
            result = ObjectUtils.toStringOrEmpty(iterator.get(iterator.firstKey()));
        }
        return result;
    }

    /**
     * Style 1 and 2 select their own list and provider; any other number selects style 3. The list
     * is cleared before the query, so an empty result or a thrown exception leaves it empty.
     */
    private void loadWidgetIds(int style) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List list;
        Class aClass;
        if (style == 1) {
            list = style1WidgetIds;
            aClass = MediaAppWidgetStyle1Provider.class;
        } else {
            if (style == 2) {
                list = style2WidgetIds;
                aClass = MediaAppWidgetStyle2Provider.class;
            } else {
                list = style3WidgetIds;
                aClass = MediaAppWidgetStyle3Provider.class;
            }
        }

        try {
            list.clear();
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, aClass));
            if (ArrayUtils.isEmpty(widgetIds)) {
                return;
            }
            for (int id : widgetIds) {
                list.add(id);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(WIDGET_TAG, WIDGET_TAG, e);
        }
    }

    /**
     * Returns false without drawing when there is no context or no widget at all, otherwise true.
     * Widget ids are loaded first because the lyric lookup, cover cleanup and drawing all depend
     * on which styles exist.
     */
    private boolean refreshWidgetView(String coverUrl, boolean isRefresh) {
        if (context == null) {
            // The context is fetched again so a later call can draw; this call still draws
            // nothing.
            context = AppContextHolder.getContext();
            AppLogger.info(WIDGET_TAG, "refreshWidgetView context is null!");
            return false;
        }

        loadWidgetIds(1);
        loadWidgetIds(2);
        loadWidgetIds(3);

        if (ArrayUtils.isEmpty(style1WidgetIds) && ArrayUtils.isEmpty(style2WidgetIds)
            && ArrayUtils.isEmpty(style3WidgetIds)) {
            AppLogger.info(WIDGET_TAG, "appWidgetIdList all is empty!");
            // With no widgets left, the lyric timer and any cover work are stopped.
            removePendingUpdates();
            return false;
        } else {
            if (!ArrayUtils.isEmpty(style2WidgetIds) || !ArrayUtils.isEmpty(style3WidgetIds)) {
                lyrics = LyricFinder.findLyric(currentSong, false);
            }
            // The views drawn next still show the current coverBitmap; the task started here
            // redraws once its bitmap arrives.
            refreshCover(coverUrl, isRefresh);
            updateViews();
            return true;
        }
    }

    /**
     * An id found in neither of the first two lists counts as style 3, even one in no list at all.
     */
    private int getWidgetStyle(int widgetId) {
        if (style1WidgetIds.contains(widgetId)) {
            return 1;
        } else {
            return style2WidgetIds.contains(widgetId) ? 2 : 3;
        }
    }

    public static PridaTroManager getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * Starts loading the album cover in the background, unless no refresh is requested or
     * a load for the same cover is already running. An empty cover path clears the cover.
     */
    private void refreshCover(String coverUrl, boolean isRefresh) {
        // Skips when no refresh is asked, or when a load for this very url is already pending; a
        // new url replaces a pending load.
        if (!isRefresh || (refreshing && StringUtils.equalsSafe(coverUrl, this.coverPath))) {
            AppLogger.info(WIDGET_TAG, "getCover -> refreshing or not refresh");
            return;
        }

        // A null or empty url clears the cover: the pending task and bitmap messages are dropped
        // and coverBitmap becomes null, so the layout's default cover shows.
        if (StringUtils.isEmptyChars(coverUrl)) {
            if (bitmapTask != null) {
                bitmapTask.cancel();
            }
            refreshing = false;
            mainHandler.removeMessages(UPDATE_DEFAULT_BITMAP);
            mainHandler.removeMessages(UPDATE_CURRENT_BITMAP);
            this.coverBitmap = null;
            this.coverPath = coverUrl;
        } else {
            AppLogger.info(WIDGET_TAG, "getCover -> start:");
            // coverPath is set before submitting because the task reads the field when it runs,
            // not the argument.
            refreshing = true;
            this.coverPath = coverUrl;
            if (bitmapTask != null) {
                bitmapTask.cancel();
            }
            // Drops the timeout of an earlier load so it cannot replace the cover of this one with
            // the default.
            if (mainHandler.hasMessages(UPDATE_DEFAULT_BITMAP)) {
                mainHandler.removeMessages(UPDATE_DEFAULT_BITMAP);
                AppLogger.info(WIDGET_TAG, "removeMessages UPDATE_DEFAULT_BITMAP");
            }
            // obtain and parse album cover data in the background
            bitmapTask = new WidgetBitmapTask();
            BackgroundTaskUtils.submitToNetworkPool(bitmapTask);
        }
    }

    /**
     * Removes pending handler messages and tasks that are no longer needed because no
     * widgets of the related styles exist.
     */
    private void removePendingUpdates() {
        AppLogger.info(WIDGET_TAG, "clear...");
        // The lyric timer stops once no style 2 or 3 widget remains; cover work stops only when
        // style 1 is empty too.
        if (ArrayUtils.isEmpty(style2WidgetIds) && ArrayUtils.isEmpty(style3WidgetIds)) {
            AppLogger.info(WIDGET_TAG, "clear : style2 and style3 is empty");
            mainHandler.removeMessages(UPDATE_LYRIC_PROGRESS);
            if (ArrayUtils.isEmpty(style1WidgetIds)) {
                AppLogger.info(WIDGET_TAG, "clear : all is empty");
                mainHandler.removeMessages(UPDATE_DEFAULT_BITMAP);
                mainHandler.removeMessages(UPDATE_CURRENT_BITMAP);

                if (bitmapTask != null) {
                    mainHandler.removeCallbacks(bitmapTask);
                    bitmapTask.cancel();
                }
                // Cleared so the next refresh request with the same cover starts a new load.
                refreshing = false;
            }
        }
    }

    /**
     * Removing a pending tick first keeps at most one UPDATE_LYRIC_PROGRESS queued, whichever path
     * triggered this redraw.
     */
    private void updateViews() {
        if (mainHandler.hasMessages(UPDATE_LYRIC_PROGRESS)) {
            mainHandler.removeMessages(UPDATE_LYRIC_PROGRESS);
        }
        List<Integer> widgetIds = new ArrayList<>();
        widgetIds.addAll(style1WidgetIds);
        widgetIds.addAll(style2WidgetIds);
        widgetIds.addAll(style3WidgetIds);
        if (ArrayUtils.isEmpty(widgetIds)) {
            AppLogger.info(WIDGET_TAG, "appWidgetIdList all is empty!");
            removePendingUpdates();
        } else {
            AppLogger.info(WIDGET_TAG, "refreshWidgetView -> widget num: " + widgetIds.size());
            // Language flags are read once per redraw and applied to every widget.
            boolean isAr = LanguageUtils.isRtlLanguage();
            boolean isUr = LanguageUtils.isUrdu();
            boolean onLyric = !ArrayUtils.isEmpty(style2WidgetIds) || !ArrayUtils.isEmpty(style3WidgetIds);

            boolean isMusicType = SongUtils.isMusicContentType(currentSong);
            int playMode = IPlayServiceHelper.inst().getMediaControl().getPlayMode();
            PridaTroHelper.isSongValid(currentSong);
            boolean isSongEmpty = StringUtils.isEmptyChars(songName);
            boolean isCoverEmpty = StringUtils.isEmptyChars(coverPath);
            // A widget shows a song when either the name or the cover path is non-empty; with name
            // "" and cover path "x" it is still true.
            boolean hasCover = !isSongEmpty || !isCoverEmpty;

            // Lyric lines and time texts are computed once before the loop and shared by every
            // widget.
            if (onLyric) {
                this.updateLyricLines();
                this.updateProgress();
            }

            RemoteViews remoteViews;
            for (int widgetId : widgetIds) {
                int style = this.getWidgetStyle(widgetId);
                // The layout depends on the widget's style and on the Urdu flag.
                remoteViews = new RemoteViews(context.getPackageName(),
                    PridaTroHelper.getWidgetType(style, isUr));

                // set the click listeners
                PridaTroHelper.defineClickIntent(remoteViews);

                // Title and Subtitle
                PridaTroHelper.setTitleAndSubtitle(remoteViews, songName, subTitle);

                // previous track, playback and next track buttons
                PridaTroHelper.setPlayButtons(remoteViews, playing, onlinePreparing,
                    hasCover, isAr);

                // title
                PridaTroHelper.setTitle(remoteViews, songName);

                // album cover; without one the layout's default cover stays
                if (coverBitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.widget_cover, coverBitmap);
                }

                // state of the control buttons
                PridaTroHelper.setControlState(remoteViews, hasCover, isMusicType,
                    isAr, playMode);

                // onLyric is set for every widget once any style 2 or 3 widget exists, so style 1
                // views then receive these values too.
                if (onLyric) {
                    PridaTroHelper.setSongInfo(remoteViews, currentLyric, prevLyric, nextLyric);
                    PridaTroHelper.setTextInfo(remoteViews, currentTimeText, totalTimeText, progress);
                }
                // Each widget gets its own freshly built RemoteViews.
                PridaTroHelper.performUpdate(remoteViews, widgetId);
            }
            if (onLyric) {
                if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                    // Schedules the next redraw in 1s; the loop ends at the first redraw while
                    // paused and restarts with the next updateViews call.
                    mainHandler.sendEmptyMessageDelayed(UPDATE_LYRIC_PROGRESS, 1000);
                } else {
                    AppLogger.info(WIDGET_TAG, "startScheduledTask : is not playing");
                }
            }
        }
    }

    private void updateLyricLines() {
        if (lyrics != null) {
            // no neighbouring lyric lines while an MV is playing
            if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
                AppLogger.info(WIDGET_TAG, "isPlayMV");
                // During an MV only the neighbouring lines are cleared; currentLyric keeps its
                // last value.
                prevLyric = "";
                nextLyric = "";
                return;
            }
            int pos = lyrics.countLinesBefore(IPlayServiceHelper.inst().getMediaControl().getCurrentPosition());
            currentLyric = getLyricLine(lyrics, pos);
            prevLyric = ObjectUtils.toStringOrEmpty(pos >= 2 ? getLyricLine(lyrics, pos - 1) : "");
            nextLyric = ObjectUtils.toStringOrEmpty(getLyricLine(lyrics, pos >= 1 ? pos + 1 : 2));
        } else {
            currentLyric = "";
            prevLyric = "";
            nextLyric = "";
        }
    }

    /**
     * Starts from the default texts and zero progress, and replaces them only when the player is
     * initialized.
     */
    private void updateProgress() {
        currentTimeText = DefaultTimeText.format(TIME_STRING);
        totalTimeText = DefaultTimeText.format(TIME_STRING);
        progress = 0;
        if (IPlayServiceHelper.inst().getMediaControl().isPlayerInitialized()) {
            long duration;
            long position;
            duration = IPlayServiceHelper.inst().getMediaControl().getDuration();
            position = IPlayServiceHelper.inst().getMediaControl().getCurrentPosition();
            // Within the last 500 ms the position snaps to the end, so the display reaches the
            // full duration.
            if (position > duration - 500) {
                position = duration;
            }
            double leftTime = position / 1000.0;
            long currentProgress = (long) leftTime;
            // Seconds round up only when the fraction exceeds 0.8: 61850 ms shows 62 s, 61700 ms
            // shows 61 s.
            if (leftTime - currentProgress > 0.8f) {
                currentProgress++;
            }
            long totalProgress = Math.round(duration / 1000f);
            // Keeps the elapsed seconds from passing the total: duration 200400 ms rounds to 200
            // s, and position 200400 ms also gives 200 s, so progress is 1000.
            if (currentProgress > totalProgress) {
                currentProgress = totalProgress;
            }
            // The texts hold minutes and seconds in localized digits, like the default text.
            currentTimeText = LocalizedDigitUtils.formatSize(context, currentProgress);
            totalTimeText = LocalizedDigitUtils.formatSize(context, totalProgress);
            // A total of 0 seconds leaves progress at 0 instead of dividing by zero.
            progress = (0 != totalProgress) ? (int) (currentProgress * 1000 / totalProgress) : 0;
        }
    }

    /**
     * Does nothing itself; calling it makes sure the class is loaded, which registers the
     * album change receiver.
     */
    public void init() {
    }

    /**
     * Refreshes the widgets with the given song and play state.
     */
    public void refreshBySong(SongBean songBean, boolean playing, boolean onlinePreparing) {
        // The cover url prefers the song's file uri and falls back to its big picture url.
        AppLogger.info(WIDGET_TAG, "refreshWidgetViewByMusicService...");
        currentSong = songBean;
        if (songBean == null) {
            AppLogger.warn(WIDGET_TAG, "refreshWidgetViewByMusicService --> songBean is null!");
            songName = null;
            subTitle = null;
            this.playing = playing;
            this.onlinePreparing = onlinePreparing;
            // the cover is only cleared if one was shown or is being loaded
            boolean isRefresh = true;
            // With no cover shown and no load pending there is nothing to clear, so refreshCover
            // does no work; otherwise the null url clears the cover.
            if (coverPath == null && !refreshing) {
                isRefresh = false;
            }
            refreshWidgetView(null, isRefresh);
        } else {
            AppLogger.info(WIDGET_TAG, "normal song..");
            String fileUri = MusicFileUris.getFileUri(songBean);
            String coverUrl = TextUtils.isEmpty(fileUri) ? songBean.getBigPic() : fileUri;
            bigPicUrl = songBean.getBigPic();
            songName = songBean.getName();
            subTitle = songBean.getSubTitle();
            this.playing = playing;
            this.onlinePreparing = onlinePreparing;
            // A non-null song always requests a cover refresh, and refreshCover skips it only when
            // the same url is already loading.
            refreshWidgetView(coverUrl, true);
        }
    }

    /**
     * Called by the providers after widgets were deleted: the remaining widgets are drawn again and
     * the widget callback is told.
     */
    public void onRefreshed() {
        // Redraws from the current fields without reloading widget ids or the cover.
        updateViews();
        callback.onRefreshed();
    }

    void removeStyle1WidgetIds(int[] ids) {
        for (int id : ids) {
            // Integer.valueOf makes remove delete by value; remove(int) would delete by index.
            style1WidgetIds.remove(Integer.valueOf(id));
        }
        // Stops the timers once the removal leaves the relevant styles empty.
        removePendingUpdates();
    }

    /**
     * Loads the album cover in the background and hands the bitmap to the main handler.
     */
    private class WidgetBitmapTask implements Runnable {

        /**
         * Set from other threads by cancel and read on the pool thread, hence volatile.
         */
        private volatile boolean cancelled = false;

        /**
         * Marks the task as cancelled so that its bitmap is not delivered.
         */
        private void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            AppLogger.info(WIDGET_TAG, "UpdateWidgetBitmapRunnable");
            // A task cancelled before it starts does no work and sends no timeout.
            if (cancelled) {
                AppLogger.info(WIDGET_TAG, "cancel UpdateWidgetBitmapRunnable");
                return;
            }
            // If the cover is not loaded on the widget within 6s, set the default cover.
            mainHandler.sendEmptyMessageDelayed(UPDATE_DEFAULT_BITMAP, 6000);

            // Obtain the cover image.
            Bitmap fetchedBitmap = PridaTroHelper.loadAlbumBitmap(coverPath, bigPicUrl);

            // The cover was obtained in time, so the default cover is not needed.
            if (mainHandler.hasMessages(UPDATE_DEFAULT_BITMAP)) {
                // Removes any pending timeout, including one left by a cancelled load.
                mainHandler.removeMessages(UPDATE_DEFAULT_BITMAP);
                AppLogger.info(WIDGET_TAG, "removeMessages UPDATE_DEFAULT_BITMAP");
            }

            // A newer request may have cancelled this task while the cover was loading.
            if (cancelled) {
                AppLogger.info(WIDGET_TAG, "cancel UpdateWidgetBitmapRunnable");
                return;
            }

            // Only an uncancelled task clears the flag, so a newer pending load keeps it set.
            refreshing = false;
            // The bitmap, which may be null, goes through the handler so coverBitmap is set and
            // views are drawn on the handler's thread.
            Message msg = new Message();
            msg.what = UPDATE_CURRENT_BITMAP;
            msg.obj = fetchedBitmap;
            mainHandler.sendMessage(msg);
            AppLogger.info(WIDGET_TAG, "UpdateWidgetBitmapRunnable -> sendMessage...");
        }
    }

    /**
     * The handler of the main thread.
     */
    private class MainHandler extends Handler {

        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case UPDATE_DEFAULT_BITMAP:

                    // loading the cover timed out. Use the default cover.
                    coverBitmap = PridaTroHelper.getDefaultBitmap();
                    updateViews();
                    AppLogger.info(WIDGET_TAG, "UPDATE_DEFAULT_BITMAP -> finish...");
                    break;

                case UPDATE_CURRENT_BITMAP:
                    // A missing or non-bitmap object falls back to the default cover.
                    if (m.obj instanceof Bitmap) {
                        coverBitmap = (Bitmap) m.obj;
                    } else {
                        AppLogger.error(WIDGET_TAG, "UPDATE_CURRENT_BITMAP -> no bitmap...");
                        coverBitmap = PridaTroHelper.getDefaultBitmap();
                    }
                    updateViews();
                    AppLogger.info(WIDGET_TAG, "UPDATE_CURRENT_BITMAP -> finish...");
                    break;

                case UPDATE_LYRIC_PROGRESS:
                    // A tick recomputes lyric lines and time texts and schedules the next tick
                    // inside updateViews.
                    updateViews();
                    break;

                default:
                    AppLogger.error(WIDGET_TAG, "mHandler -> wrong msg...");
                    break;
            }

        }
    }

    /**
     * Same removal as removeStyle1WidgetIds, for style 2 widgets.
     */
    void removeStyle2WidgetIds(int[] ids) {
        for (int id : ids) {
            style2WidgetIds.remove(Integer.valueOf(id));
        }
        removePendingUpdates();
    }

    /**
     * Same removal as removeStyle1WidgetIds, for style 3 widgets.
     */
    void removeStyle3WidgetIds(int[] ids) {
        for (int id : ids) {
            style3WidgetIds.remove(Integer.valueOf(id));
        }
        removePendingUpdates();
    }

    /**
     * Refreshes the widgets from the now playing song after the album changed broadcast.
     */
    private static void refreshOnAlbumChange() {
        // Forces a refresh so the cover reloads even when the url is unchanged.
        getInstance().refreshFromNowPlaying(true);
    }

    /**
     * Reads the now-playing song, falls back to the stored last track when name, subtitle and
     * cover are all empty, stores the result and returns refreshWidgetView's result.
     */
    boolean refreshFromNowPlaying(boolean forceRefresh) {
        AppLogger.info(WIDGET_TAG, "refreshWidgetViewNormal...");
        // Obtain the current song name, singer name, and cover path.
        String songName;
        String subTitle;
        String coverPath;
        SongBean curSong = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        this.currentSong = curSong;
        if (curSong != null) {
            songName = curSong.getName();
            subTitle = curSong.getSubTitle();
            coverPath = curSong.getBigPic();
        } else {
            AppLogger.warn(WIDGET_TAG, "refreshWidgetView curSong is null!");
            songName = "";
            subTitle = "";
            coverPath = "";
        }

        if (StringUtils.isEmptyChars(songName) && StringUtils.isEmptyChars(subTitle) && StringUtils.isEmptyChars(coverPath)) {
            // fall back to the last track kept in storage
            songName = NameValueManager.getInstance().getString("trackName", "");
            // A stored subtitle is preferred; the unknown artist text is used only when none is
            // stored.
            subTitle = NameValueManager.getInstance().getString("artistName",
                    ResUtils.getStringSafe(R.string.unknown_artist_name));
            // The cover becomes the stored track path with a "HwMusic:" prefix, for example
            // "/a.mp3" becomes "HwMusic:/a.mp3", or empty when no path is stored.
            coverPath = null;
            String filePath = NameValueManager.getInstance().getString("trackPath", "");
            if (!TextUtils.isEmpty(filePath)) {
                filePath = "HwMusic:" + filePath;
            }
            if (TextUtils.isEmpty(coverPath)) {
                coverPath = filePath;
            }
        }
        AppLogger.info(WIDGET_TAG, "normal song..");
        String fileUri = MusicFileUris.getFileUri(curSong);
        // A file uri from the song, when present, is preferred over the cover path.
        String url = StringUtils.isEmptyChars(fileUri) ? coverPath : fileUri;

        boolean playing = IPlayServiceHelper.inst().getMediaControl().isPlaying();
        boolean onlinePreparing = false;
        // onlinePreparing is queried only while playing and stays false otherwise.
        if (playing) {
            onlinePreparing = IPlayServiceHelper.inst().getMediaControl().isOnlinePreperaing();
        }
        // A refresh happens when forced, when the cover path differs from the last one, or while a
        // load is pending.
        boolean isRefresh = forceRefresh
            || !StringUtils.equalsSafe(coverPath, this.coverPath) || refreshing;
        // bigPicUrl takes the cover path, including the stored-track fallback.
        bigPicUrl = coverPath;
        this.songName = songName;
        this.subTitle = subTitle;
        this.playing = playing;
        this.onlinePreparing = onlinePreparing;
        return refreshWidgetView(url, isRefresh);
    }
}
