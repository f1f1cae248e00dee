/*
 * Handles the reply to a song-detail query used to start MV playback. onSuccess checks the reply,
 * gets the video URL through the video player API, caches the reply with the query's elapsed time
 * and builds a new SongBean, then checkNetRemind either starts playback or pauses and asks the
 * user through the network reminder. Both "continue" and "allowed this time" start playback, while
 * cancel marks the owner cancelled and stops. Every failure goes to the owner's fail handler or
 * reportError with the notifyOnError flag.
 */
package com.android.mediacenter.localmusic;

import android.os.SystemClock;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.musicbase.server.bean.resp.QuerySongDetailResp;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.IVideoPlayerApi;
import com.huawei.music.service.PlayServiceHelper;

import unnamed.OnlineUrlCacheHelper;
import unnamed.ResponseCallback;

/**
 * Music Playback initializes to query the MV url.
 */
class MvUrlQueryCallback implements ResponseCallback<QuerySongDetailResp> {
    private final PlayerOwner owner;
    private final boolean autoPlay;
    private final boolean notifyOnError;
    private final SongBean songBean;
    private String videoUrl;
    private SongBean newSong;
    /**
     * Set at construction, so the cached latency covers the time from building the callback to the
     * reply.
     */
    private long requestTime = SystemClock.elapsedRealtime();


    public MvUrlQueryCallback(PlayerOwner owner, SongBean songBean, boolean autoPlay,
                              boolean notifyOnError) {
        this.owner = owner;
        this.songBean = songBean;
        this.autoPlay = autoPlay;
        this.notifyOnError = notifyOnError;
    }

    private static String fetchVideoUrl(QuerySongDetailResp resp, IVideoPlayerApi api) {
        return api.getVideoUrl(resp.getSongInfo());
    }

    /**
     * Relies on videoUrl and newSong having been set by onSuccess; a false openSong is reported as
     * result -1.
     */
    private void startPlay() {
        ((LocalMusicPlayer) owner.getLocalPlayer()).scheduleStartCheck();

        if (!((LocalMusicPlayer) owner.getLocalPlayer()).openSong(songBean, newSong,
                videoUrl, autoPlay, notifyOnError)) {
            owner.getPlayFailHandler()
                    .reportPlayResult(owner.getCurrentSongId(), -1,
                            notifyOnError);
        }
    }

    private void checkNetRemind() {
        AppLogger.info("MusicPlay&MvUrlQueryCallback", "checkNetRemind");
        // When the local source is blocked by the network, the task is paused until the user
        // answers the reminder.
        if (((LocalMusicPlayer) owner.getLocalPlayer()).isLocalSourceNetworkBlocked()) {
            ((LocalMusicPlayer) owner.getLocalPlayer()).pauseTask();
            PlayServiceHelper.getPlayBackBusiness().netWorkRemind(() -> onNetRemindContinue(),
                    () -> onNetRemindAllowed(), () -> onNetRemindCancel());
        } else {
            startPlay();
        }
    }

    private void onNetRemindContinue() {
        AppLogger.info("MusicPlay&MvUrlQueryCallback", "netWorkRemind  onContinue");
        startPlay();
    }

    private void onNetRemindAllowed() {
        AppLogger.info("MusicPlay&MvUrlQueryCallback", "netWorkRemind  onThisTimeAllowed");
        startPlay();
    }

    /**
     * Cancelling marks the owner cancelled before stopping playback.
     */
    private void onNetRemindCancel() {
        AppLogger.info("MusicPlay&MvUrlQueryCallback", "netWorkRemind  onCancel");
        owner.setCancelled(true);
        owner.stopPlayback();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        AppLogger.warn("MusicPlay&MvUrlQueryCallback", "query mv url error: " + errorCode);
        owner.reportError(errorCode, notifyOnError);
    }

    /**
     * Any missing song info or empty URL reports -1 and stops here, before caching or building
     * newSong.
     */
    @Override
    public void onSuccess(QuerySongDetailResp resp) {
        AppLogger.info("MusicPlay&MvUrlQueryCallback",
                "query mv url success,autoPlay: " + autoPlay);

        if (resp == null || resp.getSongInfo() == null) {
            AppLogger.warn("MusicPlay&MvUrlQueryCallback", "query mv url err date");
            owner.getPlayFailHandler()
                    .reportPlayResult(owner.getCurrentSongId(), -1,
                            notifyOnError);
            return;
        }

        videoUrl = PlayServiceHelper.applyOnIVideoPlayerApiR(api -> fetchVideoUrl(resp, api));
        AppLogger.debug("MusicPlay&MvUrlQueryCallback", "query mv url success,url: " + videoUrl);
        if (StringUtils.isEmptyChars(videoUrl)) {
            owner.getPlayFailHandler()
                    .reportPlayResult(owner.getCurrentSongId(), -1,
                            notifyOnError);
            return;
        }

        // Caches the reply under the song's content ID with the query time in ms.
        OnlineUrlCacheHelper.getInstance().addMvUrlCache(songBean.getContentID(), resp,
                SystemClock.elapsedRealtime() - requestTime);

        // The new song is built from the reply's song info before checkNetRemind, which may start
        // playback straight away.
        newSong = new SongBean(new ItemBean(resp.getSongInfo()));
        checkNetRemind();
    }
}
