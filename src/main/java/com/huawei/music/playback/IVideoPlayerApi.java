/*
 * Declares the video-player API that createIVideoPlayerApi returns: access to a VideoController,
 * mini-player and background-play status, WisePlayer setup and pause, video URL lookup and caching
 * by song id, media-button handling, and a saved SurfaceTexture with a texture-available flag.
 */
package com.huawei.music.playback;

import android.content.Intent;
import android.graphics.SurfaceTexture;

import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.playback.video.VideoController;

public interface IVideoPlayerApi {

    VideoController getVideoController();

    boolean getVideoBackPlayServiceStatus();

    boolean isVideoPlayerMiniShowing();

    boolean isMini();

    boolean isMiniPlaying();

    void onPlayerServiceTaskRemoved();

    boolean getIsVideoBackPlaying();

    void applyWisePlayer();

    void pauseWise();

    String getVideoUrl(ContentSimpleInfo info);

    void addCacheUrl(String songId, String url);

    /**
     * 处理媒体按钮。
     *
     * @param mediaButtonIntent 媒体按钮意图
     */
    void handleMediaButtonReceiver(Intent mediaButtonIntent);

    SafeMutableLiveDataBoolean isVideoInit();

    void setHasTextureAvailable(boolean mIsTextureViewAvailable);

    boolean isHasTextureAvailable();

    SurfaceTexture getSavedTexture();
}
