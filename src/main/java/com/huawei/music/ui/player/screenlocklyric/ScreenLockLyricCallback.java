package com.huawei.music.ui.player.screenlocklyric;

import android.widget.TextView;

import com.android.mediacenter.data.bean.SongBean;

/**
 * LRC歌词界面的回调接口 <br>
 *
 */
public interface ScreenLockLyricCallback {
    /**
     * 获取当前播放位置 <br>
     *
     * @param position 当前进度位置，ms
     * @param delay 校对时间，ms
     * @return 当前进度位置，ms
     */
    long getCurrentPosition(long position, int delay);

    /**
     * 返回正在显示的歌曲 <br>
     */
    SongBean getDisplaySong();

    /**
     * 更新歌词数据 <br>
     *
     * @param position 需要刷新的起点位置
     */
    void refreshLyric(long position);

    /**
     * 设置歌词提示语颜色 <br>
     */
    void setLyricTipTextColor(TextView tipsLine);

    /**
     * 设置歌词文字颜色 <br>
     */
    void applyTextColor(TextView lyricText, int rawLineCount);

    /**
     * 动态设置当前歌词文本布局样式，比如对齐方式和字号大小
     */
    void applyTextLayout(TextView tv, long position);

    /**
     * 添加一行歌词
     */
    void addLyric(String text, long time);

    /**
     * 判断当前显示的是否是某首歌曲的歌词 <br>
     */
    boolean isSameSong(SongBean song);

    /**
     * 返回给定标志取反后的结果 <br>
     */
    boolean isInverted(boolean flag);

    /**
     * 音乐换乘，未下载歌曲处理 <br>
     */
    void handleExchangeNotDownloaded();

    /**
     * 刷新歌曲播放状态 <br>
     */
    void refreshPlayState();

    /** 不展示歌词 */
    boolean shouldHideLyric();

    /**
     * 获取当前歌曲已经播放的进度
     *
     */
    long getElapsedPosition();
}
