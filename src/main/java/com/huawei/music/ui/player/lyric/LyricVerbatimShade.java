/*
 * Computes how far, in pixels, the sung highlight has moved across a rendered lyric line at a
 * given playback position, and builds the two-color gradient that paints that split. The public
 * methods turn a line's text into a range of the WordInfo list: a line's character count is taken
 * as its word count, falling back to the number of space-separated tokens when the character count
 * would overrun the list. Each method returns zero before the range starts and the full width
 * after it ends; in between it delegates to measureRenderedWidth, which walks the words adding up
 * their widths. Two further methods return the absolute start time of a wrapped line, and
 * measureRenderedWidth keeps its current word in a field, so an instance carries state between
 * calls.
 */
package com.huawei.music.ui.player.lyric;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextPaint;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.widget.lyric.WordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation class for lyric rendering algorithms
 */
public class LyricVerbatimShade {
    private static final String TAG = "LyricVerbatimShade";

    /**
     * Last word visited by measureRenderedWidth. Because it is an instance field, it keeps its
     * value between calls, and the null check after the loop sees it even when the loop visits no
     * word.
     */
    private WordInfo currentWord;

    /**
     * Walks the words from startTime, where each word begins at the previous word's end plus its
     * positive delay, and stops at the first word that begins after curPositionMs. The result is
     * the width of the words before the current one plus the current word's whole elapsed steps
     * times its step length, so the highlight advances in discrete steps rather than smoothly.
     */
    private double measureRenderedWidth(long curPositionMs, String segment,
            long startTime, List<WordInfo> words, TextPaint textPaint) {
        // An empty word list yields zero width, whatever the segment text is.
        if (ArrayUtils.isEmpty(words)) {
            return 0;
        }

        double alreadyRenderedWidth = 0.0D;
        double renderedBeforeCurrent = 0.0D;
        long wordCount = 0;
        long wordBeginTime = startTime;
        long curWordStartTime = 0L;
        for (WordInfo word : words) {
            // This check runs before the current word's delay is added, so a word whose delay
            // pushes its real start past the position still becomes current; its negative step
            // count is clamped to zero below.
            if (wordBeginTime > curPositionMs) {
                break;
            }
            currentWord = word;
            // Taken before the current word's width is added, so the current word contributes only
            // its stepped partial width and not its full length.
            renderedBeforeCurrent = alreadyRenderedWidth;
            if (currentWord != null) {
                int delay = currentWord.getDelayStartTime();
                if (delay > 0) {
                    wordBeginTime += (long) delay;
                }
                curWordStartTime = wordBeginTime;
                wordBeginTime += (long) currentWord.getLastTime();
                alreadyRenderedWidth += currentWord.getWordLength();
            } else {
                curWordStartTime = wordBeginTime;
            }
            wordCount++;
        }

        if (currentWord == null) {
            // Reached when the last visited word is null: zero if no word was visited, otherwise
            // the measured width of the whole segment (zero without a paint).
            return wordCount == 0 ? 0 : textPaint == null ? 0 : textPaint.measureText(segment);
        }

        // Width of the finished words plus the elapsed steps of the current word.
        long stepCount = (curPositionMs - curWordStartTime) / currentWord.getStepTime();
        // Example: startTime 1000, word A (lastTime 300, wordLength 40), word B (lastTime 400,
        // stepTime 100, stepLength 12), position 1450. A begins at 1000, B at 1300, so B is
        // current with 40 before it; steps = (1450 - 1300) / 100 = 1 by integer division, giving
        // 40 + 12 = 52.
        return renderedBeforeCurrent
                + ((stepCount < 0 ? 0 : stepCount)) * currentWord
                .getStepLength();
    }

    /**
     * getSingleLineRenderX
     *
     * @param curPositionMs curPositionMs
     * @param startTime     startTime
     * @param lastTime      lastTime
     * @param viewWidth     viewWidth
     * @param words         words
     * @param segment       segment
     * @param textPaint     textPaint
     * @return double
     */
    public double getSingleLineRenderX(long curPositionMs, long startTime,
            long lastTime, double viewWidth, List<WordInfo> words,
            String segment, TextPaint textPaint) {
        // At or before the line start nothing is highlighted.
        if (curPositionMs <= startTime) {
            return 0.0D;
        }

        // Once the line's duration has passed, the whole view width is highlighted without walking
        // the words.
        if (curPositionMs > startTime + lastTime) {
            return viewWidth;
        }

        return measureRenderedWidth(curPositionMs, segment, startTime, words,
                textPaint);
    }

    /**
     * getMultiSecondLineRenderX
     *
     * @param curPositionMs    curPositionMs
     * @param curRenderSegment curRenderSegment
     * @param secondLine       secondLine
     * @param words            words
     * @param startTime        startTime
     * @param textPaint        textPaint
     * @return double
     */
    public double getMultiSecondLineRenderX(long curPositionMs,
            String curRenderSegment, String secondLine, List<WordInfo> words,
            long startTime, TextPaint textPaint) {
        // A blank segment or no words gives zero, and the message is logged.
        if (StringUtils.isEmptyChars(curRenderSegment) || ArrayUtils
                .isEmpty(words)) {
            AppLogger.debug(LyricVerbatimShade.TAG,
                    "getMultiSecondLineRenderX,secondLineSegment or word "
                            + "info list is empty");
            return 0.0D;
        }

        List<WordInfo> curLineWrdInfos = null;
        WordInfo firstWrdInfo = null;
        WordInfo lastWrdInfo = null;
        int curLineFirstWrdIdx = 0;
        if (!StringUtils.isEmptyChars(secondLine)) {
            // The preceding line's character count gives the index of this line's first word, for
            // lyrics with one WordInfo per character.
            curLineFirstWrdIdx = secondLine.length();
            // In case of span words(eng/korea...).
            if (curLineFirstWrdIdx >= words.size()) {
                // Example: preceding line "hello world" has 11 characters, more than a 4-word
                // list, so the index becomes its token count, 2.
                curLineFirstWrdIdx = ArrayUtils.length(secondLine.split(" "));
            }
        }
        int curLineLastWrdIdx;
        // The end index is exclusive, with the same token fallback when the character count
        // overruns the list.
        curLineLastWrdIdx = curLineFirstWrdIdx + curRenderSegment.length();
        if (curLineLastWrdIdx > words.size()) {
            curLineLastWrdIdx = ArrayUtils.length(curRenderSegment.split(" "));
            curLineLastWrdIdx += curLineFirstWrdIdx;
        }
        // When the range fits, the first and last words bound the line's timing. The sublist runs
        // to the end of the list, because measureRenderedWidth stops on time and not on index.
        if (!ArrayUtils.isEmpty(words) && words.size() >= curLineLastWrdIdx) {
            firstWrdInfo = words.get(curLineFirstWrdIdx);
            lastWrdInfo = words.get(curLineLastWrdIdx - 1);
            curLineWrdInfos = words
                    .subList(curLineFirstWrdIdx, words.size());
        }

        long firstWrdStartTime;
        long lastWrdStartTime;
        long lastWrdLastTime;
        long startTimeFirWrd;
        firstWrdStartTime = firstWrdInfo == null ?
                0 :
                firstWrdInfo.getStartTime();
        lastWrdStartTime = lastWrdInfo == null ?
                0 :
                lastWrdInfo.getStartTime();
        lastWrdLastTime = lastWrdInfo == null ?
                0 :
                lastWrdInfo.getLastTime();
        // Word start times are offsets from startTime, so the line begins at startTime plus its
        // first word's offset. When the range did not fit, the offsets stay zero.
        startTimeFirWrd = startTime + firstWrdStartTime;
        if (curPositionMs <= startTimeFirWrd) {
            return 0.0D;
        }
        // After the last word of this line ends, the whole segment is highlighted, measured with
        // the paint.
        if (curPositionMs > startTime + lastWrdStartTime + lastWrdLastTime) {
            return textPaint == null ? 0.0D : textPaint.measureText(curRenderSegment);
        }
        // The walk starts at this line's first word, so the widths of earlier lines are not
        // counted.
        return measureRenderedWidth(curPositionMs, curRenderSegment,
                startTimeFirWrd, curLineWrdInfos, textPaint);
    }

    /**
     * getMultiFirstLineRenderX
     *
     * @param curPositionMs    curPositionMs
     * @param curRenderSegment curRenderSegment
     * @param words            words
     * @param startTime        startTime
     * @param textPaint        textPaint
     * @return double
     */
    public double getMultiFirstLineRenderX(long curPositionMs,
            String curRenderSegment, List<WordInfo> words, long startTime,
            TextPaint textPaint) {
        if (StringUtils.isEmptyChars(curRenderSegment) || ArrayUtils
                .isEmpty(words)) {
            AppLogger.debug(LyricVerbatimShade.TAG,
                    "getMultiFirstLineRenderX,curRenderSegment or word info "
                            + "list is empty");
            return 0.0D;
        }
        List<WordInfo> curLineWrdInfos = null;
        int curLineWrdCount;
        // In case of span words(eng/korea...).
        curLineWrdCount = curRenderSegment.length();
        // The first wrapped line takes words from index 0, so only its word count is needed.
        if (curLineWrdCount >= words.size()) {
            curLineWrdCount = ArrayUtils.length(curRenderSegment.split(" "));
        }

        WordInfo lastWordSpan = null;
        if (!ArrayUtils.isEmpty(words) && words.size() >= curLineWrdCount) {
            // For example, segment "abc" with a 5-word list gives 3 words, so words 0 to 2 form
            // the line and word 2 sets its end time.
            lastWordSpan = words.get(curLineWrdCount - 1);
            curLineWrdInfos = words.subList(0, curLineWrdCount);
        }
        long lastWrdStartTime;
        long lastWrdLastTime;
        lastWrdStartTime = lastWordSpan == null ?
                0 :
                lastWordSpan.getStartTime();
        lastWrdLastTime = lastWordSpan == null ?
                0 :
                lastWordSpan.getLastTime();
        // Full measured width of the segment, returned once the line's last word has ended.
        double thisLineStartX = textPaint == null ?
                0.0D :
                textPaint.measureText(curRenderSegment);
        // The first line begins exactly at startTime, so no word offset is added here.
        if (curPositionMs <= startTime) {
            return 0.0D;
        }
        if (curPositionMs > startTime + lastWrdStartTime + lastWrdLastTime) {
            return thisLineStartX;
        }
        return measureRenderedWidth(curPositionMs, curRenderSegment,
                startTime, curLineWrdInfos, textPaint);
    }

    /**
     * getMultiLineMoreMuchLineRenderX
     *
     * @param curPositionMs         curPositionMs
     * @param curLineIdx            curLineIdx
     * @param words                 words
     * @param startTime             startTime
     * @param maxLinePerLyricRender maxLinePerLyricRender
     * @param textPaint             textPaint
     * @return double
     */
    public double getMultiLineMoreMuchLineRenderX(long curPositionMs,
            ArrayList<String> curLineIdx, List<WordInfo> words, long startTime,
            TextPaint textPaint, int maxLinePerLyricRender) {
        if (!ArrayUtils.isEmpty(curLineIdx) && !ArrayUtils.isEmpty(words)
                && curLineIdx.size() > maxLinePerLyricRender) {
            String firstLine = "";
            String curRenderSegment = "";
            String secondLine = "";
            String secondLineStart = "";
            String thirdLineStart = "";
            try {
                firstLine = curLineIdx.get(0);
                secondLine = curLineIdx.get(1);
                if (maxLinePerLyricRender == 2) {
                    secondLineStart = curLineIdx.get(2);
                } else if (maxLinePerLyricRender == 3) {
                    secondLineStart = curLineIdx.get(2);
                    thirdLineStart = curLineIdx.get(3);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLogger.warn(TAG, "getMultiLineMoreMuchLineRenderX,exception");
            }

            double startXFor2ndLine = textPaint == null ?
                    0.0D :
                    textPaint.measureText(secondLineStart);
            double startXFor3rdLine =
                    textPaint == null ?
                            0.0D :
                            textPaint.measureText(thirdLineStart);

            int fisrtLineLen = 0;
            int secondLineLen = 0;
            int twoLineLen = 0;
            // The word counts of the preceding lines are added up to locate where the rendered
            // line starts in the word list.
            if (!StringUtils.isEmptyChars(firstLine)) {
                fisrtLineLen = firstLine.length();
                // In case of span words(eng/korea...).
                if (fisrtLineLen >= words.size()) {
                    fisrtLineLen = ArrayUtils
                            .length(firstLine.split(" "));
                }
            }
            if (!StringUtils.isEmptyChars(secondLine)) {
                secondLineLen = secondLine.length();
                // In case of span words(eng/korea...).
                if (secondLineLen >= words.size()) {
                    secondLineLen = ArrayUtils
                            .length(secondLine.split(" "));
                }
            }
            int thirdLineLen = 0;
            if (!StringUtils.isEmptyChars(secondLineStart)) {
                thirdLineLen = secondLineStart.length();
                if (thirdLineLen >= words.size()) {
                    // In case of span words(eng/korea...).
                    thirdLineLen = ArrayUtils
                            .length(secondLineStart.split(" "));
                }
            }

            int curLineFirstWrdIdx = 0;
            // With a value of 2 the rendered line is entry 2, after two preceding lines. With 3 it
            // is entry 3, after three, which is why entry 2's count is also computed.
            if (maxLinePerLyricRender == 2) {
                curRenderSegment = secondLineStart;
                twoLineLen = secondLineStart.length();
                curLineFirstWrdIdx = fisrtLineLen + secondLineLen;
                if (curLineFirstWrdIdx + twoLineLen > words.size()) {
                    twoLineLen = ArrayUtils.length(secondLineStart.split(" "));
                }
            } else if (maxLinePerLyricRender == 3) {
                curRenderSegment = thirdLineStart;
                twoLineLen = thirdLineStart.length();
                curLineFirstWrdIdx = fisrtLineLen + secondLineLen
                        + thirdLineLen;
                if (curLineFirstWrdIdx + twoLineLen > words.size()) {
                    twoLineLen = ArrayUtils.length(thirdLineStart.split(" "));
                }
            }

            List<WordInfo> curLineWrdInfos = null;
            WordInfo firstWrdInfo = null;
            WordInfo lastWrdInfo = null;
            // End index is exclusive. For other maxLinePerLyricRender values the segment stays
            // empty and the range starts at word 0.
            int curLineLastWrdIdx = twoLineLen + curLineFirstWrdIdx;

            // When the range does not fit, the word offsets stay zero and no sublist is built.
            if (!ArrayUtils.isEmpty(words)
                    && words.size() >= curLineLastWrdIdx) {
                firstWrdInfo = words.get(curLineFirstWrdIdx);
                lastWrdInfo = words.get(curLineLastWrdIdx - 1);
                curLineWrdInfos = words
                        .subList(curLineFirstWrdIdx, words.size());
            }

            long startTimeFirWrd = firstWrdInfo == null ?
                    0 :
                    firstWrdInfo.getStartTime();
            long lastWrdStartTime;
            long lastWrdLastTime;
            lastWrdStartTime = lastWrdInfo == null ?
                    0 :
                    lastWrdInfo.getStartTime();
            lastWrdLastTime = lastWrdInfo == null ?
                    0 :
                    lastWrdInfo.getLastTime();
            startTimeFirWrd += startTime;
            if (curPositionMs <= startTimeFirWrd) {
                return 0.0D;
            }
            // Past the line's last word, the full width of the rendered line is returned for a
            // value of 2 or 3; other values fall through to the word walk.
            if (curPositionMs > startTime + lastWrdStartTime + lastWrdLastTime) {
                if (maxLinePerLyricRender == 2) {
                    return startXFor2ndLine;
                }
                if (maxLinePerLyricRender == 3) {
                    return startXFor3rdLine;
                }
            }
            // Walks from the rendered line's first word with the absolute time it starts at.
            return measureRenderedWidth(curPositionMs, curRenderSegment,
                    startTimeFirWrd, curLineWrdInfos, textPaint);
        }
        // Zero when there are no lines or words, or when the lines do not exceed
        // maxLinePerLyricRender.
        return 0;
    }

    /**
     * getSegmentStartTime
     *
     * @param firstLine firstLine
     * @param words     words
     * @param startTime startTime
     * @return long
     */
    public long getSegmentStartTime(String firstLine, List<WordInfo> words,
            long startTime) {
        // Returns startTime plus the offset of the first word after firstLine, which is where the
        // next wrapped line begins.
        int curLineFirstWrdIdx = 0;
        if (!StringUtils.isEmptyChars(firstLine)) {
            curLineFirstWrdIdx = firstLine.length();
            // In case of span words(eng/korea...).
            if (!ArrayUtils.isEmpty(words)
                    && curLineFirstWrdIdx >= words.size()) {
                curLineFirstWrdIdx = ArrayUtils.length(firstLine.split(" "));
            }
        }
        WordInfo firstWrdInfo = null;
        // A strict comparison keeps the index inside the list. Without a matching word the offset
        // is zero and startTime itself is returned; for example, firstLine "ab" with 5 words
        // returns startTime plus words[2]'s start time.
        if (!ArrayUtils.isEmpty(words)
                && words.size() > curLineFirstWrdIdx) {
            firstWrdInfo = words.get(curLineFirstWrdIdx);
        }

        long startTimeFirWrd;
        startTimeFirWrd = firstWrdInfo == null ?
                0 :
                firstWrdInfo.getStartTime();
        return startTime + startTimeFirWrd;
    }

    /**
     * getMultiLineStartTime
     *
     * @param curLineIdx            curLineIdx
     * @param words                 words
     * @param startTime             startTime
     * @param maxLinePerLyricRender maxLinePerLyricRender
     * @return long
     */
    public long getMultiLineStartTime(ArrayList<String> curLineIdx,
            List<WordInfo> words, long startTime, int maxLinePerLyricRender) {
        // Same word-count rules as getMultiLineMoreMuchLineRenderX, but only the start time of the
        // rendered line is returned.
        if (!ArrayUtils.isEmpty(curLineIdx) && curLineIdx
                .size() > maxLinePerLyricRender) {
            String firstLine = "";
            String secondLine = "";
            String secondLineStart = "";
            try {
                firstLine = curLineIdx.get(0);
                secondLine = curLineIdx.get(1);
                if (maxLinePerLyricRender == 3) {
                    secondLineStart = curLineIdx.get(2);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLogger.warn(TAG, "getMultiMoreMuchLineStartTime exception");
            }

            int firstLineWrdCount = 0;
            int secondLineWrdCount = 0;
            int thirdLineWrdCount = 0;
            if (!StringUtils.isEmptyChars(firstLine)) {
                firstLineWrdCount = firstLine.length();
                // In case of span words(eng/korea...).
                if (firstLineWrdCount >= words.size()) {
                    firstLineWrdCount = ArrayUtils
                            .length(firstLine.split(" "));
                }
            }
            if (!StringUtils.isEmptyChars(secondLine)) {
                secondLineWrdCount = secondLine.length();
                // In case of span words(eng/korea...).
                if (secondLineWrdCount >= words.size()) {
                    secondLineWrdCount = ArrayUtils
                            .length(secondLine.split(" "));
                }
            }
            if (!StringUtils.isEmptyChars(secondLineStart)) {
                thirdLineWrdCount = secondLineStart.length();
                if (thirdLineWrdCount >= words.size()) {
                    // In case of span words(eng/korea...).
                    thirdLineWrdCount = ArrayUtils
                            .length(secondLineStart.split(" "));
                }
            }

            WordInfo firstWrdInfo = null;
            int curLineFirstWrdIdx = 0;
            // For any value other than 2 or 3 the index stays 0, so the first word's offset is
            // used.
            if (maxLinePerLyricRender == 2) {
                curLineFirstWrdIdx = firstLineWrdCount + secondLineWrdCount;
            } else if (maxLinePerLyricRender == 3) {
                curLineFirstWrdIdx = firstLineWrdCount + secondLineWrdCount
                        + thirdLineWrdCount;
            }

            if (!ArrayUtils.isEmpty(words)
                    && words.size() > curLineFirstWrdIdx) {
                firstWrdInfo = words.get(curLineFirstWrdIdx);
            }

            long startTimeFirWrd = firstWrdInfo == null ?
                    0 :
                    firstWrdInfo.getStartTime();
            startTimeFirWrd += startTime;
            return startTimeFirWrd;
        }
        // Zero when the line list is empty or not longer than maxLinePerLyricRender.
        return 0;
    }

    /**
     * createVerbatimGradient
     *
     * @param startX   startX
     * @param lastTime lastTime
     * @param colorFrom colorFrom
     * @param colorTo   colorTo
     * @return the LinearGradient
     */
    public LinearGradient createVerbatimGradient(double startX, double lastTime,
            int colorFrom, int colorTo){
        // The gradient spans startX to startX + lastTime on the x axis, so lastTime acts as a
        // pixel length here.
        float gradientEndStartX;
        if (lastTime <= 0){
            // A non-positive length still gives a 1-pixel span, so the start and end points never
            // coincide; for example, startX 120 gives an end of 121.
            gradientEndStartX = 1.0F + (float) startX;
        } else{
            gradientEndStartX = (float) (startX + lastTime);
        }

        // API level 28 gets an additional color stop.
        if (Build.VERSION.SDK_INT == 28) {
            // On SDK level 28 an extra colorTo entry is passed, with the stops listed here.
            return new LinearGradient((float) startX, 0, gradientEndStartX, 0,
                    new int[] {colorFrom, colorTo, colorTo},
                    new float[] {0.999f, 0.001f, 1f}, Shader.TileMode.CLAMP);

        } else {
            return new LinearGradient((float) startX, 0, gradientEndStartX, 0,
                    new int[] {colorFrom, colorTo},
                    new float[] {0.999f, 1f}, Shader.TileMode.CLAMP);
        }
    }

}
