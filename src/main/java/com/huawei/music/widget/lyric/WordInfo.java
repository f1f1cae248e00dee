/*
 * Timing for one lyric word, split into 50 ms steps. setLastTime derives the step count and
 * whether the duration divides evenly. setWordLength then spreads the word's length over those
 * steps, so call setLastTime first for stepLength to use the right count.
 */
package com.huawei.music.widget.lyric;

import java.io.Serializable;

public class WordInfo implements Serializable {
    private static final long serialVersionUID = -8686152521764772911L;
    private boolean accurateStepes;
    private int delayStartTime;
    private int lastTime;
    private int startTime;
    private double stepLength;
    private int stepTime;
    private int totalStepes;
    private String word;
    private double wordLength;

    public int getDelayStartTime() {
        return this.delayStartTime;
    }

    public int getLastTime() {
        return this.lastTime;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public double getStepLength() {
        return this.stepLength;
    }

    public int getStepTime() {
        return this.stepTime;
    }

    public int getTotalStepes() {
        return this.totalStepes;
    }

    public String getWord() {
        return this.word;
    }

    public double getWordLength() {
        return this.wordLength;
    }

    public boolean isAccurateStepes() {
        return this.accurateStepes;
    }

    public void setAccurateStepes(boolean accurateStepes) {
        this.accurateStepes = accurateStepes;
    }

    public void setDelayStartTime(int delayStartTime) {
        this.delayStartTime = delayStartTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
        // For 120 ms: 120/50 is 2, and 2*50 is not 120, so accurateStepes is false and totalStepes
        // rises to 3. For 100 ms the result is 2 steps, marked accurate.
        this.totalStepes = lastTime / 50;
        if (this.totalStepes * 50 == lastTime) {
            this.accurateStepes = true;
        } else {
            this.accurateStepes = false;
            this.totalStepes++;
        }
        // Resets stepTime to 50, replacing any value set earlier with setStepTime.
        this.stepTime = 50;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStepLength(double stepLength) {
        this.stepLength = stepLength;
    }

    public void setStepTime(int stepTime) {
        this.stepTime = stepTime;
    }

    public void setTotalStepes(int totalStepes) {
        this.totalStepes = totalStepes;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordLength(double wordLength) {
        double d = 0.0d;
        this.wordLength = wordLength;
        // A length of zero or less clears both the length and the step length.
        if (wordLength <= 0.0d) {
            this.wordLength = 0.0d;
            this.stepLength = d;
            return;
        }
        int len = this.totalStepes;
        // An inexact count includes an extra partial step, which is removed here so only full
        // steps divide the length.
        if (!this.accurateStepes) {
            len--;
        }
        // Counts above 1000 become 200, and a count of 0 becomes 1 to avoid dividing by zero.
        if (len > 1000) {
            len = 200;
        }
        if (len == 0) {
            len = 1;
        }
        // With 120 ms (3 steps, inexact) and a length of 60.0, len is 2, so stepLength is 30.0.
        d = this.wordLength / ((double) len);
        this.stepLength = d;
    }
}
