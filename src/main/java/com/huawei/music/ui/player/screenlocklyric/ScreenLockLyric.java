/*
 * Shows a few rows of time-tagged lyrics for the current song and keeps the highlighted row in
 * step with playback. A LoadLyricTask asks LocalLyricLogic for the lyric in the background. The
 * result comes back through lyricLoadCallback, which drops it if it belongs to another song, then
 * stores it and posts MSG_LYRIC_LOADED to LyricHandler, which fills the rows and starts a progress
 * loop. Each MSG_CHECK_PROGRESS calls callback.refreshLyric, which reads the position, finds the
 * line and redraws or steps an animated scroll before rescheduling. The handler, the callback and
 * the broadcast receivers all share curIndex, position, lyric, isloading and isNoSongs.
 * prepareStartLyric, run on attach or from onStartRefresh, must come before results can arrive,
 * and releaseLyric undoes it.
 */
package com.huawei.music.ui.player.screenlocklyric;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.AppContextHolder;
import unnamed.ColorUtils;
import unnamed.HiCarLyricStyle;
import unnamed.LocalLyricLogic;
import unnamed.LyricParser;
import unnamed.LyricCallback;
import unnamed.LyricEventListener;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

/**
 * Rows are read back at container child indices 1 to lyricShowNum. That only lines up when the
 * inflated container layout supplies exactly one child ahead of the rows that inflateLyricItems
 * appends.
 */
public class ScreenLockLyric extends LinearLayout {
    private static final String TAG = "ScreenLockLyric";

    /**
     * Handler message codes, each dispatched in LyricHandler.handleMessage; sendLyricMessage keeps
     * at most one pending message per code.
     */
    private static final int MSG_SCROLL_LYRIC = 1;

    private static final int MSG_CHECK_PROGRESS = 2;

    private static final int MSG_SONG_LOADING = 3;

    private static final int MSG_LYRIC_LOADED = 4;

    private static final int MSG_EXCHANGE_NOT_DOWNLOAD = 5;

    private Context context;

    private LinearLayout lyricContainer;

    private LinearLayout tipLayout;

    private TextView tipTextView;

    /**
     * Container height divided by lyricShowNum; it is also the pixel unit for one line of animated
     * scroll in seekToLine.
     */
    private int lyricItemHeight = 0;

    private Handler handler;

    private HiCarLyricStyle hiCar = null;

    /**
     * Lyric line index shown in the first row; 0 means no line yet, and metachanged and
     * setMusicExPlayingSongBean reset it to 1.
     */
    private int curIndex = 0;

    /**
     * Last position read by getPosition; -1 makes refreshLyric stop for that tick.
     */
    private long position;

    private LyricParser lyric;

    private boolean isMiniBar = false;

    private LoadLyricTask lyricTask;

    private OnLyricListener lyricListener;

    /**
     * Row count, overwritten by initView before setLyricItemHeight divides by it, so it must be
     * positive there.
     */
    private int lyricShowNum = 2;

    /**
     * Colour for rows other than row 1; defaultColor, filled from getHighlintColor, is the colour
     * for row 1.
     */
    private int curColor = 0;

    private int defaultColor;

    /**
     * When true, positions come from compelRefreshPosition, checks repeat every 100 instead of
     * 700, and isInverted keeps the loop going while paused.
     */
    private boolean compelRefresh;

    private int customColor = 0;

    private boolean canScroll = true;

    /**
     * Signed pixel distance of the current animated scroll; positive scrolls down in 5-pixel
     * steps, negative scrolls up.
     */
    private int scrollOffset = 0;

    /**
     * Guards registerReceivers against adding the same receiver twice and unregisterReceivers
     * against removing it when absent.
     */
    private boolean isRegister = false;

    /**
     * True while a request is in flight; reloadLyric refuses a second request unless isMiniBar.
     * Volatile so a write made on another thread is seen.
     */
    private volatile boolean isloading;

    private boolean isNoSongs = false;

    private boolean musicEx;

    private boolean isMusicExCancelled;

    /**
     * Passed to setLyricText as isFirstTime and cleared only when setCurLyric finishes its whole
     * row loop.
     */
    private boolean firstRefreshLyric = true;

    /**
     * One-shot flag: the next refreshPlayState skips its redraw and clears it.
     */
    private boolean shieldingRefresh;

    private long compelRefreshPosition;

    /**
     * When set, it replaces the now-playing song as the song whose lyric is loaded and matched.
     */
    private SongBean currentSongBean;

    /**
     * Default callback, replaced only by a non-null callback passed to the five-argument
     * constructor.
     */
    private ScreenLockLyricCallback callback = new ScreenLockLyricCallback() {
        @Override
        public long getCurrentPosition(long position, int duration) {
            // The position and duration arguments are ignored; the forced position wins while
            // compelRefresh is set.
            return compelRefresh ? compelRefreshPosition
                : IPlayServiceHelper.inst()
                    .getMediaControl()
                    .getPositionAsync();
        }

        @Override
        public SongBean getDisplaySong() {
            return currentSongBean != null ? currentSongBean
                : IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        }

        @Override
        public void refreshLyric(long position) {
            // Redraw is skipped while silent, but the check is still rescheduled so the loop
            // resumes once sound returns.
            if (!IPlayServiceHelper.inst().getMediaControl().isSlient()) {
                ScreenLockLyric.this.refreshLyric();
            }
            scheduleProgressCheck();
        }

        // No-op by default, so applyTipStyle changes nothing unless a custom callback is given.
        @Override
        public void setLyricTipTextColor(TextView lyricTipTextView) {
        }

        @Override
        public void applyTextColor(TextView child, int position) {
            // Row 1 is the current line and gets defaultColor. Every other row gets curColor and
            // also loses fake bold unless isNeedShowOnAttach; with two rows, row 2 is the dimmed
            // one.
            TextPaint paint = child.getPaint();
            if (position == 1) {
                child.setTextColor(defaultColor);
            } else {
                child.setTextColor(curColor);
                if (!isNeedShowOnAttach) {
                    paint.setFakeBoldText(false);
                }
            }
        }

        @Override
        public void applyTextLayout(TextView child, long position) {
            TextViewUtils.applyLyricLayout(child, position, false);
        }

        @Override
        public void addLyric(String text, long duration) {
        }

        @Override
        public boolean isSameSong(SongBean songBean) {
            // The returned song is compared against the displayed song, which is currentSongBean
            // if set and otherwise the now-playing song, by content ID through
            // StringUtils.bothEmptyOrEqual.
            SongBean curSong = getDisplaySong();
            if (curSong == null) {
                AppLogger.info(ScreenLockLyric.TAG, "onGettedLyric,current songBean is null");
                return false;
            }
            AppLogger.debug(TAG,
                "songBeanName: " + songBean.getName() + "  songContentId: " + songBean
                    .getContentID());
            AppLogger.debug(TAG,
                "currentName: " + curSong.getName() + "  currentSongId: " + curSong
                    .getContentID());
            return StringUtils.bothEmptyOrEqual(songBean.getContentID(), curSong.getContentID());
        }

        @Override
        public boolean isInverted(boolean isNoSongs) {
            // Gates scheduleProgressCheck: polling continues only when songs exist and playback is
            // running or forced.
            return !isNoSongs && (IPlayServiceHelper.inst().getMediaControl().isPlaying()
                || compelRefresh);
        }

        @Override
        public void handleExchangeNotDownloaded() {
            showNoLyric();
        }

        @Override
        public void refreshPlayState() {
            // Starting or stopping the poll comes first, so the redraw below uses the same play
            // state.
            if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                AppLogger.info(ScreenLockLyric.TAG, "start refresh lyric");
                scheduleProgressCheck();
            } else {
                AppLogger.info(ScreenLockLyric.TAG, "stop refresh lyric");
                stopAutoRefresh();
            }

            if (!shieldingRefresh) {
                ScreenLockLyric.this.refreshLyric();
            } else {
                shieldingRefresh = false;
            }
        }

        @Override
        public boolean shouldHideLyric() {
            return false;
        }

        @Override
        public long getElapsedPosition() {
            // setLyric copies this into position, so a fresh lyric starts from 0 until the first
            // refresh reads the player.
            return 0L;
        }
    };

    private LyricCallback lyricLoadCallback = new LyricCallback() {
        @Override
        public void onLyricResult(boolean isSuccess, LyricParser lyric, SongBean songBean) {
            AppLogger.info(ScreenLockLyric.TAG,
                "onGettedLyric---isNoSongs=" + isNoSongs + "---success:" + isSuccess);
            // An ignored result returns before isloading is cleared; the metachanged and
            // setMusicExPlayingSongBean paths clear it themselves before reloading.
            if (shouldIgnoreLyric(songBean)) {
                return;
            }
            isloading = false;
            if (lyric == null) {
                AppLogger.info(ScreenLockLyric.TAG, "lyric == null");
                // A missing lyric is shown through the handler, the same route as a failed parse
                // in onLyricResult.
                sendLyricMessage(MSG_EXCHANGE_NOT_DOWNLOAD);
                return;
            }

            ScreenLockLyric.this.onLyricResult(isSuccess, lyric);
        }
    };

    private MusicBroadcastReceiver receiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.mediacenter.metachanged".equals(action)) {
                isloading = false;
                isNoSongs = false;
                curIndex = 1;
                clearMiniBarText();
                reloadLyric();
            } else if ("com.android.mediacenter.nosongs".equals(action)) {
                showNoSongs();
            } else if ("com.android.mediacenter.playstatechanged".equals(action)) {
                // Goes through callback, so a custom callback decides how play-state changes are
                // handled.
                callback.refreshPlayState();
            } else if ("com.android.mediacenter.exit".equals(action)) {
                releaseLyric();
            } else if ("widget_bind_serice_succ".equals(action)) {
                reloadLyric();
            } else if ("com.android.mediacenter.lyricmenu.lyric.color.change".equals(action)) {
                updateLyricTextColor();
            }
        }
    };

    /**
     * Registered separately from receiver, with the view's own context, and only reloads the
     * lyric.
     */
    private final MusicBroadcastReceiver translateReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if ("com.android.mediacenter.translate_message_changed".equals(intent.getAction())) {
                reloadLyric();
            }
        }
    };

    /**
     * Watches the first row's text so the second row can be hidden whenever the first wraps.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSecondLineVisibility();
        }
    };

    private boolean isSingleLineShow;

    /**
     * Line map last fetched by setCurLyric or seekToLine; its first key is used as the line's
     * start time.
     */
    private SortedMap<Integer, String> lyricInfo = new TreeMap<>();

    private final Map<String, Boolean> lyricStyleCache = new HashMap<String, Boolean>();

    /**
     * True for the XML and boolean constructors only. It makes attach and detach start and stop
     * loading, picks the lock-screen colours, and blocks updateLyricTextColor and setLyricColor.
     */
    private boolean isNeedShowOnAttach = true;

    private final LyricEventListener mOnLyricEventListener =
        new LyricEventListener() {};

    private LocalLyricLogic lyricProvider;

    private boolean startAlign = false;

    /**
     * The int becomes the row count; this view is single-line, start-aligned and not tied to
     * attach, so onStartRefresh must start it.
     */
    public ScreenLockLyric(Context context, int isLss) {
        super(context);
        this.isNeedShowOnAttach = false;
        this.handler = new LyricHandler(this);
        this.startAlign = true;
        this.isSingleLineShow = true;

        initView(context, isLss);
    }

    /**
     * Inflation constructor: two rows, and since isNeedShowOnAttach keeps its default of true,
     * attaching to a window starts loading.
     */
    public ScreenLockLyric(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.handler = new LyricHandler(this);

        initView(context, 2);
    }

    /**
     * The flag decides whether attach and detach drive the lyric lifecycle and which colours are
     * used.
     */
    public ScreenLockLyric(Context context, boolean isNeedScroll) {
        super(context);
        this.isNeedShowOnAttach = isNeedScroll;
        this.handler = new LyricHandler(this);

        initView(context, 2);
    }

    /**
     * The callback, isMiniBar and startAlign are set before initView because initViews and
     * initLyricLayout read them.
     */
    public ScreenLockLyric(Context context, int isLss,
        ScreenLockLyricCallback screenLockLyricCallback, boolean isFromMiniBar,
        boolean isStartAlign) {
        super(context);
        this.startAlign = isStartAlign;
        this.isNeedShowOnAttach = false;
        this.isMiniBar = isFromMiniBar;
        this.handler = new LyricHandler(this);

        setCallback(screenLockLyricCallback);
        initView(context, isLss);
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive; messages for a
     * collected view are dropped.
     */
    private static class LyricHandler extends Handler {
        private final WeakReference<ScreenLockLyric> wrLyric;

        public LyricHandler(ScreenLockLyric screenLockLyric) {
            this.wrLyric = new WeakReference<ScreenLockLyric>(screenLockLyric);
        }

        @Override
        public void handleMessage(Message msg) {
            ScreenLockLyric lyric = this.wrLyric.get();
            if (lyric == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SCROLL_LYRIC:
                    scrollLyricStep(lyric);
                    break;
                case MSG_CHECK_PROGRESS:
                    // The progress loop keeps itself alive: callback.refreshLyric calls
                    // scheduleProgressCheck, and the loop ends once no lyric remains.
                    if (lyric.hasLyric()) {
                        lyric.callback.refreshLyric(lyric.position);
                    } else {
                        lyric.stopAutoRefresh();
                    }
                    break;
                case MSG_SONG_LOADING:
                    lyric.showLoading();
                    lyric.lyric = null;
                    break;
                case MSG_LYRIC_LOADED:
                    handleLyricLoaded(lyric);
                    break;
                case MSG_EXCHANGE_NOT_DOWNLOAD:
                    lyric.callback.handleExchangeNotDownloaded();
                    break;
                default:
                    break;
            }
        }

        /**
         * Lyrics without time tags show a tip instead of rows. Otherwise the rows are drawn from
         * curIndex first, then refreshLyric jumps to the true position, and only then does polling
         * start.
         */
        private void handleLyricLoaded(ScreenLockLyric lyric) {
            AppLogger.info(ScreenLockLyric.TAG, "get lyric success,mCurIndex: " + lyric.curIndex);

            if (lyric.lyric == null) {
                AppLogger.info(ScreenLockLyric.TAG, "mLyric is null");
                return;
            }
            if (!lyric.lyric.hasTimeTags()) {
                lyric.showNoTimeTip();
                lyric.setLyricTipTextColor(lyric.defaultColor);
            } else {
                lyric.showLyric();
                lyric.setCurLyric(lyric.curIndex);

                lyric.refreshLyric();
                lyric.scheduleProgressCheck();
            }
        }

        /**
         * One step runs every 20 through postScrollMessage. With lyricItemHeight 60 and a one-line
         * advance, scrollOffset is 60, so it finishes after 12 steps.
         */
        private static void scrollLyricStep(ScreenLockLyric screenLockLyric) {
            // 每次滚动 5 像素，直到达到目标偏移
            if (screenLockLyric.scrollOffset > 0) {
                screenLockLyric.lyricContainer.scrollBy(0, 5);
            } else {
                screenLockLyric.lyricContainer.scrollBy(0, -5);
            }
            // Once the target is reached, the scroll snaps back to 0 and the rows are redrawn from
            // curIndex, which seekToLine already advanced. The motion is thus replaced by shifted
            // content. An offset of 0 ends after one step.
            if (Math.abs(screenLockLyric.lyricContainer.getScrollY()) >= Math
                .abs(screenLockLyric.scrollOffset)) {
                screenLockLyric.handler.removeMessages(MSG_SCROLL_LYRIC);
                screenLockLyric.lyricContainer
                    .scrollBy(0, -screenLockLyric.lyricContainer.getScrollY());
                screenLockLyric.setCurLyric(screenLockLyric.curIndex);
            } else {
                screenLockLyric.postScrollMessage();
            }
        }
    }

    /**
     * Runs off the main thread; the lyric does not come back from this task but through the
     * callback that prepareStartLyric set on lyricProvider.
     */
    private class LoadLyricTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            lyricStyleCache.clear();
            SongBean currentSong = callback.getDisplaySong();
            lyricProvider.requestLyricAsync(currentSong, callback.shouldHideLyric());
            return null;
        }
    }

    public interface OnLyricListener {
        void onLyricReady();
    }

    /**
     * Order matters: the container must exist before initViews looks up the tip, lyricShowNum
     * before item height, and item height before initLyricLayout gives rows a minimum height. The
     * colours read the context stored first.
     */
    private void initView(Context context, int lines) {
        AppLogger.info(TAG, "init");
        this.context = context;

        initLyricContainer(context);

        initViews();

        lyricShowNum = lines;

        setLyricItemHeight();

        defaultColor = getHighlintColor();
        curColor = getNormalTextColor();

        lyricProvider = new LocalLyricLogic();
        initLyricLayout();
    }

    private void initLyricContainer(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        lyricContainer = (LinearLayout) ViewUtils
            .inflate(inflate, getLyricViewLayout());

        setLyricViewHeight();

        this.addView(lyricContainer);

        onInitLayout();
    }

    private void initViews() {
        tipLayout = (LinearLayout) ViewUtils.findViewById(lyricContainer,
            R.id.screenlyric_text_view);
        tipTextView = (TextView) ViewUtils
            .findViewById(lyricContainer, R.id.screenlyric_show);
        if (isMiniBar) {
            // Mini bar tips use a fixed 10 dip size.
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            applyTipStyle();
        }
    }

    private void setLyricItemHeight() {
        AppLogger.info(TAG, "setLyricItemHeight");
        int lyricViewHeight = getLyricViewHeight();
        // A negative height is only logged; the division still runs. For example, 120 over 2 rows
        // gives 60.
        if (lyricViewHeight < 0) {
            AppLogger.info(TAG, "setLyricItemHeight,height < 0");
        }
        lyricItemHeight = lyricViewHeight / lyricShowNum;
    }

    private void initLyricLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        AppLogger.info(TAG, "initLyricLayout,lyricShowNum: " + lyricShowNum);

        boolean hasHiCarTypeface = hiCar != null && hiCar.isHiCarMode();

        inflateLyricItems(hasHiCarTypeface);

        LinearLayout linearLayout = this.tipLayout;
        if (linearLayout != null) {
            int gravity = Gravity.CENTER;
            // The tip is start-aligned for start-aligned or mini bar views, otherwise centred.
            if (startAlign || isMiniBar) {
                gravity = Gravity.START | Gravity.CENTER;
            }

            linearLayout.setGravity(gravity);
            setTexDirection(this.tipLayout);
        }
    }

    private void inflateLyricItems(boolean hasHiCarTypeface) {
        // Rows are appended after the inflated container content in loop order.
        for (int i = 0; i < lyricShowNum; ++i) {
            View textItem = View
                .inflate(getContext(), getLyricItemLayout(), null);

            TextView firstTextView = (TextView) textItem
                .findViewById(R.id.textView1);

            setupLyricItem(hasHiCarTypeface, i, textItem, firstTextView);
        }
    }

    private void setupLyricItem(boolean hasHiCarTypeface, int index, View view,
        TextView firstTextView) {
        // A zero or negative item height leaves the row's minimum height unchanged.
        if (lyricItemHeight > 0) {
            setLyricItemMinHeight(view);
        }

        // Loop index 1 is the second appended row, which subclasses may limit through
        // setSecondLyricTextViewMaxLine.
        if (index == 1) {
            setSecondLyricTextViewMaxLine(view);
        }

        // 子类实现，设置textview样式
        setLyricTextViewStyle(view);

        int gravity;
        if (startAlign) {
            gravity = Gravity.START | Gravity.CENTER;
        } else {
            gravity = Gravity.CENTER;
        }
        firstTextView.setGravity(gravity);
        setTexDirection(firstTextView);
        this.lyricContainer.addView(view);
    }

    public void onInitLayout() {
    }

    private void onLyricResult(boolean isSuccess, LyricParser lyric) {
        if (isSuccess && lyric.isValid()) {
            AppLogger.info(TAG, "onGettedLyric,get lyric success");
            setLyric(lyric);
        } else {
            AppLogger.info(TAG, "onGettedLyric,get lyric fail");
            sendLyricMessage(MSG_EXCHANGE_NOT_DOWNLOAD);
        }
    }

    /**
     * True means drop the result: no song, a song other than the displayed one, a mini bar result
     * that does not match the now-playing song, or no songs at all. The mini bar mismatch returns
     * without logging.
     */
    private boolean shouldIgnoreLyric(SongBean songBean) {
        String message = null;
        if (songBean == null) {
            message = "onGettedLyric,songBean is null";
        } else if (!callback.isSameSong(songBean)) {
            message = "onGettedLyric,now song is not match the song of return lyric";
        } else {
            if (isMiniBar) {
                SongBean currentSong = IPlayServiceHelper.inst()
                        .getMediaControl().getNowPlayingSong();
                if (currentSong == null) {
                    message = "onGettedLyric,current songBean is null";
                    AppLogger.info(TAG, message);
                    return true;
                }

                if (!StringUtils.bothEmptyOrEqual(songBean.getContentID(), currentSong.getContentID())) {
                    return true;
                }
            }
            if (isNoSongs) {
                message = "isNoSongs: " + isNoSongs;
            }
        }

        if (message != null) {
            AppLogger.info(TAG, message);
            return true;
        }
        return false;
    }

    private void cancelMessage(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * Removing pending copies before sending leaves only the newest message of that code queued;
     * obtainMessage does not enqueue, so removing afterwards is harmless.
     */
    private void sendLyricMessage(int what) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            handler.removeMessages(what);
            handler.sendMessage(msg);
        }
    }

    /**
     * Row 1 sits at container index 1, and its TextView is that row's first child; null if the
     * child is not a LinearLayout.
     */
    private TextView getFirstLineTextView() {
        View lyricItem = ViewUtils.getChildAt(lyricContainer, 1);
        if (lyricItem instanceof LinearLayout) {
            return (TextView) ViewUtils.getChildAt((LinearLayout) lyricItem, 0);
        }
        return null;
    }

    /**
     * Outside attach mode the colour is the fixed black resource. In attach mode it is customColor
     * at 60 percent alpha when set, otherwise the lock-screen text colour.
     */
    private int getNormalTextColor() {
        int ret = ResUtils.getColor(R.color.meida_black_no_night);
        if (isNeedShowOnAttach) {
            if (customColor != 0) {
                ret = withAlpha(customColor, 60);
            } else {
                ret = context.getResources()
                    .getColor(R.color.media_lyric_screenlock_text_color);
            }
        }
        return ret;
    }

    protected void applyLineStyle(TextView child, int index) {
        callback.applyTextColor(child, index);
    }

    /**
     * Returns true when the position is -1, which tells refreshLyric to skip this tick. The 700
     * passed as duration is ignored by the default callback.
     */
    private boolean getPosition() {
        if (hiCar != null && hiCar.isHiCarMode()) {
            updatePositionFromHiCar();
        } else {
            long playbackPosition = this.callback.getCurrentPosition(this.position, 700);
            this.position = playbackPosition;
        }
        if (this.position == -1L) {
            AppLogger.info(TAG, "refresh lyric,position is -1");
            return true;
        }
        return false;
    }

    private void updatePositionFromHiCar() {
        // While playing, any stored seek position is cleared, so a live position is used; a
        // negative seek position falls back to the player.
        if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
            hiCar.setSeekPosition(-1L);
        }
        position = hiCar.getSeekPosition();
        if (position < 0) {
            position = IPlayServiceHelper.inst().getMediaControl().getPositionAsync();
        }
    }

    protected void seekToLine(int lineIndex, int preIndex) {
        boolean needAnimate = false;
        // Animation needs hiCar with scroll animation on, a jump of at most two lines and a target
        // other than 0. Anything else redraws at once.
        if (hiCar != null && hiCar.isScrollAnimEnabled()) {
            if ((Math.abs(curIndex - lineIndex) <= 2) &&
                lineIndex != 0) {
                needAnimate = true;
            }
        }

        if (!needAnimate) {
            setCurrentIndex(lineIndex);
            return;
        }

        lyricInfo = lyric.getLineAt(lineIndex);
        // With no line data, curIndex is left unchanged, so the next refresh tries the same jump
        // again.
        if (lyricInfo == null) {
            return;
        }
        AppLogger.debug(TAG, "time:" + lyricInfo.firstKey() + " value:" + lyricInfo
            .values());
        // Example: curIndex 5, lineIndex 6 and item height 60 give 60 pixels downward; curIndex
        // moves now so the finished scroll redraws from 6.
        scrollOffset = lyricItemHeight * (lineIndex - curIndex);
        curIndex = lineIndex;
        postScrollMessage();
    }

    protected void setLyricText(TextView child, String lyricWord, boolean isFirstTime,
        long duration) {
        TextViewUtils.setTextNullSafe(child, lyricWord);
        // In hiCar mode, text that cannot be measured keeps the fixed size; otherwise layout goes
        // to the callback.
        if (hiCar != null && hiCar.isHiCarMode()) {
            if (fitLyricText(child, lyricWord, duration)) {
                return;
            }
        } else {
            callback.applyTextLayout(child, duration);
        }
    }

    /**
     * The size is set before measuring so the width reflects it. A width of 0 on either side
     * returns true without further layout.
     */
    private boolean fitLyricText(TextView child, String lyricWord, long duration) {
        child.setScroller(null);
        int textSize = R.dimen.uiplus_dimen_36;

        TextViewUtils.setTextSizeRes(child, textSize);
        TextPaint paint = child.getPaint();
        float lineWidth = child.getMeasuredWidth();
        float wordWidth = TextViewUtils.measureText(paint, lyricWord);

        if (wordWidth <= 0 || lineWidth <= 0) {
            return true;
        }
        // Width 500 over 300 gives ceil 2, so the text wraps centred on two lines. Width 700 gives
        // 3, so the callback lays it out instead.
        if (Math.ceil(wordWidth / lineWidth) > 2) {
            callback.applyTextLayout(child, duration);
        } else {
            child.setGravity(Gravity.CENTER_HORIZONTAL);
            child.setSingleLine(false);
            child.setMaxLines(2);
        }
        return false;
    }

    public void onLineUpdated(boolean isFirstTime, int curLine) {
    }

    /**
     * Pending scroll steps are cancelled first so an animation in flight cannot redraw over the
     * new line.
     */
    protected void setCurrentIndex(int index) {
        curIndex = index;
        cancelMessage(MSG_SCROLL_LYRIC);
        setCurLyric(curIndex);
    }

    /**
     * Each step queues the next; nothing is removed here, so scrollLyricStep stops the chain by
     * removing MSG_SCROLL_LYRIC.
     */
    private void postScrollMessage() {
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_SCROLL_LYRIC);
            handler.sendMessageDelayed(msg, 20);
        }
    }

    private void setCurLyric(int lineWord) {
        AppLogger.debug("lyric_refresh", "setCurLyric");
        applyTipStyle();

        // Any leftover scroll offset is cleared before redrawing so rows sit at rest.
        if (this.lyricContainer.getScrollY() != 0) {
            this.lyricContainer.scrollBy(0, -this.lyricContainer.getScrollY());
        }

        if (!hasLyric()) {
            return;
        }

        int currentLine = 0;
        if (!isSingleLineMode() && 1 - lineWord > 0) {
            currentLine = 1 - lineWord + 1;
        }
        TextView textView = null;
        TextView firstTextView = getFirstLineTextView();

        if (firstTextView != null) {
            // Removing before adding keeps the watcher registered once on this TextView across
            // redraws.
            firstTextView.removeTextChangedListener(this.textWatcher);
            firstTextView.addTextChangedListener(this.textWatcher);
        }

        // Row k shows line lineWord + k - 1; rows below currentLine get empty text with duration
        // 0.
        for (int lineIndex = 1; lineIndex <= lyricShowNum; lineIndex++) {
            View lyricItem = ViewUtils.getChildAt(lyricContainer, lineIndex);
            if (lyricItem instanceof LinearLayout) {
                textView = (TextView) ViewUtils.getChildAt((LinearLayout) lyricItem, 0);
            }

            if (textView == null) {
                return;
            }

            if (firstTextView != null) {
                firstTextView.setMaxLines(2);
            }

            long duration = 0;
            String lyricWord = "";
            SortedMap<Integer, String> first = null;
            SortedMap<Integer, String> second = null;
            if (lineIndex >= currentLine) {
                first = lyric.getLineAt(lineWord + lineIndex - 1);
                this.lyricInfo = first;
                second = lyric.getLineAt(lineWord + lineIndex);
                if (first != null && first.firstKey() != null) {
                    long start = first.firstKey();
                    if (second != null && second.firstKey() != null) {
                        // Duration is the next line's start minus this line's start, and stays 0
                        // for the last line.
                        duration = second.firstKey() - start;
                    }
                    lyricWord = first.get(first.firstKey());
                    // Only the part before the first caret is shown; text without a caret is kept
                    // whole.
                    String[] words = lyricWord.split("\\^");
                    if (ArrayUtils.length(words) > 1) {
                        lyricWord = words[0];
                    }
                    // 处理当前行的状态，和非当前行区分
                    applyLineStyle(textView, lineIndex);
                }
            }
            setLyricText(textView, lyricWord, firstRefreshLyric, duration);
        }
        firstRefreshLyric = false;
    }

    /**
     * Alpha is a percentage: 60 becomes 60 * 255 / 100 = 153, and RGB is kept.
     */
    public int withAlpha(int color, int alpha) {
        int alphaValue = alpha * 255 / 100;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alphaValue, red, green, blue);
    }

    protected void setLyricViewHeight() {
        AppLogger.info(TAG, "setLyricViewHeight");
        int height = getLyricViewHeight();
        // A negative height leaves the container's layout params untouched; gravity comes from
        // hiCar when present.
        if (height >= 0 && this.lyricContainer != null) {
            LinearLayout.LayoutParams lyricContainerLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, height);
            this.lyricContainer.setLayoutParams(lyricContainerLayoutParams);
            int gravity = Gravity.CENTER_HORIZONTAL;
            if (hiCar != null) {
                gravity = hiCar.getGravity();
            }
            this.lyricContainer.setGravity(gravity);
            return;
        }
        AppLogger.info(TAG, "setLyricViewHeight height < 0");
    }

    private void setLyricItemMinHeight(View child) {
        child.setMinimumHeight(lyricItemHeight);
    }

    public View getLyricView() {
        return this.lyricContainer;
    }

    public void refreshLyric() {
        AppLogger.debug("lyric_refresh", "refreshLyric");
        // A cancelled MusicEx session shows the no-lyric tip instead of any line.
        if (musicEx && isMusicExCancelled) {
            showNoLyric();
            return;
        }
        AppLogger.debug("lyric_refresh", "refreshLyric,isNoSongs=" + isNoSongs);

        if (isNoSongs || !hasLyric()) {
            return;
        }
        AppLogger.debug("lyric_refresh", "refreshLyric,isHasLyric true");
        if (getPosition()) {
            return;
        }

        // 位置先截断为 int 再查询
        int lineIndex = lyric.countLinesBefore((int) this.position);
        // A count of 0, meaning the position is before the first line, or an unchanged line does
        // nothing. Say curIndex 3 and a count of 4 gives seekToLine(4, 3).
        if (lineIndex != 0 && lineIndex != curIndex) {
            AppLogger.debug(TAG,
                curIndex + "_" + lineIndex + "_" + position + "_" + lyric
                    .getPlaybackOffset());
            seekToLine(lineIndex, curIndex);
        }
    }

    protected void applyTipStyle() {
        if (tipTextView != null && callback != null) {
            callback.setLyricTipTextColor(tipTextView);
        }
    }

    public void showNoLyric() {
        if (hiCar != null && hiCar.isHiCarMode() && callback != null) {
            callback.addLyric("", 0);
        }

        // The view stays visible only in lyric-visible mode and is otherwise made invisible,
        // though the tip text is still set below.
        int visibility = isLyricVisibleMode() ? VISIBLE : INVISIBLE;
        ViewUtils.setVisibility(this, visibility);

        AppLogger.debug(TAG, "showNoLyric");
        if (isNoSongs) {
            AppLogger.info(TAG, "showNoLyric:isNoSongs");
            return;
        }
        if (isLyricVisibleMode()) {
            // 隐藏所有歌词行
            for (int i = 0; i < this.lyricContainer.getChildCount(); i++) {
                View lyricItem = this.lyricContainer.getChildAt(i);
                ViewUtils.setVisibility(lyricItem, 8);
            }
        }
        cancelMessage(MSG_SCROLL_LYRIC);

        tipLayout.setVisibility(View.VISIBLE);
        int lyricLabelId =
            musicEx ? R.string.nolyrics : R.string.nolyrics;
        tipTextView.setText(lyricLabelId);
        applyHiCarTipStyle();
    }

    private void applyHiCarTipStyle() {
        if (hiCar != null && hiCar.isHiCarMode() && tipTextView != null) {
            TextViewUtils.setTextColorRes(tipTextView, R.color.hicar_lyrc_white);
            TextViewUtils
                .setTextSizeRes(tipTextView, R.dimen.uiplus_dimen_36);
            tipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            tipTextView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

            tipTextView.setTypeface(hiCar.getTypeface());
        }
    }

    /**
     * True for MusicEx or when hiCar is active; showNoLyric then keeps the view visible with only
     * the tip showing.
     */
    public boolean isLyricVisibleMode() {
        return musicEx || (hiCar != null && hiCar.isHiCarMode());
    }

    public void reloadLyric() {
        AppLogger.info(TAG, "reloadLyric: " + isloading + " isFromMiniBar: " +
            isMiniBar);
        // A reload during a load only makes sure the view is showing; mini bar views always start
        // a fresh request.
        if (isloading && !isMiniBar) {
            AppLogger.warn(TAG, "reloadLyric,isloading ,has loaded");
            if (getVisibility() != View.VISIBLE) {
                showLyric();
            }
            return;
        }

        if (!isloading && !isMiniBar) {
            AppLogger.info(TAG, "reload with hide view");
            this.setVisibility(View.INVISIBLE);
        }

        this.isNoSongs = IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty();
        if (hiCar != null) // 车机侧加载播放列表时，将isNoSongs设置为false
        {
            this.isNoSongs = false;
        }

        if (this.isNoSongs) {
            AppLogger.info(TAG, "isNoSong");
            return;
        }

        // The flag is set and the old lyric dropped before the task starts, so refreshes in
        // between see no lyric and return early.
        this.isloading = true;
        this.lyric = null;

        cancelMessage(MSG_SCROLL_LYRIC);
        stopAutoRefresh();
        loadLyric();
    }

    /**
     * The pending check is replaced rather than added, so repeated calls never stack more than one
     * poll.
     */
    public void scheduleProgressCheck() {
        if (callback.isInverted(isNoSongs)) {
            if (handler != null) {
                handler.removeMessages(MSG_CHECK_PROGRESS);
                Message msg = handler.obtainMessage(MSG_CHECK_PROGRESS);
                handler.sendMessageDelayed(msg, compelRefresh ? 100 : 700);
            }
        }
    }

    protected int getHighlintColor() {
        // Outside attach mode the colour is the fixed black resource; in attach mode it is
        // customColor, or the highlight colour resource when customColor is 0.
        int ret = ResUtils.getColor(R.color.meida_black_no_night);
        if (isNeedShowOnAttach) {
            ret = customColor;
            if (customColor == 0) {
                ret = context.getResources()
                    .getColor(R.color.media_lyric_screenlock_hightlight_color);
            }
        }
        return ret;
    }

    public int getLyricViewHeight() {
        if (hiCar == null) {
            return ResUtils.getDimensionPixelSize(R.dimen.screenlocklyric_port_top_height);
        } else {
            return hiCar.getLyricViewHeight();
        }
    }

    /**
     * Overridable layout ids; the container layout must contain the tip views looked up in
     * initViews.
     */
    public int getLyricViewLayout() {
        return R.layout.screenlocklyric_layout;
    }

    public int getLyricItemLayout() {
        return R.layout.screenlocklyric_item_layout;
    }

    /**
     * Colours are recomputed before the rows and the tip are restyled, so both use the new values.
     */
    public void updateLyricTextColor() {
        AppLogger.info(TAG, "updateLyricTextColor");
        if (isNeedShowOnAttach) {
            return;
        }

        // 更新默认色和选中色
        defaultColor = getHighlintColor();
        curColor = getNormalTextColor();

        updateLineStyles();
        setLyricTipTextColor(defaultColor);
    }

    private void setLyricTipTextColor(int color) {
        AppLogger.info(TAG, "setLyricTipTextColor");
        // The tip colour changes only while the tip is visible and never for the mini bar; hiCar
        // styling below runs either way.
        if (ViewUtils.isVisible(tipTextView) && !isMiniBar) {
            tipTextView.setTextColor(color);
        }

        // 针对车机做样式更新
        if (hiCar != null && hiCar.isHiCarMode() && tipTextView != null) {
            TextViewUtils.setTextColorRes(tipTextView, R.color.hicar_lyrc_white);
            TextViewUtils
                .setTextSizeRes(tipTextView, R.dimen.uiplus_dimen_36);
            tipTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            tipTextView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

            tipTextView.setTypeface(hiCar.getTypeface());
        }
    }

    private void setTexDirection(View textView) {
        if (textView != null) {
            // 4 and 3 match View.TEXT_DIRECTION_RTL and View.TEXT_DIRECTION_LTR, chosen from the
            // current language direction.
            int layoutDirection =
                LanguageUtils.isRtl() ? 4 : 3;
            textView.setTextDirection(layoutDirection);
        }
    }

    public void clearMiniBarText() {
        if (isMiniBar) {
            // findViewById returns the first textView1 in the tree, so only that one row is
            // blanked.
            TextView textView = (TextView) ViewUtils.findViewById(lyricContainer,
                R.id.textView1);
            if (textView != null) {
                textView.setText("");
            }
        }
    }

    private void updateLineStyles() {
        // 更新最后的tip样式
        applyTipStyle();

        TextView textView = null;
        // Restyles rows 1 to lyricShowNum with the current colours, stopping at the first missing
        // TextView.
        for (int i = 1; i <= lyricShowNum; i++) {
            View lyricItem = ViewUtils.getChildAt(lyricContainer, i);
            if (lyricItem instanceof LinearLayout) {
                textView = (TextView) ViewUtils.getChildAt((LinearLayout) lyricItem, 0);
            }

            if (textView == null) {
                return;
            }

            applyLineStyle(textView, i);
        }
    }

    public void stopAutoRefresh() {
        // Stops polling and clears scroll, but does not cancel pending scroll steps.
        cancelMessage(MSG_CHECK_PROGRESS);
        if (this.lyricContainer != null) {
            this.lyricContainer.scrollBy(0, -this.lyricContainer.getScrollY());
        }
    }

    public boolean hasLyric() {
        // No songs counts as no lyric even when a parsed lyric is still held.
        return this.lyric != null && this.lyric.hasLines() && !this.isNoSongs;
    }

    /**
     * Undoes prepareStartLyric: both receivers go, the background task is cancelled and every
     * queued message is dropped, which ends polling and scrolling.
     */
    private void releaseLyric() {
        isloading = false;
        unregisterReceivers();
        unregisterTranslateReceiver();

        cancelLyricTask();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelLyricTask() {
        if (lyricTask != null && !lyricTask.isCancelled()) {
            // Cancels with interruption and drops the reference, so a later loadLyric builds a new
            // task.
            lyricTask.cancel(true);
            lyricTask = null;
        }
    }

    private void showNoSongs() {
        // The text is set while the whole view is invisible, so it appears only once something
        // makes this view visible again.
        setVisibility(View.INVISIBLE);
        AppLogger.debug(TAG, "clearLyric");
        this.lyric = null;
        isNoSongs = true;
        stopAutoRefresh();
        if (this.lyricContainer != null) {
            this.lyricContainer.setVisibility(View.VISIBLE);
            this.tipLayout.setVisibility(View.VISIBLE);
            tipTextView.setText(R.string.no_songs);
        }
    }

    private void showLyric() {
        this.setVisibility(View.VISIBLE);
        AppLogger.debug(TAG, "showLyric");

        int child = 0;
        // Every container child is shown first, then the tip is hidden; the tip lives inside the
        // container, so the order matters.
        while (child < this.lyricContainer.getChildCount()) {
            View lyricItem = this.lyricContainer.getChildAt(child);
            ViewUtils.setVisibility(lyricItem, 0);

            child++;
        }
        this.tipLayout.setVisibility(View.GONE);
    }

    protected void setLyricTextViewStyle(View lyricItem) {

    }

    /**
     * Entry point for views not driven by attach; isloading is cleared so the reload below is not
     * refused.
     */
    public void onStartRefresh() {
        AppLogger.info(TAG, "onStartRefresh ." + this);
        isloading = false;
        prepareStartLyric();
    }

    private void setLyric(LyricParser lyric) {
        this.lyric = lyric;
        // The draw is posted through the handler, while the listener is told at once on the
        // calling thread.
        this.position = callback.getElapsedPosition();
        sendLyricMessage(MSG_LYRIC_LOADED);

        if (lyricListener != null) {
            lyricListener.onLyricReady();
        }
    }

    /**
     * The provider callback must be set before reloadLyric starts a task, or its result has
     * nowhere to go.
     */
    private void prepareStartLyric() {
        AppLogger.info(TAG, "refreshScreenLockLyric");
        registerReceivers();
        registerTranslateReceiver();

        if (lyricProvider != null) {
            lyricProvider.setLyricCallback(lyricLoadCallback);
        }

        showLoading();
        reloadLyric();
    }

    private void registerReceivers() {
        AppLogger.info(TAG, "registerReceiver ... mIsRegister=" + isRegister);
        // 避免 receiver 重复注册
        if (context != null && !isRegister) {
            AppLogger.info(TAG, "registerReceiver :  mContext=" + context);
            SafeReceiverRegister.newBuilder()
                    .addAction("com.android.mediacenter.metachanged")
                    .addAction("com.android.mediacenter.nosongs")
                    .addAction("com.android.mediacenter.playstatechanged")
                    .addAction("widget_bind_serice_succ")
                    .addAction("com.android.mediacenter.exit")
                    .addAction("com.android.mediacenter.lyricmenu.lyric.color.change")
                    .registerLocal(AppContextHolder.getContext(), receiver);
            isRegister = true;
        }
    }

    public void setLyricColor(int bgColor) {
        AppLogger.info(TAG, "setLyricColor");
        if (isNeedShowOnAttach) {
            return;
        }

        // 更新默认色和选中色
        defaultColor = ColorUtils.withAlpha(60, bgColor);
        curColor = getNormalTextColor();

        updateLineStyles();
        setLyricTipTextColor(defaultColor);
    }

    private void setCallback(ScreenLockLyricCallback callback) {
        // A null callback keeps the default one.
        if (callback == null) {
            return;
        }
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.info(TAG, "onAttachedToWindow ." + isNeedShowOnAttach);
        // Only attach-driven views start and stop themselves; others rely on onStartRefresh and
        // onStopRefresh.
        if (isNeedShowOnAttach) {
            prepareStartLyric();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.info(TAG, "onDetachedFromWindow ." + isNeedShowOnAttach);
        if (isNeedShowOnAttach) {
            releaseLyric();
        }
    }

    public void setOnLyricListener(OnLyricListener lyricListener) {
        this.lyricListener = lyricListener;
    }

    public void onStopRefresh() {
        AppLogger.info(TAG, "onStopRefresh ." + this);
        releaseLyric();
    }

    public void setCompelRefresh(boolean compelRefresh) {
        // Changing the flag does not reschedule; the next scheduleProgressCheck or getPosition
        // picks it up.
        if (compelRefresh == this.compelRefresh) {
            return;
        }
        this.compelRefresh = compelRefresh;
    }

    public void setMusicExPlayingSongBean(SongBean song) {
        currentSongBean = song;
        isMusicExCancelled = false;
        isNoSongs = false;
        curIndex = 1;
        isloading = false;
        reloadLyric();

        if (song != null) {
            AppLogger.debug(TAG,
                "setMusicExSongBean,musicEx:" + song.getContentID() + "," + song.getName());
        }
    }

    private void loadLyric() {
        // A still-running previous task is cancelled so only the newest request runs.
        if (lyricTask != null && !lyricTask.isCancelled()) {
            lyricTask.cancel(true);
        }

        lyricTask = new LoadLyricTask();
        lyricTask.execute();
    }

    /**
     * 子类可定制第二行歌词的显示行数
     */
    public void setSecondLyricTextViewMaxLine(View secondTextView) {

    }

    /**
     * 是否是单行模式
     *
     */
    public boolean isSingleLineMode() {
        return isSingleLineShow;
    }

    /**
     * 设置是否是单行模式
     *
     */
    public void setLyricSingleLineMode(boolean isSingleLine) {
        this.isSingleLineShow = isSingleLine;
    }

    private void registerTranslateReceiver() {
        AppLogger.debug(TAG, "registertranslateSwitchReceiver");
        SafeReceiverRegister.newBuilder()
                .addAction("com.android.mediacenter.translate_message_changed")
                .registerLocal(context, translateReceiver);
    }

    private void unregisterTranslateReceiver() {
        AppLogger.debug(TAG, "unRegistertranslateSwitchReceiver");
        SafeReceiverRegister.unregisterLocal(context, translateReceiver);
    }

    /**
     * @param isMusicEx 加载模式切换
     *
     */
    public void setIsMusicEx(boolean isMusicEx) {
        // Also switches the provider to load the song it is given rather than the player's.
        this.musicEx = isMusicEx;
        if (lyricProvider != null) {
            lyricProvider.setUseGivenSong(isMusicEx);
        }
    }

    public void setMusicExIsPlaying(boolean isPlaying) {
        // The flag is ignored; this only re-syncs the row to the current position.
        refreshLyric();
    }

    private void unregisterReceivers() {
        AppLogger.info(TAG, "unRegisterReceiver ...  mIsRegister=" + isRegister);

        try {
            if (context != null && isRegister) {
                AppLogger.debug(TAG, "unRegisterReceiver");
                // Unregisters from both the application and view contexts; any exception is
                // logged, and isRegister then stays true.
                SafeReceiverRegister
                    .unregisterLocal(AppContextHolder.getContext(), receiver);
                SafeReceiverRegister.unregisterLocal(context, receiver);
                isRegister = false;
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "unregisterReceiver failed Exception = " + e);
        }
    }

    public void setCompelRefreshPosition(long compelRefreshPosition) {
        this.compelRefreshPosition = compelRefreshPosition;
    }

    /**
     * Hides the whole view and shows the loading tip; no-songs state keeps its own tip.
     */
    private void showLoading() {
        setVisibility(View.INVISIBLE);
        AppLogger.debug(TAG, "showLoadingLyric");
        if (isNoSongs) {
            return;
        }
        cancelMessage(MSG_SCROLL_LYRIC);

        this.tipLayout.setVisibility(View.VISIBLE);
        tipTextView.setText(R.string.loading_lyrics);
    }

    private void showNoTimeTip() {
        ViewUtils.setVisibility(this, View.VISIBLE);
        AppLogger.info(TAG, "showNoTimeLyric");

        if (isNoSongs) {
            AppLogger.info(TAG, "showNoLyric:isNoSongs");
            return;
        }
        // Every container child is hidden before the tip is shown again, as in showNoLyric.
        int i = 0;
        while (i < this.lyricContainer.getChildCount()) {
            View lyricItem = this.lyricContainer.getChildAt(i);
            ViewUtils.setVisibility(lyricItem, 8);

            i++;
        }
        cancelMessage(MSG_SCROLL_LYRIC);

        this.tipLayout.setVisibility(View.VISIBLE);
        int tipLabelId =
            R.string.no_time_lyric_tip;
        tipTextView.setText(tipLabelId);
        // The tip is capped at lyricShowNum lines with an ellipsis only outside attach, hiCar and
        // MusicEx modes; the mini bar forces one line.
        if (!(isNeedShowOnAttach || (hiCar != null) || musicEx)) {
            tipTextView.setMaxLines(lyricShowNum);
            tipTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (isMiniBar) {
            tipTextView.setSingleLine(true);
            tipTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (musicEx) {
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }

        // 车机模式调整字号
        if (hiCar != null && hiCar.isHiCarMode()) {
            TextViewUtils
                .setTextSizeRes(tipTextView, R.dimen.uiplus_dimen_36);
        }
    }

    public void setShieldingRefresh(boolean shieldingRefresh) {
        this.shieldingRefresh = shieldingRefresh;
    }

    /**
     * Runs on every text change of the first row, through textWatcher.
     */
    public void checkSecondLineVisibility() {
        TextView firstLineTextView = this.getFirstLineTextView();
        if (firstLineTextView == null) {
            return;
        }

        // 第一行占满两行时隐藏第二行
        firstLineTextView.post(() -> {
            updateSecondLineVisibility(firstLineTextView);
        });
    }

    private void updateSecondLineVisibility(TextView textView) {
        // Container index 2 is the second row; any line count of two or more hides it.
        View siblingView = ViewUtils.getChildAt(lyricContainer, 2);
        ViewUtils.setVisibility(siblingView, (textView.getLineCount() >= 2) ? GONE : VISIBLE);
    }
}
