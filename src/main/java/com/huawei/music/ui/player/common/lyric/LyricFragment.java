/*
 * Shows the lyrics of the now-playing song in an LrcView and keeps the highlighted line in step
 * with playback. A background LoadLyricTask asks LocalLyricLogic for the current song's lyric, and
 * the result comes back through lyricCallback. That callback drops results for a song that is no
 * longer playing, then posts message 4 (show lines) or 5 (no lyric) to the MessageHandler. The
 * handler runs two self-renewing loops: message 1 polls the play position and message 2 refreshes
 * the lyric. Broadcasts, the activity-scoped MediaPlayerViewMode LiveData and the lifecycle
 * callbacks (onCreate, onCreateView, onStart, onStop) start, reload or stop this work, and they
 * also supply the colours and window flags.
 */
package com.huawei.music.ui.player.common.lyric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.base.activity.MusicBaseUIActivity;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.lyric.FadingEdgeLayout;
import com.huawei.music.ui.player.lyric.LrcView;
import com.huawei.music.ui.player.main.mvvm.child.title.LyricSongTitleMVVMFragment;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.widget.lyric.KaraokeSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityLayoutChangeListener;
import unnamed.AppContextHolder;
import unnamed.ColorUtils;
import unnamed.FragmentUtils;
import unnamed.KaraokeLyricParser;
import unnamed.LocalLyricLogic;
import unnamed.LyricCallback;
import unnamed.LyricLine;
import unnamed.LyricParser;
import unnamed.MultiWindowUtils;
import unnamed.MusicAppManager;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.SharedPrefs;
import unnamed.TaskExecutor;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

/**
 * The handler is built in the constructor with Handler's no-argument form, so every message code
 * used below runs on the Looper of the thread that constructed the fragment.
 */
public class LyricFragment extends Fragment {
    /**
     * These sizes are read from resources once, when the class is loaded; getHighTextSize uses
     * NEW_TYPE_LYRIC_HIGH_TEXT_SIZE rather than LYRIC_HIGH_TEXT_SIZE.
     */
    public static final float LYRIC_TEXT_SIZE = ResUtils.getDimensionValue(R.dimen.lyric_text_size);

    public static final float LYRIC_HIGH_TEXT_SIZE = ResUtils.getDimensionValue(R.dimen.lyric_hightext_size);

    public static final float NEW_TYPE_LYRIC_HIGH_TEXT_SIZE = ResUtils.getDimensionValue(R.dimen.new_type_player_lyric_hightext_size);

    protected LrcView lrcView;

    /**
     * While true, scrollToCurrentPosition and scheduleLyricRefresh do nothing; refreshLyricState
     * resets it to false when it runs its refresh branch.
     */
    protected boolean pendingRefresh = false;
    /**
     * Cleared whenever message 5 (no lyric) is handled; a copy-on-write list so iteration never
     * sees a concurrent modification.
     */
    protected List<KaraokeSegment> karaokeSegments = new CopyOnWriteArrayList<>();
    private View contextView = null;
    private TextView searchLyricButton = null;
    private LyricSongTitleMVVMFragment songTitleFragment;
    private LocalLyricLogic lyricLoader = null;
    private LyricParser currentLyric;


    /**
     * Set by clearLyric when the no-songs broadcast arrives, and cleared by a meta change or a new
     * view. While set, reloadLyric, showLoadingLyric and showNoLyric return at once and hasLyric
     * reports false.
     */
    private boolean noSongs = false;
    private boolean visibleToUser = false;
    /**
     * Starts true; when reloadLyric finds it false, that call is skipped and the flag is put back
     * to true, so a false value suppresses exactly one reload.
     */
    private boolean needReload = true;
    private LyricFragmentTimer lyricListener;
    private TextView netErrorText;
    private ImageView noLyricImage;
    private RelativeLayout noLyricLayout;
    private View titleView;
    private View noLyricScrollView;
    private RelativeLayout landscapeNoLyricLayout;
    private MediaPlayerViewMode playerViewMode;

    private Fragment parentFragment = null;
    private TextView lyricPositionTips;
    private LyricPosition lyricPositionHelper;
    protected boolean useMarginLayout = false;
    private ViewStub positionViewStub;
    private LyricVisibilityListener visibilityListener;
    private MediaPlayerViewMode activityViewMode;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * 播放歌词的颜色
     */
    private int lyricColor = -0x1000000;
    /**
     * When true, the automatic position loop (message 1 and PositionTask) and refreshLyricMessage
     * leave the highlighted line alone, and updateTime becomes the path that moves it.
     */
    private boolean manualScroll;
    private PositionTask positionTask;
    private LoadLyricTask loadLyricTask;
    /**
     * Taken from the parser's offset tag in applyLyric and passed to onLrcLoaded; zeroed for
     * untimed karaoke lyrics and when there is no lyric.
     */
    private long originLyricOffset;
    /**
     * Holds getHmrcFormat of the last applied lyric and is published to the mini-player visibility
     * LiveData when message 4 runs.
     */
    private boolean isTranslated = false;
    private FadingEdgeLayout fadingEdgeLayout;

    /**
     * Registered with LyricFragmentTimer in onCreate and removed in onDestroy. onShow only needs a
     * view, while onHide also needs a loaded lyric and forwards to the visibility listener only
     * for multi-line display.
     */
    LyricTimerCallback timerCallback = new LyricTimerCallback() {

        @Override
        public void onShow() {
            if (lrcView != null) {
                AppLogger.debug("LocalLyricFragment", "timerCallback show view");
                setAnimatorRefresh(true);
                // Makes the next layout change skip setLyricSize once, so the animator-driven size
                // is not reset by that relayout.
                sizeResetPending = true;
                if (null != visibilityListener) {
                    visibilityListener.onShow();
                }
            }
        }

        @Override
        public void onHide() {
            if (lrcView != null && lrcView.hasLyric()) {
                AppLogger.debug("LocalLyricFragment", "timerCallback hide view");
                setAnimatorRefresh(true);
                sizeResetPending = true;
                if (null != visibilityListener && !lrcView.isSingleLine()) {
                    visibilityListener.onHide();
                }
            }
        }
    };

    /**
     * Registered on every onStart with ON_STOP as its lifecycle event; handles no-songs,
     * play-state and meta-change actions.
     */
    private final MusicBroadcastReceiver playbackReceiver = new LyricReceiver();

    /**
     * A translation switch change forces a reload that resets the view and shows the loading text.
     */
    private final MusicBroadcastReceiver translateReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if ("com.android.mediacenter.translate_message_changed".equals(intent.getAction())) {
                clearAndReloadLyric();
            }
        }
    };

    /**
     * 加载歌词回调
     */
    private final LyricCallback lyricCallback = new LyricCallback() {
        // Stale results are dropped first, so a lyric for a song that is no longer playing never
        // replaces the current display.
        @Override
        public void onLyricResult(boolean result, LyricParser lyricParser, SongBean songBean) {
            AppLogger.info("LocalLyricFragment", "onGettedLyric---isNoSongs=" + noSongs + ",  success=" + result);

            if (isStaleLyric(songBean)) {
                return;
            }
            if (result) {
                applyLyric(lyricParser, songBean);
            } else {
                handleNoLyric(songBean);
            }
        }

    };
    /**
     * 处理歌词显示更新的消息
     */
    private final Handler handler;
    private Activity activity;
    /**
     * Callbacks from LrcView for line selection, seeking, scroll state and whether the position
     * bar or the normal lyric drawing is active.
     */
    private LrcView.ShowLyricListener lrcPositionListener  = new LrcView.ShowLyricListener() {
        @Override
        public void onLineSelected(int line) {
            if (handler == null) {
                return;
            }
            // A pending scroll tick or an older selection is cancelled, so the selected line (sent
            // in arg1) is processed once and is not immediately scrolled away.
            handler.removeMessages(1);
            handler.removeMessages(6);

            Message msg = handler.obtainMessage(6);
            msg.arg1 = line;
            handler.sendMessage(msg);
        }

        @Override
        public void onSeekTime(long milliseconds) {
            IPlayServiceHelper.inst().getMediaControl().getFileDuration();
            IPlayServiceHelper.inst().getMediaControl().getDuration();
            // Seeking needs a now-playing song; the seek is asynchronous and playback is then
            // resumed with play().
            if(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong() == null) {
                AppLogger.warn("LocalLyricFragment", "onSeekPlay...the song is null");
                return;
            }
            IPlayServiceHelper.inst().getMediaControl().seekAsync(milliseconds);
            IPlayServiceHelper.inst().getMediaControl().play();
        }

        @Override
        public void onScrollStateChanged(boolean isDragging, boolean isScrollStable) {
            refreshLyricPosition(isDragging, isScrollStable);
        }

        @Override
        public boolean isShowLyricEnabled() {
            // isShowLyricEnabled and isVirtualChildrenEnabled are always opposite: without a
            // position helper normal lyric display is on, and while the position bar shows the
            // virtual children are on instead.
            if (lyricPositionHelper == null) {
                return true;
            }
            return !lyricPositionHelper.isShowing();
        }

        @Override
        public boolean isVirtualChildrenEnabled() {
            if (lyricPositionHelper == null) {
                return false;
            }
            return lyricPositionHelper.isShowing();
        }
    };
    /**
     * Lets LrcView turn touch on the sliding panel off and on during a drag, but only when a panel
     * exists and ScreenUtils allows panel touch control.
     */
    private LrcView.SlideListener slideListener = new LrcView.SlideListener() {
        @Override
        public void onSlideEnabled(boolean enableTouch) {
            if (slidingPanel != null && ScreenUtils.canControlPanelTouch()) {
                slidingPanel.setTouchEnabled(enableTouch);
                AppLogger.info("LocalLyricFragment", "handleActionUp and setTouchEnabled == " + enableTouch);
            }
        }
    };
    private LrcView.TouchListener touchListener = new LrcView.TouchListener() {
        @Override
        public void onBottomTap() {
            // A tap on the lower area stops the show/hide countdown with true, whereas onPause
            // stops it with false.
            if (lyricListener != null) {
                lyricListener.stopCountDown(true);
            }
        }

        @Override
        public void onTopTap(boolean clicked) {
            sendClickLyricBroadcast();
        }
    };
    /**
     * Consumed by the layout change listener: when set, that pass clears it instead of calling
     * setLyricSize.
     */
    private boolean sizeResetPending;
    private View.OnClickListener clickListener = view -> onLyricClick(view);

    private LinearLayout lyricLayout;

    public LyricFragment() {
        handler = new MessageHandler();
    }

    /**
     * The title child fragment is only created when the inflated layout contains
     * song_title_layout; gravity is set right after creation so the title follows RTL.
     */
    private void initSongTitleFragment() {
        if (!isSongTitlePresent()) {
            AppLogger.info("LocalLyricFragment", "LyricSongTitle Initialization is not required");
            return;
        }
        AppLogger.info("LocalLyricFragment", "initLyricSongTitleMVVMFragment");
        songTitleFragment = (LyricSongTitleMVVMFragment) FragmentUtils.switchFragmentByName(getChildFragmentManager(),
                R.id.song_title_layout, LyricSongTitleMVVMFragment.class.getName());
        resetGravity();
    }

    private void stopScrolling() {
        if (lrcView != null) {
            lrcView.cancelFlyingMessage();
        }
    }

    private void clearAndReloadLyric() {
        reloadLyric(true);
    }

    /**
     * Only runs while playing, seekable and not playing an MV. Each message 1 runs this again,
     * which forms a polling loop that stops once playback stops or stopLyricRefresh removes
     * message 1.
     */
    private void scheduleScroll() {
        if (IPlayServiceHelper.inst().getMediaControl().isPlaying() && this.canSeekLyric()) {
            if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
                AppLogger.info("LocalLyricFragment", "scrollLyricView isPlayMv");
                return;
            }
            // obtainMessage does not enqueue, so removing the queued message 1 afterwards leaves
            // at most this one pending.
            Message msg = handler.obtainMessage(1);
            handler.removeMessages(1);

            // Hmrc歌词刷新间隔为20ms
            if (lrcView != null && lrcView.isHmrcLyric()) {
                handler.sendMessageDelayed(msg, 20L);
            } else {
                handler.sendMessageDelayed(msg, 700L);
            }
        }
    }

    /**
     * Stops the scroll loop and reuses the no-lyric layout with the loading text and no search
     * button; skipped when there are no songs.
     */
    private void showLoadingLyric() {
        AppLogger.info("LocalLyricFragment", "showLoadingLyric " + this.noSongs);
        if (noSongs) {
            return;
        }

        handler.removeMessages(1);
        ViewUtils.setVisibility(noLyricLayout, View.VISIBLE);
        ViewUtils.setShown(noLyricScrollView, true);
        ViewUtils.setVisibility(searchLyricButton, View.GONE);
        TextViewUtils.setTextById(netErrorText, R.string.loading_lyrics);
    }

    /**
     * Shows the no-lyric layout with the search button and the no-lyrics text; skipped when there
     * are no songs.
     */
    private void showNoLyric() {
        AppLogger.info("LocalLyricFragment", "showNoLyric " + this.noSongs);
        if (noSongs) {
            return;
        }

        handler.removeMessages(1);
        ViewUtils.setShown(noLyricLayout, true);
        ViewUtils.setShown(noLyricScrollView, true);
        ViewUtils.setShown(searchLyricButton, true);
        TextViewUtils.setTextById(netErrorText, R.string.nolyrics);
        showSearchButton();
    }

    /**
     * Colours are rebound and the view is scrolled before the no-lyric layout is hidden.
     */
    private void showLyric() {
        AppLogger.info("LocalLyricFragment", "showLyric");

        refreshLyricView();
        ViewUtils.setVisibility(noLyricLayout, View.GONE);
        ViewUtils.setShown(noLyricScrollView, false);
    }

    private void showSearchButton() {
        AppLogger.debug("LocalLyricFragment", "showSearchButton");
        ViewUtils.setShown(searchLyricButton, true);
    }

    /**
     * 注册翻译开关变化的广播接收器
     */
    private void registerTranslateReceiver() {
        AppLogger.info("LocalLyricFragment", "registertranslateSwitchReceiver");
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.translate_message_changed")
                .setEvent(Lifecycle.Event.ON_DESTROY)
                .registerLocalWithOwner(activity, translateReceiver, this);
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        AppLogger.debug("LocalLyricFragment", "registerReceiver");
        if (activity != null) {
            SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.nosongs")
                    .addAction("com.android.mediacenter.playstatechanged")
                    .addAction("com.android.mediacenter.metachanged")
                    .setEvent(Lifecycle.Event.ON_STOP)
                    .registerLocalWithOwner(activity, playbackReceiver, this);
        }
    }

    /**
     * 没有歌时调用本方法, 以清除歌词和相关信息
     */
    private void clearLyric() {
        AppLogger.debug("LocalLyricFragment", "clearLyric");
        this.currentLyric = null;
        updateLrcLyric();
        this.noSongs = true;

        // 停止歌词的刷新消息
        stopLyricRefresh();
        ViewUtils.setVisibility(lyricLayout, View.VISIBLE);
        ViewUtils.setVisibility(noLyricLayout, View.VISIBLE);
        ViewUtils.setShown(noLyricScrollView, true);
        ViewUtils.setVisibility(searchLyricButton, View.GONE);
        TextViewUtils.setTextById(netErrorText, R.string.no_songs);
    }

    /**
     * 更新窗口的标志
     */
    private void updateWindowFlags() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // 如果在前台且正在播放，屏幕常亮;
        if ((visibleToUser && isResumed()) && IPlayServiceHelper.inst().getMediaControl().isPlaying()
                || IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            ScreenUtils.keepScreenOn(activity);
        } else {
            // 否则取消
            ScreenUtils.clearKeepScreenOn(activity);
        }
    }

    /**
     * Requires lrcView to be non-null; returns the time of the line the user has scrolled to.
     */
    private long getScrollerLineTime() {
        return lrcView.getLineTime(lrcView.getScrollerLine());
    }

    /**
     * Returns true while the stored value is "yes", which is also the default when the key is
     * absent, that is until markLyricPositionTipsShown writes "no"; returns false without an
     * activity or preferences.
     */
    private boolean isLyricPositionTipsShown() {
        if (activity == null) {
            return false;
        }
        SharedPreferences sharedPreferences = SharedPrefs.getPreferences("music_data");
        if (null == sharedPreferences) {
            return false;
        }

        String lyricPositionValue = sharedPreferences.getString("lyric_position_tips", "yes");

        return "yes".equals(lyricPositionValue);
    }

    /**
     * Writes "no" so the position tip is not shown again; SharedPreferences.apply writes
     * asynchronously.
     */
    private void markLyricPositionTipsShown() {
        if (activity == null) {
            return;
        }
        SharedPreferences sharedPreferences = SharedPrefs.getPreferences("music_data");
        if (null == sharedPreferences) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor == null) {
            return;
        }
        editor.putString("lyric_position_tips", "no");
        editor.apply();
    }

    private float getNormalTextSize() {
        return LYRIC_TEXT_SIZE;
    }

    private float getHighTextSize() {
        return NEW_TYPE_LYRIC_HIGH_TEXT_SIZE;
    }

    /**
     * Observers are removed before being re-added because this runs on every refreshLyricView,
     * reloadLyric and layout change, and otherwise observers would pile up.
     */
    private void bindColorData() {
        FragmentActivity activity = getActivity();
        if (activity == null || this.lrcView == null) {
            return;
        }

        // ViewModelProvider with the same activity owner returns the same MediaPlayerViewMode
        // instance used by playerViewMode and activityViewMode.
        MediaPlayerViewMode viewMode = new ViewModelProvider(activity).get(
                                            MediaPlayerViewMode.class);
        MutableLiveData<Integer> currentColorData = viewMode
                .getViewData().getPlayedColor();


        if (currentColorData != null) {
            currentColorData.removeObservers(this);
            currentColorData.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer color) {
                    applyHighColor(color);
                }

                private void applyHighColor(Integer color) {
                    if (color == null) {
                        return;
                    }
                    AppLogger.info("LocalLyricFragment", "lyricHighTextColor onChanged:" + color);
                    LyricFragment.this.lrcView.setCurrentColor(color);
                }

            });

            // With no played colour yet, the current line uses lyricColor and other lines use it
            // at 40 percent: with the default opaque black that is alpha 102, black.
            if (currentColorData.getValue() == null) {
                AppLogger.info("LocalLyricFragment", "lyricHighTextColor is null");
                lrcView.setCurrentColor(getLyricColor());
                lrcView.setNormalColor(getColorWithAlpha(40));
            }
        }

        // The value published by getUnplayedColor is applied as the normal (non-current) line
        // color.
        MutableLiveData<Integer> normalColorData = viewMode
                .getViewData().getUnplayedColor();
        if (normalColorData != null) {
            normalColorData.removeObservers(this);
            normalColorData.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer color) {
                    applyNormalColor(color);
                }

                private void applyNormalColor(Integer color) {
                    if (color == null) {
                        return;
                    }
                    LyricFragment.this.lrcView.setNormalColor(color);
                }
            });
        }
    }

    /**
     * 更新歌词
     */
    private void updateLrcLyric() {
        if (lrcView != null) {
            lrcView.setLrcViewLyric(currentLyric);
        }
    }

    private void refreshLyricView() {
        bindColorData();
        scrollToCurrentPosition();
    }

    /**
     * newInstance
     *
     * @param type 歌词界面类型
     * @return LyricFragment
     */
    public static LyricFragment newInstance(int type) {
        LyricFragment fragment = new LyricFragment();
        Bundle args = new Bundle();

        args.putInt("LocalLyricFragment", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only karaoke parsers add lines; for any other parser the passed list comes back unchanged,
     * which is empty when called from applyLyric.
     */
    private List<LyricLine> buildLyricLines(LyricParser lyricParser, List<LyricLine> lines) {
        if (lyricParser instanceof KaraokeLyricParser) {
            KaraokeLyricParser klp = (KaraokeLyricParser) lyricParser;
            if (klp.isTimedLyric()) {
                // A timed lyric uses the parser's own lines and can be seeked.
                lines = klp.getLyricLines();
                lrcView.setIsCanSeek(true);
            } else {
                // An untimed lyric gets two tip lines at time 0 before its text; its offset is
                // zeroed and seeking is disabled.
                LyricLine one = new LyricLine(0L, ResUtils.getStringSafe(R.string.no_time_lyric_tip));
                lines.add(one);
                one = new LyricLine(0L, ResUtils.getStringSafe(R.string.no_time_lyric_line));
                lines.add(one);
                lines.addAll(klp.getLyricLines());
                originLyricOffset = 0;
                lrcView.setIsCanSeek(false);
            }
            // Each extra line is appended with the same fixed timestamp, 99999999L.
            if (lyricParser.getExtraLines() != null && lyricParser.getExtraLines().size() > 0) {
                List<String> list = lyricParser.getExtraLines();
                for (int i = 0; i < list.size(); i++) {
                    lines.add(new LyricLine(99999999L, list.get(i)));
                }
            }
        }
        return lines;
    }

    /**
     * A missing, unready parser or a missing view is treated as no lyric. The offset is stored
     * before buildLyricLines, so the untimed case can still reset it to 0.
     */
    private void applyLyric(LyricParser lyricParser, SongBean songBean) {
        if (lyricParser == null || !lyricParser.isReady() || lrcView == null) {
            handleNoLyric(songBean);
            return;
        }
        this.currentLyric = lyricParser;
        isTranslated = currentLyric.getHmrcFormat();
        updateLrcLyric();
        originLyricOffset = lyricParser.getOffsetTag();

        // A pending message 3 would null currentLyric after it has just been set, so it is dropped
        // before the new lines are posted.
        if (handler.hasMessages(3)) {
            handler.removeMessages(3);
        }
        // Any earlier message 4 is replaced, so only the latest lines reach showFetchedLyric.
        Message createMsg = handler.obtainMessage(4);
        createMsg.obj = buildLyricLines(lyricParser, new ArrayList<LyricLine>());
        handler.removeMessages(4);
        handler.sendMessage(createMsg);
    }

    private void onLyricClick(View view) {
        sendClickLyricBroadcast();
    }

    /**
     * Insets are only applied when the host is a MusicBaseUIActivity.
     */
    private void applyViewInset(View view, int id) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MusicBaseUIActivity) {
            ((MusicBaseUIActivity) activity).applyViewInsets(view, id, true, true);
        }
    }

    /**
     * Zeroes the offset, posts message 5 in place of any pending one and tells the timer that
     * there is no lyric.
     */
    private void handleNoLyric(SongBean songBean) {
        this.originLyricOffset = 0;
        Message msgNull = handler.obtainMessage(5);
        handler.removeMessages(5);
        handler.sendMessage(msgNull);
        notifyLyricListener(false);
    }

    /**
     * canSeekLyric reflects the flag that buildLyricLines set. Seekable lines get the stored
     * offset, start the scroll loop and redraw, while other lines load with offset 0; showLyric
     * runs in both cases.
     */
    private void showFetchedLyric(Object obj) {
        AppLogger.info("LocalLyricFragment", "dealGetLyricSuccess,mOriginLyricOffset: " + originLyricOffset);
        if (obj instanceof ArrayList<?>) {
            ArrayList<LyricLine> lines = (ArrayList<LyricLine>) obj;
            if (canSeekLyric()) {
                lrcView.onLrcLoaded(lines, originLyricOffset);
                scheduleScroll();
                refreshLrcView();
            } else if (lrcView != null) {
                lrcView.onLrcLoaded(lines, 0);
            }
        }

        showLyric();
    }

    /**
     * Returns false only when both songs exist, their content IDs match under
     * StringUtils.bothEmptyOrEqual and noSongs is false. A null result song, no playing song or
     * different IDs log a reason; noSongs returns true without logging.
     */
    private boolean isStaleLyric(SongBean songBean) {
        String message = null;
        if (songBean == null) {
            message = "onGettedLyric,songBean is null";
        } else {
            SongBean currentSong = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
            if (currentSong == null) {
                message = "onGettedLyric,current songBean is null";
            } else {
                AppLogger.debug("LocalLyricFragment",
                        "songBeanName: " + songBean.getName() + "  songContentId: " + songBean.getContentID());
                AppLogger.debug("LocalLyricFragment",
                        "currentName: " + currentSong.getName() + "  currentSongId: " + currentSong.getContentID());
                if (!StringUtils.bothEmptyOrEqual(songBean.getContentID(), currentSong.getContentID())) {
                    message = "onGettedLyric,now song is not match the song of return lyric";
                } else if (noSongs) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        AppLogger.info("LocalLyricFragment", message);
        return true;
    }

    /**
     * Returns true whenever the user is not dragging, so refreshLyricPosition skips
     * showLyricPosition. The tip only appears if the bar is showing, the preference is still "yes"
     * and scrolling has settled; message 8 closes the bar after 5 seconds.
     */
    private boolean showLyricPositionTips(boolean isDragging, boolean isScrollStable) {
        if (!isDragging) {
            if (lyricPositionHelper.isShowing() && isLyricPositionTipsShown() && isScrollStable) {
                if (useMarginLayout) {
                    ViewGroup.LayoutParams layoutParams = lyricPositionTips.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams && lrcView != null) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        // The tip sits 16 units below the retracted height of the lyric view; this
                        // only applies to layouts from createLyricView, which sets
                        // useMarginLayout.
                        marginParams.topMargin = (int) lrcView.getRetractedHeight() + (int) ResUtils.getDimensionValue(R.dimen.uiplus_dimen_16);
                        lyricPositionTips.setLayoutParams(marginParams);
                    }
                }
                ViewUtils.setVisibility(lyricPositionTips, View.VISIBLE);
            }
            handler.sendEmptyMessageDelayed(8, 5000L);
            return true;
        }

        return false;
    }

    /**
     * Observes the highlight colour in observeViewModel; a null value is ignored. A value becomes
     * lyricColor, then colours are rebound, the view is rescrolled and the no-lyric controls are
     * tinted.
     */
    public class LyricColorObserver implements Observer<Integer> {

        /**
         * Called when the data is changed.
         *
         * @param integer value
         */
        @Override
        public void onChanged(Integer integer) {
            applyColor(integer);
        }

        private void applyColor(Integer integer) {
            AppLogger.info("LocalLyricFragment", "bindColorUpdate: " + integer);
            if (integer == null) {
                AppLogger.info("LocalLyricFragment", "bindColorUpdate integer is null");
                return;
            }
            lyricColor = integer;
            refreshLyricView();
            applyTextColor(integer);
        }
    }

    /**
     * Reached through message 6 after a line selection. Returns early when the activity is gone or
     * finishing, there is no lyric, the song is one-shot, the song is online or missing (which
     * also rescrolls), or the parser has no lines.
     */
    private void cutLyricSegments(int selectedLine) {
        LyricParser iLyric = this.currentLyric;
        if (activity == null || activity.isFinishing() || !LyricFragment.this.hasLyric()) {
            return;
        }
        if (IPlayServiceHelper.inst().getMediaControl().isOneShot()) {
            AppLogger.warn("LocalLyricFragment", "Oneshot songs, can not cut!");
            return;
        }
        SongBean songBean = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        if (songBean == null || songBean.isOnlineSong()) {
            AppLogger.warn("LocalLyricFragment", "Online song can not cut!");
            scrollToCurrentPosition();
            return;
        }

        if (iLyric.getLines() == null) {
            AppLogger.warn("LocalLyricFragment", "Empty lyric!");
            return;
        }

        // A TreeMap keeps the karaoke segments ordered by their integer key; non-karaoke parsers
        // leave it empty.
        SortedMap<Integer, KaraokeSegment> trcInfos = new TreeMap<>();
        if (iLyric instanceof KaraokeLyricParser) {
            SortedMap<Integer, KaraokeSegment> map = ((KaraokeLyricParser) iLyric).getKaraokeSegments();
            if (null != map) {
                trcInfos.putAll(map);
            }
        }

        AppLogger.debug("LocalLyricFragment", "trcInfos: " + trcInfos.size());
    }

    /**
     * Driven by LrcView scroll changes; any pending auto-hide is cancelled first. Dragging shows
     * the position bar, while a release goes to the tip and auto-hide path.
     */
    private void refreshLyricPosition(boolean isDragging, boolean isScrollStable) {
        handler.removeMessages(8);
        if (lyricPositionHelper != null && canSeekLyric()) {
            if (showLyricPositionTips(isDragging, isScrollStable)) {
                return;
            }
            showLyricPosition();
        }
    }

    /**
     * 通知歌词计时器当前是否有歌词
     */
    private void notifyLyricListener(boolean hasLyric) {
        if (lyricListener != null) {
            lyricListener.setHasLyric(hasLyric);
        }
    }

    /**
     * 在歌词切换或重载时调用
     */
    private void reloadLyric(boolean force) {
        AppLogger.info("LocalLyricFragment", "reloadLyric,cleanLyic: " + force + " needReload: " + needReload + " isNoSongs: "
                + noSongs);
        if (noSongs) {
            return;
        }

        if (!needReload) {
            needReload = true;
            return;
        }

        this.currentLyric = null;
        this.updateLrcLyric();
        bindColorData();

        if (force && lrcView != null) {
            lrcView.reset();
            showLoadingLyric();

        }

        handler.removeMessages(1);
        stopLyricRefresh();
        if (parentFragment == null) {
            return;
        }

        loadLyric();
    }

    /**
     * Subclasses may override; this version sets useMarginLayout, which enables the tip margin in
     * showLyricPositionTips, and returns null if inflater or container is null.
     */
    protected View createLyricView(LayoutInflater inflater, ViewGroup container) {
        if (inflater == null || container == null) {
            return null;
        }
        useMarginLayout = true;
        return inflater.inflate(R.layout.local_lyric_layout, container, false);
    }

    /**
     * Ignored while an MV plays; only moves the line while manualScroll is on, the mode in which
     * the position loop stands aside.
     */
    public void updateTime(long time) {
        if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            AppLogger.info("LocalLyricFragment", "updateTime isPlayMv");
            return;
        }
        if (lrcView != null && manualScroll) {
            lrcView.updatePlayPosition(time);
        }
    }

    /**
     * Sent as a local broadcast through the application context, so it does not depend on the
     * activity still being attached.
     */
    private void sendClickLyricBroadcast() {
        SafeBroadcastSender.newBuilder("com.android.mediacenter.clicklyricnoplayer")
            .buildLocalWithContext(AppContextHolder.getContext()).send();
    }

    /**
     * Needs the inflated view; applies the activity's insets to it under the lyric_total_layout
     * id.
     */
    private void initViewPadding() {
        if (contextView == null) {
            AppLogger.info("LocalLyricFragment", "initViewPadding,viewBinding is null");
            return;
        }
        AppLogger.info("LocalLyricFragment", "initViewPadding");
        applyViewInset(contextView, R.id.lyric_total_layout);
    }

    /**
     * 根据系统语言设置标题的对齐方向
     */
    private void resetGravity() {
        if (songTitleFragment == null) {
            AppLogger.error("LocalLyricFragment", "titleMVVMFragment is null");
            return;
        }
        AppLogger.info("LocalLyricFragment", "resetGravity");
        songTitleFragment.setTitleGravity(LanguageUtils.isRtl() ? Gravity.RIGHT : Gravity.LEFT);
    }

    /**
     * 无歌词时的无歌词图片、无歌词、搜索歌词按钮等控件黑色主题
     */
    private void applyNoLyricTheme() {
        if (noLyricImage != null) {
            noLyricImage.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        TextViewUtils.setTextColorById(netErrorText, R.color.meida_black_no_night);
    }

    /**
     * Skipped for custom layouts, which leaves the search button, position helper, stub and tip
     * null; the code that uses them checks for null.
     */
    private void initOptionalViews() {
        searchLyricButton = (TextView) ViewUtils.findView(contextView, R.id.local_search_lyric);
        TextViewUtils.setTextColorById(searchLyricButton, R.color.meida_black_no_night);
        ViewUtils.setShown(searchLyricButton, false);
        searchLyricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.info("LocalLyricFragment", "click search online lyric");
                MusicAppManager.gotoOnlineWithDialog("hwmediacenter://com.android.mediacenter/starthwmediacenter", new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        AppLogger.info("LocalLyricFragment", "start online success");
                    }

                    @Override
                    public void onError(int code, String message) {
                        AppLogger.info("LocalLyricFragment", "start online failed" + code);
                    }
                });
            }
        });
        positionViewStub = (ViewStub) ViewUtils.findView(contextView, R.id.lyric_position_viewstub);
        // The play button on the position bar goes to onVisibleChange, which seeks to the chosen
        // line and closes the bar.
        lyricPositionHelper = new LyricPosition(contextView, new LyricPosition.OnPositionClickListener() {
            @Override
            public void onPlayButtonClicked() {
                onVisibleChange();
            }
        });
        lyricPositionTips = (TextView) ViewUtils.findView(contextView, R.id.lyric_position_tips);
        ViewUtils.setVisibility(lyricPositionTips, View.GONE);

        handler.sendEmptyMessageDelayed(10, 1000);

        // In landscape the same no_lyric_layout view is fetched again so its gravity can be
        // cleared.
        if (ScreenUtils.isLandscape()) {
            landscapeNoLyricLayout = (RelativeLayout) ViewUtils.findView(contextView, R.id.no_lyric_layout);
            resetLayoutGravity();
        }
    }

    /**
     * Needs a lyric and a resumed fragment. With the stub present, the bar is placed at half the
     * retracted height, shows the time of the scrolled-to line and marks that line; without it, -1
     * is passed as the time.
     */
    private void showLyricPosition() {
        // 现在页面没有显示，不显示歌词滚动时间
        if (!this.hasLyric() || !isResumed()) {
            return;
        }

        if (positionViewStub != null) {
            ViewGroup.LayoutParams layoutParams = positionViewStub.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams && lrcView != null) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginParams.topMargin = (int) lrcView.getRetractedHeight() / 2;
                positionViewStub.setLayoutParams(marginParams);
            }
            lyricPositionHelper.show(getContext(), true, getScrollerLineTime());

            int scrollerLine = lrcView.getScrollerLine();
            lrcView.setScrollLine(scrollerLine);
        } else {
            lyricPositionHelper.show(getContext(), true, -1);
        }
    }

    /**
     * The bar is closed 100 ms later by message 9, which resets rather than rescrolls; the tip
     * preference is marked seen, and the view seeks with -1.
     */
    private void onVisibleChange() {
        AppLogger.info("LocalLyricFragment", "onVisiableChange");
        handler.removeMessages(8);
        handler.sendEmptyMessageDelayed(9, 100L);
        markLyricPositionTipsShown();
        if (lrcView != null) {
            lrcView.seekToLine(-1);
        }
    }

    /**
     * 横屏时清除无歌词布局的对齐方式
     */
    private void resetLayoutGravity() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) landscapeNoLyricLayout.getLayoutParams();
        layoutParams.gravity = Gravity.NO_GRAVITY;
    }

    private void setupSongTitle() {
        initSongTitleFragment();
    }

    /**
     * Uses getView(), so it only finds the container once onCreateView has returned; that is why
     * setup runs from onViewCreated.
     */
    private boolean isSongTitlePresent() {
        return ViewUtils.findView(getView(), R.id.song_title_layout) != null;
    }

    protected boolean isNoSongs() {
        return noSongs;
    }

    /**
     * Callers: meta change and hiding pass (false, true), onPause passes (false, false), message 8
     * passes (true, true) and message 9 passes (true, false). lrcView is non-null whenever the
     * helper exists, because initView sets it before initOptionalViews builds the helper.
     */
    public void refreshLyricState(boolean isScrollerLine, boolean isScrollerLyric) {
        boolean scrollPositionShowing = false;
        if (lyricPositionHelper != null) {
            scrollPositionShowing = lyricPositionHelper.isShowing();
            lrcView.setScrollLine(-1);
            lyricPositionHelper.hide(isScrollerLine);
        }

        ViewUtils.setVisibility(lyricPositionTips, View.GONE);
        // Only when a refresh was pending or the bar was open does the view either rescroll or
        // call onLyricReset and then restart the 1-second refresh loop.
        if (pendingRefresh || scrollPositionShowing) {
            pendingRefresh = false;
            if (isScrollerLyric) {
                scrollToCurrentPosition();
            } else {
                onLyricReset();
            }

            scheduleLyricRefresh();
        }
    }

    /**
     * Empty hook that subclasses can override; refreshLyricState calls it instead of rescrolling
     * when isScrollerLyric is false.
     */
    protected void onLyricReset() {

    }

    protected int getLyricColor() {
        return lyricColor;
    }

    /**
     * alpha is a percentage of 255 with integer division: 40 gives 40 * 255 / 100 = 102; RGB comes
     * from lyricColor.
     */
    protected int getColorWithAlpha(int alpha) {
        return Color.argb(alpha * 255 / 100, Color.red(lyricColor), Color.green(lyricColor),
                Color.blue(lyricColor));
    }

    /**
     * 根据字体颜色更新按钮及无歌词时的点击搜索歌词、网络重试，无歌词图片颜色
     */
    private void applyTextColor(int color) {
        if (searchLyricButton != null) {
            searchLyricButton.setTextColor(color);
            searchLyricButton.getBackground().setColorFilter(ColorUtils.withAlpha(10, color), PorterDuff.Mode.SRC_IN);
        }
        if (netErrorText != null) {
            netErrorText.setTextColor(color);
            Drawable drawable = null;
            // getCompoundDrawables returns left, top, right, bottom, so the loop keeps the last
            // non-null one. It is tinted and then set as the top drawable with the other sides
            // cleared.
            Drawable[] allDrawable = netErrorText.getCompoundDrawables();
            for (int i = 0; i < allDrawable.length; i++) {
                if (allDrawable[i] != null) {
                    drawable = allDrawable[i];
                }
            }
            if (drawable != null) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                netErrorText.setCompoundDrawables(null, drawable, null, null);
            }
        }

        if (noLyricImage != null) {
            noLyricImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * sizeResetPending is only raised when the view exists, so the next layout change keeps the
     * animator's size.
     */
    public void setAnimatorRefresh(boolean isAnimatorRefresh) {
        if (lrcView != null) {
            lrcView.setAnimatorFresh(isAnimatorRefresh);
            sizeResetPending = true;
        }
    }

    /**
     * setLyricSize
     */
    public void setLyricSize() {
        if (lrcView != null) {
            AppLogger.debug("LocalLyricFragment", "setLyricSize");
            lrcView.setNormalSize(getNormalTextSize());
            lrcView.setCurrentSize(getHighTextSize());
        }
    }

    /**
     * False without a view; otherwise the flag set by buildLyricLines.
     */
    public boolean canSeekLyric() {
        if (lrcView != null) {
            return lrcView.getIsCanSeek();
        }
        return false;
    }

    /**
     * The layout change listener is removed before it is added, so a repeated initView never
     * registers it twice.
     */
    protected void initView() {
        AppLogger.info("LocalLyricFragment", "initView");
        lyricLayout = (LinearLayout) ViewUtils.findView(contextView, R.id.lyriclayout);
        lyricLayout.setOnClickListener(clickListener);
        lrcView = (LrcView) ViewUtils.findView(contextView, R.id.lrc_view);
        lrcView.setmOnTouchListener(touchListener);
        lrcView.setmOnShowLyricPosition(lrcPositionListener);
        lrcView.setmOnSlideListener(slideListener);
        slidingPanel = (SlidingUpPanelLayout) ViewUtils.findActivityView(activity, R.id.sliding_layout);
        noLyricLayout = (RelativeLayout) ViewUtils.findView(contextView, R.id.no_lyric_layout);
        noLyricScrollView = ViewUtils.findView(contextView, R.id.no_lyric_scrollview);
        netErrorText = (TextView) ViewUtils.findView(contextView, R.id.net_error_text);
        netErrorText.setOnClickListener(clickListener);
        noLyricImage = (ImageView) ViewUtils.findView(contextView, R.id.nolyric_imageview);
        noLyricImage.setOnClickListener(clickListener);
        fadingEdgeLayout = (FadingEdgeLayout) ViewUtils.findView(contextView, R.id.lrc_view_parent);
        this.titleView = ViewUtils.findView(contextView, R.id.song_title_layout);
        ViewUtils.setImageResource(noLyricImage, R.drawable.ic_common_no_content);
        applyNoLyricTheme();

        contextView.removeOnLayoutChangeListener(layoutChangeListener);
        contextView.addOnLayoutChangeListener(layoutChangeListener);
        // The secondary color must already hold a value, because the value is unboxed into
        // an int.
        lyricColor = activityViewMode.getViewData()
                .getSecondaryColor()
                .getValue();

        if (!isCustomLayout()) {
            initOptionalViews();
        }
    }

    /**
     * Skipped while this page is hidden and an MV plays. Otherwise colours are rebound,
     * sizeResetPending is consumed or the sizes are reset, and the scroll loop is rescheduled
     * before the layout is changed.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new ActivityLayoutChangeListener() {
        @Override
        public void onVisibilityChanged(View sub, boolean isMultiWindow) {
            AppLogger.info("LocalLyricFragment", "onSizeChanged,isMultiWindow: " + isMultiWindow);
            if (!visibleToUser && IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
                AppLogger.info("LocalLyricFragment", "onSizeChanged, now is not this page return");
                return;
            }

            bindColorData();
            if (sizeResetPending) {
                sizeResetPending = false;
            } else {
                setLyricSize();
            }
            scheduleScroll();
            boolean drawLrc = false;

            FragmentActivity activity = getActivity();
            if (activity == null || lrcView == null) {
                return;
            }

            if (isMultiWindow) {
                boolean isHalfScreenMode = MultiWindowUtils.isHalfScreenMode(activity);
                boolean isOneThirdWindow = MultiWindowUtils.isWindowRatio(0.33333334F,
                        activity);
                boolean isLandscapeOrientation = ScreenUtils.isLandscapeOrientation();
                AppLogger.info("LocalLyricFragment",
                        "isHalf=" + isHalfScreenMode + ",isOneThird=" + isOneThirdWindow + ",isLandscape=" + isLandscapeOrientation);
                // Half-screen, one-third or landscape multi-window draws the big line at position
                // 1 and hides lyricLayout; other multi-window states use position 3.
                if (isHalfScreenMode || isOneThirdWindow || isLandscapeOrientation) {
                    drawLrc = true;
                    lrcView.setDrawBigLinePosition(1);
                    AppLogger.info("LocalLyricFragment", "set first line draw lrc");
                } else {
                    lrcView.setDrawBigLinePosition(3);
                    AppLogger.info("LocalLyricFragment", "set third line draw lrc");
                }

                // 竖屏且窗口为1/3时隐藏标题
                boolean visibleFlag = !(ScreenUtils.isPortraitOrientation() && isOneThirdWindow);
                ViewUtils.setShown(titleView, visibleFlag);
                // lyricLayout stays visible only if the big line is not at position 1 and the
                // screen is not landscape.
                visibleFlag = !drawLrc && !ScreenUtils.isLandscape();
                ViewUtils.setShown(lyricLayout, visibleFlag);
            } else {
                if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
                    return;
                }
                /** 退出分屏时显示标题 */
                lrcView.setDrawBigLinePosition(3);
                AppLogger.info("LocalLyricFragment", "set first line draw lrc");

                ViewUtils.setVisibility(titleView, View.VISIBLE);
                ViewUtils.setVisibility(lyricLayout, View.VISIBLE);
            }
        }
    };

    /**
     * Passes 32 as the first fading size, and 32 or 100 as the third depending on needRecord; both
     * come from dimension resources.
     */
    public void setFadingPadding(boolean needRecord) {
        if (fadingEdgeLayout != null) {
            fadingEdgeLayout.setFadingSizes((int) ResUtils.getDimensionValue(R.dimen.uiplus_dimen_32), 0, needRecord
                    ? (int) ResUtils.getDimensionValue(R.dimen.uiplus_dimen_32)
                    : (int) ResUtils.getDimensionValue(R.dimen.uiplus_dimen_100), 0);
        }
    }

    /**
     * Returning true skips initOptionalViews, so no search button, position bar or tip is created.
     */
    protected boolean isCustomLayout() {
        return false;
    }

    public void setVisibilityListener(LyricVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setManualScroll(boolean isManual) {
        manualScroll = isManual;
    }

    /**
     * Runs on every onCreateView with the view lifecycle owner, so the observers end with the
     * view. Each song value LiveData delivers, including the current one when it becomes active,
     * clears noSongs, force-reloads and closes the position bar.
     */
    protected void observeViewModel() {
        playerViewMode.getViewData()
                .getLyricHighlightColor()
                .observe(getViewLifecycleOwner(), new LyricColorObserver());
        playerViewMode.getViewData()
            .getSongBean()
            .observe(getViewLifecycleOwner(),
                        new Observer<SongBean>() {

                            public void onMetaChanged(SongBean songBean) {
                                AppLogger.info("LocalLyricFragment", "meta change");
                                noSongs = false;
                                clearAndReloadLyric();
                                refreshLyricState(false, true);
                            }

                            @Override
                            public void onChanged(SongBean obj) {
                                onMetaChanged(obj);
                            }
                        }
            );
    }

    /**
     * INVISIBLE keeps the view's layout space; hiding also closes the position bar and rescrolls
     * for the next show.
     */
    public void setVisibleToUser(boolean visible) {
        AppLogger.debug("LocalLyricFragment", "setVisible visible:" + visible);
        setVisibleFlag(visible);

        if (contextView != null) {
            contextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        if (!visible) {
            LyricFragment.this.refreshLyricState(false, true);
        }
    }

    public void refreshLrcView() {
        if (lrcView != null) {
            lrcView.scheduleInvalidate();
        }
    }

    /**
     * Updates the keep-screen-on flag, which depends on visibleToUser.
     */
    public void setVisibleFlag(boolean visible) {
        AppLogger.debug("LocalLyricFragment", "setVisibleFlag visible:" + visible);
        visibleToUser = visible;
        updateWindowFlags();
    }

    /**
     * An unfinished previous task is cancelled with interruption before a new one starts on the
     * shared thread pool; failures to start are only logged. The result arrives later through
     * lyricCallback.
     */
    public void loadLyric() {
        try {
            if (loadLyricTask != null && !loadLyricTask.isCancelled()) {
                loadLyricTask.cancel(true);
            }
            loadLyricTask = new LoadLyricTask();
            loadLyricTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            AppLogger.error("LocalLyricFragment", "loadLyric error ");
        }
    }

    /**
     * 滚动到当前播放位置
     */
    protected void scrollToCurrentPosition() {
        if (!isNoSongs() && !pendingRefresh && hasLyric() && isVisible()) {
            long position = IPlayServiceHelper.inst().getMediaControl().getCurrentPosition();
            if (position == -1) {
                return;
            }
            if (lrcView != null) {
                lrcView.refreshLyric(IPlayServiceHelper.inst().getMediaControl().getCurrentPosition(), false);
            }
            scheduleScroll();
        }
    }

    /**
     * True only for a non-null, ready parser while there are songs.
     */
    protected boolean hasLyric() {
        LyricParser lyricParser = currentLyric;
        return lyricParser != null && lyricParser.isReady() && !noSongs;
    }

    /**
     * Run by message 2. With a lyric it rescrolls (unless the user scrolls manually) and reposts
     * message 2; without one it stops both loops.
     */
    protected void refreshLyricMessage() {
        if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            AppLogger.info("LocalLyricFragment", "msgRefreshLyric isPlayMv");
            return;
        }

        if (hasLyric()) {
            if (!manualScroll) {
                scrollToCurrentPosition();
            }
            scheduleLyricRefresh();
        } else {
            stopLyricRefresh();
        }
    }

    /**
     * 开始刷新歌词
     */
    public void scheduleLyricRefresh() {
        AppLogger.info("LocalLyricFragment", "msgRefreshLyric ...");
        if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            AppLogger.info("LocalLyricFragment", "msgRefreshLyric ... isPlayMv");
            return;
        }
        // 如果现在页面没有显示
        if (!(isVisible() && this.hasLyric())) {
            AppLogger.info("LocalLyricFragment", "startRefreshLyric isVisible = false");
            return;
        }

        if (!isNoSongs() && IPlayServiceHelper.inst().getMediaControl().isPlaying() && !pendingRefresh
                && canSeekLyric()) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
    }

    /**
     * 停止刷歌词
     */
    public void stopLyricRefresh() {
        AppLogger.info("LocalLyricFragment", "stopRefreshLyric");
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.info("LocalLyricFragment", "onConfigurationChanged ...");
        // Ignored while the page is hidden and an MV plays; otherwise a ready lyric is redrawn for
        // the new configuration.
        if (!visibleToUser && IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            AppLogger.info("LocalLyricFragment", "#onConfigurationChanged() not this page return");
            return;
        }
        if (this.lrcView != null && this.currentLyric != null && this.currentLyric.isReady()) {
            this.lrcView.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info("LocalLyricFragment", "onCreate");
        // Both view model fields come from the same activity owner and so hold the same instance;
        // registering this fragment lets the view model reach it until onDestroy clears it.
        activity = this.getActivity();
        super.onCreate(savedInstanceState);
        parentFragment = getParentFragment();
        if (activity != null) {
            playerViewMode = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
        }
        lyricLoader = new LocalLyricLogic();
        // The loader is created once per fragment instance, and its callback is attached on each
        // onStart.
        lyricLoader.setReloadOnCreate(true);
        lyricLoader.setInLyricFragment(true);
        registerTranslateReceiver();
        lyricListener = LyricFragmentTimer.getInstance();
        AppLogger.debug("LocalLyricFragment", "set lyricFragmentListener ");
        if (lyricListener != null) {
            lyricListener.setPendingFlag(true);
            lyricListener.addListener(timerCallback);
        }
        if (getActivity() != null) {
            activityViewMode = new ViewModelProvider(getActivity())
                    .get(MediaPlayerViewMode.class);
            activityViewMode.setLyricFragment(this);
        }
    }

    /**
     * onCreateView
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info("LocalLyricFragment", "onCreateView ... start mContextView=" + contextView);

        this.noSongs = false;

        if (contextView == null) {
            contextView = createLyricView(inflater, container);
            initView();
            initViewPadding();
        }

        observeViewModel();

        AppLogger.info("LocalLyricFragment", "onCreateView ... end mContextView=" + contextView);
        return contextView;
    }

    /**
     * Unregisters the timer callback and clears the view model's reference so neither keeps this
     * fragment alive.
     */
    @Override
    public void onDestroy() {
        AppLogger.info("LocalLyricFragment", "onDestroy");
        super.onDestroy();

        if (lyricListener != null) {
            AppLogger.debug("LocalLyricFragment", "remove lyricFragmentListener ");
            lyricListener.removeListener(timerCallback);
        }

        if (activityViewMode != null) {
            activityViewMode.setLyricFragment((LyricFragment) null);
        }
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * Closes the position bar without rescrolling and cancels any fling. lrcView must exist here,
     * and the countdown is stopped with false only when a lyric is loaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLogger.info("LocalLyricFragment", "onPause");

        refreshLyricState(false, false);
        stopScrolling();
        if (lrcView.hasLyric() && lyricListener != null) {
            lyricListener.stopCountDown(false);
        }
    }

    /**
     * One-shot songs hide the search button, the screen flag is re-evaluated, and the countdown
     * restarts only with a loaded lyric.
     */
    @Override
    public void onResume() {
        AppLogger.info("LocalLyricFragment", "onResume");
        super.onResume();

        if (searchLyricButton != null) {
            if (IPlayServiceHelper.inst().getMediaControl().isOneShot()) {
                searchLyricButton.setVisibility(View.GONE);
            }
        }

        updateWindowFlags();
        if (lrcView.hasLyric() && lyricListener != null) {
            lyricListener.startCountDown();
        }
        resetGravity();
    }

    /**
     * The callback is attached before reloadLyric starts loading, so the load's result has
     * somewhere to go.
     */
    @Override
    public void onStart() {
        AppLogger.info("LocalLyricFragment", "onStart");
        super.onStart();
        registerReceiver();
        if (lyricLoader != null) {
            lyricLoader.setLyricCallback(lyricCallback);
        }
        reloadLyric(false);
    }

    /**
     * isResumed is already false here, so updateWindowFlags clears keep-screen-on unless an MV is
     * playing.
     */
    @Override
    public void onStop() {
        AppLogger.info("LocalLyricFragment", "onStop");
        super.onStop();
        stopLyricRefresh();
        updateWindowFlags();
    }

    /**
     * The title is set up only after the view is attached, because isSongTitlePresent looks it up
     * through getView().
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.info("LocalLyricFragment", "onViewCreated");
        setupSongTitle();
    }

    /**
     * 判断歌词是否滚动
     */
    public boolean isLyricScrolling() {
        return lrcView != null && lrcView.hasLyric() && !lrcView.isSingleLine();
    }

    /**
     * Implemented by timerCallback and registered with LyricFragmentTimer.
     */
    public interface LyricTimerCallback {


        /**
         * onShow
         */
        void onShow();

        /**
         * onHide
         */
        void onHide();
    }

    /**
     * Listener of the play controller's show and hide, by LyricFragmentTimer.
     */
    public interface ControllerListener extends LyricTimerCallback {
        void showController();

        void hideController();

        @Override
        default void onShow() {
            showController();
        }

        @Override
        default void onHide() {
            hideController();
        }
    }

    /**
     * Set through setVisibilityListener and notified from timerCallback.
     */
    public interface LyricVisibilityListener {

        /**
         * onShow
         */
        void onShow();


        /**
         * onHide
         */
        void onHide();
    }

    /**
     * Static with a WeakReference so that a running task does not keep the fragment alive; the
     * position is read off the main thread and applied in onPostExecute.
     */
    private static class PositionTask extends AsyncTask<Void, Void, Long> {
        WeakReference<LyricFragment> ref;

        /**
         * @param fragment 需要更新播放位置的歌词界面
         */
        PositionTask(LyricFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        /**
         * 在后台线程中获取当前播放位置
         *
         * @param params Void
         * @return the current playback position, or 0 if playback is silent
         */
        @Override
        protected Long doInBackground(Void... params) {
            // A silent player reports position 0.
            if (IPlayServiceHelper.inst().getMediaControl().isSlient()) {
                return 0L;
            }

            return IPlayServiceHelper.inst().getMediaControl().getCurrentPosition();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Long currentPosition) {
            LyricFragment lyric = ref.get();
            // Skipped when the fragment has been collected, the result is null, the view is gone
            // or the user is scrolling manually.
            if (lyric != null && currentPosition != null && lyric.lrcView != null && !lyric.manualScroll) {
                lyric.lrcView.updatePlayPosition(ObjectUtils.unboxLong(currentPosition));
            }
        }
    }
    /**
     * A no-songs action clears the lyric. A play-state action updates the flags, stops the loops
     * when paused and rescrolls, then returns early. A meta change whose changedSong extra is true
     * or absent reloads; anything else is ignored.
     */
    private class LyricReceiver extends MusicBroadcastReceiver {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            AppLogger.info("LocalLyricFragment", "action :" + action);
            if ("com.android.mediacenter.nosongs".equals(action)) {
                clearLyric();
            } else if ("com.android.mediacenter.playstatechanged".equals(action)) {
                updateWindowFlags();
                if (!IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                    // 停止歌词的刷新消息
                    stopLyricRefresh();
                }

                if (canSeekLyric() && !IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
                    scrollToCurrentPosition();
                    LyricFragment.this.refreshLrcView();
                }
                return;
            } else if ("com.android.mediacenter.metachanged".equals(action)) {
                if (intent.getBooleanExtra("changedSong", true)) {
                    AppLogger.info("LocalLyricFragment", "meta change");
                    noSongs = false;
                    // 如果没有歌词文件，显示正在加载信息
                    clearAndReloadLyric();
                } else {
                    return;
                }
            } else {
                return;
            }
            // Only the meta-change path reaches here, closing the position bar and rescrolling
            // after the reload starts.
            refreshLyricState(false, true);
        }
    }
    /**
     * Runs on the Looper captured in the constructor; unhandled codes fall to default.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Only the newest PositionTask is kept, and the loop is rescheduled even when
                    // no task starts.
                    if (lrcView != null && !manualScroll) {
                        if (null != positionTask && !positionTask.isCancelled()) {
                            positionTask.cancel(true);
                        }
                        positionTask = new PositionTask(LyricFragment.this);
                        positionTask.executeOnExecutor(TaskExecutor.getExecutor());
                    }
                    scheduleScroll();
                    break;
                }
                case 2: {
                    refreshLyricMessage();

                    break;
                }
                case 3: {
                    // Clears only when no message 4 is queued, so a lyric about to be shown is not
                    // wiped.
                    if (!handler.hasMessages(4)) {
                        LyricFragment.this.currentLyric = null;
                        updateLrcLyric();
                    }
                    break;
                }

                case 4: {
                    // isTranslated is published before the null-view check, so the mini-player
                    // value updates even without a view.
                    if (activityViewMode != null) {
                        activityViewMode.getViewData()
                                .getMiniPlayerVisible().setValue(isTranslated);
                    }

                    if (lrcView == null) {
                        break;
                    }
                    showFetchedLyric(msg.obj);
                    break;
                }

                case 5: {
                    // Stops the countdown with false after the no-lyric state is shown.
                    karaokeSegments.clear();
                    showNoLyric();
                    if (lyricListener != null) {
                        lyricListener.stopCountDown(false);
                    }
                    break;
                }
                case 6:

                    // arg1 carries the selected line from onLineSelected.
                    cutLyricSegments(msg.arg1);
                    break;
                case 8: {
                    // Message 8 is the 5-second auto-hide; it closes the bar and rescrolls.
                    refreshLyricState(true, true);
                    break;
                }
                case 9: {
                    // Message 9 comes from the position bar's play button; it closes the bar and
                    // calls onLyricReset instead of rescrolling.
                    refreshLyricState(true, false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * A non-static inner class, so a running task holds the fragment; the result reaches the
     * fragment through lyricCallback.
     */
    private class LoadLyricTask extends AsyncTask<Void, Void, Void> {
        protected Void loadLyricData(Void... voids) {
            SongBean songBean = null;
            // Without a connected service a null song is requested, which comes back through
            // lyricCallback and is dropped as stale.
            if (IPlayServiceHelper.inst().getMediaControl().isConnected()) {
                songBean = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
            }

            if (lyricLoader != null) {
                // Pending requests are cleared before the new one, so only this song's request
                // remains queued in the loader.
                lyricLoader.clearPendingLyrics();
                lyricLoader.requestLyric(songBean);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] params) {
            return loadLyricData(params);
        }


    }
}
