/*
 * Draws a list of timed lyric lines on a canvas. The line for the current play position is
 * highlighted and held near a vertical anchor, and the user can drag or fling through the lines
 * and seek to one. Play positions reach findLineIndex through updatePlayPosition or refreshLyric;
 * findLineIndex binary-searches the sorted lines, and scrollToLine then animates the shared
 * scrollOffset toward that line's cached center offset. onDraw translates the canvas by
 * scrollOffset, sizes, colours and spaces each line, and records its height through setHeight for
 * the offset helpers to read. Touches pass through onTouchEvent into a GestureDetector that either
 * moves scrollOffset directly or starts a Scroller fling, which computeScroll advances. Lines
 * arrive through onLrcLoaded, and when a screen reader is on, virtual views mirror the lines so
 * each can be read and clicked to seek.
 */
package com.huawei.music.ui.player.lyric;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.base.activity.ActivityLifecycleManager;
import com.huawei.music.playback.R;
import com.huawei.music.ui.player.common.lyric.LyricFragmentTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.LyricLine;
import unnamed.LyricParser;
import unnamed.ScreenReaderHelper;
import unnamed.ScreenUtils;

/**
 * lrc view
 *
 */
public class LrcView extends View {
    private static final String TAG = "LrcView";

    /**
     * Delay before handler message 1 fires after a fling in landscape; the handler answers it by
     * running dealScroll once more.
     */
    private static final long MESSAGE_FLYING_DELAY = 1500;

    /**
     * Length in milliseconds of the size and colour transitions in getCurrentLineSize and
     * getNextLineSize, and the upper bound for height-change animations in adjustOffset.
     */
    private static final long DOUBLE_LINE = 250;

    /**
     * Fraction of a line's width that setmCurrentLine lets text fill before breaking it, which
     * leaves a 3% margin.
     */
    private static final float LINE_SIZE_OFFSET = 0.97f;

    /**
     * Cap on the extra breaks setmCurrentLine inserts into one separator-delimited piece of the
     * current line's text.
     */
    private static final int LINE_SIZE_MAX = 9;

    private AccessibilityHelper accessibilityHelper;

    /**
     * Number of lines that getPreviousLinesHeight sums to set the base of every center offset;
     * setDrawBigLinePosition changes it and never lets it drop below 1.
     */
    private int bigLinePosition = 3;

    /**
     * Copies of the lines passed to onLrcLoaded, kept sorted by initEntryList; each entry also
     * caches its height, center offset, line offset and animation state.
     */
    private final List<LyricLine> lyricLines = new ArrayList<LyricLine>();

    /**
     * Accessibility rectangles, one per line from the first visible line on, rebuilt only by
     * updateVirtualViews while a screen reader is enabled.
     */
    private final List<VirtualView> virtualViews = new ArrayList<VirtualView>();

    /**
     * Single paint reused for every line in onDraw; its setters change a property only when the
     * new value differs.
     */
    private final TextPaint textPaint = new TextPaint();

    /**
     * Paint used only to measure the current line in setmCurrentLine, so it carries the
     * current-line size and medium typeface rather than the drawing state of textPaint.
     */
    private final TextPaint measurePaint = new TextPaint();

    private float normalTextSize;

    /**
     * Zero means no current-line size has been set; setmCurrentLine then skips wrapping and
     * updateMeasurePaint falls back to normalTextSize.
     */
    private float currentTextSize;

    private float dividerHeight;

    private long animationDuration;

    private int normalColor;

    private int currentColor;

    /**
     * Text size for tail lines, the lines at or after firstTailLine.
     */
    private float licenseTextSize;

    /**
     * Index of the first tail line, equal to the line count minus tailLineCount, as computed in
     * onLrcLoaded.
     */
    private int firstTailLine;

    private int tailLineCount;

    /**
     * Horizontal inset on each side; lines are laid out to the view width minus twice this value
     * and drawn shifted right by it.
     */
    private float lrcPadding;

    /**
     * Vertical translation applied to the canvas before drawing; animations, drags and flings all
     * write it, and every nearest-line search compares against it.
     */
    private float scrollOffset;

    private int currentLine;

    /**
     * Line drawn in the current colour at normal size; dealScroll and onLayout set it to the line
     * nearest the scroll position.
     */
    private int scrollLine;

    /**
     * Set from onDown until the finger lifts; while set, refreshLyric and onScrollTick do nothing,
     * so playback does not fight the user's drag.
     */
    private boolean touching;

    /**
     * Set when onFling starts the Scroller and cleared in dealScroll once the Scroller finishes.
     */
    private boolean flinging;

    private LyricParser lyricInfo;

    private LyricHmrcView hmrcView;

    /**
     * Taken from the parser in onLrcLoaded; when true, hmrcView draws the current line, lines are
     * spaced evenly, and timed scroll ticks are not posted.
     */
    private boolean hmrcLyric = false;

    /**
     * lyric offset
     */
    private long lyricOffset;

    /**
     * Last position accepted by updatePlayPosition, used to drop positions equal to it or less
     * than 100 ms behind it.
     */
    private long lastPlayPosition;

    /**
     * Y of the last down event, compared with the release Y in onTouchRelease and reset to 0
     * afterwards.
     */
    private float touchDownY;

    /**
     * End value of the running scroll animation; a scrollToLine call aimed at the same value while
     * it runs is skipped.
     */
    private float targetScrollOffset;

    /**
     * When false, findLineIndex returns 0 for any time and refreshLrcView refreshes with position
     * 0 instead of the player position.
     */
    private boolean canSeek = true;

    /**
     * Static, so one lock guards the offset reads and writes of every LrcView instance at once.
     */
    private static final Object offsetLock = new Object();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view; any message it receives triggers one dealScroll.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dealScroll();
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new LrcGestureListener();

    private GestureDetector gestureDetector;

    private Scroller scroller;

    private ValueAnimator scrollAnimator;

    /**
     * When true, the next onLayout returns before its changed-triggered refresh and clears the
     * flag, so one layout pass is skipped.
     */
    private boolean animatorFresh;

    /**
     * Default callback: the position is shifted by the lyric offset, layouts come from initLayout,
     * playback counts as playing, and jump scrolls last 100 ms.
     */
    private LyricViewInfoCallback lyricCallback = new DefaultLyricCallback();

    private SlideListener slideListener;

    private final LyricFragmentTimer lyricTimer = LyricFragmentTimer.getInstance();

    /**
     * True when exactly one line is present after initEntryList; dragging, flinging and scheduled
     * invalidation are then disabled and the line is centered in the retracted height.
     */
    private boolean singleLine = false;

    // showlyricpositionlistener
    private ShowLyricListener showLyricListener;

    /**
     * Divisor that halves heights throughout the offset math; getPreviousLinesHeight also compares
     * loop indices and a line index against it.
     */
    private static final float CHANGED_MAGIC = 2.0f;

    /**
     * Smallest view height seen so far; 0 means none has been recorded, and getRetractedHeight
     * then takes the current height.
     */
    private int cachedRetractedHeight = 0;

    /**
     * Line picked by seekToLine; the line before it skips its shrink animation until a draw meets
     * any other line, which resets this to -1.
     */
    private int pendingLine = -1;

    /**
     * Real-time clock values at which the current line and its predecessor last changed, plus the
     * start times used to detect those changes.
     */
    private long nextLineChangedAt = 0L;

    private long currentLineChangedAt = 0L;

    private long currentLineTime = 0L;

    private long nextLineTime = 0L;

    /**
     * One shared instance so drawHmrcLyric can remove a pending post before it adds another,
     * keeping at most one queued.
     */
    private final Runnable invalidateRunnable = () -> invalidateView();

    /**
     * Cubic ease-in-out on 0..1: slow at both ends and fast in the middle. For example, 0.25 gives
     * 0.5*0.5^3 = 0.0625, and 0.75 gives 0.5*(-0.5)^3 + 1 = 0.9375.
     */
    private float easeInOutCubic(float progress) {
        float scaled = progress * 2f;
        if (progress < 0.5f) {
            return 0.5f * (float) Math.pow(scaled, 3.0f);
        } else {
            return 0.5f * (float) Math.pow(scaled - 2f, 3.0f) + 1f;
        }
    }

    /**
     * Returns the vertical center for line idx from the previous line's center, and drives the
     * slide that follows when a line's wrapped line count changes. A count change stores the
     * height difference on the next line as heightDelta and animOffset; on later frames that
     * offset eases from the difference back to 0 and is subtracted when the next line is
     * positioned.
     */
    private float adjustOffset(float offset, int idx, int prevHeight, int currentHeight,
        StaticLayout layout) {
        if (ArrayUtils.isEmpty(lyricLines) || idx > lyricLines.size() - 1) {
            return offset;
        }
        LyricLine curLine = lyricLines.get(idx);
        int newHeight = layout.getLineCount();
        int oldHeight = curLine.getLastHeight();
        int lineCount = curLine.getLineCount();
        // The next center lies half of both heights plus one divider below, minus this line's
        // running slide. For example, heights 40 and 60 with divider 10 add 60 - animOffset.
        offset += ((prevHeight + currentHeight) / LrcView.CHANGED_MAGIC) + dividerHeight
                - curLine.getAnimOffset();
        if (idx + 1 < lyricLines.size()) {
            LyricLine next = lyricLines.get(idx + 1);
            int heightDelta = next.getHeightDelta();
            if (heightDelta != 0) {
                long spendTime = SystemClock.elapsedRealtime() - curLine.getAnimStartTime();
                int duration = next.getAnimDuration();
                float dv;
                // Once the slide time has passed, the state is cleared so later frames add no
                // offset.
                if (spendTime > duration) {
                    curLine.setAnimStartTime(0L);
                    next.setHeightDelta(0);
                    dv = 0.0f;
                } else {
                    // Remaining slide shrinks with easing; for example, delta 30 and 125 of 250 ms
                    // give 30 - 30*0.5 = 15.
                    dv = heightDelta - heightDelta * easeInOutCubic(spendTime / (float) duration);
                }
                next.setAnimOffset(dv);
            }
        }
        // The layout's line count differs from the one recorded, so the wrap changed (for example,
        // the line grew for highlighting); a new slide starts now.
        if (newHeight != lineCount) {
            long nowTime = SystemClock.elapsedRealtime();
            curLine.setAnimStartTime(nowTime);
            curLine.setLineCount(newHeight);
            if (idx + 1 < lyricLines.size()) {
                LyricLine next = lyricLines.get(idx + 1);
                int dh = currentHeight - oldHeight;
                next.setHeightDelta(dh);
                // A growing line measures from when the current line changed and a shrinking one
                // from when the previous line changed. The slide takes whatever is left of
                // animationDuration, capped at 250 ms.
                long startTime = dh > 0 ? currentLineChangedAt : nextLineChangedAt;
                int duration = Math.min((int) LrcView.DOUBLE_LINE,
                        (int) (animationDuration - (nowTime - startTime)));
                // If the size animation has already used up animationDuration, no slide is set up.
                if (duration > 0) {
                    next.setAnimDuration(duration);
                    next.setAnimOffset((float) dh);
                }
            }
        }
        return offset;
    }

    /**
     * Center offset of a line when the first line sits at half the base height; each later line
     * moves up by half of both neighbours' heights plus a divider. The base is getHeight() when
     * the flag is true and getExpandHeight() otherwise. For example, base 1000 and heights 40 and
     * 60 with divider 10 give 500 - 60 = 440 for index 1.
     */
    private float getLineOffset(int index, boolean useExpandHeight) {
        float offset = (useExpandHeight ? getHeight() : getExpandHeight()) / CHANGED_MAGIC;
        for (int i = 1; i <= index; i++) {
            offset -= (lyricLines.get(i - 1).getHeight() + lyricLines.get(i).getHeight()) / CHANGED_MAGIC
                    + dividerHeight;
        }
        lyricLines.get(index).setLineOffset(offset);
        return lyricLines.get(index).getLineOffset();
    }

    private void setPaintStyle(float textSize, int textColor, Typeface typeface) {
        setPaintTextSize(textSize);
        setPaintTextColor(textColor);
        setPaintTypeface(typeface);
    }

    /**
     * Scroll lyrics when the lyrics are playing
     *
     * @param time             current play time
     * @param remainingTimeout the duration to next line
     */
    private void scheduleScroll(long time, long remainingTimeout) {
        if (!hasLyric()) {
            return;
        }

        final int newLine = findLineIndex(time);
        // Player time converted to lyric time, used to measure the gap to the next line's start.
        final long lyricTime = getAdjustedTime(time);

        // If new line need to scroll to
        if (newLine != currentLine) {
            // Set current line
            setmCurrentLine(newLine);
            if (hmrcView != null) {
                hmrcView.setCurrentLyricInfo(currentLine);
            }
            // The scroll must finish before the next line starts, so its length is the smaller of
            // animationDuration and the time left, but at least 100 ms. For example, 500 ms with
            // 300 ms left gives 300, and 40 ms left gives 100.
            long durationForScroll = animationDuration;
            if (newLine < lyricLines.size() - 1) {
                long timeToNextEntry = lyricLines.get(newLine + 1).getStartTime() - lyricTime;
                if (timeToNextEntry < durationForScroll) {
                    durationForScroll = timeToNextEntry;
                }
            }

            durationForScroll = Math.max(100, durationForScroll);
            // Scroll to the current line
            scrollToLine(newLine, durationForScroll);
        }
        // Real-time start mark that onScrollTick uses to advance the play time by the time
        // actually elapsed.
        final long start = SystemClock.elapsedRealtime();
        // When the next line starts within the remaining window and playback is scrollable, a tick
        // is posted for that moment. Gaps under 50 ms return with no tick and leave
        // scrollScheduled unchanged.
        if (hasNextLineWithDuration(newLine, remainingTimeout)) {
            long delay = lyricLines.get(newLine + 1).getStartTime() - lyricTime;
            if (delay < remainingTimeout && isPlayingScrollable()) {
                if (delay < 50) {
                    return;
                }
                scrollScheduled = true;
                postDelayed(() -> onScrollTick(start, time, remainingTimeout),
                    delay);
                return;
            }
        }
        // No tick was posted, so the flag tells onScrollTick that nothing is pending.
        scrollScheduled = false;
    }

    /**
     * Cleared by updatePlayPosition and set only when scheduleScroll posts a tick; a tick that
     * finds it false does nothing.
     */
    private boolean scrollScheduled = false;

    /**
     * Continues a chain of line-change ticks without new player positions. For example, a tick
     * posted at time 10000 that runs 400 ms later calls scheduleScroll with 10400 and a remaining
     * window 400 ms smaller.
     */
    private void onScrollTick(long start, long time, long remainingTimeout) {
        if (touching || flinging || !scrollScheduled
            || !IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
            return;
        }
        long curStart = SystemClock.elapsedRealtime();
        long elapsed = curStart - start;
        scheduleScroll(time + SystemClock.elapsedRealtime() - start, remainingTimeout - elapsed);
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; initAttributes reads the styled attributes and creates the paint,
     * gesture detector and scroller.
     */
    public LrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Reads the text sizes and colours, falling back to resource defaults; the tail-line size
     * always comes from a dimension resource.
     */
    private void applyTypedArray(TypedArray typedArray) {
        if (typedArray != null) {
            normalTextSize = typedArray.getDimension(R.styleable.LrcView_lrcTextSize,
                    getResources().getDimension(R.dimen.lyric_text_size));
            licenseTextSize =
                    ResUtils.getDimensionValue(R.dimen.lyric_licenseLine_text_size);
            normalColor = typedArray.getColor(R.styleable.LrcView_lrcNormalTextColor,
                    getResources().getColor(R.color.white_40_opacity));
            currentColor = typedArray.getColor(R.styleable.LrcView_lrcCurrentTextColor,
                    getResources().getColor(R.color.white));
        }
    }

    private void moveLayoutTo(Canvas canvas, StaticLayout layout, float yoffset) {
        if (layout == null) {
            return;
        }
        canvas.save();
        float yffset = yoffset - layout.getHeight() / LrcView.CHANGED_MAGIC;
        canvas.translate(lrcPadding, yffset);
        canvas.restore();
    }

    /**
     * Hands the current colours to hmrcView before drawing. While playback runs, it reposts a
     * redraw every 50 ms so the per-character rendering keeps moving.
     */
    private void drawHmrcLyric(Canvas canvas, TextPaint paint, float yoffset) {
        if (hmrcView == null) {
            return;
        }
        hmrcView.setmRenderColor(currentColor);
        hmrcView.setCurNormalColor(normalColor);
        hmrcView.draw(canvas, paint, yoffset);
        if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
            removeCallbacks(invalidateRunnable);
            postDelayed(invalidateRunnable, 50);
        }
    }

    /**
     * Order matters: sizes must be read before setupPaint applies normalTextSize, padding and
     * hmrcView are set up before recycle, and a negative duration falls back to the resource
     * default.
     */
    private void initAttributes(AttributeSet attrs) {
        // Makes the first scroll animation frame trigger a scheduleInvalidate burst.
        needsScrollRefresh = true;
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.LrcView);
        applyTypedArray(typedArray);
        initLyricHmrcView(typedArray);
        dividerHeight = typedArray.getDimension(R.styleable.LrcView_lrcDividerHeight,
                getResources().getDimension(R.dimen.lrc_divider_height));
        int defaultDuration =
                getResources().getInteger(R.integer.lrc_animation_duration);
        animationDuration =
                typedArray.getInt(R.styleable.LrcView_lrcAnimationDuration, defaultDuration);
        animationDuration = animationDuration < 0 ? defaultDuration : animationDuration;
        typedArray.recycle();
        setupPaint();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setIsLongpressEnabled(true);
        scroller = new Scroller(getContext());
        // Accessibility support is installed only when a screen reader is enabled at construction;
        // otherwise accessibilityHelper stays null.
        if (ScreenReaderHelper.isEnabled()) {
            initAccessibility();
        }
        updateMeasurePaint();
    }

    /**
     * Runs inline on the main thread; from any other thread it posts to the view's queue, so the
     * runnable runs later there.
     */
    private void runOnMainThread(final Runnable runnable) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Rebuilds layouts and scroll offsets, then jumps to the player position unless playback
     * reports no playing or an MV is playing. With seeking disabled, position 0 is used.
     */
    private void refreshLrcView(boolean needsScrollTo) {
        AppLogger.info(TAG, "refreshLrcView");
        initEntryList();
        if (lyricCallback.isPlaying()
            && !IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            refreshLyric(
                canSeek ? IPlayServiceHelper.inst().getMediaControl().getCurrentPosition()
                        : 0, needsScrollTo);
        }
        updateVirtualViews();
        updateMeasurePaint();
        invalidate();
    }

    private boolean hasNextLineWithDuration(int currentLine, long remainingDuration) {
        // True only when a following line exists and some of the scheduling window is left.
        return currentLine < lyricLines.size() - 1 && remainingDuration > 0;
    }

    /**
     * Converts player time to lyric time through the callback, then adds 50 ms and clamps at 0.
     * With the default callback, lyric offset -200, play offset 0 and time 1000, the result is 800
     * + 50 = 850.
     */
    private long getAdjustedTime(long time) {
        if (lyricCallback == null) {
            return time;
        }
        time = lyricCallback.getLyricPosition(time);
        time = Math.max(0, time + 50);
        return time;
    }

    /**
     * Classifies the release by vertical travel from the down point. Any downward release stops
     * the countdown, an upward move of more than 20 px restarts the timer flow when there are at
     * least 2 lines, and anything else counts as a tap. For example, down at 300 and up at 290 is
     * a tap, which returns without rebuilding virtual views.
     */
    private void onTouchRelease(float y) {
        if (!hasLyric()) {
            return;
        }
        if (y > touchDownY) {// slide down
            AppLogger.debug(TAG, "down scroll");
            if (lyricTimer != null) {
                lyricTimer.stopCountDown(true);
            }
        } else if (touchDownY - y > 20) {
            AppLogger.debug(TAG, "up scroll");
            if (lyricTimer != null && !ArrayUtils.isEmpty(lyricLines) && lyricLines.size() > 1) {
                lyricTimer.onDownScroll();
            }
        } else {
            AppLogger.debug(TAG, "lrcView click, stop fragmentTimer");
            if (lyricTimer != null) {
                lyricTimer.stopCallbacks();
            }
            return;
        }
        updateVirtualViews();
    }

    /**
     * One-shot flag consumed by the first ScrollUpdateListener frame after construction.
     */
    private boolean needsScrollRefresh;

    /**
     * Scroll to line
     *
     * @param line     Line number
     * @param duration Animation duration
     */
    private void scrollToLine(int line, long duration) {
        // While an MV plays, the lyric scroll position and current line are left unchanged.
        if (IPlayServiceHelper.inst().getMediaControl().isPlayMv()) {
            return;
        }
        if (!canShowLyric()) {
            return;
        }
        // Captured before the current line changes, so the check below sees where the view was
        // scrolled.
        int scrollLine = getScrollerLine();
        AppLogger.debug(TAG, "size: " + lyricLines.size() + "; getCenterLine(): " + getCenterLine()
                + "; scrollerLine: " + scrollLine + " ; mCurrentLine: " + currentLine + "line:"
                + line);

        // Target center offset; the current line and virtual views update even if no animation
        // follows.
        float offset = getLineCenterOffset(line);
        setmCurrentLine(line);
        updateVirtualViews();
        // No need to scroll to the same line
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            if (Float.compare(offset, targetScrollOffset) == 0) {
                return;
            }
        }
        // Update listeners are removed before cancel, so the cancelled animator cannot write
        // scrollOffset again.
        cancelScrollAnimator();
        // No animation is built when already at the target or when scrollOffset is exactly 0,
        // which it is after reset until initEntryList sets it.
        if (Float.compare(scrollOffset, offset) != 0 && scrollOffset != 0) {
            AppLogger.debug(TAG,
                    "scrollTo line:" + line + ",offset:" + offset + ", mOffset:" + scrollOffset);
            // If the view already rests at the last line and the target is at or past the center
            // line, it stays put instead of moving.
            offset = (line >= getCenterLine()) && (scrollLine == lyricLines.size() - 1)
                    ? scrollOffset
                    : offset;
            // Later lines have smaller offsets, so taking the max with the last line's offset
            // keeps the scroll from going past the end. A single line uses the view height and
            // longer lists use the expand height.
            float tailOffset =
                    singleLine ? getLineOffset(lyricLines.size() - 1, true) : getLineOffset(
                            lyricLines.size() - 1, false);
            offset = Math.max(offset, tailOffset);
            targetScrollOffset = offset;
            AppLogger.debug(TAG, "scrollTo line:offset:" + offset + ", mOffset:" + scrollOffset);
            scrollAnimator = ValueAnimator.ofFloat(scrollOffset, offset);
            scrollAnimator.setDuration(duration);
            scrollAnimator.setInterpolator(new DecelerateInterpolator());
            scrollAnimator.addUpdateListener(new ScrollUpdateListener());
            // Virtual views are rebuilt when the animation ends or is cancelled, so accessibility
            // bounds match where the scroll stopped.
            scrollAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    AppLogger.info(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLogger.info(TAG, "onAnimationEnd");
                    updateVirtualViews();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    AppLogger.info(TAG, "onAnimationCancel");
                    updateVirtualViews();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    AppLogger.info(TAG, "onAnimationRepeat");
                }
            });
            scrollAnimator.start();
        }
    }

    /**
     * Reads the padding and creates hmrcView with the callback current at construction;
     * setCallback later changes only this view's callback.
     */
    private void initLyricHmrcView(TypedArray typedArray) {
        if (typedArray == null) {
            return;
        }
        lrcPadding = typedArray.getDimension(R.styleable.LrcView_lrcPadding, 0);
        hmrcView = new LyricHmrcView(getContext());
        hmrcView.setLrcPadding(lrcPadding);
        hmrcView.setLrcViewInfoCallback(lyricCallback);
    }

    /**
     * Copies each animated value into scrollOffset and redraws. The first frame after construction
     * also starts a burst of delayed redraws.
     */
    private class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation != null) {
                scrollOffset = (float) animation.getAnimatedValue();
                AppLogger.debug(TAG, "#onAnimationUpdate mOffset == " + scrollOffset);
            }
            invalidate();
            if (needsScrollRefresh) {
                needsScrollRefresh = false;
                scheduleInvalidate();
            }
        }
    }

    /**
     * Fallback used until setCallback supplies one: it reports playback as playing and gives 100
     * ms for jump scrolls made by refreshLyric.
     */
    private class DefaultLyricCallback implements LyricViewInfoCallback {

        @Override
        public long getLyricPosition(long time) {
            return time + getLyricOffsetWithPlayOffset();
        }

        @Override
        public void drawLyric(LyricLine entry, TextPaint paint, int width) {
            entry.initLayout(paint, width, false);
        }

        @Override
        public boolean isPlaying() {
            return true;
        }

        @Override
        public long getDuration() {
            return 100L;
        }
    }

    /**
     * Translates gestures into scroll changes and listener calls; every gesture except a confirmed
     * tap first disables the outer slide.
     */
    private class LrcGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            if (slideListener != null) {
                AppLogger.debug(TAG, "#onScroll onEnableSlide false");
                slideListener.onSlideEnabled(false);
            }
            if (!hasLyric() || singleLine) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // Keep the offset within the scroll range
            scrollOffset += -distanceY;
            scrollOffset = Math.min(scrollOffset, (float) (getRetractedHeight() * 0.5));
            scrollOffset = Math.max(scrollOffset,
                    getRetractedLineOffset(lyricLines.size() - 1 - tailLineCount));

            AppLogger.debug(TAG, "#onScroll mOffset == " + scrollOffset);
            // The scroll state is reported only after the finger has travelled more than 50 px
            // from the down point.
            if (Math.abs(e1.getY() - e2.getY()) > 50 && showLyricListener != null) {
                showLyricListener.onScrollStateChanged(true, false);
            }
            invalidate();
            return true;
        }

        /**
         * A tap while the timer's controller is visible counts as a top tap. Otherwise taps in the
         * upper two thirds are top taps; for example, with height 900, y at 600 or less is top.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Click event
            if (lyricTimer != null && lyricTimer.isControllerVisible()) {
                notifyTouchListener();
            } else {
                boolean onTop = e.getY() <= getHeight() * 2 / 3.0F;
                if (touchListener != null) {
                    if (onTop) {
                        touchListener.onTopTap(true);
                    } else {
                        touchListener.onBottomTap();
                    }
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        /**
         * A long press ends any pending fling message and reports the line nearest the scroll
         * center.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            cancelFlyingMessage();
            if (slideListener != null) {
                AppLogger.debug(TAG, "#onLongPress onEnableSlide false");
                slideListener.onSlideEnabled(false);
            }
            if (hasLyric()) {
                if (showLyricListener != null) {
                    showLyricListener.onLineSelected(getCenterLine());
                }
            }
        }

        /**
         * A fling starts only when the offset is more than 1 px from both bounds, between getMinY
         * and half the retracted height. The flying message is sent either way, and the gesture is
         * consumed whenever multi-line lyrics exist.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            if (slideListener != null) {
                AppLogger.debug(TAG, "#onFling onEnableSlide false");
                slideListener.onSlideEnabled(false);
            }
            AppLogger.debug(TAG, "onFling");
            if (hasLyric() && !singleLine) {
                int minY = getMinY();
                int maxY = getMaxY();
                if (!(Math.abs((float) scrollOffset - minY) < 1.0f)
                    && !(Math.abs((float) scrollOffset - maxY) < 1.0f)) {
                    scroller.fling(0, (int) scrollOffset, 0, (int) velocityY, 0, 0, minY,
                        (int) getRetractedHeight() / 2);
                    flinging = true;
                }
                sendFlyingMessage();
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Returning true claims the gesture so scroll and fling events follow; an active fling is
         * stopped and the timer callbacks paused.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            cancelFlyingMessage();
            if (slideListener != null) {
                AppLogger.debug(TAG, "#onDown onEnableSlide false");
                slideListener.onSlideEnabled(false);
            }
            if (hasLyric()) {
                touchDownY = e.getY();
                if (lyricTimer != null) {
                    lyricTimer.stopCallbacks();
                }
                scroller.forceFinished(true);
                touching = true;
                invalidate();
                return true;
            }
            return super.onDown(e);
        }
    }

    /**
     * Called by the framework while drawing, so fling frames advance with each redraw that
     * invalidate requests.
     */
    @Override
    public void computeScroll() {
        dealScroll();
    }

    /**
     * If the lyrics are playing and are not hmrc lyrics, return result True, else return false
     *
     * @return result
     */
    private boolean isPlayingScrollable() {
        return IPlayServiceHelper.inst().getMediaControl().isPlaying() && !hmrcLyric;
    }

    /**
     * Deal the working of scrolling
     */
    private void dealScroll() {
        AppLogger.debug(TAG, "#dealScroll");
        // scroller has next action
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            AppLogger.debug(TAG, "#dealScroll mOffset == " + scrollOffset);
            setScrollLine(getScrollerLine());
            // Refresh show lyric position only on scrolling status
            if (showLyricListener != null) {
                showLyricListener.onScrollStateChanged(true, false);
            }
            invalidate();
        }
        // check whether the fling action is ended
        if (flinging && scroller.isFinished()) {
            flinging = false;
            updateVirtualViews();
            if (slideListener != null && !touching && ScreenUtils.isLandscape()) {
                AppLogger.debug(TAG, "#dealScroll onEnableSlide true");
                slideListener.onSlideEnabled(true);
            }
            if (showLyricListener != null && !singleLine) {
                showLyricListener.onScrollStateChanged(false, false);
            }
        }
    }

    /**
     * Bounds start at the origin with the line's height plus one divider; layoutVirtualViews later
     * stacks them vertically.
     */
    private void addVirtualView(int index) {
        VirtualView virtualView =
                new VirtualView(index, new Rect(0, 0, (int) getLrcWidth(), lyricLines.get(index)
                        .getHeight() + (int) dividerHeight), getLineText(index));
        virtualViews.add(virtualView);
    }

    /**
     * Returns an empty string for a negative index, an empty list or empty text, so accessibility
     * nodes never receive null text.
     */
    private String getLineText(int index) {
        if (ArrayUtils.isEmpty(lyricLines) || index < 0) {
            return "";
        }
        String text = lyricLines.get(index).getText();
        if (StringUtils.isEmptyChars(text)) {
            return "";
        }
        return text;
    }

    /**
     * 发送快速滑动消息
     */
    private void sendFlyingMessage() {
        if (ScreenUtils.isScreenUnfoldedNow()) {
            AppLogger.info(TAG, "#sedFlyingMessage onEnableSlide true");
            if (slideListener != null) {
                slideListener.onSlideEnabled(true);
            }
        }
        if (!ScreenUtils.isLandscape()) {
            return;
        }
        cancelFlyingMessage();
        Message msg = handler.obtainMessage(1);
        handler.removeMessages(1);
        handler.sendMessageDelayed(msg, MESSAGE_FLYING_DELAY);
    }

    /**
     * Linear search by line index, which is also the virtual view id.
     */
    private VirtualView findVirtualView(int line) {
        final List<VirtualView> views = virtualViews;
        for (int i = 0, j = views.size(); i < j; i++) {
            VirtualView view = views.get(i);
            if (view.lineIndex == line) {
                return view;
            }
        }
        return null;
    }

    private static class VirtualView {

        private final int lineIndex;

        private final Rect bounds;

        private final String text;

        private VirtualView(int lineIndex, Rect bounds, String text) {
            this.lineIndex = lineIndex;
            this.bounds = bounds;
            this.text = text;
        }
    }

    /**
     * Exposes each line as a virtual node whose id is its line index; clicking a node seeks to
     * that line.
     */
    private class AccessibilityHelper extends ExploreByTouchHelper {

        AccessibilityHelper(View host) {
            super(host);
            AppLogger.info(TAG, "LrcViewHelper--->");
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            VirtualView view = findVirtualViewAt(x, y);
            if (view == null) {
                return INVALID_ID;
            }
            return view.lineIndex;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViews) {
            List<VirtualView> views = LrcView.this.virtualViews;
            for (int i = 0, j = views.size(); i < j; i++) {
                virtualViews.add(views.get(i).lineIndex);
            }
        }

        /**
         * An unknown id still gets empty text and zero bounds, since the helper needs bounds on
         * every node. Only the current line is marked selected and focusable.
         */
        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            final VirtualView virtualView = findVirtualView(virtualViewId);
            if (virtualView == null) {
                node.setContentDescription("");
                node.setBoundsInParent(new Rect(0, 0, 0, 0));
                return;
            }
            node.setBoundsInParent(virtualView.bounds);
            node.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    ResUtils.getStringSafe(R.string.accessibility_execution)));
            node.setText(virtualView.text);
            node.setSelected(virtualViewId == currentLine);
            node.setFocusable(virtualViewId == currentLine);
        }

        /**
         * Only click is handled; the node is refreshed and playback is asked to seek to that line.
         */
        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle args) {
            switch (action) {
                case AccessibilityNodeInfoCompat.ACTION_CLICK:
                    final VirtualView virtualView = findVirtualView(virtualViewId);
                    if (virtualView == null) {
                        return false;
                    }
                    accessibilityHelper.invalidateVirtualView(virtualViewId);
                    seekToLine(virtualViewId);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Needs a measured width; until then it returns without building layouts. Lines are sorted,
     * laid out through the callback at the padded width, and their cached offsets reset to
     * Float.MIN_VALUE, the sentinel getLineCenterOffset checks. One line is centered in the
     * retracted height; otherwise the first line's center offset becomes the scroll.
     */
    private void initEntryList() {
        if (!hasLyric()) {
            return;
        }

        if (getWidth() == 0) {
            return;
        }
        Collections.sort(lyricLines);
        singleLine = lyricLines.size() == 1;
        final float retractedHeight = getRetractedHeight();
        final int lrcWidth = (int) getLrcWidth();
        for (LyricLine entry : lyricLines) {
            lyricCallback.drawLyric(entry, textPaint, lrcWidth);
            // Reset cached line
            entry.setCenterOffset(Float.MIN_VALUE);
            entry.setLineOffset(Float.MIN_VALUE);
        }
        scrollOffset =
                singleLine ? retractedHeight / CHANGED_MAGIC : getLineCenterOffset(0);
        AppLogger.debug(TAG, "#initEntryList1 mOffset == " + scrollOffset);
        if (lyricTimer != null) {
            if (singleLine) {
                lyricTimer.stopCountDown(false);
            } else {
                lyricTimer.startCountDown();
            }
        }
    }

    /**
     * For example, width 1080 with padding 48 gives 984.
     */
    private float getLrcWidth() {
        return getWidth() - lrcPadding * 2;
    }

    /**
     * Applies the new normal size to the paint before layouts are rebuilt, so they use it.
     */
    private void resetNormalSize() {
        setPaintTextSize(normalTextSize);
        refreshLrcView(true);
    }

    /**
     * Refresh current line position
     */
    public void refresh() {
        refreshLrcView(false);
    }

    /**
     * To judge lyrics are valid, if mEntryList is empty , lyrics will be unavailable
     *
     * @return If lyric lines exist
     */
    public boolean hasLyric() {
        return !lyricLines.isEmpty();
    }

    private boolean canShowLyric() {
        return showLyricListener == null || showLyricListener.isShowLyricEnabled();
    }

    /**
     * Update listeners are removed first, so the end value is not written after cancellation.
     */
    private void cancelScrollAnimator() {
        if (scrollAnimator != null) {
            scrollAnimator.removeAllUpdateListeners();
            scrollAnimator.cancel();
        }
    }

    /**
     * set current line
     *
     * @param currentLine line number
     */
    public void setmCurrentLine(int currentLine) {
        this.currentLine = currentLine;
        if (lyricLines != null && currentLine < lyricLines.size() && currentTextSize != 0) {
            LyricLine lyricLine = lyricLines.get(currentLine);
            if (lyricLine != null) {
                String str = lyricLine.getText();
                if (!StringUtils.isEmptyChars(str)) {
                    AppLogger.debug(TAG, "setmCurrentLine" + str + lyricLine.getLineWidth());
                    String[] curStrLines = str.split(System.lineSeparator());
                    StringBuffer curLyricLine = new StringBuffer();
                    boolean isReSize = false;
                    AppLogger.debug(TAG,
                            "setmCurrentLine curStrLines" + curStrLines.length);
                    for (int k = 0; k < curStrLines.length; k++) {
                        if (k > 0) {
                            curLyricLine.append(System.lineSeparator());
                        }
                        String lineStr = curStrLines[k];
                        int length = lineStr.length();
                        int lineSize = 0;
                        int charCount = 0;
                        // 获取字符串中实际能绘制几个字符
                        while ((charCount = measurePaint.breakText(lineStr, 0, length, true,
                                lyricLine.getLineWidth() * LINE_SIZE_OFFSET, null)) < length) {
                            if (charCount == 0 || ++lineSize > LINE_SIZE_MAX) {
                                break;
                            }
                            int splitIndex = lineStr.lastIndexOf(" ", charCount + 1);
                            float scale = 3 / 5f;
                            if (splitIndex > 0 && splitIndex > charCount * scale) {
                                charCount = splitIndex;
                            }
                            int splitCharLength = charCount;
                            if ((splitIndex > 0) && splitIndex > charCount * scale
                                    && charCount < --length) {
                                splitCharLength = charCount + 1;
                            }
                            // 切割多出来的字符串并进行缩小处理
                            curLyricLine.append(StringUtils.substringRange(lineStr, 0, charCount));
                            curLyricLine.append(System.lineSeparator());
                            lineStr = StringUtils.substringFrom(lineStr, splitCharLength);
                            length = lineStr.length();
                            isReSize = true;
                        }
                        curLyricLine.append(lineStr);
                    }
                    if (isReSize) {
                        lyricLine.setResizedText(curLyricLine.toString());
                        AppLogger.debug(TAG, "setmCurrentLine" + lyricLine.getResizedText());
                    } else {
                        lyricLine.setResizedText(null);
                    }
                }
            }
        }
    }

    public void setScrollLine(int scrollLine) {
        this.scrollLine = scrollLine;
    }

    /**
     * Upper scroll bound, matching the fling and drag clamps.
     */
    private int getMaxY() {
        return (int) getRetractedHeight() / 2;
    }

    /**
     * Lower scroll bound: the retracted offset of the last non-tail line, so tail lines cannot be
     * scrolled to the anchor.
     */
    private int getMinY() {
        return (int) getRetractedLineOffset(lyricLines.size() - 1 - tailLineCount);
    }

    /**
     * Notify callback listener on start when click event has been triggered
     */
    private void notifyTouchListener() {
        if (touchListener != null) {
            touchListener.onTopTap(true);
        }
    }

    /**
     * Get the top offset for the virtual view.
     */
    private int getOffsetVirtualView() {
        float offset = 0;
        if (scrollOffset >= 0) {
            offset = scrollOffset - dividerHeight;
        }
        return (int) offset;
    }

    private void initAccessibility() {
        accessibilityHelper = new AccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    }

    /**
     * Create virtual view children for Accessibility.
     */
    private void updateVirtualViews() {
        if (!ScreenReaderHelper.isEnabled()) {
            return;
        }
        AppLogger.info(TAG, "createVirtualChildren...");
        if (!ArrayUtils.isEmpty(virtualViews)) {
            virtualViews.clear();
        }

        int firstIdx = getFirstVisibleLine();

        for (int i = 0; i < lyricLines.size(); i++) {
            if (showLyricListener != null && showLyricListener.isVirtualChildrenEnabled()) {
                // 第一个虚拟节点特殊处理一下，因为有部分是看不见的
                if (i == firstIdx && scrollOffset < 0) {
                    VirtualView virtualFirstView = new VirtualView(i,
                            new Rect(0, 0, (int) getLrcWidth(),
                                    (int) (Math.abs(getLineBottomOffset(i)) - Math
                                            .abs(scrollOffset) - dividerHeight)), getLineText(i));
                    virtualViews.add(virtualFirstView);
                } else if (i == firstIdx && scrollOffset >= 0) {
                    addVirtualView(i);
                } else if (i > firstIdx) {
                    addVirtualView(i);
                }
            } else {
                if (i >= firstIdx) {
                    addVirtualView(i);
                }
            }
        }

        // Assign bounds to each virtual view depends on the top offset.
        layoutVirtualViews();
    }

    /**
     * Set current line text color
     *
     * @param color color
     */
    public void setCurrentColor(int color) {
        if (color == currentColor) {
            return;
        }
        AppLogger.info(TAG, "setCurrentColor: " + color);
        currentColor = color;
        postInvalidate();
    }

    /**
     * Set other line text color
     *
     * @param color color
     */
    public void setNormalColor(int color) {
        // The colour is also pushed to hmrcView, so its next draw uses it before onDraw sets it
        // again.
        if (color == normalColor) {
            return;
        }
        AppLogger.info(TAG, "setNormalColor: " + color);
        normalColor = color;
        if (hmrcView != null) {
            hmrcView.setCurNormalColor(color);
        }
        postInvalidate();
    }

    /**
     * Set current line text size
     *
     * @param size size
     */
    public void setCurrentSize(float size) {
        AppLogger.info(TAG, "currentSize: " + size);
        currentTextSize = size;
        updateMeasurePaint();
        // Reset current line to cut text
        setmCurrentLine(currentLine);
        postInvalidate();
    }

    /**
     * Set other line text size
     *
     * @param size size
     */
    public void setNormalSize(float size) {
        AppLogger.info(TAG, "setNormalSize: " + size);
        normalTextSize = size;
        resetNormalSize();
        postInvalidate();
    }

    /**
     * Set big line position, default big line of the lyric is the third line
     *
     * @param bigPosition big line position
     */
    public void setDrawBigLinePosition(int bigPosition) {
        if (bigPosition <= 0) {
            bigPosition = 1;
        }
        if (bigPosition == bigLinePosition) {
            return;
        }
        canSeek = true;
        this.bigLinePosition = bigPosition;
        refreshLrcView(true);
        postInvalidate();
    }

    /**
     * Callback for the scroll and selection state of the LrcView
     */
    public interface ShowLyricListener {

        /**
         * Called with the start time of the selected line
         *
         * @param time the time of the selected line
         */
        void onSeekTime(long time);

        /**
         * Callback when the scroll state of the LrcView changes
         *
         * @param isShow whether the lyric is scrolling
         * @param force  indicating whether to effect immediately
         */
        void onScrollStateChanged(boolean isShow, boolean force);

        /**
         * Callback when a line is long pressed.
         *
         * @param line line number
         */
        void onLineSelected(int line);

        /**
         * Whether the LrcView may scroll to a line
         *
         * @return can show
         */
        boolean isShowLyricEnabled();

        /**
         * If children of lrc view is canDisplay
         *
         * @return children
         */
        boolean isVirtualChildrenEnabled();
    }

    /**
     * Set the listener.
     *
     * @param listener listener
     */
    public void setmOnShowLyricPosition(ShowLyricListener listener) {
        // Null is allowed; canShowLyric then permits scrolling and every callback site skips the
        // listener.
        showLyricListener = listener;
    }

    /**
     * Is enabled slide change
     */
    public interface SlideListener {

        /**
         * Enable or disable sliding
         *
         * @param enabled true: sliding is enabled
         */
        void onSlideEnabled(boolean enabled);
    }

    /**
     * Set the listener for slide event.
     *
     * @param listener listener
     */
    public void setmOnSlideListener(SlideListener listener) {
        slideListener = listener;
    }

    /**
     * This interface must be implemented for classes which wants to handle touch events on LrcView
     */
    public interface TouchListener {
        /**
         * Called for a single tap below the upper two thirds while the timer's controller is
         * hidden.
         */
        void onBottomTap();

        /**
         * Called with true for taps in the upper two thirds, or for any tap while the controller
         * is visible.
         */
        void onTopTap(boolean show);
    }

    private TouchListener touchListener;

    /**
     * Set the listener for touch event.
     *
     * @param listener listener
     */
    public void setmOnTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Whether dispatch is hover event
     *
     * @param event hover event
     * @return dispatch result
     */
    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        if (accessibilityHelper != null && accessibilityHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    /**
     * Cancel flying {@link Message} task
     */
    public void cancelFlyingMessage() {
        if (!ScreenUtils.isLandscape()) {
            return;
        }
        handler.removeMessages(1);
    }

    /**
     * Reset the lyric lines and scroll state.
     */
    public void reset() {
        AppLogger.info(TAG, "reset ...");
        cancelScrollAnimator();
        scroller.forceFinished(true);
        if (showLyricListener != null) {
            showLyricListener.onScrollStateChanged(false, false);
        }
        touching = false;
        flinging = false;
        lyricLines.clear();
        scrollOffset = 0;
        targetScrollOffset = 0.0f;
        setmCurrentLine(0);
        tailLineCount = 0;
        firstTailLine = 0;
        if (hmrcView != null) {
            hmrcView.setCurrentLyricInfo(currentLine);
        }
        setPaintTextSize(normalTextSize);
        invalidate();
    }

    /**
     * Invalidate the view several times in a row.
     */
    public void scheduleInvalidate() {
        if (hasLyric() && !singleLine && !hmrcLyric) {
            for (int idx = 0; idx < 10; ++idx) {
                postInvalidateDelayed(80 * idx);
            }
        }
    }

    /**
     * Find the virtual view at the given position.
     *
     * @param x x value
     * @param y y value
     * @return VirtualView
     */
    public VirtualView findVirtualViewAt(float x, float y) {
        List<VirtualView> views = virtualViews;
        VirtualView view;
        for (int i = 0, j = views.size(); i < j; i++) {
            view = views.get(i);
            if (view.bounds.contains((int) x, (int) y)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Seek to the given line, the scroller line is used when the line is negative.
     *
     * @param line line number
     */
    public void seekToLine(int line) {
        if (!hasLyric()) {
            return;
        }
        cancelFlyingMessage();
        // A negative line falls back to the line nearest the scroll position; 0 is the first line.
        if (line < 0) {
            line = getScrollerLine();
        }
        pendingLine = line;
        long time = getLineTime(line);
        if (showLyricListener != null) {
            showLyricListener.onSeekTime(time);
        }
        setmCurrentLine(line);
        if (hmrcView != null) {
            hmrcView.setCurrentLyricInfo(currentLine);
        }
        invalidate();
    }

    /**
     * Update the play position, close repeated positions are ignored.
     *
     * @param position play position in milliseconds
     */
    public void updatePlayPosition(long position) {
        if (lastPlayPosition >= position && lastPlayPosition - position < 100L) {
            return;
        }
        // Clears the flag that pending ticks check; scheduleScroll sets it again if it posts a new
        // tick.
        scrollScheduled = false;
        lastPlayPosition = position;
        if (hmrcView != null) {
            hmrcView.setCurrentPostion(position);
        }
        runOnMainThread(() -> scrollByTime(position));
    }

    /**
     * Schedules line-change ticks up to 700 ms ahead of this position.
     */
    private void scrollByTime(long time) {
        scheduleScroll(time, 700L);
    }

    /**
     * Stacks the rectangles from the top offset with no gaps. For example, top 20 and heights 110
     * and 90 give 20 to 130 and 130 to 220.
     */
    private void layoutVirtualViews() {
        int top = getOffsetVirtualView();
        Rect bounds;
        VirtualView view;
        final List<VirtualView> views = virtualViews;
        for (int idx = 0, all = views.size(); idx < all; idx++) {
            view = views.get(idx);
            bounds = view.bounds;
            bounds.set(0, top, bounds.width(), top + bounds.height());
            top += bounds.height();
        }
    }

    private void invalidateView() {
        invalidate();
    }

    /**
     * Get the current center line of lyric. If there is no lyric ,return 0.
     *
     * @return center line
     */
    public int getCenterLine() {
        int line = 0;
        float dst = Float.MAX_VALUE;
        for (int idx = 0; idx < lyricLines.size(); idx++) {
            float distance = Math.abs(this.scrollOffset - getLineCenterOffset(idx));
            if (distance < dst) {
                dst = distance;
                line = idx;
            }
        }
        return line;
    }

    /**
     * Get the first visible line of lyric. If there is no lyric ,return 0.
     *
     * @return The first visible line
     */
    public int getFirstVisibleLine() {
        int line = 0;
        float dst = Float.MAX_VALUE;
        for (int idx = 0; idx < lyricLines.size(); idx++) {
            float distance = Math.abs((float) this.scrollOffset - getLineTopOffset(idx));
            if (distance < dst) {
                dst = distance;
                line = idx;
            }
        }
        return line;
    }

    /**
     * 返回是否可以Seek
     *
     * @return true时表示可以seek，false的话则不能对歌词进行seeK
     */
    public boolean getIsCanSeek() {
        return canSeek;
    }

    /**
     * Set whether the lyric can seek
     *
     * @param isCanSeek can seek
     */
    public void setIsCanSeek(boolean isCanSeek) {
        canSeek = isCanSeek;
    }

    /**
     * Set lyric offset in milliseconds
     *
     * @param offset offset , which mill second
     */
    public void setmLyricOffset(long offset) {
        synchronized (offsetLock) {
            if (!hasLyric()) {
                return;
            }
            lyricOffset = getOriginLyricOffset() + offset;
        }
    }

    /**
     * The lyric offset minus PlayOffset
     *
     * @return lyric offset
     */
    public long getLyricOffsetWithPlayOffset() {
        synchronized (offsetLock) {
            return getOriginLyricOffset()
                    - IPlayServiceHelper.inst().getMediaControl().getPlayOffset();
        }
    }

    /**
     * 获取歌词的单独偏移量
     *
     * @return lyric offset
     */
    public long getOriginLyricOffset() {
        synchronized (offsetLock) {
            return lyricOffset;
        }
    }

    /**
     * Get retracted height, the smallest view height seen since it was first measured
     *
     * @return retrackdeHeight
     */
    public float getRetractedHeight() {
        cachedRetractedHeight =
                cachedRetractedHeight == 0 ? getHeight() : Math.min(getHeight(),
                        cachedRetractedHeight);
        return cachedRetractedHeight;
    }

    /**
     * 获取滚动到的行
     *
     * @return 正在滚动到某一行时，返回那一行
     */
    public int getScrollerLine() {
        int line = 0;
        float dst = Float.MAX_VALUE;
        for (int idx = 0; idx < lyricLines.size(); idx++) {
            float distance = Math.abs((float) this.scrollOffset - getRetractedLineOffset(idx));
            if (distance < dst) {
                dst = distance;
                line = idx;
            }
        }
        return line;
    }

    /**
     * These setters change paint properties only when they differ from the current ones.
     */
    private void setPaintTextColor(int textColor) {
        if (textColor != textPaint.getColor()) {
            textPaint.setColor(textColor);
        }
    }

    private void setPaintTextSize(float textSize) {
        if (textSize != textPaint.getTextSize()) {
            textPaint.setTextSize(textSize);
        }
    }

    private void setPaintTypeface(Typeface typeface) {
        if (typeface != textPaint.getTypeface()) {
            textPaint.setTypeface(typeface);
        }
    }

    /**
     * Text alignment follows the orientation at construction only.
     */
    private void setupPaint() {
        textPaint.setAntiAlias(true);
        setPaintTextSize(normalTextSize);
        textPaint.setTextAlign(ScreenUtils.isLandscape() ? Paint.Align.CENTER : Paint.Align.LEFT);
    }

    /**
     * Draws every line, not only visible ones, starting with the first line's center at y 0 after
     * the scroll translation.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasLyric()) {
            return;
        }
        // move (0, scrollOffset)
        canvas.translate(0, scrollOffset);

        float lineSize;
        Typeface originTypeface;
        StaticLayout curLayout;
        // The height of previous line;
        int prevHeight;
        // The height of current line;
        int currentHeight;
        float offset = 0.0f;
        int size = lyricLines.size();
        // A line whose gap to the next is shorter than twice animationDuration is not enlarged.
        // For example, with 400 ms, a 600 ms gap stays at normal size.
        long doubleLine = 2 * animationDuration;
        long drawMode;

        // draw per line layout
        for (int plent = 0; plent < lyricLines.size(); plent++) {
            boolean currentDualLine = false;
            prevHeight = plent > 0 ? lyricLines.get(plent - 1).getHeight() : 0;
            // slide to high light line
            if (plent == currentLine) {
                drawMode = (plent < size - 1) ? (lyricLines.get(plent + 1).getStartTime()
                        - lyricLines.get(plent).getStartTime()) : doubleLine;
                // Must run before the blend below, because it updates currentProgress for this
                // frame.
                float setSize = getCurrentLineSize(plent);
                currentDualLine = drawMode < doubleLine;
                if (currentDualLine) {
                    setSize = normalTextSize;
                }
                // current line uses the medium font
                originTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                setPaintStyle(setSize,
                        ColorUtils.blendARGB(normalColor, currentColor,
                                currentProgress), originTypeface);
            } else if (plent == scrollLine) {
                setPaintStyle(normalTextSize, currentColor,
                        Typeface.create("sans-serif", Typeface.NORMAL));
            } else if (plent == currentLine - 1) {
                drawMode = (plent < size - 1) ? (lyricLines.get(plent + 1).getStartTime()
                        - lyricLines.get(plent).getStartTime()) : doubleLine;
                // The previous line shrinks back; getNextLineSize also updates nextProgress, which
                // fades it from current to normal colour.
                float setSize = getNextLineSize(plent);
                boolean isDualLine = drawMode < doubleLine;
                if (isDualLine) {
                    setSize = normalTextSize;
                }
                setPaintStyle(setSize,
                        ColorUtils.blendARGB(currentColor, normalColor,
                                nextProgress),
                        Typeface.create("sans-serif", Typeface.NORMAL));
            } else {
                // Lines from firstTailLine on use the tail-line size.
                lineSize = plent >= firstTailLine ? licenseTextSize : normalTextSize;
                setPaintStyle(lineSize, normalColor,
                        Typeface.create("sans-serif", Typeface.NORMAL));
            }
            // draw current line layout
            LyricLine lyricLine = lyricLines.get(plent);
            // Only a current, non-dual line asks for its enlarged layout.
            curLayout = lyricLine.getLayout(textPaint, plent == currentLine && !currentDualLine);
            currentHeight = curLayout.getHeight();
            // set line height
            lyricLine.setHeight(currentHeight);
            // The first line stays at 0; hmrc lyrics use plain spacing, and others go through
            // adjustOffset for wrap-change slides.
            if (plent > 0) {
                offset =
                        hmrcLyric ? offset + (prevHeight + currentHeight) / CHANGED_MAGIC
                                + dividerHeight : adjustOffset(offset, plent, prevHeight,
                                        currentHeight, curLayout);
            }
            // The first tail line gets an extra divider, and each later one sits three quarters of
            // a divider closer. For example, divider 20 gives +20 and then -15 each.
            if (tailLineCount > 0) {
                if (plent == firstTailLine) {
                    offset += dividerHeight;
                } else if (plent > firstTailLine) {
                    offset -= dividerHeight;
                    offset += (dividerHeight / 4);
                }
            }
            if (hmrcLyric && plent == currentLine) {
                moveLayoutTo(canvas, curLayout, offset);
                drawHmrcLyric(canvas, textPaint, offset);
            } else {
                drawLayout(canvas, curLayout, offset);
            }
        }
    }

    /**
     * Skipped while an MV plays and the view is hidden; otherwise the nearest line is tracked, and
     * a changed layout rebuilds unless animatorFresh asks to skip once.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (IPlayServiceHelper.inst().getMediaControl().isPlayMv() && !isShown()) {
            AppLogger.info(TAG, "#onLayout() return");
            return;
        }
        if (showLyricListener != null && showLyricListener.isVirtualChildrenEnabled()) {
            setScrollLine(getScrollerLine());
        }
        if (changed && singleLine) {
            refreshLrcView(true);
        }
        if (animatorFresh) {
            animatorFresh = false;
            return;
        }
        if (changed) {
            AppLogger.debug(TAG, "onLayout changed");
            refreshLrcView(true);
        }
    }

    /**
     * Get offset of retracted lines, from first to current.
     *
     * @param line line number
     * @return offset
     */
    private float getRetractedLineOffset(int line) {
        float offset = getRetractedHeight() / CHANGED_MAGIC;
        for (int i = 1; i <= line; i++) {
            offset -= (lyricLines.get(i - 1).getHeight() + lyricLines.get(i).getHeight()) / CHANGED_MAGIC
                    + dividerHeight;
        }

        lyricLines.get(line).setLineOffset(offset);

        return lyricLines.get(line).getLineOffset();
    }

    /**
     * Get offset of lines, from first to current.
     *
     * @param line line number
     * @return offset
     */
    private float getLineTopOffset(int line) {
        float offset = 0f;
        for (int i = 1; i <= line; i++) {
            offset -= (lyricLines.get(i - 1).getHeight() + lyricLines.get(i).getHeight()) / CHANGED_MAGIC
                    + dividerHeight;
        }
        return offset;
    }

    /**
     * Get offset of lines, from first to current.
     *
     * @param line line number
     * @return offset
     */
    private float getLineBottomOffset(int line) {
        float offset = 0f;
        for (int i = 0; i <= line; i++) {
            offset -= lyricLines.get(i).getHeight() + dividerHeight;
        }
        return offset;
    }

    /**
     * Get the cached center offset of the line, computing it when not cached.
     *
     * @param line line number
     * @return line offset
     */
    private float getLineCenterOffset(int line) {
        if (Float.compare(Float.MIN_VALUE, lyricLines.get(line).getCenterOffset()) == 0) {
            float offset = (getPreviousLinesHeight(line));
            for (int i = 1; i <= line; i++) {
                offset -= (lyricLines.get(i - 1).getHeight() + lyricLines.get(i).getHeight()) / CHANGED_MAGIC
                        + dividerHeight;
            }
            lyricLines.get(line).setCenterOffset(offset);
        }
        return lyricLines.get(line).getCenterOffset();
    }

    /**
     * Get expand height,defined as view height or last expand height 获取扩展高度
     *
     * @return ExpandHeight
     */
    private float getExpandHeight() {
        final int lrcViewHeight = getHeight();
        Activity curAct = ActivityLifecycleManager.instance.getTopActivity();
        final int screenHeight = ScreenUtils.getScreenHeightPx(curAct);
        AppLogger.info(TAG, "lrcViewHeight == " + lrcViewHeight + ";screenHeight == "
                + screenHeight);

        if (lrcViewHeight > screenHeight * 3) {
            int reservedHeight = ResUtils.getDimensionPixelSizeValue(R.dimen.uiplus_dimen_48);
            lastExpandHeight = screenHeight - reservedHeight - ScreenUtils.getStatusBarHeight();
            AppLogger.info(TAG, " lastExpandHeight == " + lastExpandHeight);
        } else {
            int expandHeight = Math.max(getHeight(), lastExpandHeight);
            AppLogger.info(TAG, "lrcViewHeight == " + lrcViewHeight
                    + ";lastExpandHeight == " + lastExpandHeight);
            lastExpandHeight = expandHeight;
        }
        return lastExpandHeight;
    }

    /**
     * 上一次展开高度
     */
    private int lastExpandHeight;

    /**
     * Get the height of the previous lyric lines
     *
     * @param line line number
     * @return The height of the previous lyric lines
     */
    private float getPreviousLinesHeight(int line) {
        float height = 0;
        // Returns 0 when fewer lines exist than bigLinePosition.
        if (!ArrayUtils.isEmpty(lyricLines) && lyricLines.size() >= bigLinePosition) {
            // Sums the heights of bigLinePosition lines ending at the given line, or of the first
            // bigLinePosition lines when the line is 2 or less or has fewer than bigLinePosition
            // lines up to it. A divider is added after every
            // line except index 2. For example, heights 40, 50 and 60 with divider 10 give 170.
            if (line > CHANGED_MAGIC && line >= bigLinePosition - 1) {
                for (int i = 0; i < bigLinePosition; i++) {
                    height +=
                            i == CHANGED_MAGIC ? lyricLines.get(line - i).getHeight() : lyricLines
                                    .get(line - i).getHeight() + dividerHeight;
                }
            } else {
                for (int i = 0; i < bigLinePosition; i++) {
                    height +=
                            i == CHANGED_MAGIC ? lyricLines.get(i).getHeight() : lyricLines.get(i)
                                    .getHeight() + dividerHeight;
                }
            }
        }
        return height;
    }

    /**
     * Detects a new current line by its start time and grows it linearly from normal to current
     * size over 250 ms, setting currentProgress for the colour blend. For example, normal 40,
     * current 60 and 125 ms give progress 0.5 and size 50. A current size smaller than normal
     * stays normal during the transition.
     */
    private float getCurrentLineSize(int currentLine) {
        if (hmrcLyric) {
            return currentTextSize > 0 ? currentTextSize : normalTextSize;
        }
        float currentSize = normalTextSize;
        long startTime = lyricLines.get(currentLine).getStartTime();
        if (currentLineTime != startTime) {
            currentLineChangedAt = SystemClock.elapsedRealtime();
        }
        long nowTime = SystemClock.elapsedRealtime();
        currentLineTime = startTime;
        long spendTime = nowTime - currentLineChangedAt;
        // Also treated as finished if the clock reads earlier than the recorded change.
        if (spendTime > DOUBLE_LINE || nowTime < currentLineChangedAt) {
            currentProgress = 1.0f;
            currentSize = currentTextSize > 0 ? currentTextSize : normalTextSize;
        } else {
            currentProgress = spendTime / (float) DOUBLE_LINE;
            float sub = currentTextSize - currentSize;
            currentSize = sub < 0 ? currentSize : currentSize + sub * currentProgress;
        }
        return currentSize;
    }

    /**
     * The measuring paint matches the current line's drawing size and medium typeface, so the
     * breaks computed in setmCurrentLine fit when drawn.
     */
    private void updateMeasurePaint() {
        measurePaint.setColor(currentColor);
        measurePaint.setTextSize(currentTextSize == 0 ? normalTextSize : currentTextSize);
        measurePaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    /**
     * Called for the line just before the current one and shrinks it from current to normal size
     * over 250 ms with ease-out cubic. For example, half time gives (0.5-1)^3+1 = 0.875, so 60
     * with normal 40 becomes 60 - 20*0.875 = 42.5.
     */
    private float getNextLineSize(int currentLine) {
        if (hmrcLyric) {
            return normalTextSize;
        }
        // Right after a seek, the line before the target snaps to normal size without clearing
        // pendingLine.
        if (currentLine == pendingLine - 1) {
            return normalTextSize;
        }
        pendingLine = -1;
        if (currentLine > lyricLines.size() - 2) {
            return normalTextSize;
        }
        float nextSize = currentTextSize;
        long startTime = lyricLines.get(currentLine + 1).getStartTime();
        if (nextLineTime != startTime) {
            nextLineChangedAt = SystemClock.elapsedRealtime();
        }
        long nowTime = SystemClock.elapsedRealtime();
        nextLineTime = startTime;
        long spendTime = nowTime - nextLineChangedAt;
        if (spendTime > DOUBLE_LINE || nowTime < nextLineChangedAt) {
            nextProgress = 1.0f;
            nextSize = normalTextSize;
        } else {
            nextProgress = spendTime / (float) DOUBLE_LINE;
            // Math.pow(x,3)=x^3;
            nextProgress = (float) Math.pow((nextProgress - 1), 3) + 1;

            float sub = currentTextSize - normalTextSize;
            nextSize = sub < 0 ? normalTextSize : nextSize - sub * nextProgress;
        }
        return nextSize;
    }

    private float currentProgress = 0;

    private float nextProgress = 0;

    /**
     * Centers the layout vertically on the offset. For example, offset 300 and height 80 put its
     * top at 260.
     */
    private void drawLayout(Canvas canvas, StaticLayout curLayout, float offset) {
        if (curLayout == null) {
            return;
        }
        canvas.save();
        canvas.translate(lrcPadding, offset - curLayout.getHeight() / CHANGED_MAGIC);
        curLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Search the last line whose start time is not greater than the given time
     *
     * @param time millisecond
     * @return The line number at the given millisecond
     */
    private int findLineIndex(long time) {
        if (time <= 0 || !canSeek) {
            return 0;
        }
        int i = 0;
        int j = lyricLines.size();
        long lineTime = getAdjustedTime(time);
        while (i <= j) {
            int k = (j + i) / 2;
            if (lineTime < lyricLines.get(k).getStartTime()) {
                j = k - 1;
                continue;
            }
            if ((k + 1) < lyricLines.size() && lineTime >= lyricLines.get(k + 1).getStartTime()) {
                i = k + 1;
                continue;
            }
            return k;
        }
        return 0;
    }

    /**
     * Release handling runs before the detector sees the event, so touching is already false when
     * the detector processes the up. Scroll state is reported with force only when no fling is
     * running.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction()
                == MotionEvent.ACTION_CANCEL)) {
            AppLogger.debug(TAG, "action up");
            onTouchRelease(event.getY());
            touching = false;
            if (hasLyric() && !flinging && !singleLine) {
                if (showLyricListener != null) {
                    showLyricListener.onScrollStateChanged(false, true);
                }
            }
            if (slideListener != null) {
                AppLogger.debug(TAG, "#onTouchEvent onEnableSlide true");
                slideListener.onSlideEnabled(true);
            }
            touchDownY = 0;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Set whether the next layout change should skip the refresh
     *
     * @param fresh skip the next refresh
     */
    public void setAnimatorFresh(boolean fresh) {
        animatorFresh = fresh;
    }

    /**
     * Set the lyric view info callback, null is ignored
     *
     * @param callback callback
     */
    public void setCallback(LyricViewInfoCallback callback) {
        if (callback == null) {
            return;
        }
        lyricCallback = callback;
    }

    /**
     * Set the divider height between lines
     *
     * @param height divider height
     */
    public void setmDividerHeight(float height) {
        dividerHeight = height;
    }

    private void scrollToLineAnimated(int line) {
        scrollToLine(line, animationDuration);
    }

    /**
     * Refresh the lyric position for the given play time
     *
     * @param time millisecond
     * @param needsScrollTo whether to scroll with the callback duration
     */
    public void refreshLyric(long time, boolean needsScrollTo) {
        AppLogger.debug(TAG, "refreshLyric currentPlayTime:" + time + " isCanSeek: "
                + canSeek);

        if (flinging || touching) {
            return;
        }

        if (!hasLyric()) {
            return;
        }
        if (time == -1) {
            return;
        }

        int line = 0;
        if (canSeek) {
            line = findLineIndex(time);
        }

        if (needsScrollTo || Math.abs(line - currentLine) > 2) {
            scrollToLine(line, lyricCallback.getDuration());
        } else {
            scrollToLineAnimated(line);
        }
        if (hmrcView != null) {
            hmrcView.setCurrentLyricInfo(currentLine);
        }
    }

    /**
     * Set current lyric parser info
     *
     * @param info LyricParser
     */
    public void setLrcViewLyric(LyricParser info) {
        lyricInfo = info;
    }

    /**
     * Callback to be invoked when parsing lyric success / failed
     *
     * @param lyric lyric, which contains line string and start time
     * @param time  lyric offset
     */
    public void onLrcLoaded(List<LyricLine> lyric, long time) {
        AppLogger.info(TAG, "onLrcLoaded ...");
        // If lyric has lines?

        if (!ArrayUtils.isEmpty(lyric) && lyric.size() > 1) {
            if (lyricTimer != null) {
                lyricTimer.setHasLyric(true);
            }
        } else {
            if (lyricTimer != null) {
                lyricTimer.setHasLyric(false);
            }
        }

        if (ArrayUtils.equalsList(lyric, lyricLines)) {
            updateVirtualViews();
            return;
        }

        reset();
        if (!ArrayUtils.isEmpty(lyricLines)) {
            lyricLines.clear();
        }

        if (!ArrayUtils.isEmpty(lyric)) {
            for (LyricLine entry : lyric) {
                lyricLines.add(entry.copy());
                // lines with the start time 99999999 are counted as tail lines
                if (99999999 == entry.getStartTime()) {
                    tailLineCount++;
                }
            }
            // For example, 10 lines with 2 tail lines give 8.
            firstTailLine = lyricLines.size() - tailLineCount;
            lyricOffset = time;
            if (hmrcView != null) {
                hmrcView.setViewWidth(getMeasuredWidth());
                hmrcView.setLyric(lyricInfo);
            }
            if (lyricInfo != null) {
                hmrcLyric = lyricInfo.getHmrcFormat();
            }
            AppLogger.info(TAG, "onLrcLoaded,isHmrcLyric=" + hmrcLyric);
        }
        refresh();
    }

    /**
     * @return Is Single line lyric or not
     */
    public boolean isSingleLine() {
        return singleLine;
    }

    /**
     * 根据行号获取该行歌词的时间戳
     *
     * @param line 要获取时间戳的行号
     * @return 时间戳的毫秒值，行号越界时返回0
     */
    public long getLineTime(int line) {
        if (lyricLines == null || line >= lyricLines.size()) {
            return 0;
        }
        return lyricLines.get(line).getStartTime();
    }

    /**
     * isHmrcLyric.
     *
     * @return the result isHmrcLyric
     */
    public boolean isHmrcLyric() {
        return hmrcLyric;
    }
}
