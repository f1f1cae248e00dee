package com.huawei.music.playback.video;

import android.view.TextureView;
import android.widget.SeekBar;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;

import unnamed.LyricListeners;

/**
 * 统一播放器管理接口
 *
 */
public interface VideoController extends INoProguard {

    /**
     * 事件监听
     */
    void setEventListener(LyricListeners.EventListener listener);

    /**
     * setErrorListener
     *
     * @param listener 错误监听器
     */
    void setErrorListener(LyricListeners.ErrorListener listener);

    /**
     * setLoadingListener
     *
     * @param loadingCallbak 加载状态监听器
     */
    void setLoadingListener(LyricListeners.LoadingListener loadingCallbak);

    /**
     * 设置渲染窗口
     */
    boolean setSurface(TextureView textureView);

    /**
     * 切换渲染窗口
     */
    void setSurfaceChange();

    /**
     * 视频数据源
     */
    void setVideoDataSource(VideoDataSource source);

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 准备播放
     */
    void prepare(boolean forceRefreshDataSource);

    /**
     * 停止播放
     */
    void suspend();

    /**
     * @return 缓冲进度百分比
     */
    int getVideoBufferPercent();

    /**
     * 是否播放中
     */
    boolean isPlaying();

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 静音
     */
    void setMute(boolean mute);

    /**
     * 音量设置
     */
    void setVolume(float volume);

    /**
     * 播放进度
     */
    int getCurrentPosition();

    /**
     * 获取播放总秒数
     */
    double getRealPlayTotalTime();

    /**
     * Seek操作
     *
     * @param startPosition 目标位置
     */
    void seekTo(int startPosition);

    /**
     * getDuration
     *
     * @return 时长
     */
    int getDuration();

    /**
     * setSeekEndListener
     *
     * @param listener 监听器
     */
    void setSeekEndListener(LyricListeners.SeekEndListener listener);

    /**
     * setReadyListener
     *
     * @param readyListener readyListener
     */
    void setReadyListener(LyricListeners.ReadyListener readyListener);

    /**
     * setPlayEndListener
     *
     * @param listener 播放结束监听
     */
    void setPlayEndListener(LyricListeners.PlayEndListener listener);

    /**
     * 获取播放器准备状态
     *
     * @return SafeMutableLiveDataInteger 播放准备值
     */
    SafeMutableLiveDataInteger getPlayerRealState();

    /**
     * 验证业务播放器是否初始完毕
     *
     * @return Boolean
     */
    boolean isPlayerReady();

    /**
     * setResolutionUpdatedListener
     *
     * @param listener listener
     */
    void setResolutionUpdatedListener(LyricListeners.ResolutionUpdatedListener listener);

    /**
     * setSpeed
     *
     * @param speed 播放倍速
     */
    void setSpeed(float speed);

    /**
     * setPlayMode
     *
     * @param playMode 播放模式
     */
    void setPlayMode(int playMode);

    /**
     * getPlayMode
     *
     * @return 播放模式
     */
    int getPlayMode();

    /**
     * 设置进度条监听
     *
     * @param listener 拖动事件
     */
    void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener);

    /**
     * setLooping
     *
     * @param looping setLooping
     */
    void setLooping(boolean looping);
}
