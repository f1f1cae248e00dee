/*
 * Each accessor looks up PlaybackController.getInstance afresh, so it follows whichever controller
 * is published at call time. With none published, it falls back to null, false, -1 or no action.
 * Besides these pass-throughs, the singleton keeps a little state of its own: a saved position
 * used to resume after a song change, a seek listener, render parameters and two flags. The effect
 * switches answer false or do nothing.
 */
package com.android.mediacenter.localmusic;

import android.support.v4.media.session.MediaSessionCompat;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.SeekCompleteListener;

import unnamed.PlayerEngine;

/**
 * Direct access, inside the app's process, to the playback service's controller for what the
 * binder interface does not carry (player state, saved position, effect switches). Without a
 * running service the getters give defaults and the commands do nothing.
 */
public final class PlayServiceProxy {
    private static final String TAG = "PlayServiceProxy";

    private static final PlayServiceProxy INSTANCE = new PlayServiceProxy();

    /**
     * Set from outside and read by onSongChanged as the point to resume from.
     */
    private long savedPosition;

    private long savedDuration;

    private boolean musicPlay = true;

    private boolean canMakeDefaultPlayList = true;

    private SeekCompleteListener seekCompleteListener;

    /**
     * Never null: the setters replace a null argument with an empty array, so getRenderParam can
     * index it after the length check.
     */
    private float[][] renderParams = new float[0][];

    private PlayServiceProxy() {
    }

    public static PlayServiceProxy getInstance() {
        return INSTANCE;
    }

    private static PlaybackController controller() {
        return PlaybackController.getInstance();
    }

    public PlayerEngine getPlayer() {
        PlaybackController c = controller();
        return c != null ? c.getPlayer() : null;
    }

    public boolean isPlaying() {
        PlaybackController c = controller();
        return c != null && c.isPlaying();
    }

    public boolean isPreparing() {
        PlaybackController c = controller();
        return c != null && c.isOnlinePreparing();
    }

    public boolean isBuffering() {
        PlaybackController c = controller();
        // Buffering means an HTTP stream still below 100 percent; a non-streaming source never
        // counts, whatever its percentage.
        return c != null && c.getPlayer() != null && c.getPlayer().isHttpStreaming()
                && c.getBufferPercentage() < 100;
    }

    public boolean isSeeking() {
        PlayerEngine player = getPlayer();
        return player != null && player.getCurrentPlayer().isSeeking();
    }

    public boolean isQueueEmpty() {
        PlaybackController c = controller();
        // No controller counts as an empty queue.
        return c == null || c.isQueueEmpty();
    }

    public long position() {
        PlaybackController c = controller();
        return c != null ? c.position() : -1L;
    }

    public long duration() {
        PlaybackController c = controller();
        return c != null ? c.duration() : -1L;
    }

    public void pause() {
        PlaybackController c = controller();
        if (c != null) {
            c.pause();
        }
    }

    public SongBean getCurrentInfo() {
        PlaybackController c = controller();
        return c != null ? c.getCurrentInfo() : null;
    }

    public String getPlaySource() {
        PlayerEngine player = getPlayer();
        // Only a LocalMusicPlayer that streams over HTTP gives "online"; any other engine, or
        // none, gives "local".
        return player instanceof LocalMusicPlayer && ((LocalMusicPlayer) player).isHttpStreaming() ? "online" : "local";
    }

    /**
     * 0 media player, 1 ffmpeg, 2 separation, 3 render.
     */
    public int getPlayerType() {
        PlayerEngine player = getPlayer();
        if (player == null) {
            return 0;
        }
        // Chosen by the current player's simple class name, so renaming one of those classes makes
        // it read as 0. For example, an FfmpegPlayer gives 1 and an unknown class gives 0.
        String name = player.getCurrentPlayer().getClass().getSimpleName();
        return "FfmpegPlayer".equals(name) ? 1 : "SeparationPlayer".equals(name) ? 2 : "HvsPlayer".equals(name) ? 3 : 0;
    }

    public void setSavedPosition(long position) {
        savedPosition = position;
    }

    public void setSavedDuration(long duration) {
        savedDuration = duration;
    }

    /**
     * The song changed under the player (e.g. another quality): reopen it at the saved position.
     */
    public void onSongChanged(boolean autoPlay, boolean playLocalMusic, boolean roaming) {
        PlaybackController c = controller();
        if (c == null) {
            return;
        }
        // The position is taken before onChangeSong runs, and only a positive value is sought. So
        // 30000 resumes at 30000, while 0 leaves the song wherever onChangeSong starts it.
        long pos = savedPosition;
        c.onChangeSong(autoPlay, true);
        if (pos > 0) {
            c.seek(pos);
        }
    }

    public void reOpenCurrentWhenPlay(boolean autoPlay) {
        // Always reopens with playLocalMusic true and roaming false.
        onSongChanged(autoPlay, true, false);
    }

    public void resetHeartbeatMode() {
    }

    public void cancelNotification() {
    }

    public void dealExitMsg() {
        PlaybackController c = controller();
        if (c != null) {
            c.stop();
        }
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        PlaybackController c = controller();
        return c != null ? c.getMediaSessionToken() : null;
    }

    public void sendMediaSessionEvent(String event) {
        PlaybackController c = controller();
        if (c != null) {
            c.sendMediaSessionEvent(event);
        }
    }

    public void setOnSeekCompleteListener(SeekCompleteListener listener) {
        // The listener is stored and also attached to the player that is current at this moment.
        seekCompleteListener = listener;
        PlayerEngine player = getPlayer();
        if (player != null) {
            player.getCurrentPlayer().setSecondSeekListener(listener);
        }
    }

    public void setDefaultLocalPlayList() {
        // Only logs the flag; no playlist is built here.
        AppLogger.info(TAG, "setDefaultLocalPlayList " + canMakeDefaultPlayList);
    }

    public void setCanMakeDefaultPlayList(boolean can) {
        canMakeDefaultPlayList = can;
    }

    public boolean isMusicPlay() {
        return musicPlay;
    }

    public void setIsMusicPlay(boolean isMusicPlay) {
        musicPlay = isMusicPlay;
    }

    public boolean isQueryWithDlna() {
        return false;
    }

    // ---- effects (ffmpeg, render, separation): their native libraries do not load here

    public boolean isSetSoundEffectAudioFormat() {
        // The effect switches report false and the other effect methods return without acting, so
        // callers see each effect as not applied.
        return false;
    }

    public void reCreateAudioTrack() {
    }

    public void tryFfmpegPlay() {
    }

    public boolean tryChangeSpatialSound(boolean startProgressbar) {
        return false;
    }

    public boolean tryChangeSeparation(boolean startProgressbar) {
        return false;
    }

    public boolean setSeparationVolume(int progress) {
        return false;
    }

    public boolean isHvsPlaying() {
        // Follows getPlayerType, so this is true only while the current player's class is named
        // HvsPlayer.
        return getPlayerType() == 3;
    }

    public void setRenderInfo(int[][] intParams, float[][] floatParams) {
        renderParams = floatParams != null ? floatParams : new float[0][];
    }

    public void setRenderParam(float[][] params) {
        renderParams = params != null ? params : new float[0][];
    }

    public float[] getRenderParam() {
        // Returns the first row; with no rows it returns a new empty array rather than null.
        return renderParams.length > 0 ? renderParams[0] : new float[0];
    }

    public float[] getStartAngles() {
        return new float[0];
    }

    public void notifyAlbumLoaded() {
    }
}
