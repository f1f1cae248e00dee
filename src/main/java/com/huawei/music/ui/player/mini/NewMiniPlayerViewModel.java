/*
 * View model for the mini bar's lyric pages: previous, current and next. dealPhoneLyric and
 * publishCurrentState run PlayingSongCheck through RxJavaUtils.runAsync. They wrap the result and
 * the playing song in a PlayerStateSnapshot and post it to one LiveData per page or to a separate
 * current-state stream. initLyricController must run before createLyricView; updateLyricSong and
 * stopLyric do nothing without a controller. The source name is static and so shared by every
 * instance.
 */
package com.huawei.music.ui.player.mini;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.lifecycle.livedata.LimitChangeLiveData;
import com.huawei.music.ui.newplayer.viewmodel.PlayerViewModel;
import com.huawei.music.ui.player.screenlocklyric.ScreenLockLyricController;

import unnamed.MiniBarFirstStartUpHelper;
import unnamed.ResultCallback;
import unnamed.RxJavaUtils;

/**
 * MiniBar定制的viewmodule
 *
 */
public class NewMiniPlayerViewModel extends PlayerViewModel {

    /**
     * Static, so every instance and every class-level caller sees one value.
     */
    private static String sourceName;

    private MutableLiveData<Boolean> lyricEnabledLiveData = new MutableLiveData<>();

    /**
     * Null until initLyricController runs.
     */
    private ScreenLockLyricController lyricController;

    /**
     * Value posted for a lyric page: the song, whether its lyric can be shown, and whether the
     * page index changed since the last update.
     */
    public static class PlayerStateSnapshot {
        private SongBean song;
        private boolean canShow;
        private boolean changed;

        public SongBean getSong() {
            return song;
        }

        public void setSong(SongBean song) {
            this.song = song;
        }

        public void setCanShow(boolean canShow) {
            this.canShow = canShow;
        }

        public void setChanged(boolean changed) {
            this.changed = changed;
        }

        public boolean isCanShow() {
            return canShow;
        }

        public boolean isChanged() {
            return changed;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PlayerStateSnapshot)) {
                return false;
            }
            PlayerStateSnapshot snapshot = (PlayerStateSnapshot)obj;
            SongBean otherSong = snapshot.getSong();
            if (song == null || otherSong == null) {
                return false;
            }
            // Equal only when the songs are equal, canShow matches and both snapshots have changed
            // set to false. A snapshot marked changed, or one with a null song on either side,
            // never equals anything.
            return song.equals(otherSong)
                    && snapshot.isCanShow() == canShow
                    && !snapshot.isChanged() && snapshot.isChanged() == changed;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    private MutableLiveData<PlayerStateSnapshot> currentLiveData = new LimitChangeLiveData<>();
    private MutableLiveData<PlayerStateSnapshot> preLiveData = new LimitChangeLiveData<>();
    private MutableLiveData<PlayerStateSnapshot> nowLiveData = new LimitChangeLiveData<>();
    private MutableLiveData<PlayerStateSnapshot> nextLiveData = new LimitChangeLiveData<>();
    /**
     * Page index of the last dealPhoneLyric result. It starts at 1, the middle page, so a first
     * update for page 1 is marked unchanged.
     */
    private int lastIndex = 1;

    public static void setSourceName(String sourceName) {
        NewMiniPlayerViewModel.sourceName = sourceName;
    }

    public static void requestSongList() {
        AppLogger.info("NewMiniPlayerViewModel", "requestCodeSongList...");
        MiniBarFirstStartUpHelper.getInstance().checkAndLoadPlayList();
    }

    public static String getSourceName() {
        return sourceName;
    }

    /**
     * 创建歌词view
     * @param context context
     * @param owner 歌词的owner
     * @return lyricview
     */
    public View createLyricView(Context context, LifecycleOwner owner) {
        SongBean song = IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong();

        // initLyricController must have run, because lyricController is used here without a null
        // check.
        return lyricController.createLyricView(context, owner, song,
                0L, false);
    }

    /**
     * 处理滑动到不同页面是歌词的处理
     * @param position 页面，现在0，1，2
     * @param songBeans 音乐list
     */
    public void dealPhoneLyric(int position, SongBean[] songBeans) {
        if (ArrayUtils.isEmpty(songBeans)) {
            AppLogger.info("NewMiniPlayerViewModel", "dealPhoneLyric...the song is null");
            return;
        }
        // Copied to a final local so the callback can use it.
        final int count = songBeans.length;

        // The check uses the song playing at call time, while the snapshot reads the playing song
        // again when the result arrives.
        RxJavaUtils.runAsync(new PlayingSongCheck(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong()),
                new ResultCallback<Boolean>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppLogger.error("NewMiniPlayerViewModel", "error : " + errorCode);
                    }

                    @Override
                    public void onSuccess(Boolean can) {
                        if (can == null) {
                            AppLogger.info("NewMiniPlayerViewModel", "dealPhoneLyric...the can is null");
                            return;
                        }

                        // Example: three songs and position 4 give page 1. If lastIndex was
                        // already 1 the snapshot is unchanged, otherwise changed. Indexes outside
                        // 0 to 2 update lastIndex but post nothing.
                        int realPosition = position % count;
                        PlayerStateSnapshot snapshot = new PlayerStateSnapshot();
                        snapshot.setSong(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
                        snapshot.setCanShow(can);
                        if (realPosition != lastIndex) {
                            snapshot.setChanged(true);
                        } else {
                            snapshot.setChanged(false);
                        }

                        lastIndex = realPosition;
                        switch (realPosition) {
                            case 0:
                                AppLogger.info("NewMiniPlayerViewModel", "pre");
                                preLiveData.setValue(snapshot);
                                break;
                            case 1:
                                AppLogger.info("NewMiniPlayerViewModel", "now");
                                nowLiveData.setValue(snapshot);
                                break;
                            case 2:
                                AppLogger.info("NewMiniPlayerViewModel", "next");
                                nextLiveData.setValue(snapshot);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 初始化lyric controller
     * @param activity activity
     */
    public void initLyricController(Activity activity) {
        lyricController = new ScreenLockLyricController(true, activity);
    }

    /**
     * 更新歌词
     */
    public void updateLyricSong() {
        if (lyricController != null) {
            lyricController.refreshSong(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
        }
    }

    /**
     * 发布当前歌曲的歌词状态
     */
    public void publishCurrentState() {
        // Unlike dealPhoneLyric, this does not depend on a page. It always marks the snapshot
        // changed and posts to the current-state stream.
        RxJavaUtils.runAsync(new PlayingSongCheck(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong()),
                new ResultCallback<Boolean>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        AppLogger.error("NewMiniPlayerViewModel", "error : " + errorCode);
                    }

                    @Override
                    public void onSuccess(Boolean can) {
                        if (can == null) {
                            return;
                        }

                        PlayerStateSnapshot snapshot = new PlayerStateSnapshot();
                        snapshot.setSong(IPlayServiceHelper.inst().getMediaControl().getNowPlayingSong());
                        snapshot.setCanShow(can);
                        snapshot.setChanged(true);
                        currentLiveData.setValue(snapshot);
                    }
                });
    }

    public MutableLiveData<PlayerStateSnapshot> getCurrentLiveData() {
        return currentLiveData;
    }

    public MutableLiveData<PlayerStateSnapshot> getPreLiveData() {
        return preLiveData;
    }

    public MutableLiveData<PlayerStateSnapshot> getNowLiveData() {
        return nowLiveData;
    }

    public MutableLiveData<PlayerStateSnapshot> getNextLiveData() {
        return nextLiveData;
    }

    /**
     * 停止更新歌词
     */
    public void stopLyric() {
        if (lyricController != null) {
            lyricController.stopLyricRefresh();
        }
    }
}
