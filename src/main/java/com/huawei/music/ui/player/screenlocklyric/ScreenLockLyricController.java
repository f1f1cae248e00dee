/*
 * Builds the lock-screen lyric view for one song and feeds it through a callback: playback
 * position, colours, text size and gravity, and play state. createLyricView must run first,
 * because it sets lyricView, currentSong and the exchange fields and then adds this controller as
 * a lifecycle observer. The lifecycle methods use lyricView directly. In exchange mode the
 * position comes from live data. Otherwise it comes from the media control when this song is
 * playing, or else from the file position plus the increment. refreshLyric reads the track
 * duration on a background scheduler. On the main thread it then either resumes progress checks or
 * stops refreshing.
 */
package com.huawei.music.ui.player.screenlocklyric;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.CharsetUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.TimeUtils;
import com.huawei.music.playback.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import unnamed.ExecutorScheduler;
import unnamed.LyricLine;
import unnamed.LyricStyle;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResponseCallback;
import unnamed.TextViewUtils;

public class ScreenLockLyricController implements DefaultLifecycleObserver {
    private static final String TAG = "ScreenLockLyricController";

    private SongBean currentSong;
    private SongBean exchangeSong;
    /**
     * UTC time at which createLyricView ran. getElapsedPosition adds the time since then to the
     * song's stored play position.
     */
    private long startTimeMillis;
    /** 是否是音乐换乘传递过来的歌曲 */
    private boolean isExchangeMode;
    /** 进入Activity后是否没下载过 */
    private boolean neverDownload = true;
    /** 音乐换乘歌曲是否没下载过 */
    private boolean exchangeNotDownloaded = true;

    /**
     * Set only by the two-argument constructor. It selects the mini-player artist colour, smaller
     * text sizes, start gravity and the 80-byte limit in applyTextLayout.
     */
    private boolean compactStyle = false;

    private LyricStyle lyricStyle;
    /**
     * Read only in exchange mode; while it is null, the reported position is 0.
     */
    private LiveData<Integer> positionLiveData;
    private ScreenLockLyric lyricView;
    /**
     * Each refreshLyric call replaces this with the newest duration-check subscription.
     */
    private Disposable lyricDisposable;

    /**
     * addLyric forwards lines only while this is non-null.
     */
    private ResponseCallback<LyricLine> lyricEmitter;

    private ScreenLockLyricCallback lyricCallback = new ScreenLockLyricCallback() {
        @Override
        public long getCurrentPosition(long positionFromFile, int increment) {
            long position = 0L;
            if (isExchangeMode) {
                if (positionLiveData != null) {
                    position = ObjectUtils.unboxInt(positionLiveData.getValue());
                }
            } else {
                if (IPlayServiceHelper.inst().getMediaControl().isPlaying() && isCurrentSongPlaying()) {
                    position = IPlayServiceHelper.inst().getMediaControl().getPositionAsync();
                } else {
                    position = positionFromFile + increment;
                }
            }
            return position;
        }

        @Override
        public SongBean getDisplaySong() {
            // The exchange song, when set, wins over currentSong.
            if (exchangeSong != null) {
                return exchangeSong;
            } else {
                return currentSong;
            }
        }

        @Override
        public void refreshLyric(long position) {
            // The view refreshes at once. The subscription then compares position with the
            // duration on the main thread (see PositionChecker).
            lyricView.refreshLyric();
            lyricDisposable =
                    Observable.create(new DurationSource())
                            .subscribeOn(ExecutorScheduler.background())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PositionChecker(position));
            AppLogger.debug(
                    TAG,
                    "receiveRefreshLyric: disposable;"
                            + System.identityHashCode(ScreenLockLyricController.this.lyricDisposable));
        }

        @Override
        public void setLyricTipTextColor(TextView lineView) {
            if (lineView == null) {
                AppLogger.warn(TAG, "setLyricTipTextColor...the view is null");
                return;
            }
            // Only compact style changes the tip colour; otherwise the view keeps its current
            // colour.
            if (compactStyle) {
                lineView.setTextColor(ResUtils.getColorValue(R.color.miniplayer_song_artist_color));
            }
        }

        @Override
        public void applyTextColor(TextView lineView, int indexOfLine) {
            int color;
            if (compactStyle) {
                color = ResUtils.getColorValue(R.color.miniplayer_song_artist_color);
            } else {
                if (indexOfLine == 1) {
                    Typeface typeFace;
                    if (lyricStyle != null) {
                        typeFace = lyricStyle.getTypeface();
                    } else {
                        typeFace = Typeface.DEFAULT;
                    }
                    lineView.setTypeface(typeFace);
                    color = ResUtils.getColorValue(R.color.widget_text_color_white);
                } else {
                    if (lyricStyle != null) {
                        color = lyricStyle.getTextColor();
                    } else {
                        color = ResUtils.getColorValue(R.color.widget_text_color_white);
                    }
                }
            }
            lineView.setTextColor(color);
            if (lyricView != null) {
                lyricView.onLineUpdated(compactStyle,
                        ResUtils.getColorValue(compactStyle ? R.color.miniplayer_song_artist_color :
                                R.color.widget_text_color_white));
            }
        }

        @Override
        public void applyTextLayout(TextView lineView, long position) {
            if (lineView == null) {
                return;
            }
            if (lyricStyle != null) {
                // The shadow has radius 2 and a 1-pixel downward offset in half-opacity black.
                // Without a style, sizes come from resources: 10sp or 10 in compact style,
                // depending on screen size, and 12 otherwise.
                if (lyricStyle.hasShadow()) {
                    lineView.setShadowLayer(
                            2.0f, 0.0f, 1.0f, ResUtils.getColorValue(R.color.black_50_opacity));
                }
                TextViewUtils.setTextSizeValue(lineView, lyricStyle.getTextSize());
            } else {
                TextViewUtils.setTextSizeRes(
                        lineView,
                        compactStyle
                                ? (TextViewUtils.isSmallScreen() ? R.dimen.uiplus_dimen_10sp
                                        : R.dimen.uiplus_dimen_10)
                                : R.dimen.uiplus_dimen_12);
            }
            if (LanguageUtils.isRtl()) {
                lineView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            } else {
                lineView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            // Compact style overrides the RTL gravity with START. Text longer than 80 bytes in the
            // default charset skips the final layout step. In a charset that uses three bytes per
            // CJK character, 27 such characters give 81 bytes and are skipped.
            if (compactStyle) {
                lineView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                String key = lineView.getText().toString();
                if (!StringUtils.isEmptyChars(key)
                        && key.getBytes(CharsetUtils.DEFAULT_CHARSET).length > 80) {
                    AppLogger.info(TAG, "bytes length > max .. ");
                    return;
                }
            }
            TextViewUtils.applyTextLayout(lineView, position, isExchangeMode);
        }

        @Override
        public void addLyric(String serial, long timestamp) {
            if (null != lyricEmitter) {
                lyricEmitter.onSuccess(new LyricLine(serial, timestamp));
            }
        }

        @Override
        public boolean isSameSong(SongBean song) {
            // Two empty IDs count as the same song. A null currentSong is compared as a null ID.
            return StringUtils.bothEmptyOrEqual(
                    song.getContentID(), currentSong == null ? null : currentSong.getContentID());
        }

        @Override
        public boolean isInverted(boolean foreShowLyric) {
            return !foreShowLyric;
        }

        @Override
        public boolean shouldHideLyric() {
            return false;
        }

        @Override
        public void handleExchangeNotDownloaded() {
            AppLogger.info(TAG, "musicExChangedNotDownload:" + exchangeNotDownloaded
                    + " musicExSong:" + exchangeSong);
            AppLogger.info(TAG, "neverDonwload:" + neverDownload + "  identifySong:" + currentSong);
            // Acts only while the exchange song is set and still flagged as not downloaded. The
            // no-lyric state is shown only for a local exchange song.
            if (exchangeNotDownloaded && exchangeSong != null) {
                boolean isLocalMusicExSong = exchangeSong.isLocalSong();
                AppLogger.debug(TAG, "afterLyricError(),isLocalMusicExSong=" + isLocalMusicExSong);
                if (isLocalMusicExSong && lyricView != null) {
                    lyricView.showNoLyric();
                }
            }
        }

        @Override
        public void refreshPlayState() {
            // Nothing happens unless currentSong is the song now playing. While it plays, progress
            // checks resume and the lyric refreshes; when paused, auto refresh stops.
            if (isCurrentSongPlaying()) {
                if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                    AppLogger.info(TAG, "start refresh lyric");
                    lyricView.scheduleProgressCheck();
                    lyricView.refreshLyric();
                } else {
                    AppLogger.info(TAG, "stop refresh lyric");
                    stopLyricRefresh();
                }
            }
        }

        @Override
        public long getElapsedPosition() {
            // Example: a stored position of 30000 ms and creation 5000 ms ago give 35000.
            // currentSong must be non-null here.
            long playingSongPosition = currentSong.getPlayPositon() + (TimeUtils.getUtcTimeMillis() - startTimeMillis);
            return playingSongPosition;
        }
    };

    public ScreenLockLyricController() {
    }


    public ScreenLockLyricController(boolean compactStyle, Activity activity) {
        this.compactStyle = compactStyle;
    }

    /**
     * True only if both songs exist and their content IDs are equal and non-empty.
     */
    private boolean isCurrentSongPlaying() {
        SongBean nowPlayingSong = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();
        if (currentSong != null && nowPlayingSong != null) {
            return StringUtils.equalsNonEmpty(
                    currentSong.getContentID(), nowPlayingSong.getContentID());
        }
        return false;
    }


    public View createLyricView(Context context, LifecycleOwner lifecycleOwner, SongBean bean,
            long playingSongPosition, boolean isPlaying) {
        AppLogger.info(TAG, "getLrcView");
        // A null bean gets a bare view with no callback. No fields are set and no observer is
        // added, so the lifecycle methods never run for it.
        if (bean == null) {
            AppLogger.info(TAG, "songBean == null...");
            return new ScreenLockLyric(context, false);
        }
        startTimeMillis = TimeUtils.getUtcTimeMillis();
        lyricView = new ScreenLockLyric(
                context, 1, lyricCallback, compactStyle, isPlaying);
        // The exchange song is set only in exchange mode. The matching not-downloaded flag is
        // reset to true.
        lyricView.setMusicExPlayingSongBean(isExchangeMode ? bean : null);
        exchangeSong = isExchangeMode ? bean : null;
        if (exchangeSong != null) {
            exchangeNotDownloaded = true;
        } else {
            neverDownload = true;
        }
        AppLogger.debug(TAG, "getLrcView(),bean.getContentId=" + bean.getContentID());
        lyricView.setLyricSingleLineMode(true);
        lyricView.getLyricView().setPadding(0, 0, 0, 0);
        currentSong = bean;
        lyricView.onStartRefresh();
        // The observer is added last, after lyricView is set, because onResume, onPause and
        // onDestroy use it without a null check.
        lifecycleOwner.getLifecycle().addObserver(this);
        return lyricView;
    }

    public void stopLyricRefresh() {
        if (lyricView != null) {
            lyricView.stopAutoRefresh();
        }
    }

    /**
     * Does nothing before createLyricView has made a view. Otherwise it swaps the song, reloads
     * the lyric, and lets refreshPlayState decide between resuming and stopping.
     */
    public void refreshSong(SongBean bean) {
        AppLogger.info(TAG, "refresh");
        if (lyricView != null) {
            currentSong = bean;
            lyricView.reloadLyric();
            lyricCallback.refreshPlayState();
        }
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        // Progress checks resume only when the view already holds lyrics.
        if (lyricView.hasLyric()) {
            lyricView.scheduleProgressCheck();
        }
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        lyricView.stopAutoRefresh();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        lyricView.onStopRefresh();
    }

    /**
     * Emits one duration value and never completes.
     */
    private static class DurationSource implements ObservableOnSubscribe<Long> {
        @Override
        public void subscribe(ObservableEmitter<Long> emitter) {
            long duration =
                    IPlayServiceHelper.inst().getMediaControl().getDuration();
            emitter.onNext(duration);
        }
    }

    /**
     * Example: targetTime 60000 and duration 240000 schedule a progress check. targetTime 250000,
     * a null duration or a null currentSong stop the refresh instead.
     */
    private class PositionChecker implements Consumer<Long> {
        private long targetTime;

        public PositionChecker(long targetTime) {
            this.targetTime = targetTime;
        }

        @Override
        public void accept(Long position) throws Exception {
            if (currentSong != null && position != null && targetTime <= position) {
                lyricView.scheduleProgressCheck();
            } else {
                stopLyricRefresh();
            }
        }
    }
}
