/*
 * Keeps the player screen's observable state in step with the play service. The constructor takes
 * the media controller and registers itself as its play-state listener. It then seeds the playing,
 * preparing and song values from the controller. After that, onQueueChanged, onSongChange and
 * onPlayStateChange push later changes into the PlayerViewData LiveData that views observe. When
 * no song is playing yet, a broadcast receiver waits for the widget-bind action, fills in the song
 * and the empty-queue flag, and then unregisters itself. Colours start from initDefaultColor and
 * from applyPalette, which both hand PlayerViewData's shared PlayerColorState to
 * PlayerColorManager, and onCleared undoes the listener and receiver registrations.
 */
package com.huawei.music.ui.player.main.mvvm.viewmode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.MutableLiveData;

import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewData;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.framework.ui.mvvm.ViewStateTracker;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.common.lyric.LyricFragment;
import com.huawei.music.ui.player.screenlocklyric.ScreenLockLyric;

import java.util.Collection;

import unnamed.AnimationState;
import unnamed.PlayStateListener;
import unnamed.PlaybackManager;
import unnamed.ViewScrollBean;
import unnamed.PlayerColorManager;
import unnamed.PlayerColorState;
import unnamed.AppContextHolder;
import unnamed.BundleConsumer;

/**
 * View model whose data is a PlayerViewData; as a PlayStateListener it receives queue, song and
 * play-state callbacks from the controller it registers with in its constructor.
 */
public class MediaPlayerViewMode extends AbsBaseViewModel<MediaPlayerViewMode.PlayerViewData, BundleConsumer>
    implements PlayStateListener {

    /**
     * Log tag, also used as the name of PlayerViewData's ViewStateTracker.
     */
    private static final String TAG = "MediaPlayerViewMode";

    /**
     * Computed once when the class loads, as a pixel size read from a dimension resource.
     */
    private static final int panelMinHeight = ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_80);

    /**
     * Set through setScreenLockLyric and null until then; this class only stores and returns it.
     */
    private ScreenLockLyric screenLockLyric;

    /**
     * Set through setLyricFragment and null until then; this class only stores and returns it.
     */
    private LyricFragment lyricFragment;

    /**
     * Guards widgetReceiver so it is registered at most once and unregistered only while
     * registered; initPlayingData sets it and unregisterWidgetReceiver clears it.
     */
    private boolean receiverRegistered = false;
    private float panelOffset = -1;
    private float panelAnchor = -1;

    /**
     * widgetReceiver
     */
    private MusicBroadcastReceiver widgetReceiver = new MusicBroadcastReceiver() {
        // Every broadcast reaches this method, but only the widget-bind action is acted on, and
        // handling it unregisters the receiver, so it runs once per registration.
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            final String action = intent.getAction();
            AppLogger.info(TAG, "action :" + action);
            if ("widget_bind_serice_succ".equals(action)) {
                // An existing song is kept; only a missing one is filled from the controller's
                // now-playing song, which may itself still be null.
                SongBean songBean = getViewData().getSongBean().getValue();
                if (null == songBean) {
                    AppLogger.info(TAG, "WIDGET_BIND_SERICE_SUCC---->setPlayingBean");
                    songBean = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
                    getViewData().getSongBean().setValue(songBean);
                } else {
                    AppLogger.info(TAG, "SongBean is not null,do nothing");
                }
                // Empty-queue flag: true only when play is not one-shot and the playing list is
                // empty; a one-shot play with an empty list still yields false.
                if (null != mediaController) {
                    boolean isNoSongs = !IPlayServiceHelper.inst().getMediaControl().isOneShot()
                        && mediaController.isPlayinglistEmpty();
                    AppLogger.info(TAG, "isNoSongs: " + isNoSongs);
                    getViewData().getNoSongs().setValue(isNoSongs);
                    // Setting the song again after noSongs makes active songBean observers run
                    // once more, now with the new empty flag already in place.
                    getViewData().getSongBean().setValue(songBean);
                }
                // Unregistering here keeps later bind broadcasts from running this block again.
                unregisterWidgetReceiver();
            }
        }
    };

    /**
     * Fetched once in the constructor; this view model stays registered as its callback until
     * onCleared.
     */
    private IMediaController mediaController;


    /**
     * MediaPlayerViewMode
     */
    public MediaPlayerViewMode() {
        // Registering before the initial state is read means a change after this point still
        // reaches onPlayStateChange and the other callbacks.
        mediaController = IPlayServiceHelper.inst().getMediaControl();
        mediaController.registerCallback(this);
        //最初显示播放按钮还是暂停按钮
        AppLogger.info(TAG,"player init state");
        // playing and playingState both start from isPlaying, and onPlayStateChange keeps them
        // equal afterwards.
        getViewData().getPlaying().setValue(IPlayServiceHelper.inst().getMediaControl().isPlaying());

        getViewData().getOnlinePreparing()
            .setValue(IPlayServiceHelper.inst().getMediaControl().isOnlinePreperaing());
        getViewData().getPlayingState().setValue(IPlayServiceHelper.inst().getMediaControl().isPlaying());
        // Either puts the current song into songBean or, when there is none, arms the widget
        // receiver; initViewState then seeds the default colours.
        initPlayingData();
        initViewState();
    }

    private void initViewState() {
        initDefaultColor();
    }

    /**
     * A non-null now-playing song goes straight into songBean, and a null one defers to
     * widgetReceiver; the flag stops a second registration if this runs again while one is
     * pending.
     */
    private void initPlayingData() {
        SongBean songBean = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();

        if (null != songBean) {
            AppLogger.info(TAG, "player init data");
            getViewData().getSongBean().setValue(songBean);
        } else if (!receiverRegistered) {
            // No song yet: wait until the widget has bound to the play service
            receiverRegistered = true;
            AppLogger.info(TAG, "registerReceiver");
            SafeReceiverRegister.builder().addAction("widget_bind_serice_succ")
                .registerPublic(AppContextHolder.getAppContext(), widgetReceiver, null);
        }
    }


    /**
     * Does nothing unless the receiver is registered, so the receiver itself and onCleared may
     * both call it; the flag is cleared before unregistering.
     */
    private void unregisterWidgetReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            SafeReceiverRegister.unregister(AppContextHolder.getAppContext(), widgetReceiver);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (null != mediaController) {
            AppLogger.info(TAG, "clear Callback");
            mediaController.unregisterCallback(this);
        }
        unregisterWidgetReceiver();
    }

    /**
     * applyPalette
     */
    public void applyPalette(Bitmap bitmap,Bitmap thumbBitmap){
        // Passes both bitmaps to PlayerColorManager.pickColor together with dataSource, the
        // PlayerColorState that getters such as getPaletteTitleColor and getTimeColor read from.
        PlayerColorManager.pickColor(bitmap,thumbBitmap,getViewData().dataSource);
    }


    /**
     * 播放队列改变
     *
     * @param playInfo 播放队列
     * @return void
     */
    @Override
    public void onQueueChanged(PlayInfoBean playInfo) {
        //将播放队列数据写入当下的播放操作类中
        getViewData().getPlayInfo().setValue(playInfo);
        //判断当下无播放队列（0首）
        AppLogger.info(TAG,"onQueueChanged:  isPlayinglistEmpty = "+(mediaController != null && mediaController.isPlayinglistEmpty()));
        // noSongs is true only when playInfo is non-null, play is not one-shot and the song list
        // is empty; a null playInfo or a one-shot play gives false. For example, a normal queue of
        // 0 songs sets true and one of 3 songs sets false.
        if (playInfo != null && !IPlayServiceHelper.inst().getMediaControl().isOneShot()) {
            AppLogger.info(TAG,"onQueueChanged:   isEmpty = "+ArrayUtils.isEmpty((Collection) playInfo.getSongs()));
            getViewData().getNoSongs().setValue(ArrayUtils.isEmpty((Collection) playInfo.getSongs()));
        } else {
            AppLogger.info(TAG, "onQueueChanged:   else");
            getViewData().getNoSongs().setValue(false);
        }
    }

    /**
     * 歌曲切换
     *
     * @param songInfo 歌曲信息
     * @return void
     */
    @Override
    public void onSongChange(SongBean songInfo) {
        AppLogger.info(TAG,"onSongChange---->");
        //将播放歌曲的信息写入当下的播放操作类中[里面包含路径，id，等详细按歌曲信息]
        getViewData().getSongBean().setValue(songInfo);
        //当然播放歌曲监听信息
        getViewData().getLyricVisible().setValue(true);
        // gradientEnabled and lyricVisible are set only here in this class, and only ever to true.
        getViewData().getGradientEnabled().setValue(true);
    }

    /**
     * 播放状态改变
     *
     * @param state 播放状态
     * @param switch2DolbyError 切换状态
     * @return void
     */
    @Override
    public void onPlayStateChange(boolean state, boolean switch2DolbyError) {
        // One boolean drives three LiveData: playing, backgroundDark and playingState all take
        // state, so a pause (false) clears all three.
        AppLogger.info(TAG,"onPlayStateChange---->"+" isPlaying == "+state);
        getViewData().getPlaying().setValue(state);
        getViewData().getBackgroundDark().setValue(state);
        getViewData().getPlayingState().setValue(state);
        // onlinePreparing here takes the switch2DolbyError flag, whereas the constructor seeds it
        // from the controller's isOnlinePreperaing.
        getViewData().getOnlinePreparing().setValue(switch2DolbyError);
    }

    /**
     * Stored only for getLyricFragment; nothing else in this class reads it.
     */
    public void setLyricFragment(LyricFragment fragment) {
        this.lyricFragment = fragment;
    }

    /**
     * Stored only for getScreenLockLyric; nothing else in this class reads it.
     */
    public void setScreenLockLyric(ScreenLockLyric screenLockLyric) {
        this.screenLockLyric = screenLockLyric;
    }

    @Override
    protected PlayerViewData createViewData() {
        // Each call returns a fresh PlayerViewData from newViewData.
        return newViewData();
    }

    /**
     * 全景页数据存放及默认状态
     */
    public static class PlayerViewData extends AbsBaseViewData {

            /**
             * dataSource
             */
            private PlayerColorState dataSource = new PlayerColorState();

            /**
             * songBean
             */
            private final MutableLiveData<SongBean> songBean = new MutableLiveData<>();

            /**
             * playing
             */
            private final MutableLiveData<Boolean> playing = new MutableLiveData<>();

            /**
             * onlinePreparing
             */
            private final MutableLiveData<Boolean> onlinePreparing = new LimitChangeLiveData<>();

            /**
             * playingState
             */
            private final MutableLiveData<Boolean> playingState = new MutableLiveData<>();

            /**
             * noSongs
             */
            private final MutableLiveData<Boolean> noSongs = new LimitChangeLiveData<>();

            /**
             * currentIndex, the pager's page
             */
            private final MutableLiveData<Integer> currentIndex = new MutableLiveData<>();

            /**
             * showLyric
             */
            private final MutableLiveData<Boolean> showLyric = new LimitChangeLiveData<>();

            /**
             * showCover
             */
            private final MutableLiveData<Boolean> showCover = new LimitChangeLiveData<>();

            /**
             * primary color
             */
            private final MutableLiveData<Integer> primaryColor = new LimitChangeLiveData<>();

            /**
             * customLowColor
             */
            private final MutableLiveData<Integer> customLowColor = new LimitChangeLiveData<>();

            /**
             * secondary color
             */
            private final MutableLiveData<Integer> secondaryColor = new LimitChangeLiveData<>();
            /**
             * tertiary color
             */
            private final MutableLiveData<Integer> tertiaryColor = new LimitChangeLiveData<>();

            /**
             * titleColor
             */
            private final MutableLiveData<Integer> titleColor = new LimitChangeLiveData<>();

            /**
             * subtitleColor
             */
            private final MutableLiveData<Integer> subtitleColor = new LimitChangeLiveData<>();

            /**
             * iconColor
             */
            private final MutableLiveData<Integer> iconColor = new LimitChangeLiveData<>();

            /**
             * shuffleEnabled
             */
            private final MutableLiveData<Boolean> shuffleEnabled = new LimitChangeLiveData<>();

            /**
             * progressValue
             */
            private final MutableLiveData<Integer> progressValue = new LimitChangeLiveData<>();

            /**
             * songTitle
             */
            private final MutableLiveData<String> songTitle = new LimitChangeLiveData<>();

            /**
             * coverBitmap
             */
            private final MutableLiveData<Bitmap> coverBitmap = new LimitChangeLiveData<>();

            /**
             * playInfo
             */
            private final MutableLiveData<PlayInfoBean> playInfo = new MutableLiveData<>();

            /**
             * pageScrollState
             */
            private final MutableLiveData<AnimationState> pageScrollState = new MutableLiveData<>();

            /**
             * blurBitmap
             */
            private final MutableLiveData<Bitmap> blurBitmap = new LimitChangeLiveData<>();

            /**
             * backgroundDark
             */
            private final MutableLiveData<Boolean> backgroundDark = new MutableLiveData<>();

            /**
             * controlsVisible
             */
            private final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>();

            /**
             * artistName
             */
            private final MutableLiveData<String> artistName = new MutableLiveData<>();

            /**
             * secondaryColorLive
             */
            private final MutableLiveData<Integer> secondaryColorLive = new LimitChangeLiveData<>();

            /**
             * primaryColorLive
             */
            private final MutableLiveData<Integer> primaryColorLive = new LimitChangeLiveData<>();

            /**
             * gradientEnabled
             */
            private final MutableLiveData<Boolean> gradientEnabled = new LimitChangeLiveData<>();

            /**
             * lyricVisible
             */
            private final MutableLiveData<Boolean> lyricVisible = new LimitChangeLiveData<>();

            /**
             * highlightColor
             */
            private final MutableLiveData<Boolean> highlightColor = new LimitChangeLiveData<>();

            /**
             * timeVisible
             */
            private final MutableLiveData<Boolean> timeVisible = new MutableLiveData<>();

            /**
             * panelExpanded
             */
            private final MutableLiveData<Boolean> panelExpanded = new LimitChangeLiveData<>();

            /**
             * landscapeMode
             */
            private final MutableLiveData<Boolean> landscapeMode = new LimitChangeLiveData<>();

            /**
             * seekEnabled
             */
            private final MutableLiveData<Boolean> seekEnabled = new LimitChangeLiveData<>();


            /**
             * defaultTrue
             */
            private final MutableLiveData<Boolean> defaultTrue = new LimitChangeLiveData<>();

            /**
             * panelSlide
             */
            private final MutableLiveData<Float> panelSlide = new LimitChangeLiveData<>();

            /**
             * panelAutoHide
             */
            private final MutableLiveData<Boolean> panelAutoHide = new LimitChangeLiveData<>();

            /**
             * panelHeightRatio
             */
            private final MutableLiveData<Float> panelHeightRatio = new LimitChangeLiveData<>();

            /**
             * miniPlayerVisible
             */
            private final MutableLiveData<Boolean> miniPlayerVisible = new MutableLiveData<>();
            /**
             * panelState
             */
            private final MutableLiveData<SlidingUpPanelLayout.PanelState> panelState = new MutableLiveData<>();


            /**
             * PlayerViewData
             */
            public PlayerViewData() {
                // defaultTrue is the only LiveData declared in this class that gets a value on
                // construction; the others declared here start unset.
                defaultTrue.setValue(true);
            }

            /**
             * This class's own secondaryColor, which initDefaultColor sets to black.
             */
            public MutableLiveData<Integer> getSecondaryColor() {
                return secondaryColor;
            }

            /**
             * This class's own primaryColor, which initDefaultColor sets to black.
             */
            public MutableLiveData<Integer> getPrimaryColor() {
                return primaryColor;
            }

            /**
             * Returns dataSource's loading-state LiveData, not a field of this class.
             */
            public MutableLiveData<Integer> getCoverRadius() {
                return dataSource.getLoadingState();
            }

            /**
             * Returns dataSource's title-color LiveData, which getPaletteTitleColorLive also returns.
             */
            public MutableLiveData<Integer> getPaletteTitleColor() {
                return this.dataSource.getTitleColor();
            }

            /**
             * Returns dataSource's subtitle-color LiveData. initDefaultColor seeds it with black.
             */
            public MutableLiveData<Integer> getSubtitleColor() {
                return this.dataSource.getSubtitleColor();
            }

            /**
             * Shares dataSource's playing-color LiveData rather than holding one of its own.
             */
            public MutableLiveData<Integer> getTimeColor() {
                return this.dataSource.getPlayingColor();
            }

            /**
             * Returns dataSource's tertiary color, which is a different instance from this class's
             * tertiaryColor returned by getTertiaryColor.
             */
            public MutableLiveData<Integer> getPaletteTertiaryColor() {
                return this.dataSource.getTertiaryColor();
            }

            /**
             * Returns dataSource's highlight-color LiveData, not the Boolean highlightColor field
             * declared here.
             */
            public MutableLiveData<Integer> getHighlightColor() {
                return this.dataSource.getHighlightColor();
            }

            /**
             * Returns dataSource's progress-color LiveData.
             */
            public MutableLiveData<Integer> getPaletteProgressColor() {
                return this.dataSource.getProgressColor();
            }

            /**
             * Returns dataSource's button-color LiveData, which is a different instance from this
             * class's buttonColor returned by getButtonColor.
             */
            public MutableLiveData<Integer> getLyricHighlightColor() {
                return this.dataSource.getButtonColor();
            }

            /**
             * Returns dataSource's status-color LiveData.
             */
            public MutableLiveData<Integer> getLyricNormalColor() {
                return dataSource.getStatusColor();
            }

            /**
             * Returns dataSource's shadow-color LiveData.
             */
            public MutableLiveData<Integer> getPlayedColor() {
                return this.dataSource.getShadowColor();
            }

            /**
             * Returns dataSource's overlay-color LiveData.
             */
            public MutableLiveData<Integer> getUnplayedColor() {
                return this.dataSource.getOverlayColor();
            }

            public MutableLiveData<Bitmap> getCoverBitmap() {
                return this.coverBitmap;
            }

            public MutableLiveData<String> getSongTitle() {
                return songTitle;
            }

            /**
             * Returns dataSource's alpha-value LiveData, not the iconColor field declared in this
             * class.
             */
            public MutableLiveData<Integer> getIconColor() {
                return dataSource.getAlphaValue();
            }

            public MutableLiveData<Integer> getProgressValue() {
                return progressValue;
            }

            /**
             * Same instance as getPaletteTitleColor, so observers of either one see identical values.
             */
            public MutableLiveData<Integer> getPaletteTitleColorLive() {
                return getPaletteTitleColor();
            }

            /**
             * Written by onQueueChanged with each new queue, which may be null.
             */
            public MutableLiveData<PlayInfoBean> getPlayInfo() {
            return this.playInfo;
        }

        /**
         * No code in this class writes it.
         */
        public MutableLiveData<AnimationState> getPageScrollState() {
            return this.pageScrollState;
        }

        /**
         * onPlayStateChange writes it with the same boolean as playing.
         */
        public MutableLiveData<Boolean> getBackgroundDark() {
            return this.backgroundDark;
        }

        public MutableLiveData<Boolean> getGradientEnabled() {
            return gradientEnabled;
        }

        public MutableLiveData<Boolean> getTimeVisible() {
            return timeVisible;
        }

        public MutableLiveData<Boolean> getMiniPlayerVisible() {
            return miniPlayerVisible;
        }

        public MutableLiveData<Boolean> getLyricVisible() {
            return lyricVisible;
        }

        @Override
        protected ViewStateTracker createViewState() {
            // Names the tracker with the outer class's TAG, which this static nested class can
            // read directly.
            return new ViewStateTracker(TAG);
        }

            /**
             * Exposes the shared PlayerColorState that applyPalette and initDefaultColor hand to
             * PlayerColorManager.
             */
            public PlayerColorState getDataSource() {
                return dataSource;
            }

            /**
             * Written by the constructor path, widgetReceiver and onSongChange; it can hold null
             * when the controller reports no song.
             */
            public MutableLiveData<SongBean> getSongBean() {
                return songBean;
            }

            public MutableLiveData<Boolean> getPlaying() {
                return playing;
            }

            /**
             * Seeded from isOnlinePreperaing at construction and then set from switch2DolbyError
             * on each play-state change.
             */
            public MutableLiveData<Boolean> getOnlinePreparing() {
                return onlinePreparing;
            }

            public MutableLiveData<Boolean> getPlayingState() {
                return playingState;
            }

            /**
             * Written by onQueueChanged and widgetReceiver, and both report false for one-shot
             * play.
             */
            public MutableLiveData<Boolean> getNoSongs() {
                return noSongs;
            }

            public MutableLiveData<Integer> getCurrentIndex() {
                return currentIndex;
            }

            public MutableLiveData<Boolean> getShowLyric() {
                return showLyric;
            }

            public MutableLiveData<Boolean> getShowCover() {
                return showCover;
            }

            /**
             * Set to black by initDefaultColor.
             */
            public MutableLiveData<Integer> getCustomLowColor() {
                return customLowColor;
            }

            /**
             * Returns dataSource's lyric-color LiveData.
             */
            public MutableLiveData<Integer> getBorderColor() {
                return dataSource.getLyricColor();
            }

            /**
             * This class's own tertiaryColor field, separate from the LiveData returned by
             * getPaletteTertiaryColor.
             */
            public MutableLiveData<Integer> getTertiaryColor() {
                return tertiaryColor;
            }

            // Page, skin and colour state the player's child pages observe.
            private final MutableLiveData<ViewScrollBean> viewScroll = new MutableLiveData<>();
            private final MutableLiveData<Integer> playType = new MutableLiveData<>();
            private final MutableLiveData<String> skinName = new MutableLiveData<>();
            private final MutableLiveData<String> themeData = new MutableLiveData<>();
            private final MutableLiveData<Integer> iconBgColor = new MutableLiveData<>();
            private final MutableLiveData<Integer> pickedColor = new MutableLiveData<>();
            private final MutableLiveData<Integer> buttonColor = new MutableLiveData<>();
            /**
             * One BackgroundData per view data, created with it; because the field is final it is
             * never replaced.
             */
            private final BackgroundData backgroundData = new BackgroundData();

            public MutableLiveData<ViewScrollBean> getViewScroll() {
                return viewScroll;
            }

            public MutableLiveData<Integer> getPlayType() {
                return playType;
            }

            public MutableLiveData<String> getSkinName() {
                return skinName;
            }

            public MutableLiveData<String> getThemeData() {
                return themeData;
            }

            public MutableLiveData<Integer> getIconBgColor() {
                return iconBgColor;
            }

            public MutableLiveData<Integer> getPickedColor() {
                return pickedColor;
            }

            public MutableLiveData<Integer> getButtonColor() {
                return buttonColor;
            }

            /**
             * This class's own titleColor, separate from the dataSource LiveData returned by
             * getPaletteTitleColor.
             */
            public MutableLiveData<Integer> getTitleColor() {
                return titleColor;
            }

            public BackgroundData getBackgroundData() {
                return backgroundData;
            }

    }

    /**
     * Background picture of the player.
     */
    public static class BackgroundData {
        /**
         * Holds no value until a caller sets one.
         */
        private final MutableLiveData<Bitmap> backgroundBitmap = new MutableLiveData<>();

        public MutableLiveData<Bitmap> getBackgroundBitmap() {
            return backgroundBitmap;
        }
    }

    /**
     * getMediaController
     */
    public IMediaController getMediaController() {
        // Returns the controller fetched in the constructor, the same one this view model
        // registered its callbacks with.
        return mediaController;
    }

    /**
     * getLyricFragment
     */
    public LyricFragment getLyricFragment() {
        // Null until setLyricFragment is called.
        return lyricFragment;
    }

    public ScreenLockLyric getScreenLockLyric() {
        // Null until setScreenLockLyric is called.
        return this.screenLockLyric;
    }

    /**
     * Whether the pager shows the album (cover) page.
     */
    public boolean isCurrentAlbum() {
        // Reads the PlaybackManager singleton rather than any view data, so the answer reflects
        // the play source at the moment of the call.
        return PlaybackManager.getInstance().isCurAlbumPlay();
    }

    /**
     * Applies the current skin: the player's default colours.
     */
    public void updateSkin() {
        // Running initDefaultColor again sets the five colours it writes directly back to black
        // and reloads dataSource's default palette.
        initDefaultColor();
    }

    /**
     * Sets the default player colors.
     */
    public void initDefaultColor() {
        // Seeds default colors: customLowColor, secondary, tertiary and primary all become black,
        // plus dataSource's subtitle color through getSubtitleColor, and dataSource gets the default
        // palette (the time color among it) until a cover's palette is picked. The constructor
        // calls this through initViewState.
        AppLogger.info("MediaPlayerViewMode", "initDefaultColor,setCustomLowColor");
        getViewData().getCustomLowColor().setValue(Color.BLACK);
        getViewData().getSecondaryColor().setValue(Color.BLACK);

        getViewData().getTertiaryColor().setValue(Color.BLACK);
        getViewData().getPrimaryColor().setValue(Color.BLACK);
        getViewData().getSubtitleColor().setValue(Color.BLACK);
        // Runs after the black seeds and receives the same dataSource that applyPalette passes to
        // pickColor.
        PlayerColorManager.loadDefaultColor(getViewData().dataSource);
    }

    /**
     * Empty: this view model has nothing to reload.
     */
    @Override
    protected void reload() {

    }

    /**
     * Protected hook that createViewData calls; a subclass can override it to supply its own
     * PlayerViewData.
     */
    protected PlayerViewData newViewData() {
        return new PlayerViewData();
    }

    /**
     * Always returns false, and no state in this class changes that.
     */
    public boolean isSlidingEnabled() {
        return false;
    }
}
