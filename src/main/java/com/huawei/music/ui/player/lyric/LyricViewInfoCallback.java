/*
 * Supplies lyric time, drawing, play state and duration to lyric views; LyricHmrcView calls only
 * getLyricPosition.
 */
package com.huawei.music.ui.player.lyric;

import android.text.TextPaint;

import unnamed.LyricLine;

public interface LyricViewInfoCallback {

	long getLyricPosition(long miniPos);

	void drawLyric(LyricLine lyricLine, TextPaint textPaint, int width);

	boolean isPlaying();

	long getDuration();
}
