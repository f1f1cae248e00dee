package com.android.mediacenter.playback.controller;

import com.android.mediacenter.data.serverbean.ContentSimpleInfo;

/**
 * Extra info of the online play list being played; local play lists have none.
 */
public final class PlaylistExInfoManager {
    private static final PlaylistExInfoManager INSTANCE = new PlaylistExInfoManager();

    private ContentSimpleInfo playlistExInfo;

    private String playlistQualityType = "";

    private PlaylistExInfoManager() {
    }

    public static PlaylistExInfoManager getInstance() {
        return INSTANCE;
    }

    public ContentSimpleInfo getPlaylistExInfo() {
        return playlistExInfo;
    }

    public String getPlaylistQualityType() {
        return playlistQualityType;
    }
}
