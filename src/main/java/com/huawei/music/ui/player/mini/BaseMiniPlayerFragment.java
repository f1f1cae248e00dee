/*
 * Drives the collapsed mini player bar: song title, artist, album art, rolling lyric, a circular
 * progress ring, play/pause, previous/next and a repeat-count tip. On phones, three inflated pages
 * sit in a swipeable pager, and swiping between them sends next or previous commands to the
 * playback service. On pads, one fixed song area is used instead. Small AsyncTasks read player
 * state off the main thread and apply it in onPostExecute. Broadcast actions, service connection
 * and lifecycle callbacks all lead to refreshPlayerState and refreshMiniPlayer. Timed work goes
 * through uiHandler into processMessage, where MSG_REFRESH re-posts itself so the progress keeps
 * updating.
 */
package com.huawei.music.ui.player.mini;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.bumptech.glide.Priority;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.core.storage.NameValueManager;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.CanRepeatImageView;
import com.huawei.music.ui.player.mini.customview.LongClickImageView;
import com.huawei.music.ui.player.mini.customview.PlayerCustomViewPager;
import com.huawei.music.ui.view.FooterViewLinearLayout;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.ucd.music.widgets.CircleProgressView;
import com.huawei.ucd.widgets.PlayPauseBtnView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DisplayCutoutUtils;
import unnamed.FileTimeFilter;
import unnamed.FontsUtils;
import unnamed.FragmentUtils;
import unnamed.AlbumCoverLoader;
import unnamed.PlayAtUiHelper;
import unnamed.RepeatCountTip;
import unnamed.PlayScreenReaderHelper;
import unnamed.SongUtils;
import unnamed.PlayStateListener;
import unnamed.RealSongChangeListener;
import unnamed.PortalUtils;
import unnamed.ScreenReaderHelper;
import unnamed.ColorUtils;
import unnamed.ImageUtils;
import unnamed.MultiWindowUtils;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;
import unnamed.MessageHandler;
import unnamed.WeakMessageHandler;
import unnamed.ScreenSizeUtils;
import unnamed.SharedPrefs;

/**
 * 功能描述: NewMiniPlayerFragment
 *
 */
abstract class BaseMiniPlayerFragment extends Fragment implements ServiceConnection,
        View.OnClickListener, PlayStateListener, MessageHandler, RealSongChangeListener {
    private static final String TAG = "NewMiniPlayerFragment";

    /**
     * Delay in milliseconds before the first MSG_REFRESH that onStart posts, which starts the
     * progress polling loop.
     */
    private static final long DELAY_TIME = 100L;

    /**
     * Starting value of clickNextCount and the value refreshSongViews compares against to decide
     * the reset flag; getSpValue also falls back to it when preferences are unavailable.
     */
    private static final int DEFAULT_COUNT = 10;

    protected Activity hostActivity;

    /**
     * True until TraceUpdateTask learns from a connected service that the playing list has songs;
     * it gates taps, the previous/next enabled state and pager swiping.
     */
    protected boolean playlistEmpty = true;

    protected View rootView = null;

    protected View rootMiniView;

    private PlayerCustomViewPager viewPager;

    private ImageView albumCoverA;

    private ImageView albumCoverB;

    private ImageView albumCoverC;

    private FrameLayout lyricContainerA;

    private FrameLayout lyricContainerB;

    private FrameLayout lyricContainerC;

    private TextView songTitleA;

    private TextView songTitleB;

    private TextView songTitleC;

    private TextView songArtistA;

    private TextView songArtistB;

    private TextView songArtistC;

    private View lyricView;

    private CanRepeatImageView mNext;

    private CanRepeatImageView mPre;

    private ImageView mBackgroundImg;

    private AlphaChangedImageView playButton;

    private RepeatCountTip repeatTipHelper;

    private CircleProgressView mProgresSeekBar;

    /**
     * Saved under "clicknextcount"; updatePauseCounter drops it to 0 after three counted pauses,
     * which ends the reset state seen by refreshSongViews.
     */
    private int clickNextCount = DEFAULT_COUNT;

    /**
     * Number of pauses counted by updatePauseCounter, capped at 3 and saved under
     * "pausetimecount".
     */
    private int pauseTimeCount = 0;

    /**
     * Recomputed on each play-state broadcast; when true, setSongText may put the slide tip string
     * in place of the artist line.
     */
    private boolean showSlideMessage = false;

    private TextView touchText;

    private SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * -1 means no audio id known; CacheSongInfoTask sets 0 for a usable cached song, and
     * TraceUpdateTask copies the service's playing id.
     */
    private long mAudioId = -1;

    private String trackPath = "";

    private String trackName = "";

    private String singerName = "";

    /**
     * Read from the service; showTrackInfo still starts progress and album refresh for a one-shot
     * track that has a path, even without an audio id.
     */
    private boolean isOneShot = false;

    private String playType;

    private NewMiniPlayerViewModel viewModel;

    private int mTouchSlop;

    /**
     * Slots 0, 1 and 2 hold the previous, now-playing and next song as filled by TraceUpdateTask;
     * CacheSongInfoTask puts one cached song in all three.
     */
    private final SongBean[] songBeans = new SongBean[3];

    /**
     * Pages handed to the pager adapter, in the order center, left, right.
     */
    private final List<View> pagerViews = new ArrayList<>();

    private CacheSongInfoTask cacheSongInfoTask;

    private TraceUpdateTask traceUpdateTask;

    private RefreshProgressTask refreshProgressTask;

    private OnlinePrepareTask onlinePrepareTask;

    private MiniPlayLocalSongHelper miniPlayerClickHandler;

    /**
     * True while the bar shows a song restored from saved values rather than from the service; it
     * stops TraceUpdateTask from overwriting songBeans and changes placeholder text choices.
     */
    private boolean isShowCacheSong;

    /**
     * Time of the last accepted click, used by checkClickInterval to drop clicks that come within
     * 500 ms of it.
     */
    private long mLastClickTime;

    /**
     * Pager index that matches the song now playing; swipes are measured against it, and
     * playPosition % 3 picks which song slot goes to which page.
     */
    private int playPosition = 3001;

    protected TextView mRepeatPlayTip;

    FooterViewLinearLayout footerA, footerB, footerC;

    private final MusicBroadcastReceiver mediaReceiver = new MiniPlaybackReceiver();

    private IMediaController mEngine;

    /**
     * Despite its name, onStart sets this to true and onStop sets it to false, and
     * refreshProgressIfAllowed only polls progress while it is true.
     */
    private final MutableLiveData<Boolean> playlistEmptyLiveData = new LimitChangeLiveData<>();

    private ImageView padAlbumCover;

    private TextView padSongTitle;

    private TextView padSongArtist;

    private ImageView padShadeImage;

    private FrameLayout padLyricLay;

    private ImageView placeholderAlbumCover;

    private ImageView placeholderShadeImage;

    private ImageView oneShotAlbumCover;

    private ImageView oneShotShadeImage;

    private ImageView shadeImageA;

    private ImageView shadeImageB;

    private ImageView shadeImageC;

    private PlayPauseBtnView playPauseBtn;

    private RelativeLayout playPauseContainer;

    private String cachedBigPicUrl;

    private MiniPlayerQueueFragment queueFragment;

    private LongClickImageView longClickImageView;

    /**
     * True while a delayed album refresh posted by scheduleAlbumRefresh may still be pending, so a
     * second delayed request posts nothing.
     */
    private boolean refreshScheduled;

    /**
     * Turns pager swipes into playback commands by comparing the settled page index with
     * playPosition.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                // Page most recently selected or settled on; starts equal to playPosition, so no
                // command is sent before a real move.
                int newPosition = 3001;

                // Last scroll state reported, so onPageSelected can tell a selection made while
                // idle from one made during a drag.
                int mState;

                // Holds SongUtils.isInvalidSong for the neighbour song the service reports in the
                // swipe direction; when true the bar is refreshed at once.
                boolean isRealChange;

                // Moving to a higher index plays the next song and a lower one plays the previous.
                // For example, 3001 to 3002 calls next("1"). Storing newPosition in playPosition
                // makes a second call for the same page a no-op, since the two are then equal.
                private void changeSong() {
                    AppLogger.debug(TAG, "changeSong newPosition: " + newPosition
                            + " mPosition: " + playPosition);
                    if (newPosition > playPosition) {
                        IPlayServiceHelper.inst().getMediaControl().next("1");
                    } else if (newPosition < playPosition) {
                        IPlayServiceHelper.inst().getMediaControl().prev("1");
                    }
                    playPosition = newPosition;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    this.mState = state;
                    // Acts only when the pager has settled, so one swipe produces at most one
                    // command.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        AppLogger.debug(TAG, "onPageScrolled state : " + state);
                        // Reads the settled page from the pager, because onPageSelected may have
                        // seen a page that the drag then left.
                        newPosition = viewPager.getCurrentItem();
                        // Asks the service for the song in the swipe direction: the next song for
                        // a higher index, otherwise the previous one.
                        SongBean songBean =
                                newPosition > playPosition
                                        ? IPlayServiceHelper.inst()
                                                .getMediaControl()
                                                .getNextSongInfo()
                                        : IPlayServiceHelper.inst().getMediaControl().getPrevSongInfo();
                        isRealChange = SongUtils.isInvalidSong(songBean);
                        changeSong();
                        // When the neighbour song is invalid, the album is refreshed and the touch
                        // text hidden straight away, without waiting for a broadcast.
                        if (isRealChange) {
                            refreshPlayerState(true);
                            uiHandler.sendEmptyMessage(TOGGLE_TOUCH_TEXT_ACTION_DOWN);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AppLogger.debug(TAG, "onPageScrolled...");
                }

                @Override
                public void onPageSelected(int position) {
                    newPosition = position;
                    // Shows the touch text while the selected page differs from the playing one,
                    // and hides it again when the pager is back on the playing page.
                    if (position != playPosition) {
                        uiHandler.sendEmptyMessage(TOGGLE_TOUCH_TEXT_ACTION_UP);
                    } else {
                        uiHandler.sendEmptyMessage(TOGGLE_TOUCH_TEXT_ACTION_DOWN);
                    }
                    AppLogger.debug(TAG, "onPageSelected mState : " + mState);
                    // A selection made while the pager is idle (not from a drag) changes the song
                    // here, because no later idle state change would follow to do it.
                    if (mState == ViewPager.SCROLL_STATE_IDLE) {
                        SongBean songBean =
                                newPosition > playPosition
                                        ? IPlayServiceHelper.inst()
                                                .getMediaControl()
                                                .getNextSongInfo()
                                        : IPlayServiceHelper.inst().getMediaControl().getPrevSongInfo();
                        isRealChange = SongUtils.isInvalidSong(songBean);
                        changeSong();
                        if (isRealChange) {
                            uiHandler.sendEmptyMessage(TOGGLE_TOUCH_TEXT_ACTION_DOWN);
                        }
                    }
                }
            };

    /**
     * Set by showTrackInfo to whether the service is connected; once true, TraceUpdateTask routes
     * later track updates through UPDATE_TRACK_INFO on the handler.
     */
    private boolean isRefreshed = false;

    /**
     * 专辑图片刷新事件
     */
    private static final int ALBUM_REFRESH = 4;

    /**
     * 点击文字区域后隐藏文字
     */
    private static final int TOGGLE_TOUCH_TEXT_ACTION_DOWN = 5;

    private static final int TOGGLE_TOUCH_TEXT_ACTION_UP = 8;

    /**
     * The constants in this group are the message codes that processMessage dispatches on
     * uiHandler.
     */
    private static final int UPDATE_TRACK_INFO = 2;

    private static final int MSG_BIND_SERVICE = 3;

    private static final int MSG_PREV = 6;

    private static final int MSG_NEXT = 7;

    /**
     * Polling message: processMessage answers it with startRefreshProgress, and
     * RefreshProgressTask posts it again, giving a repeating progress loop.
     */
    private static final int MSG_REFRESH = 25860;

    /**
     * Tap callback for the phone touch text; a tap on a non-empty list opens the player through
     * the throttled center-click path.
     */
    private final MiniOnTouchListener.TapCallback slideListener =
            new MiniOnTouchListener.TapCallback() {
                @Override
                public void onTap() {
                    if (!playlistEmpty) {
                        handleCenterClick();
                    }
                }
            };

    /**
     * Same click handling for taps on the pager pages themselves.
     */
    private final SimplePagerTouchListener panelListener =
            new SimplePagerTouchListener() {
                @Override
                public void onMiniClick() {
                    if (!playlistEmpty) {
                        handleCenterClick();
                    }
                }
            };

    /**
     * RepeatCountTip calls this when its tip changes, and the whole bar is redrawn.
     */
    private final RepeatCountTip.ChangeCallback repeatTipListener = new RepeatCountTip.ChangeCallback() {
        @Override
        public void onChanage() {
            refreshMiniPlayer();
        }
    };

    /**
     * Main-thread handler; messages go to processMessage on this fragment.
     */
    private final Handler uiHandler = new WeakMessageHandler(this);

    /**
     * Touch listener on the phone touch text; initViews gives it the system touch slop and
     * slideListener.
     */
    private final MiniOnTouchListener touchListener = new MiniOnTouchListener();

    /**
     * 获取 miniplayer 的布局id
     *
     * @return int
     */
    private int getMiniLayoutId() {
        // The big-font layout is chosen once per inflation; initViewPager uses it for all three
        // pages.
        return TextViewUtils.isBigFontScale() ? R.layout.miniplayer_info_item_layout_big_scale
                : R.layout.miniplayer_info_item_layout;
    }

    /**
     * displayAlbum
     */
    private void displayAlbum() {
        // On phones it loads all three covers and shade images from songBeans; on pads it loads
        // only the now-playing song into the single cover.
        AppLogger.debug(TAG, "displayAlbum");
        SongBean songObj;
        ImageView shadeImage = null;
        if (!ScreenSizeUtils.isPadLayout()) {
            // songBeans is still empty until TraceUpdateTask or CacheSongInfoTask has filled it,
            // so nothing is loaded yet.
            if (songBeans[0] == null) {
                return;
            }
            // The three cases rotate songBeans across the B, A and C covers by playPosition % 3.
            // At the start index 3001 (case 1), A gets slot 1 (now playing, HIGH priority), B gets
            // slot 0 and C gets slot 2.
            switch (playPosition % songBeans.length) {
                case 0:
                    setGlidePriority(albumCoverB, Priority.HIGH);
                    setGlidePriority(albumCoverA, Priority.NORMAL);
                    setGlidePriority(albumCoverC, Priority.NORMAL);
                    AlbumCoverLoader.loadAlbumImage(albumCoverB, songBeans[1]);
                    AlbumCoverLoader.loadAlbumImage(albumCoverA, songBeans[2]);
                    AlbumCoverLoader.loadAlbumImage(albumCoverC, songBeans[0]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageB, songBeans[1]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageA, songBeans[2]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageC, songBeans[0]);
                    return;
                case 1:
                    setGlidePriority(albumCoverB, Priority.NORMAL);
                    setGlidePriority(albumCoverA, Priority.HIGH);
                    setGlidePriority(albumCoverC, Priority.NORMAL);
                    AlbumCoverLoader.loadAlbumImage(albumCoverB, songBeans[0]);
                    AlbumCoverLoader.loadAlbumImage(albumCoverA, songBeans[1]);
                    AlbumCoverLoader.loadAlbumImage(albumCoverC, songBeans[2]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageB, songBeans[0]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageA, songBeans[1]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageC, songBeans[2]);
                    return;
                case 2:
                    setGlidePriority(albumCoverB, Priority.NORMAL);
                    setGlidePriority(albumCoverA, Priority.NORMAL);
                    setGlidePriority(albumCoverC, Priority.HIGH);
                    AlbumCoverLoader.loadAlbumImage(albumCoverB, songBeans[2]);
                    AlbumCoverLoader.loadAlbumImage(albumCoverA, songBeans[0]);
                    AlbumCoverLoader.loadAlbumImage(albumCoverC, songBeans[1]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageB, songBeans[2]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageA, songBeans[0]);
                    AlbumCoverLoader.loadAlbumImageNoListener(shadeImageC, songBeans[1]);
                    return;
                default:
                    return;
            }
        } else {
            // The pad layout skips songBeans and asks the service for the now-playing song.
            songObj = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
            setGlidePriority(padAlbumCover, Priority.HIGH);
            AlbumCoverLoader.loadAlbumImage(padAlbumCover, songObj);
            shadeImage = padShadeImage;
        }
        // Reached only in the pad branch, because every phone case returns earlier.
        AlbumCoverLoader.loadAlbumImageNoListener(shadeImage, songObj);
    }

    /**
     * checkClickOverTime
     *
     * @return boolean
     */
    private boolean checkClickInterval() {
        // Wall-clock time via Calendar; Math.abs also lets a click through after the clock moves
        // backwards by more than 500 ms.
        long time = Calendar.getInstance().getTimeInMillis();
        long temp = mLastClickTime;
        // Example: clicks at 10000 and 10300 ms are 300 ms apart, so the second is dropped and
        // mLastClickTime stays 10000; a click at 10600 passes.
        if (Math.abs(time - temp) > 500L) {
            mLastClickTime = time;
            return true;
        }
        return false;
    }

    /**
     * Handles a click on the song area, ignoring clicks that come too fast
     *
     */
    private void handleCenterClick() {
        // Shares mLastClickTime with the play button, so a tap on the song area also throttles a
        // quick play tap after it.
        if (checkClickInterval()) {
            onMiniPlayerClicked();
        } else {
            AppLogger.info(TAG, "click to often");
        }
    }

    private void playPrevious() {
        AppLogger.debug(TAG, "dealPreAction");
        IPlayServiceHelper.inst().getMediaControl().prev("1");
    }

    /**
     * Next song
     *
     */
    private void onNextClicked() {
        AppLogger.debug(TAG, "Click next");
        playNextSong();
    }

    private void playNextSong() {
        IPlayServiceHelper.inst().getMediaControl().next("1");
    }

    /**
     * onServiceConnected
     */
    private void onServiceReady() {
        // Starts an album-refreshing state read, redraws the controls, then runs the subclass hook
        // onUpdateFinished; the first two start async work, so the hook can run before their
        // results arrive.
        refreshPlayerState(true);
        refreshMiniPlayer();
        onUpdateFinished();
    }

    /**
     * enableLeftMove
     */
    private void enableLeftMove() {
        AppLogger.debug(TAG, "setCanMoveLeft...");
        // viewPager exists only in the phone layout.
        if (viewPager != null) {
            viewPager.setMoveLeftEnable(true);
            AppLogger.debug(TAG, "setCanMoveLeft...true");
        }
    }

    /**
     * refreshSongViews
     *
     */
    private void refreshSongViews() {
        if (!ScreenSizeUtils.isPadLayout()) {
            // The reset flag holds only while clickNextCount still equals its default of 10; it is
            // passed as recentList to setSongText for the artist lines.
            boolean isReset = clickNextCount == DEFAULT_COUNT;
            // Same slot-to-page rotation as displayAlbum. At 3001 (index 1), the center page B
            // shows slot 0, left page A shows slot 1 and right page C shows slot 2.
            int index = playPosition % songBeans.length;
            switch (index) {
                case 0:
                    updateCenterPageSong(songBeans[1], isReset);
                    updateLeftPageSong(songBeans[2], isReset);
                    updateRightPageSong(songBeans[0], isReset);
                    break;
                case 1:
                    updateCenterPageSong(songBeans[0], isReset);
                    updateLeftPageSong(songBeans[1], isReset);
                    updateRightPageSong(songBeans[2], isReset);
                    break;
                case 2:
                    updateCenterPageSong(songBeans[2], isReset);
                    updateLeftPageSong(songBeans[0], isReset);
                    updateRightPageSong(songBeans[1], isReset);
                    break;
                default:
                    break;
            }
            // Left swipes are enabled again after each text refresh.
            enableLeftMove();
        }
    }

    private void saveSharedPreferences() {
        // Writes the three counters under the same "music_data" file and keys that getSpValue
        // reads back.
        SharedPreferences sharedPreferences = SharedPrefs.getPreferences("music_data");
        if (null == sharedPreferences) {
            AppLogger.error(TAG, "saveSPValue\uff1a preferences is null");
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (null == editor) {
            AppLogger.error(TAG, "saveSPValue\uff1a editor is null");
            return;
        }
        editor.putInt("clicknextcount", clickNextCount);
        editor.putInt("pausetimecount", pauseTimeCount);
        editor.putBoolean("isshowslidmessage", showSlideMessage);
        // apply() writes asynchronously; this runs from both onPause and onStop.
        editor.apply();
    }

    /**
     * Shows the artist texts and hides the rolling lyric containers
     */
    private void resetViewVisibility() {
        // Called when the lyric state says not to show lyrics: all artist lines, phone and pad,
        // come back and all lyric containers hide.
        ViewUtils.setVisible(songArtistB, true);
        ViewUtils.setVisible(songArtistA, true);
        ViewUtils.setVisible(songArtistC, true);
        ViewUtils.setVisible(padSongArtist, true);
        ViewUtils.setVisible(lyricContainerB, false);
        ViewUtils.setVisible(lyricContainerA, false);
        ViewUtils.setVisible(lyricContainerC, false);
        ViewUtils.setVisible(padLyricLay, false);
    }

    /**
     * clearRollingLyric
     */
    private void clearLyricContainers() {
        // Empties every container so the shared lyric view has no old parent before
        // switchLyricView adds it elsewhere.
        if (padLyricLay != null) {
            padLyricLay.removeAllViews();
        }
        if (lyricContainerB != null) {
            lyricContainerB.removeAllViews();
        }
        if (lyricContainerA != null) {
            lyricContainerA.removeAllViews();
        }
        if (lyricContainerC != null) {
            lyricContainerC.removeAllViews();
        }
    }

    private void updatePauseCounter() {
        // Counts only pauses: up to three calls while paused raise pauseTimeCount 0, 1, 2, 3; a
        // fourth paused call sets clickNextCount to 0, and after that neither counter changes.
        boolean isPlaying = IPlayServiceHelper.inst().getMediaControl().isPlaying();
        if (!isPlaying && pauseTimeCount <= 3) {
            if (pauseTimeCount == 3) {
                clickNextCount = 0;
            } else {
                pauseTimeCount++;
            }
            // Redraws page texts because the changed counters can alter the reset flag and the
            // slide tip.
            refreshSongViews();
        }
    }

    /**
     * dealRollingLyric
     */
    private void dealRollingLyric() {
        AppLogger.debug(TAG, "dealRollingLyric...");
        // viewModel is set in onCreate, so calls that come before it do nothing.
        if (viewModel == null) {
            AppLogger.info(TAG, "dealRollingLyric...the viewModel is null");
            return;
        }
        if (!ScreenSizeUtils.isPadLayout()) {
            // On phones the view model gets the pager index and the three slot songs to decide
            // which page shows lyrics; pads only re-publish the current state.
            viewModel.dealPhoneLyric(playPosition, songBeans);
        } else {
            viewModel.publishCurrentState();
        }
    }

    private boolean isPlaylistEmpty() {
        return IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty();
    }

    private boolean isPanelExpanded() {
        // getPanelState is supplied by the subclass; many refresh paths stop early while the full
        // player is expanded.
        return SlidingUpPanelLayout.PanelState.EXPANDED == getPanelState();
    }

    private void refreshAlbumIfConnected() {
        if (IPlayServiceHelper.inst().getMediaControl().isConnected()) {
            displayAlbum();
        }
    }

    private SongBean resolveSongBean(SongBean songBean) {
        // Falls back to the now-playing song when the neighbour is invalid, so the page beside the
        // current one never shows an invalid entry.
        return SongUtils.isInvalidSong(songBean)
                ? IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong()
                : songBean;
    }

    /**
     * Enables or disables the mini bar's controls.
     */
    public void setEnabled(boolean enabled) {
        // rootMiniView is looked up in the host activity in initViews, so this does nothing before
        // views are built.
        if (rootMiniView != null) {
            rootMiniView.setEnabled(enabled);
        }
    }

    @Override
    public void onRealSongChanged(SongBean songBean, boolean isRealChange) {
        // Registered with the media controller in onCreate; it only logs the change.
        AppLogger.info(TAG, " isRealChange == " + isRealChange);
    }

    /**
     * get shared preferences data
     *
     * @param key value name
     * @return object
     */
    private Object getSpValue(String key) {
        // Returns boxed values that readSharedPreferences casts: Integer for the two counter keys,
        // Boolean for the slide message key.
        SharedPreferences preferences = SharedPrefs.getPreferences("music_data");
        if (null == preferences) {
            AppLogger.error(TAG, "getSPValue preferences is null ");
            // Without preferences, "isshowslidmessage" yields false and every other key, including
            // "pausetimecount", yields 10.
            return StringUtils.isEqual("isshowslidmessage", key)
                    ? false : DEFAULT_COUNT;
        }
        if (StringUtils.isEqual("clicknextcount", key)) {
            return preferences.getInt(key, DEFAULT_COUNT);
        }
        if (StringUtils.isEqual("pausetimecount", key)) {
            return preferences.getInt(key, 0);
        }
        return preferences.getBoolean(key, false);
    }

    /**
     * Reads the saved click and pause counters
     */
    private void readSharedPreferences() {
        // Called in onCreateView and in onStart, so values saved in onPause or onStop come back on
        // return.
        clickNextCount = (Integer) getSpValue("clicknextcount");
        pauseTimeCount = (Integer) getSpValue("pausetimecount");
        showSlideMessage = ObjectUtils.unboxBoolean((Boolean) getSpValue("isshowslidmessage"));
    }

    /**
     * Shows the repeat count on the tip views, or hides the tip when there is none
     */
    private void isDrawn() {
        int repeatCount;
        // When the repeat count is positive, the helper, the long-click button and the tip text
        // are all updated; visibility is set elsewhere. A count of 0 hides the tip.
        repeatCount = IPlayServiceHelper.inst().getMediaControl().getRepeatTime();
        if (repeatCount > 0) {
            if (repeatTipHelper != null) {
                repeatTipHelper.notifyRepeatCount(repeatCount);
            }
            if (longClickImageView != null) {
                longClickImageView.setRepeatCount(repeatCount);
            }
            TextViewUtils.setRepeatTimeText(mRepeatPlayTip, repeatCount);
        } else {
            ViewUtils.setVisibility(mRepeatPlayTip, View.INVISIBLE);
        }
    }

    /**
     * sendHandlerMessage
     *
     * @param actionId actionId
     */
    private void sendHandlerMessage(int actionId) {
        // Removing a pending message with the same code first folds bursts of requests into one
        // pending message.
        uiHandler.removeMessages(actionId);
        uiHandler.sendEmptyMessage(actionId);
    }

    /**
     * set view content description
     *
     * @param view            view
     * @param songName        songName
     * @param songSingerName songSingerName
     */
    private void setSongContentDescription(View view, String songName, String songSingerName) {
        AppLogger.debug(TAG, "songName-->" + songName + "  songSingerName-->" + songSingerName);
        // Nothing is set when the title is empty; otherwise screen readers hear "title,artist".
        if (view == null || StringUtils.isEmpty(songName)) {
            return;
        }
        view.setContentDescription(songName.concat(",").concat(songSingerName));
    }

    /**
     * Switch lyric view
     *
     * @param container container
     * @param anotherView anotherView
     * @param flag flag
     */
    private void switchLyricView(FrameLayout container, View anotherView, Boolean flag) {
        // One lyric view is created lazily on the first show request and then moved between the
        // page containers.
        if (viewModel == null) {
            return;
        }
        if (lyricView == null && flag) {
            lyricView = viewModel.createLyricView(getContext(), this);
        }

        // A hide request shows the artist view instead and does not touch the lyric view.
        if (!flag) {
            ViewUtils.setVisible(container, false);
            ViewUtils.setVisible(anotherView, true);
            return;
        }
        if (lyricView == null || container == null) {
            return;
        }
        ViewParent parent = lyricView.getParent();
        // Detaches the lyric view from its current container, because a view can have only one
        // parent; removeAllViews clears that whole container.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }
        ViewUtils.setVisible(container, true);
        ViewUtils.setVisible(anotherView, false);
        container.addView(lyricView);
        // The lyric content is refreshed only while the full player is not expanded.
        if (!isPanelExpanded()) {
            AppLogger.debug(TAG, "dealLyricOnChanged--->refresh");
            viewModel.updateLyricSong();
        }
    }

    private void resetImageFilter(ImageView imageView) {
        if (imageView != null) {
            imageView.clearColorFilter();
        }
    }

    private void setGlidePriority(ImageView target, Priority priority) {
        if (target != null) {
            // Stores the Glide priority as a view tag under R.id.glide_priority, read back by
            // whatever loads into this view.
            target.setTag(R.id.glide_priority, priority);
        }
    }

    private void setSongText(TextView textView, String data, boolean slide, boolean recentList) {
        // Null views or empty data leave the current text as is. Only artist lines (slide true)
        // can be replaced by the source name or the slide tip.
        if (textView != null && !StringUtils.isEmpty(data)) {
            if (slide) {
                // On the reset artist line with a non-empty list: with no source name and
                // showSlideMessage set, the slide tip is shown; any source name wins over the
                // artist.
                if (recentList && !playlistEmpty) {
                    if (StringUtils.isEmpty(NewMiniPlayerViewModel.getSourceName()) && showSlideMessage) {
                        data = ResUtils.getString(R.string.slide_miniplayer_tips_text);
                    } else if (!StringUtils.isEmpty(NewMiniPlayerViewModel.getSourceName())) {
                        data = NewMiniPlayerViewModel.getSourceName();
                    }
                } else {
                    // In every other case a non-empty source name replaces the artist text.
                    if (!StringUtils.isEmpty(NewMiniPlayerViewModel.getSourceName())) {
                        data = NewMiniPlayerViewModel.getSourceName();
                    }
                }
            }
            textView.setText(data);
        }
    }

    private String getSongTitle(SongBean currentSong, boolean isSimple) {
        if (currentSong == null) {
            return "";
        }
        String songTitle = currentSong.getSongName();
        if (TextUtils.isEmpty(songTitle) && currentSong.getFilesUrl() != null) {
            songTitle = Uri.parse(currentSong.getFilesUrl()).getLastPathSegment();
        }
        // The splash text appears only for an empty list with no name and no cached song; an empty
        // or "<unknown>" name otherwise becomes the generic unknown string.
        if (isSimple && StringUtils.isEmpty(songTitle) && !isShowCacheSong) {
            return ResUtils.getString(R.string.splash_text);
        } else if (TextUtils.isEmpty(songTitle) || "<unknown>".equals(songTitle)) {
            return ResUtils.getString(R.string.unknown);
        } else {
            return songTitle;
        }
    }

    /** Loads the cached song info in the background */
    private void initCacheSongInfo() {
        AppLogger.info(TAG, "initCacheSongInfo...");
        // Cancels a running load before starting a new one; a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so only the newest result reaches the views.
        if (cacheSongInfoTask != null && !cacheSongInfoTask.isCancelled()) {
            cacheSongInfoTask.cancel(true);
        }
        cacheSongInfoTask = new CacheSongInfoTask(this);
        cacheSongInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the play button image
     *
     * @param drawable drawableId
     */
    private void setPlayIconRes(int drawable) {
        if (playButton != null) {
            AppLogger.debug(TAG, "setImage drawable--");
            ViewUtils.setImageDrawable(playButton, ResUtils.getDrawable(drawable));
            // Mirrors the icon when the language layout needs it.
            LanguageUtils.mirrorIfNeeded(playButton);
        }
    }

    private String getSingerText(SongBean currentSong, boolean isEmpty) {
        if (currentSong == null) {
            return "";
        }
        String singerName = currentSong.getSinger();
        // Same placeholder rules as getSongTitle: the empty-list subtitle first, then a single
        // space for songs whose artist is hidden, else the unknown-artist string.
        if (isEmpty && StringUtils.isEmpty(singerName) && !isShowCacheSong) {
            return ResUtils.getString(R.string.miniplayer_subtitle);
        } else if (TextUtils.isEmpty(singerName) || "<unknown>".equals(singerName)) {
            return SongUtils.isHideArtist((ItemBean) currentSong)
                    ? " " : ResUtils.getString(R.string.unknown_artist_name);
        } else {
            return singerName;
        }
    }

    /**
     * Check whether a cached track path exists
     *
     * @return boolean
     */
    private boolean expand() {
        // True when a track path is known; CacheSongInfoTask reads the saved seek position only in
        // that case.
        return !TextUtils.isEmpty(trackPath);
    }

    private void updateCenterPageSong(SongBean playing, boolean flag) {
        // The playing-list check runs each time, so placeholder text follows the live service
        // state, not the cached playlistEmpty field.
        boolean isPlaylistEmpty = isPlaylistEmpty();
        String songTitle = getSongTitle(playing, isPlaylistEmpty);
        String songArtist = getSingerText(playing, isPlaylistEmpty);
        setSongText(songTitleB, songTitle, false, false);
        // The flag becomes recentList, so only artist lines can show the slide tip or the source
        // name.
        setSongText(songArtistB, songArtist, true, flag);
        setSongContentDescription(footerB, songTitle, songArtist);
    }

    private void updatePlayPauseState(boolean isPlaying) {
        AppLogger.info(TAG, "updatePlayPauseBtnViewState...isPlay" + isPlaying);
        // State change errors in the button view are caught and logged, so a failed animation
        // cannot break the refresh that called it.
        if (playPauseBtn != null) {
            try {
                if (isPlaying) {
                    playPauseBtn.toPlayingState();
                } else {
                    playPauseBtn.toPausedState();
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "playPauseBtnView error");
            }
        }
    }

    /**
     * update Left page song
     *
     * @param playingLeft song
     * @param recentList    boolean
     */
    private void updateLeftPageSong(SongBean playingLeft, boolean recentList) {
        boolean isPlaylistEmpty = isPlaylistEmpty();
        String songTitle = getSongTitle(playingLeft, isPlaylistEmpty);
        String songArtist = getSingerText(playingLeft, isPlaylistEmpty);
        setSongText(songTitleA, songTitle, false, false);
        setSongText(songArtistA, songArtist, true, recentList);
        setSongContentDescription(footerA, songTitle, songArtist);
    }

    private void updateRightPageSong(SongBean playingRight, boolean recentList) {
        boolean isPlaylistEmpty = isPlaylistEmpty();
        String songTitle = getSongTitle(playingRight, isPlaylistEmpty);
        String songArtist = getSingerText(playingRight, isPlaylistEmpty);
        setSongText(songTitleC, songTitle, false, false);
        setSongText(songArtistC, songArtist, true, recentList);
        setSongContentDescription(footerC, songTitle, songArtist);
    }

    private void initPadding() {
        // Runs only for the non-fold layout, once rootView is inflated.
        if (rootView == null) {
            AppLogger.info(TAG, "root view is null");
            return;
        }
        AppLogger.debug(TAG, "initPadding");
        MiniPlayerViewUtils.setMusicViewState(
                hostActivity, rootView, R.id.bg_layout, true, true);
    }

    /**
     * observeViewModel
     */
    private void observeViewModel() {
        // Runs from onCreate, so the observers exist before any view model state is published.
        if (viewModel == null) {
            AppLogger.warn(TAG, "viewmodel == null ..");
            return;
        }
        // Current-state updates drive the pad lyric container; on phones the pad views are null.
        viewModel
                .getCurrentLiveData()
                .observe(this, new Observer<NewMiniPlayerViewModel.PlayerStateSnapshot>() {
                    @Override
                    public void onChanged(NewMiniPlayerViewModel.PlayerStateSnapshot playerState) {
                        if (playerState != null) {
                            switchLyricView(
                                    padLyricLay, padSongArtist, playerState.isCanShow());
                        }
                    }
                });

        // The now, previous and next observers drive the B, A and C page containers; a show
        // request clears every container first so the single lyric view lands only on the
        // requested page.
        viewModel
                .getNowLiveData()
                .observe(this, new Observer<NewMiniPlayerViewModel.PlayerStateSnapshot>() {
                    @Override
                    public void onChanged(NewMiniPlayerViewModel.PlayerStateSnapshot playerState) {
                        if (playerState != null) {
                            if (!playerState.isCanShow()) {
                                resetViewVisibility();
                            } else {
                                clearLyricContainers();
                                switchLyricView(lyricContainerB, songArtistB, playerState.isCanShow());
                            }
                        }
                    }
                });

        viewModel
                .getPreLiveData()
                .observe(this, new Observer<NewMiniPlayerViewModel.PlayerStateSnapshot>() {
                    @Override
                    public void onChanged(NewMiniPlayerViewModel.PlayerStateSnapshot playerState) {
                        if (playerState != null) {
                            if (!playerState.isCanShow()) {
                                resetViewVisibility();
                            } else {
                                clearLyricContainers();
                                switchLyricView(lyricContainerA, songArtistA, playerState.isCanShow());
                            }
                        }
                    }
                });

        viewModel
                .getNextLiveData()
                .observe(this, new Observer<NewMiniPlayerViewModel.PlayerStateSnapshot>() {
                    @Override
                    public void onChanged(NewMiniPlayerViewModel.PlayerStateSnapshot playerState) {
                        if (playerState != null) {
                            if (!playerState.isCanShow()) {
                                resetViewVisibility();
                            } else {
                                clearLyricContainers();
                                switchLyricView(lyricContainerC, songArtistC, playerState.isCanShow());
                            }
                        }
                    }
                });
    }

    /**
     * updateNextPreButtons
     */
    private void updateNextPreButtons() {
        // Both buttons are needed; previous/next are enabled only for a non-empty playing list.
        if (mNext == null || mPre == null) {
            AppLogger.info(TAG, "mNext or mPre is null.");
            return;
        }
        ViewUtils.setEnabled(mNext, !playlistEmpty);
        ViewUtils.setEnabled(mPre, !playlistEmpty);
    }

    /**
     * Sets the end margin of the play control buttons
     */
    private void adjustPlayControlMargin() {
        // The end margin equals the navigation bar height only on a pad in landscape with the bar
        // shown and outside multi-window; in all other cases it is 0.
        ViewUtils.setMarginEnd(ViewUtils.findView(rootView, R.id.play_contorl_button),
                ScreenSizeUtils.isPadLayout() && ScreenSizeUtils.isLandscape() && ScreenSizeUtils.isNavigationBarShown()
                        && !MultiWindowUtils.isInMultiWindowMode(getActivity())
                        ? ScreenSizeUtils.getNavigationBarHeight() : 0);
    }

    /**
     * Checks in the background whether an online song is being prepared
     */
    public static class OnlinePrepareTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * A weak reference lets the fragment be collected while the task runs; a collected
         * fragment makes onPostExecute return.
         */
        private WeakReference<BaseMiniPlayerFragment> activityRef;

        public OnlinePrepareTask(BaseMiniPlayerFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            AppLogger.info(TAG, "#GetOnlinePrepareTask doInBackground");
            // Runs off the main thread; the result is whether the service is preparing an online
            // song.
            return IPlayServiceHelper.inst().getMediaControl().isOnlinePreperaing();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AppLogger.info(TAG, "#GetOnlinePrepareTask onPostExecute");
            BaseMiniPlayerFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A preparing online song hides the repeat tip; otherwise the tip may show.
            activity.setPlayTipVisibility(result);
        }
    }

    /** Loads the last played song from the saved values */
    public static class CacheSongInfoTask extends AsyncTask<Boolean, Void, Boolean> {
        private WeakReference<BaseMiniPlayerFragment> activityRef;

        /**
         * True when the service already has play history, so saved values are ignored.
         */
        private boolean bigList;

        /**
         * Saved seek position scaled to 0..1000 for the progress ring; -1 means none.
         */
        private int progress = -1;

        public CacheSongInfoTask(BaseMiniPlayerFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            BaseMiniPlayerFragment activity = activityRef.get();
            if (activity == null) {
                AppLogger.warn(TAG, "UpdateCacheSongInfoTask...the fragment is null");
                return false;
            }
            // Saved values from NameValueManager are used only when the current playlist history
            // is empty.
            if (IPlayServiceHelper.inst().getMediaControl().isCurrPlayListHistoryEmpty()) {
                AppLogger.info(TAG, "doInBackground...initFromSharedPreference");
                bigList = false;
                activity.trackName =
                        NameValueManager.getInstance().getString("trackName",
                                ResUtils.getString(R.string.splash_text));
                activity.singerName = NameValueManager.getInstance().getString("realArtistName",
                                ResUtils.getString(R.string.miniplayer_subtitle));
                long duration = NameValueManager.getInstance().getLong("duration", 0L);
                activity.trackPath = NameValueManager.getInstance().getString("trackPath", "");
                String mvPicUrl = NameValueManager.getInstance().getString("mvPicUrl", "");
                activity.cachedBigPicUrl = null;
                long songId = NameValueManager.getInstance().getLong("id", -1L);
                int portal = NameValueManager.getInt("portal", 0);
                // Counts as online when the saved id is below -1 with a valid portal, or any id
                // above -1; an id of exactly -1 never does.
                boolean isOnline =
                        (songId < -1L
                                && PortalUtils.isValidPortal(portal))
                                || songId > -1L;
                // A usable saved track marks the fragment with audio id 0, which isShowCacheSong
                // later reads as a cached song.
                if (isOnline && FileTimeFilter.isFileUsable(activity.trackPath, duration)) {
                    activity.mAudioId = 0;
                    if (activity.expand()) {
                        long playPos = NameValueManager.getInstance().getLong("seekpos", 0L);
                        if (duration > 500L) {
                            AppLogger.info(TAG, "cache position:" + playPos);
                            // Example: seekpos 30000 with duration 120000 gives (30000/120000) *
                            // 1000 = 250. Durations of 500 ms or less leave progress at -1.
                            progress = (int) (((float) playPos / duration) * 1000.0F);
                        }
                    }
                } else {
                    activity.trackPath = null;
                    activity.cachedBigPicUrl = null;
                    AppLogger.info(TAG, "findFirstSong...");
                }
                // True when an audio id other than -1 is present, that is, when a usable cached
                // track was found here or an id was already known.
                activity.isShowCacheSong = activity.mAudioId != -1;
                AppLogger.info(TAG, "isShowCacheSong:" + activity.isShowCacheSong
                        + ",isMv:" + !StringUtils.isEmpty(mvPicUrl));
                if (!ScreenSizeUtils.isPadLayout()) {
                    SongBean songBean = new SongBean();
                    songBean.setSongName(activity.trackName);
                    songBean.setSubTitle(activity.singerName);
                    songBean.setSinger(activity.singerName);
                    songBean.setId(activity.mAudioId + "");
                    songBean.setFilesUrl(activity.trackPath);
                    // cachedBigPicUrl was cleared above, so the big picture is always the
                    // "HwMusic:" prefix plus the track path.
                    songBean.setBigPic(TextUtils.isEmpty(activity.cachedBigPicUrl)
                                               ? "HwMusic:" + activity.trackPath
                                               : activity.cachedBigPicUrl);
                    songBean.setIsOnLine(songId < -1L ? 1 : 0);
                    // The same instance fills all three slots, so every pager page shows the
                    // cached song until TraceUpdateTask replaces them.
                    activity.songBeans[0] = songBean;
                    activity.songBeans[1] = songBean;
                    activity.songBeans[2] = songBean;
                }
            } else {
                AppLogger.info(TAG, "doInBackground...is big cache");
                bigList = true;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!ObjectUtils.unboxBoolean(result)) {
                return;
            }
            BaseMiniPlayerFragment activity =
                    activityRef.get();
            if (activity == null) {
                AppLogger.warn(TAG, "onPostExecute...the fragment is null");
                return;
            }
            // With real history, it only clears refreshScheduled and leaves the display to the
            // service-driven refresh.
            if (bigList) {
                AppLogger.info(TAG, "big list ,not load sp");
                activity.scheduleAlbumRefresh(false);
            } else {
                AppLogger.info(TAG, "onPostExecute...isShowCacheSong:"
                        + !activity.isShowCacheSong);
                if (!activity.isShowCacheSong) {
                    // No usable cached song: the view model is asked to load the song list
                    // instead.
                    NewMiniPlayerViewModel.requestSongList();
                } else {
                    // Shows the saved progress, posts a track-info redraw and loads covers from
                    // the cached song slots.
                    if (progress != -1 && activity.mProgresSeekBar != null) {
                        activity.mProgresSeekBar.setProgress(progress);
                    }
                    activity.sendHandlerMessage(UPDATE_TRACK_INFO);
                    activity.displayAlbum();
                }
            }
        }
    }

    /**
     * Handles local playback broadcasts registered in registerReceiver; each action picks which of
     * state reload, control redraw, album, repeat tip or lyric to update.
     */
    private class MiniPlaybackReceiver extends MusicBroadcastReceiver {
        /**
         * 接收动作处理
         *
         * @param action ation
         */
        private void handleMediaAction(String action) {
            // scheduleAlbumRefresh(false) only clears refreshScheduled so the next delayed request
            // can post again; it does not remove a refresh already posted.
            scheduleAlbumRefresh(false);
            handleAction(action);
        }

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            AppLogger.info(TAG, "action :" + action);
            if ("com.android.mediacenter.metachanged".equals(action)
                    || "com.android.mediacenter.playbackcomplete".equals(action)
                    || "com.android.mediacenter.queuechanged".equals(action)
                    || "com.android.mediacenter.playstatechanged".equals(action)) {
                // A queue change re-reads the play-at tag before the shared handling below.
                if ("com.android.mediacenter.queuechanged".equals(action)) {
                    playType = PlayAtUiHelper.getPlayAtTag();
                    AppLogger.info(TAG, "playType == " + playType);
                }
                if ("com.android.mediacenter.playstatechanged".equals(action)) {
                    // The slide tip is allowed only while paused, not preparing online, and before
                    // three pauses have been counted.
                    showSlideMessage =
                            !IPlayServiceHelper.inst().getMediaControl().isPlaying()
                                    && !IPlayServiceHelper.inst().getMediaControl().isOnlinePreperaing()
                                    && pauseTimeCount < 3;
                    updatePauseCounter();
                    NewMiniPlayerViewModel.setSourceName("");
                    if (viewModel != null) {
                        dealRollingLyric();
                    }
                }
                handleAction(action);
            } else if ("com.android.mediacenter.closeplayback".equals(action)) {
                refreshPlayerState(false);
            } else if ("com.android.mediacenter.preparestart".equals(action)
                    || "com.android.mediacenter.mini_playstatechanged".equals(action)) {
                refreshMiniPlayer();
            } else if ("com.android.mediacenter.provider.album".equals(action)) {
                if (IPlayServiceHelper.inst().getMediaControl().isConnected()) {
                    displayAlbum();
                }
            } else if ("com.android.mediacenter.nosongs".equals(action)) {
                // With no songs, the repeat count is reset to 0 first, so isDrawn hides the repeat
                // tip.
                IPlayServiceHelper.inst().getMediaControl().setRepeatTime(0);
                isDrawn();
                handleMediaAction(action);
                NewMiniPlayerViewModel.setSourceName("");
            }

            // Checked separately from the chain above; dealRollingLyric itself returns when
            // viewModel is null.
            if ("com.android.mediacenter.getnetlyricdown".equals(action)) {
                dealRollingLyric();
            }
        }

        private void handleAction(String action) {
            if (StringUtils.isEmpty(action)) {
                return;
            }
            // A play-state change restarts progress polling but reloads state only for a
            // single-song list; every other action reloads state and album slots.
            if (action.equals("com.android.mediacenter.playstatechanged")) {
                startRefreshProgress();
                if (IPlayServiceHelper.inst().getMediaControl().getPlayinglistLength() == 1) {
                    refreshPlayerState(true);
                }
            } else {
                refreshPlayerState(true);
            }
            refreshMiniPlayer();

            // Hides the touch text after a track change, or after a play-state change when the
            // list has exactly one song.
            if ((action.equals("com.android.mediacenter.metachanged"))
                    || (IPlayServiceHelper.inst().getMediaControl().getPlayinglistLength() == 1
                    && action.equals("com.android.mediacenter.playstatechanged"))) {
                uiHandler.sendEmptyMessage(TOGGLE_TOUCH_TEXT_ACTION_DOWN);
            }
            if (action.equals("com.android.mediacenter.metachanged")
                    || action.equals("com.android.mediacenter.playstatechanged")) {
                isDrawn();
            }
        }
    }

    /**
     * get song info and update small view info task
     */
    public static class TraceUpdateTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Reads playback state off the main thread into the fragment's fields, then applies it to
         * the views in onPostExecute.
         */
        private WeakReference<BaseMiniPlayerFragment> activityRef;

        /**
         * Copied from the first execute argument; when true and no cached song is shown, the three
         * song slots are reloaded and an album refresh is queued.
         */
        private boolean isRefreshAlbum;

        public TraceUpdateTask(BaseMiniPlayerFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Boolean... isRefreshAlbums) {
            Boolean album = ArrayUtils.getElement(isRefreshAlbums, 0);
            if (album != null) {
                isRefreshAlbum = album;
            }
            BaseMiniPlayerFragment activity = activityRef.get();
            if (activity == null) {
                AppLogger.warn(TAG, "update trace in Background...the fragment is null");
                return false;
            }
            boolean isServiceReady = IPlayServiceHelper.inst().getMediaControl().isConnected();
            // A disconnected service counts as an empty list; a connected, non-empty list also
            // ends the cached-song display.
            if (isServiceReady) {
                activity.playlistEmpty = IPlayServiceHelper.inst().getMediaControl()
                        .isPlayinglistEmpty();

                if (!activity.playlistEmpty) {
                    activity.isShowCacheSong = false;
                }
            } else {
                activity.playlistEmpty = true;
            }

            // Nothing further is read, and the views are not touched, unless the service is
            // connected and the fragment is attached.
            if (!(isServiceReady && activity.isAdded())) {
                AppLogger.warn(TAG, "isService bind:" + isServiceReady + ", isAdded:"
                        + activity.isAdded());
                return false;
            }
            activity.playType = PlayAtUiHelper.getPlayAtTag();
            AppLogger.info(TAG, "playType == " + activity.playType);
            activity.mAudioId = IPlayServiceHelper.inst().getMediaControl().getPlayingAudioId();
            activity.trackPath = IPlayServiceHelper.inst().getMediaControl().getPath();
            activity.isOneShot = IPlayServiceHelper.inst().getMediaControl().isOneShot();
            if (ScreenSizeUtils.isPadLayout()) {
                activity.trackName = IPlayServiceHelper.inst().getMediaControl().getTrackName();
                activity.singerName = IPlayServiceHelper.inst().getMediaControl().getSingerName();
                activity.cachedBigPicUrl = null;
            } else {
                // Slot 0 is the previous song, slot 1 the now-playing one and slot 2 the next;
                // invalid neighbours fall back to the now-playing song through resolveSongBean.
                if (isRefreshAlbum && !activity.isShowCacheSong) {
                    activity.songBeans[0] =
                            activity.resolveSongBean(
                                    IPlayServiceHelper.inst().getMediaControl().getPrevSongInfo());
                    activity.songBeans[1] = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
                    activity.songBeans[2] =
                            activity.resolveSongBean(
                                    IPlayServiceHelper.inst().getMediaControl().getNextSongInfo());
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!ObjectUtils.unboxBoolean(result)) {
                return;
            }
            BaseMiniPlayerFragment activity = activityRef.get();
            if (activity == null) {
                AppLogger.warn(TAG, "update trace in onPostExecute...the fragment is null");
                return;
            }

            if (activity.viewPager != null) {
                // Swiping is allowed only for a non-empty list, and the sliding panel is told the
                // same state.
                activity.viewPager.setMoveEnable(!activity.playlistEmpty);
            }

            if (activity.slidingUpPanelLayout != null) {
                activity.slidingUpPanelLayout.setPlayListEmpty(activity.playlistEmpty);
            }
            // The first update after start is drawn right away; later ones go through the handler,
            // where queued duplicates are folded into one.
            if (activity.isRefreshed) {
                activity.sendHandlerMessage(UPDATE_TRACK_INFO);
            } else {
                activity.showTrackInfo();
            }
            // Album loading is queued on the handler after the text update has been queued or run.
            if (isRefreshAlbum && !activity.isShowCacheSong) {
                activity.sendHandlerMessage(ALBUM_REFRESH);
            }
            activity.updateRepeatTipView();
        }
    }

    /**
     * Refreshes the playlist state and the song info
     */
    protected void refreshPlayerState(boolean isRefreshAlbum) {
        // Reinitialises the queue child fragment's list before reading the new state.
        if (queueFragment != null) {
            queueFragment.initPlaylistView();
        }
        // Only the newest task reaches onPostExecute, because a cancelled AsyncTask calls
        // onCancelled instead.
        if (traceUpdateTask != null && !traceUpdateTask.isCancelled()) {
            traceUpdateTask.cancel(true);
        }
        traceUpdateTask = new TraceUpdateTask(this);
        traceUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isRefreshAlbum);
    }

    /**
     *
     * @param isShowOnline 是否展示在线播放提示
     */
    public void setPlayTipVisibility(boolean isShowOnline) {
        if (!isShowOnline) {
            // The repeat tip is shown only when RepeatCountTip is not showing its own tip and the
            // repeat count is positive; in every other case, including online preparation, it is
            // hidden.
            boolean isShowRepeat = (repeatTipHelper == null || !repeatTipHelper.isTipShowing())
                    && IPlayServiceHelper.inst().getMediaControl().getRepeatTime() > 0;
            AppLogger.info(TAG, "#setPlayTipVisibility. isShowRepeat = " + isShowRepeat);
            if (isShowRepeat) {
                updateRepeatTipView();
                ViewUtils.setVisibility(mRepeatPlayTip, View.VISIBLE);
                return;
            }
        }
        ViewUtils.setVisibility(mRepeatPlayTip, View.INVISIBLE);
    }

    protected void scheduleAlbumRefresh(boolean delayed) {
        // Posts at most one refresh 600 ms later while refreshScheduled is set; a call with false
        // clears the flag without removing a refresh already posted.
        if (delayed && !refreshScheduled) {
            uiHandler.postDelayed(() -> refreshAlbumIfConnected(), 600L);
        }
        refreshScheduled = delayed;
    }

    /**
     * Hook for subclasses, called at the end of onServiceReady.
     */
    protected void onUpdateFinished() {

    }

    protected void updateRepeatTipView() {
        // Unlike isDrawn, this also sets visibility: visible for a positive repeat count,
        // invisible otherwise.
        int repeatCount = IPlayServiceHelper.inst().getMediaControl().getRepeatTime();
        if (repeatCount > 0) {
            TextViewUtils.setRepeatTimeText(mRepeatPlayTip, repeatCount);
            ViewUtils.setVisibility(mRepeatPlayTip, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mRepeatPlayTip, View.INVISIBLE);
        }
    }

    /**
     * 更新 mini player
     */
    protected void refreshMiniPlayer() {
        // While the full player is expanded, the bar is not redrawn and no progress is polled.
        if (isPanelExpanded()) {
            AppLogger.info(TAG, "The mini panel is expand");
            return;
        }
        startRefreshProgress();
        refreshAllViews();
        boolean isPlay = IPlayServiceHelper.inst().getMediaControl().isPlaying();
        AppLogger.info(TAG, "updateTrackItemPlayState. isPlay = " + isPlay);
        PlayScreenReaderHelper.setPlayPauseDescription(isPlay, playButton);
        PlayScreenReaderHelper.setPlayPauseDescription(isPlay, playPauseBtn);
        // With a screen reader on, the play/pause view is announced as a Button.
        if (playPauseBtn != null && ScreenReaderHelper.isEnabled()) {
            playPauseBtn.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (info != null) {
                        info.setClassName(Button.class.getName());
                    }
                }
            });
        }
        updateNextPreButtons();
        // Restarts the online-preparation check so the repeat tip follows the latest service
        // state.
        if (onlinePrepareTask != null && !onlinePrepareTask.isCancelled()) {
            onlinePrepareTask.cancel(true);
        }
        onlinePrepareTask = new OnlinePrepareTask(this);
        onlinePrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void refreshAllViews() {
        boolean isPlaying = IPlayServiceHelper.inst().getMediaControl().isPlaying();
        // The stop icon shows while playing and the play icon while paused; this icon is then
        // hidden by setPlayViewVisible in favour of playPauseBtn.
        setPlayIconRes(
                isPlaying
                        ? R.drawable.icon_bottom_play_bar_stop_normal
                        : R.drawable.icon_bottom_play_bar_play_normal);
        updatePlayPauseState(isPlaying);
        updateNextPreIcons();
        updateTextColors();
        updateBackground();
        setPlayViewVisible();
        setProgressColor();
    }

    private void updateNextPreIcons() {
        // In unmirrored layouts the previous button gets the _al drawable and next gets the plain
        // one; mirrored layouts swap them.
        boolean isNeedMirror = LanguageUtils.isNeedMirror();
        int nextIconRes =
                isNeedMirror
                        ? R.drawable.icon_bottom_play_bar_next_normal
                        : R.drawable.icon_bottom_play_bar_next_normal_al;
        int preIconRes =
                isNeedMirror
                        ? R.drawable.icon_bottom_play_bar_next_normal_al
                        : R.drawable.icon_bottom_play_bar_next_normal;
        ImageUtils.setImageResourceSafely(mPre, nextIconRes);
        ImageUtils.setImageResourceSafely(mNext, preIconRes);
    }

    private void updateTextColors() {
        TextViewUtils.setTextColor(songTitleB, R.color.miniplayer_song_title_color);
        TextViewUtils.setTextColor(songArtistB, R.color.miniplayer_song_artist_color);
        TextViewUtils.setTextColor(songTitleA, R.color.miniplayer_song_title_color);
        TextViewUtils.setTextColor(songArtistA, R.color.miniplayer_song_artist_color);
        TextViewUtils.setTextColor(songTitleC, R.color.miniplayer_song_title_color);
        TextViewUtils.setTextColor(songArtistC, R.color.miniplayer_song_artist_color);
    }

    private void updateBackground() {
        // Puts the fixed bar colour on the background image and makes sure it is visible.
        ViewUtils.setBackgroundColorRes(mBackgroundImg, R.color.minibar_bg_color);
        ViewUtils.setVisible(mBackgroundImg, true);
    }

    private void resetImageFilters() {
        resetImageFilter(playButton);
        resetImageFilter(mPre);
        resetImageFilter(mNext);
    }

    private void setPlayViewVisible() {
        AppLogger.debug(TAG, "setPlayViewVisible...");
        // Clears colour filters on the buttons, then shows the play/pause container and hides the
        // older play button.
        resetImageFilters();
        ViewUtils.setVisible(playPauseContainer, true);
        ViewUtils.setVisible(playButton, false);
    }

    private void setProgressColor() {
        AppLogger.debug(TAG, "setProgressViewColor...");
        int pink =
                ResUtils.getColor(
                        R.color.pink);
        if (mProgresSeekBar != null) {
            // The ring's second colour is built from the same pink with an alpha argument of 20.
            int transparent = ColorUtils.withAlpha(20, pink);
            mProgresSeekBar.setProgressColor(pink, transparent);
        }
    }

    private void refreshProgressIfAllowed() {
        // Polling runs only between onStart and onStop, which set and clear this LiveData.
        if (!ObjectUtils.unboxBoolean(playlistEmptyLiveData.getValue())) {
            AppLogger.warn(TAG, "startRefreshProgress...not need refresh");
            return;
        }
        if (refreshProgressTask != null && !refreshProgressTask.isCancelled()) {
            refreshProgressTask.cancel(true);
        }
        refreshProgressTask = new RefreshProgressTask(uiHandler, this);
        refreshProgressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void registerReceiver() {
        // The same action strings are matched in MiniPlaybackReceiver.onReceiveMsg; an action
        // added here needs a branch there. The registration is tied to this fragment with the
        // ON_DESTROY event.
        SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.metachanged")
                .addAction("com.android.mediacenter.playbackcomplete")
                .addAction("com.android.mediacenter.closeplayback")
                .addAction("com.android.mediacenter.queuechanged")
                .addAction("com.android.mediacenter.playstatechanged")
                .addAction("com.android.mediacenter.preparestart")
                .addAction("com.android.mediacenter.provider.album")
                .addAction("com.android.mediacenter.nosongs")
                .addAction("com.android.mediacenter.mini_playstatechanged")
                .addAction("com.android.mediacenter.getnetlyricdown")
                .setEvent(Lifecycle.Event.ON_DESTROY)
                .registerLocalWithOwner(hostActivity, mediaReceiver, this);
    }

    private void showTrackInfo() {
        AppLogger.debug(TAG, "showResult mAudioId:" + mAudioId + ", mIsOneShot:" + isOneShot);
        // Marks the first track display as done once the service is connected, which moves later
        // updates onto the handler.
        isRefreshed = IPlayServiceHelper.inst().getMediaControl().isConnected();
        boolean isPlaylistEmpty = isPlaylistEmpty();
        if (ScreenSizeUtils.isPadLayout()) {
            // Pad titles fall back to the splash text for an empty list, or to the unknown string
            // for a nameless song; artists do the same with the subtitle and unknown-artist
            // strings.
            if ("<unknown>".equals(trackName) || TextUtils.isEmpty(trackName)) {
                trackName = ResUtils.getString(isPlaylistEmpty ? R.string.splash_text :
                        R.string.unknown);
            }
            if (TextUtils.isEmpty(singerName) || "<unknown>".equals(singerName)) {
                singerName = ResUtils.getString(isPlaylistEmpty
                           ? R.string.miniplayer_subtitle
                           : R.string.unknown_artist_name);
            }
            TextViewUtils.setTextNullSafe(padSongTitle, trackName);
            TextViewUtils.setTextNullSafe(padSongArtist, singerName);
        } else {
            refreshSongViews();
        }
        // && binds tighter than ||, so progress and a delayed album refresh start for a known
        // audio id, a one-shot track with a path, or an empty list.
        if (-1 != mAudioId || isOneShot && !TextUtils.isEmpty(trackPath) || playlistEmpty) {
            AppLogger.debug(TAG, "playlist is null or isOneShot, still show mini.");
            startRefreshProgress();
            scheduleAlbumRefresh(true);
        }
    }

    private void startRefreshProgress() {
        // Skipped while the full player is expanded; the polling loop ends until
        // startRefreshProgress is called again, for example when the panel collapses.
        if (isPanelExpanded()) {
            AppLogger.info(TAG, "startRefreshProgress...isExpanded");
            return;
        }
        refreshProgressIfAllowed();
    }

    private void initViews() {
        // Only one of the two view stubs is inflated, so the views of the other layout stay null
        // and every later use checks for null.
        if (!ScreenSizeUtils.isPadLayout()) {
            ((ViewStub) ViewUtils.findView(rootView, R.id.songinfo_phone_layout_viewstub))
                    .inflate();
            viewPager =
                    (PlayerCustomViewPager)
                            ViewUtils.findView(rootView, R.id.miniviewpager);
            touchText = (TextView) ViewUtils.findView(rootView, R.id.touchtext);
            // The touch listener needs the slop from onCreate to tell a tap from a swipe on the
            // touch text.
            touchListener.setTouchSlop(mTouchSlop);
            touchListener.setCallback(slideListener);
            touchText.setOnTouchListener(touchListener);
            touchText.setOnClickListener(this);
            initViewPager();
        } else {
            ((ViewStub) ViewUtils.findView(rootView, R.id.songinfo_pad_layout_viewstub))
                    .inflate();
            padAlbumCover = (ImageView) ViewUtils.findView(rootView, R.id.album_cover);
            padShadeImage = (ImageView) ViewUtils.findView(rootView, R.id.shade_image);
            padSongTitle = (TextView) ViewUtils.findView(rootView, R.id.song_title);
            padLyricLay = (FrameLayout) ViewUtils.findView(rootView, R.id.rolling_lyric);
            padSongArtist = (TextView) ViewUtils.findView(rootView, R.id.song_artist);

            // Text is right-aligned in mirrored languages and left-aligned otherwise.
            if (LanguageUtils.isNeedMirror()) {
                padSongTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                padSongArtist.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                padSongTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                padSongArtist.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            FontsUtils.applyTypefaceBelowApi9(padSongArtist);
        }

        // control button
        playButton =
                (AlphaChangedImageView) ViewUtils.findView(rootView, R.id.song_play);

        // long click button
        longClickImageView =
                (LongClickImageView) ViewUtils.findView(rootView, R.id.mp_butn_container);
        mBackgroundImg = (ImageView) ViewUtils.findView(rootView, R.id.mini_bg);

        playPauseBtn = (PlayPauseBtnView) ViewUtils.findView(rootView, R.id.btn_play_pause);
        playPauseContainer =
                (RelativeLayout) ViewUtils.findView(rootView, R.id.play_pause_container);
        // A screen reader disables long press on the play button.
        if (ScreenReaderHelper.isEnabled()) {
            longClickImageView.setLongClickable(false);
        }

        mPre = (CanRepeatImageView) ViewUtils.findView(rootView, R.id.pre_imagebutton);
        boolean isNeedMirror = LanguageUtils.isNeedMirror();
        AppLogger.info(
                TAG, "isCnBaseService:," + "isNeedMirror:" + isNeedMirror);
        if (mPre != null) {
            mPre.setOnClickListener(this);
            // mPre gets type 2 and mNext type 1; the pad layout swaps these types in right-to-left
            // layouts.
            mPre.setType(2);
        }
        mNext = (CanRepeatImageView) ViewUtils.findView(rootView, R.id.next_iamgebutton);
        if (mNext != null) {
            mNext.setOnClickListener(this);
            mNext.setType(1);
        }
        if (ScreenSizeUtils.isPadLayout()) {
            ViewUtils.setVisibility(mPre, View.VISIBLE);
            if (LanguageUtils.isRtlLayout()) {
                if (mPre != null) {
                    mPre.setType(1);
                }
                if (mNext != null) {
                    mNext.setType(2);
                }
            }
        }

        // The same container handles play/pause taps in onClick.
        rootView.findViewById(R.id.mp_butn_container).setOnClickListener(this);
        mProgresSeekBar =
                (CircleProgressView) ViewUtils.findView(rootView, R.id.mcseekbar);
        // The progress ring only shows progress and takes no clicks or focus.
        if (mProgresSeekBar != null) {
            mProgresSeekBar.setClickable(false);
            mProgresSeekBar.setFocusable(false);
        }
        // Looked up in the host activity, not in this fragment's view.
        rootMiniView = ViewUtils.findViewInActivity(hostActivity, R.id.miniplayer);
        mRepeatPlayTip = (TextView) ViewUtils.findView(rootView, R.id.repeat_playbutton_tip);
        // The repeat tip helper works with the long-click button and the tip text, and calls
        // repeatTipListener on changes.
        repeatTipHelper =
                new RepeatCountTip(hostActivity, longClickImageView, mRepeatPlayTip, repeatTipListener);

        AlbumCoverLoader.loadAlbumImage(
                albumCoverA, IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());

        initPlaceholderViews();
    }

    private void initPlaceholderViews() {
        // Placeholder and one-shot images are only looked up here.
        placeholderAlbumCover =
                (ImageView) ViewUtils.findView(rootView, R.id.placeholder_album_cover);
        placeholderShadeImage =
                (ImageView) ViewUtils.findView(rootView, R.id.placeholder_shade_image);
        oneShotAlbumCover =
                (ImageView) ViewUtils.findView(rootView, R.id.one_shot_album_cover);
        oneShotShadeImage =
                (ImageView) ViewUtils.findView(rootView, R.id.one_shot_shade_image);
    }

    @SuppressLint("InflateParams")
    private void initViewPager() {
        if (hostActivity != null) {
            // Each page is inflated without a parent, because the pager adapter attaches them.
            View leftView =
                    LayoutInflater.from(hostActivity)
                            .inflate(this.getMiniLayoutId(), null);
            View centerView =
                    LayoutInflater.from(hostActivity)
                            .inflate(this.getMiniLayoutId(), null);
            View rightView =
                    LayoutInflater.from(hostActivity)
                            .inflate(this.getMiniLayoutId(), null);

            // Tapping these footers is not blocked; they also carry the song content descriptions
            // set by the update methods.
            footerA = (FooterViewLinearLayout) ViewUtils.findView(leftView, R.id.mini_item_layout);
            footerB = (FooterViewLinearLayout) ViewUtils.findView(centerView, R.id.mini_item_layout);
            footerC = (FooterViewLinearLayout) ViewUtils.findView(rightView, R.id.mini_item_layout);
            footerA.setNoTouch(false);
            footerB.setNoTouch(false);
            footerC.setNoTouch(false);

            albumCoverA = (ImageView) ViewUtils.findView(leftView, R.id.album_cover);
            songTitleA = (TextView) ViewUtils.findView(leftView, R.id.song_title);
            songArtistA = (TextView) ViewUtils.findView(leftView, R.id.song_artist);
            lyricContainerA = (FrameLayout) ViewUtils.findView(leftView, R.id.rolling_lyric);
            FontsUtils.applyTypefaceBelowApi9(songArtistA);
            albumCoverB = (ImageView) ViewUtils.findView(centerView, R.id.album_cover);
            songTitleB = (TextView) ViewUtils.findView(centerView, R.id.song_title);
            songArtistB = (TextView) ViewUtils.findView(centerView, R.id.song_artist);
            lyricContainerB = (FrameLayout) ViewUtils.findView(centerView, R.id.rolling_lyric);
            FontsUtils.applyTypefaceBelowApi9(songArtistB);

            albumCoverC = (ImageView) ViewUtils.findView(rightView, R.id.album_cover);
            songTitleC = (TextView) ViewUtils.findView(rightView, R.id.song_title);
            songArtistC = (TextView) ViewUtils.findView(rightView, R.id.song_artist);
            lyricContainerC = (FrameLayout) ViewUtils.findView(rightView, R.id.rolling_lyric);
            FontsUtils.applyTypefaceBelowApi9(songArtistC);
            shadeImageA = (ImageView) ViewUtils.findView(leftView, R.id.shade_image);
            shadeImageB = (ImageView) ViewUtils.findView(centerView, R.id.shade_image);
            shadeImageC = (ImageView) ViewUtils.findView(rightView, R.id.shade_image);

            // Cleared first so a rebuilt view does not keep pages from an earlier inflation.
            pagerViews.clear();
            pagerViews.add(centerView);
            pagerViews.add(leftView);
            pagerViews.add(rightView);

            MiniPlayerViewPagerAdapter mPageAdapter =
                    new MiniPlayerViewPagerAdapter(pagerViews);
            viewPager.setAdapter(mPageAdapter);
            viewPager.setPagerTouchListener(panelListener, true);
            // Jumps without animation to the saved or default index 3001, so the first settled
            // index already matches playPosition and no command is sent.
            viewPager.setCurrentItem(playPosition, false);

            // set the page change listener.
            viewPager.addOnPageChangeListener(pageChangeListener);

            // Custom accessibility handling for the pager.
            viewPager.setAccessibilityDelegate(new MiniAccessibilityDelegate());

            // RTL,change the song title and artist layout gravity
            boolean isNeedMirror = LanguageUtils.isNeedMirror();
            if (isNeedMirror) {
                songTitleA.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                songArtistA.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                songTitleB.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                songArtistB.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                songTitleC.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                songArtistC.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    private static class RefreshProgressTask extends AsyncTask<Boolean, Void, Boolean> {
        /**
         * Static, so the last seen position is shared by every polling task; canRefresh compares
         * against it.
         */
        private static long mCurrPos;

        private Handler progressHandler;

        private int progress;

        private WeakReference<BaseMiniPlayerFragment> activityRef;

        /**
         * Delay before the next MSG_REFRESH; it is recomputed to line up with the next whole
         * second of playback.
         */
        private long delayMillis = 500L;

        private boolean canRefresh;

        public RefreshProgressTask(Handler progressHandler,
                BaseMiniPlayerFragment activity) {
            this.progressHandler = progressHandler;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // A disconnected service or a collected fragment skips onPostExecute, so the loop
            // stops until it is started again.
            if (!IPlayServiceHelper.inst().getMediaControl().isConnected()) {
                AppLogger.warn(TAG, "not allow refresh progress");
                return false;
            }
            BaseMiniPlayerFragment activity = activityRef.get();
            if (activity == null) {
                AppLogger.warn(TAG, "the fragment is null");
                return false;
            }
            long duration = IPlayServiceHelper.inst().getMediaControl().getDuration();
            if (null != IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong()) {
                long fileDuration = IPlayServiceHelper.inst().getMediaControl().getFileDuration();
                // The larger of the player duration and a positive file duration is used.
                if (fileDuration > 0 && fileDuration > duration) {
                    duration = fileDuration;
                }
                long position = IPlayServiceHelper.inst().getMediaControl().getCurrentPosition();
                boolean isPlaying = IPlayServiceHelper.inst().getMediaControl().isPlaying();
                // Polling continues while playing or while the position still moves; a paused,
                // unchanged position ends the loop after this round.
                canRefresh = isPlaying || position != mCurrPos;
                mCurrPos = position;
                // wait until the next full second of playback
                delayMillis = 1000L - position % 1000L;
                // Example: position 62340 gives a delay of 1000 - 340 = 660 ms. An empty list, a
                // position of 0 or less, or a duration of 1000 ms or less gives progress 0.
                if (activity.playlistEmpty || position <= 0 || duration <= 1000L) {
                    progress = 0;
                } else {
                    // Within 500 ms of the end the position is clamped to the duration; for
                    // example, 179700 of 180000 gives 1000, and 90000 of 180000 gives 500.
                    position = position > (duration - 500L) ? duration : position;
                    progress =
                            (int) (1000L * position / duration);
                }
                if (!isPlaying || progress == 0) {
                    AppLogger.info(TAG, "progress:" + progress + ",pos:" + position
                            + "duration:" + duration);
                }
            }
            return true;
        }

        /**
         * Post refresh message when needed
         */
        private void postRefreshMessage() {
            if (progressHandler == null) {
                AppLogger.warn(TAG, "the handler is null");
                return;
            }
            if (!canRefresh) {
                AppLogger.info(TAG, "not can refresh");
                return;
            }
            // Removes any pending refresh first so only one poll is ever queued.
            progressHandler.removeMessages(MSG_REFRESH);
            progressHandler.sendEmptyMessageDelayed(MSG_REFRESH, delayMillis);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!ObjectUtils.unboxBoolean(result)) {
                return;
            }
            BaseMiniPlayerFragment activity = activityRef.get();
            if (activity == null) {
                AppLogger.warn(TAG, "the fragment is null");
                return;
            }
            // Applies the 0..1000 progress on the main thread. With no now-playing song, progress
            // stays 0 and canRefresh stays false, so no new poll is posted.
            CircleProgressView cp = activity.mProgresSeekBar;
            if (cp != null) {
                cp.setProgress(progress);
            }
            postRefreshMessage();
        }
    }

    /**
     * 初始化播放队列对象
     */
    private void initDrawerLayout() {
        // Puts the queue fragment into R.id.favor_or_playlist through the child fragment manager;
        // refreshPlayerState uses it later.
        queueFragment = (MiniPlayerQueueFragment)
                FragmentUtils.switchFragmentByName(getChildFragmentManager(),
                        R.id.favor_or_playlist,
                        MiniPlayerQueueFragment.class.getName(), false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host early; onCreate overwrites it with getActivity().
        this.hostActivity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.debug(TAG, "onClick ...");
        Intent intent = null;
        if (view == null) {
            return;
        }
        int id = view.getId();
        // Play/pause taps are throttled. With an empty list a local song is played instead;
        // otherwise a toggle-pause intent is sent to the playback service.
        if (id == R.id.mp_butn_container) {
            if (!checkClickInterval()) {
                AppLogger.warn(TAG, "click too often");
                return;
            }
            if (playlistEmpty) {
                if (miniPlayerClickHandler == null) {
                    miniPlayerClickHandler = new MiniPlayLocalSongHelper();
                }
                miniPlayerClickHandler.playLocalSong();
            } else {
                intent = new Intent(hostActivity,
                        IPlayServiceHelper.inst().getMediaControl().getMediaPlaybackServiceClass());
                intent.setType("1");
                intent.setAction("com.android.mediacenter.musicservicecommand.togglepause");
            }
        } else if (id == R.id.pre_imagebutton) {
            playPrevious();
        } else if (id == R.id.next_iamgebutton) {
            onNextClicked();
        } else if (id == R.id.touchtext
                || id == R.id.bg_layout) {
            if (playlistEmpty) {
                AppLogger.info(TAG, "playlist is empty!");
                return;
            }
            handleCenterClick();
        }
        if (intent != null) {
            intent.setType("1");
            IPlayServiceHelper.inst().getMediaControl().startService(hostActivity, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a multi-window change can alter the navigation-bar margin.
        adjustPlayControlMargin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The receiver is registered before any view exists.
        registerReceiver();
        mEngine = IPlayServiceHelper.inst().getMediaControl();
        mEngine.registerRealSongChangeCallback(this);
        if (savedInstanceState != null) {
            // Restores the pager index so the pages and slot rotation match after recreation.
            playPosition = BundleUtils.getInt(savedInstanceState, "position");
        }
        // The view model is scoped to the activity, so it is shared with other fragments of that
        // activity.
        viewModel =
                new ViewModelProvider(getActivity()).get(NewMiniPlayerViewModel.class);
        viewModel.initLyricController(getActivity());
        hostActivity = getActivity();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        observeViewModel();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreateView...");
        slidingUpPanelLayout =
                (SlidingUpPanelLayout)
                        ViewUtils.findViewInActivity(
                                hostActivity,
                                R.id.sliding_layout);
        // Fold screens use their own layouts and skip initPadding.
        if (PhoneConfig.isFoldScreen()) {
            int layoutId = TextViewUtils.isBigFontScale()
                    ? R.layout.miniplayer_layout_folded_bigscale
                    : R.layout.miniplayer_layout_folded;
            rootView =
                    LayoutInflater.from(getContext())
                            .inflate(layoutId, container, false);
        } else {
            rootView =
                    LayoutInflater.from(getContext())
                            .inflate(R.layout.miniplayer_layout, container, false);
            initPadding();
        }
        // Counters must be loaded before initViews and the text updates that read them.
        readSharedPreferences();
        adjustPlayControlMargin();
        initViews();

        // When the service is already connected it binds again and asks for the song list;
        // otherwise placeholder text and the logo show while the cached song loads.
        if (IPlayServiceHelper.inst().getMediaControl().isConnected()) {
            IPlayServiceHelper.inst().getMediaControl().bindToService(hostActivity, this);
            NewMiniPlayerViewModel.requestSongList();
        } else {
            String trackMsg = ResUtils.getString(R.string.splash_text);
            String ArtistMsg = ResUtils.getString(R.string.miniplayer_subtitle);
            ImageView albumView;
            if (ScreenSizeUtils.isPadLayout()) {
                setSongText(padSongTitle, trackMsg, false, false);
                setSongText(padSongArtist, ArtistMsg, true, false);
                albumView = padAlbumCover;
            } else {
                setSongText(songTitleA, trackMsg, false, false);
                setSongText(songArtistA, ArtistMsg, true, false);
                albumView = albumCoverA;
            }
            ViewUtils.setImageResource(albumView, R.drawable.ic_minibar_music_logo);
            initCacheSongInfo();
        }

        isOneShot = IPlayServiceHelper.inst().getMediaControl().isOneShot();

        initDrawerLayout();
        DisplayCutoutUtils.bindCutoutMargin(
                hostActivity, rootView, R.id.miniviewpager, this);
        // Some languages force the whole bar left-to-right.
        if (LanguageUtils.needForceLtr()) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(TAG, "onDestroy");
        // Undoes the callback registration and the binding made earlier in the lifecycle.
        mEngine.unregisterRealSongChangeCallback(this);
        IPlayServiceHelper.inst().getMediaControl().unbindFromService(hostActivity);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches pageChangeListener so a recreated view does not receive swipes twice.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
    }

    @Override
    public void onPause() {
        AppLogger.info(TAG, "onPause");
        super.onPause();
        // Counters are saved on pause as well as on stop.
        saveSharedPreferences();
    }

    @Override
    public void onResume() {
        AppLogger.info(TAG, "isRefresh = " + isRefreshed + "mPosition = " + playPosition);
        super.onResume();
        if (viewModel != null) {
            dealRollingLyric();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.debug(TAG, "onSaveInstanceState");
        // Saves the pager index so onCreate can restore it.
        outState.putInt("position", playPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.info(TAG, "onServiceConnected mIsFreshed:" + isRefreshed);
        // Waits 500 ms after connection before refreshing, as MSG_BIND_SERVICE does.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onServiceReady();
            }
        }, 500);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // empty do nothing
    }

    @Override
    public void onStart() {
        AppLogger.debug(TAG, "onStart");
        super.onStart();
        readSharedPreferences();
        // Opens the progress gate, then starts the polling loop 100 ms later.
        playlistEmptyLiveData.setValue(true);
        uiHandler.removeMessages(MSG_REFRESH);
        uiHandler.sendEmptyMessageDelayed(MSG_REFRESH, DELAY_TIME);
        // If still unconnected, one bind attempt is queued 1400 ms later.
        if (!IPlayServiceHelper.inst().getMediaControl().isConnected()) {
            uiHandler.sendEmptyMessageDelayed(MSG_BIND_SERVICE, 1400L);
        }
        refreshPlayerState(true);
        refreshMiniPlayer();
    }

    @Override
    public void onStop() {
        AppLogger.info(TAG, "onStop");
        super.onStop();
        // Closing the gate and removing the pending MSG_REFRESH both stop the polling loop while
        // stopped.
        playlistEmptyLiveData.setValue(false);
        uiHandler.removeMessages(MSG_REFRESH);
        saveSharedPreferences();
    }

    @Override
    public void processMessage(Message msg) {
        switch (msg.what) {
            // A late bind request either binds or, if the service has connected meanwhile,
            // refreshes at once.
            case MSG_BIND_SERVICE:
                if (!IPlayServiceHelper.inst().getMediaControl().isConnected()) {
                    IPlayServiceHelper.inst().getMediaControl().bindToService(hostActivity, this);
                } else {
                    onServiceReady();
                }
                break;
            case UPDATE_TRACK_INFO:
                AppLogger.debug(TAG, "MSG_UPDATE_TRACK_INFO");
                showTrackInfo();
                break;
            case ALBUM_REFRESH:
                displayAlbum();
                break;
            // DOWN hides the touch text and UP shows it.
            case TOGGLE_TOUCH_TEXT_ACTION_DOWN:
                ViewUtils.setVisibility(touchText, View.INVISIBLE);
                break;
            case TOGGLE_TOUCH_TEXT_ACTION_UP:
                ViewUtils.setVisibility(touchText, View.VISIBLE);
                break;
            case MSG_PREV:
                // These use the no-argument prev and next, unlike the pager and buttons, which
                // pass "1".
                IPlayServiceHelper.inst().getMediaControl().prev();
                break;
            case MSG_NEXT:
                AppLogger.debug(TAG, "msg next");
                IPlayServiceHelper.inst().getMediaControl().next();
                break;
            case MSG_REFRESH:
                startRefreshProgress();
                break;
            default:
                break;
        }
    }

    /**
     * 显示/隐藏播放界面或者小面板时做相应的处理
     *
     * @param prePanelState 小面板之前的展开状态
     * @param currPanelState 小面板目前的展开状态
     */
    protected void onPanelStateChanged(
            SlidingUpPanelLayout.PanelState prePanelState,
            SlidingUpPanelLayout.PanelState currPanelState) {
        // Expanded or hidden panels stop the lyric; a collapsed panel resumes progress polling and
        // the lyric.
        boolean hideMini = false;
        if (currPanelState == SlidingUpPanelLayout.PanelState.EXPANDED){
            hideMini = true;
        } else if (currPanelState == SlidingUpPanelLayout.PanelState.HIDDEN){
            hideMini = true;
        }
        if (hideMini) {
            if (viewModel != null) {
                viewModel.stopLyric();
            }
        } else {
            boolean show = SlidingUpPanelLayout.PanelState.COLLAPSED == currPanelState;
            if (show && viewModel != null) {
                startRefreshProgress();
                viewModel.updateLyricSong();
            }
            boolean refresh = false;
            // Leaving the expanded player, by dragging or collapsing, reloads the state and album
            // slots, because updates were skipped while it was expanded.
            if (prePanelState == SlidingUpPanelLayout.PanelState.EXPANDED
                    && (currPanelState == SlidingUpPanelLayout.PanelState.DRAGGING
                    || currPanelState == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                refresh = true;
            }
            if (refresh) {
                refreshPlayerState(true);
            }
        }
    }

    /**
     * onMiniPlayerClicked
     */
    abstract void onMiniPlayerClicked();

    /**
     * 获取小面板的展开状态
     *
     * @return 展开状态
     */
    abstract SlidingUpPanelLayout.PanelState getPanelState();
}
