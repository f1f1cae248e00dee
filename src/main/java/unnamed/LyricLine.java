package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * One line of a lyric as LrcView draws it: its start time and text, the layout of the text at the
 * view's width, and the height and animation state LrcView keeps per line while scrolling.
 */
public class LyricLine implements Comparable<LyricLine> {
    private final long startTime;
    private final String text;
    private String resizedText;
    private int lineWidth;
    private StaticLayout layout;
    private StaticLayout currentLayout;
    private int height;
    private int lastHeight;
    private int lineCount;
    private float centerOffset = Float.MIN_VALUE;
    private float lineOffset = Float.MIN_VALUE;
    private long animStartTime;
    private float animOffset;
    private int animDuration;
    private int heightDelta;

    public LyricLine(long startTime, String text) {
        this.startTime = startTime;
        this.text = text == null ? "" : text;
    }

    public LyricLine(String text, long startTime) {
        this(startTime, text);
    }

    public LyricLine copy() {
        return new LyricLine(startTime, text);
    }

    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public String getResizedText() {
        return resizedText;
    }

    /**
     * Text of the current line broken to fit the view; null goes back to the plain text.
     */
    public void setResizedText(String resizedText) {
        this.resizedText = resizedText;
        this.currentLayout = null;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Lays the text out at the width with the paint; its height holds until the line is drawn.
     */
    public void initLayout(TextPaint paint, int width, boolean isCurrent) {
        lineWidth = Math.max(width, 1);
        layout = build(text, paint);
        currentLayout = null;
        setHeight(layout.getHeight());
    }

    /**
     * Layout of the line with the paint: the current line uses its resized text when it has one.
     * The paint changes between normal and current lines, so the layout is rebuilt when it differs.
     */
    public StaticLayout getLayout(TextPaint paint, boolean isCurrent) {
        if (lineWidth <= 0) {
            lineWidth = Math.max((int) Math.ceil(paint.measureText(text)), 1);
        }
        if (isCurrent && resizedText != null) {
            if (currentLayout == null || currentLayout.getPaint().getTextSize() != paint.getTextSize()) {
                currentLayout = build(resizedText, paint);
            }
            return currentLayout;
        }
        if (layout == null || layout.getPaint().getTextSize() != paint.getTextSize()
            || layout.getPaint().getColor() != paint.getColor()) {
            layout = build(text, paint);
        }
        return layout;
    }

    private StaticLayout build(String value, TextPaint paint) {
        return StaticLayout.Builder.obtain(value, 0, value.length(), new TextPaint(paint), lineWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build();
    }

    public int getHeight() {
        return height;
    }

    /**
     * Records the drawn height; the height before it stays readable as the last height.
     */
    public void setHeight(int height) {
        if (this.height != height) {
            this.lastHeight = this.height;
            this.height = height;
        }
    }

    public int getLastHeight() {
        return lastHeight;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public float getCenterOffset() {
        return centerOffset;
    }

    public void setCenterOffset(float centerOffset) {
        this.centerOffset = centerOffset;
    }

    public float getLineOffset() {
        return lineOffset;
    }

    public void setLineOffset(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    public long getAnimStartTime() {
        return animStartTime;
    }

    public void setAnimStartTime(long animStartTime) {
        this.animStartTime = animStartTime;
    }

    public float getAnimOffset() {
        return animOffset;
    }

    public void setAnimOffset(float animOffset) {
        this.animOffset = animOffset;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public int getHeightDelta() {
        return heightDelta;
    }

    public void setHeightDelta(int heightDelta) {
        this.heightDelta = heightDelta;
    }

    /**
     * Lines are ordered by start time.
     */
    @Override
    public int compareTo(LyricLine other) {
        return Long.compare(startTime, other.startTime);
    }
}
