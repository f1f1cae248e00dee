package com.huawei.music.localaudiomanager.db;

/**
 * An audio as both the media store scan and the audio table give it, compared by AudioDiffUtil.
 * Only the hidden flag and track can be changed through this interface.
 */
public interface SyncableAudio {

    String getTitle();

    /**
     * @return 本地音频库ID
     */
    long getId();

    /**
     * @return the stored hide flag
     */
    boolean isHide();

    String getData();

    Integer getTrack();

    void setHidden(boolean hidden);

    void setTrack(Integer track);
}
