/*
 * Holds one lyric line split into timed words and converts between playback time and character
 * position within the line. getPosFromTime adds up word durations until the time falls inside a
 * word, then interpolates how many of that word's characters have been reached. getPosTime does
 * the reverse: it adds up word lengths until the position falls inside a word, then interpolates
 * the time elapsed within it. Both skip words with empty text. The other fields are plain values
 * read and written through getters and setters.
 */
package com.huawei.music.widget.lyric;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KaraokeSegment implements Serializable {
    private static final long serialVersionUID = 4467583113072505338L;
    private List<WordInfo> infoList = new ArrayList<>();
    private boolean isHmrcLyric;
    private long hmrcLastTime = 0;
    private boolean lrc;
    private int lyricNum;
    private String segmentStr = null;
    private long startTime = 0;
    private long totalLastTime = 0;

    public void addWordInfo(WordInfo wordInfo) {
        this.infoList.add(wordInfo);
    }

    public long getHmrcLastTime() {
        return this.hmrcLastTime;
    }

    public List<WordInfo> getInfoList() {
        return this.infoList;
    }

    public boolean getIsHmrcLyric() {
        return this.isHmrcLyric;
    }

    public int getLyricNum() {
        return this.lyricNum;
    }

    /**
     * Example with words "ab" (200 ms) and "cde" (300 ms), total 1000, time 350: after "ab"
     * curTime is 200 and curLen is 2. "cde" brings curTime to 500, which passes 350, so it adds
     * round(150*3/300)=round(1.5)=2 and returns 4. A time past every word returns the full
     * character count.
     */
    public int getPosFromTime(int time) {
        int curTime = 0;
        int curLen = 0;
        for (WordInfo info : this.infoList) {
            String word = info.getWord();
            // words without text are skipped
            if (!TextUtils.isEmpty(word)) {
                int wordlen = word.length();
                int lastTime = info.getLastTime();
                // Caps each word's duration at the segment's total duration, so the running time
                // uses at most that value per word.
                if (lastTime > this.totalLastTime) {
                    lastTime = (int) this.totalLastTime;
                }
                curTime += lastTime;
                if (time < curTime) {
                    curLen += Math.round((((float) (time - (curTime - lastTime))) * ((float) wordlen)) / ((float) lastTime));
                    break;
                }
                curLen += wordlen;
            }
        }
        return curLen;
    }

    /**
     * Same words, pos 3: "ab" brings curLen to 2 and curTime to 200. "cde" brings curLen to 5,
     * which passes 3, so it adds (int)(300*1/3)=100 and returns 300. Unlike getPosFromTime,
     * durations here are not capped, and a position past the end returns the sum of all durations.
     */
    public int getPosTime(int pos) {
        int curTime = 0;
        int curLen = 0;
        for (WordInfo info : this.infoList) {
            String word = info.getWord();
            // words without text are skipped
            if (!TextUtils.isEmpty(word)) {
                int wordlen = word.length();
                int lastTime = info.getLastTime();
                curLen += wordlen;
                if (pos < curLen) {
                    curTime += (int) ((((float) lastTime) * ((float) (pos - (curLen - wordlen)))) / ((float) wordlen));
                    break;
                }
                curTime += lastTime;
            }
        }
        return curTime;
    }

    public String getSegmentStr() {
        return this.segmentStr;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTotalLastTime() {
        return this.totalLastTime;
    }

    public boolean isLrc() {
        return this.lrc;
    }

    public boolean isTrcSegment() {
        // False only when there are no word timings and the text is non-empty; empty text or any
        // word entry gives true.
        if (this.infoList.size() != 0 || this.segmentStr.length() == 0) {
            return true;
        }
        return false;
    }

    public void setHmrcLastTime(long hmrcLastTime) {
        this.hmrcLastTime = hmrcLastTime;
    }

    public void setIsHmrcLyric(boolean isHmrcLyric) {
        this.isHmrcLyric = isHmrcLyric;
    }

    public void setLrc(boolean lrc) {
        this.lrc = lrc;
    }

    public void setLyricNum(int lyricNum) {
        this.lyricNum = lyricNum;
    }

    public void setSegmentStr(String segmentStr) {
        this.segmentStr = segmentStr;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalLastTime(long totalLastTime) {
        this.totalLastTime = totalLastTime;
    }
}
