/*
 * Carries one play request as plain mutable fields. It holds the song list, the start position,
 * where the list came from, and flags for how to start playing. Callers fill it through a
 * constructor, init or the setters. getFinalPlayQueuePosition resolves the start position, picking
 * a random index when shuffle is on and no position was given. setSequencePlay resets the position
 * to the first song. autoPlay starts true, and every other boolean starts false.
 */
package com.android.mediacenter.data.bean;

import com.huawei.music.common.core.utils.INoProguard;

import java.security.SecureRandom;
import java.util.List;

/**
 * 播放请求：要播放的歌曲列表、起始位置、列表来源以及播放方式
 */
public class PlayInfoBean implements INoProguard {
    private long playlistId;
    private List<SongBean> songs;
    /**
     * A negative value means "no position" only when shuffle is on and the list is not empty. In
     * every other case getFinalPlayQueuePosition returns it unchanged.
     */
    private int pos;
    private String onlineCatlogType;
    private String onlineCatlogId;
    private String coverName;
    private String coverUrl;
    private String fromWhere;
    private String fromAlbum;
    private boolean shuffle;
    private boolean repeatAll;
    private boolean sequencePlay;
    private int playMode;
    /**
     * The only flag that starts true. A request plays immediately unless the caller turns this
     * off.
     */
    private boolean autoPlay = true;
    private boolean silent;
    private boolean needToRun;
    private boolean javaPlayJumpToPlayer;
    private boolean forceStartPlayActivity;
    private boolean startPlayActivityWhenPlayTheSameSong;
    private boolean forceAddBlockSong;
    private boolean playQueueClick;
    private boolean playlistOnClick;
    private boolean updateSameList;

    private boolean needPullUpDown;

    private boolean positive;

    private String radioStartPosition;

    public PlayInfoBean() {
    }

    /**
     * Stores the song list by reference, so later changes to that list show up in this request.
     */
    public PlayInfoBean(long playlistId, List<SongBean> songs, int pos) {
        this.playlistId = playlistId;
        this.songs = songs;
        this.pos = pos;
    }

    /**
     * Overwrites the list, the position and the three source fields. Every flag keeps its current
     * value.
     */
    public void init(long playlistId, String onlineCatlogType, String onlineCatlogId, List<SongBean> songs, int pos) {
        this.playlistId = playlistId;
        this.onlineCatlogType = onlineCatlogType;
        this.onlineCatlogId = onlineCatlogId;
        this.songs = songs;
        this.pos = pos;
    }

    /**
     * The queue position play starts at: pos, or for shuffle without a position a random song.
     */
    public int getFinalPlayQueuePosition() {
        // Traces: pos -1 with shuffle and 5 songs gives a value from 0 to 4. pos 2 with shuffle
        // gives 2. pos -1 without shuffle, or with a null or empty list, gives -1.
        if (pos < 0 && shuffle && songs != null && !songs.isEmpty()) {
            // Creates a new random index on each call, so two calls can disagree. A caller that
            // needs one stable start index should call this once and keep the result.
            return new SecureRandom().nextInt(songs.size());
        }
        return pos;
    }

    public boolean isNeedPullUpDown() {
        return needPullUpDown;
    }

    public void setNeedPullUpDown(boolean needPullUpDown) {
        this.needPullUpDown = needPullUpDown;
    }

    public boolean isPositive() {
        return positive;
    }

    public void setPositive(boolean positive) {
        this.positive = positive;
    }

    public String getRadioStartPosition() {
        return radioStartPosition;
    }

    public void setRadioStartPosition(String radioStartPosition) {
        this.radioStartPosition = radioStartPosition;
    }

    /**
     * Sets the same field as setStartPlayActivityWhenPlayTheSameSong.
     */
    public void setIsStartPlayActivityWhenPlayTheSameSong(boolean startPlayActivityWhenPlayTheSameSong) {
        this.startPlayActivityWhenPlayTheSameSong = startPlayActivityWhenPlayTheSameSong;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public List<SongBean> getSongs() {
        return songs;
    }

    public void setSongs(List<SongBean> songs) {
        this.songs = songs;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getOnlineCatlogType() {
        return onlineCatlogType;
    }

    public void setOnlineCatlogType(String onlineCatlogType) {
        this.onlineCatlogType = onlineCatlogType;
    }

    public String getOnlineCatlogId() {
        return onlineCatlogId;
    }

    public void setOnlineCatlogId(String onlineCatlogId) {
        this.onlineCatlogId = onlineCatlogId;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getFromAlbum() {
        return fromAlbum;
    }

    public void setFromAlbum(String fromAlbum) {
        this.fromAlbum = fromAlbum;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public boolean isRepeatAll() {
        return repeatAll;
    }

    public void setRepeatAll(boolean repeatAll) {
        this.repeatAll = repeatAll;
    }

    public boolean isSequencePlay() {
        return sequencePlay;
    }

    /**
     * Plays the list in order from the first song; the play mode in force is kept with it.
     */
    public void setSequencePlay(boolean sequencePlay, int playMode) {
        // playMode is overwritten on every call, whether sequencePlay is true or false.
        this.sequencePlay = sequencePlay;
        this.playMode = playMode;
        // Only turning sequence play on moves the position to 0. Passing false leaves pos as it
        // was.
        if (sequencePlay) {
            this.pos = 0;
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isNeedToRun() {
        return needToRun;
    }

    public void setNeedToRun(boolean needToRun) {
        this.needToRun = needToRun;
    }

    public boolean isJavaPlayJumpToPlayer() {
        return javaPlayJumpToPlayer;
    }

    public void setJavaPlayJumpToPlayer(boolean javaPlayJumpToPlayer) {
        this.javaPlayJumpToPlayer = javaPlayJumpToPlayer;
    }

    /**
     * Reads forceStartPlayActivity, the field set by setForceStartPlayActivity.
     */
    public boolean isRunMusicForceStartPlayActivity() {
        return forceStartPlayActivity;
    }

    public void setForceStartPlayActivity(boolean forceStartPlayActivity) {
        this.forceStartPlayActivity = forceStartPlayActivity;
    }

    public boolean isStartPlayActivityWhenPlayTheSameSong() {
        return startPlayActivityWhenPlayTheSameSong;
    }

    /**
     * Sets the same field as setIsStartPlayActivityWhenPlayTheSameSong.
     */
    public void setStartPlayActivityWhenPlayTheSameSong(boolean startPlayActivityWhenPlayTheSameSong) {
        this.startPlayActivityWhenPlayTheSameSong = startPlayActivityWhenPlayTheSameSong;
    }

    public boolean isForceAddBlockSong() {
        return forceAddBlockSong;
    }

    public void setForceAddBlockSong(boolean forceAddBlockSong) {
        this.forceAddBlockSong = forceAddBlockSong;
    }

    public boolean isPlayQueueClick() {
        return playQueueClick;
    }

    public void setPlayQueueClick(boolean playQueueClick) {
        this.playQueueClick = playQueueClick;
    }

    public boolean isPlaylistOnClick() {
        return playlistOnClick;
    }

    public void setPlaylistOnClick(boolean playlistOnClick) {
        this.playlistOnClick = playlistOnClick;
    }

    public boolean isUpdateSameList() {
        return updateSameList;
    }

    public void setUpdateSameList(boolean updateSameList) {
        this.updateSameList = updateSameList;
    }
}
