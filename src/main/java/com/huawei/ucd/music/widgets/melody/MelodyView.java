/*
 * Draws a row of vertical bars whose heights either jitter on a timer or hold a frozen pattern,
 * like a small level meter. While the view is visible and playing, a main-looper Handler message
 * ticks every 120 ms. Each tick runs updateLevels, which nudges a random walk over rawBytes, turns
 * the bytes into pixel heights and invalidates, and onDraw then draws one line per bar. When
 * stopped, heights come from a process-wide static cache keyed by musicId, so views sharing an id
 * can show the same frozen pattern. A cache entry must exist before any heights are computed;
 * onAttachedToWindow or setMusicId puts it there, and needSingle decides whether the entry is
 * reset on attach and removed on detach.
 */
package com.huawei.ucd.music.widgets.melody;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DrawUtils;
import unnamed.LogTagUtils;
import unnamed.MessageHandler;
import unnamed.WeakMessageHandler;
import unnamed.R;

public class MelodyView extends View implements MessageHandler {
    /**
     * Static, so it is shared by every MelodyView in the process. An empty array means the entry
     * exists but nothing is frozen yet, which differs from a missing key: a missing key makes
     * updateLevels return early.
     */
    private static final ConcurrentHashMap<String, byte[]> sDataCache = new ConcurrentHashMap<>();
    private static final byte[] EMPTY_DATA = new byte[0];
    private boolean roundedEnable;
    private int color;
    private final SecureRandom random = new SecureRandom();
    private float itemWidth;
    private int minItemHeight;
    /**
     * loadAttrs overwrites this from the autoPlay attribute, which defaults to false, because
     * every constructor ends in the three-argument one.
     */
    private boolean playing = true;
    /**
     * This initial value also becomes the default musicId below; loadAttrs replaces the tag
     * afterwards.
     */
    private String tag = "MelodyView@" + hashCode();
    private float itemGap;
    /**
     * Pixels per byte unit: a byte magnitude runs from 0 to 128, so the tallest bar equals
     * melodyHeight.
     */
    private float heightScale;
    private float melodyHeight;
    /**
     * Reused draw buffer with four floats per bar, grown only when too small.
     */
    private float[] linePoints;
    private boolean itemCenterVertical = false;
    /**
     * 0 keeps resource dimensions, 1 means explicit item sizes were set, and 2 means computeLayout
     * derives the sizes from the view size on each resize.
     */
    private int updateMode = 0;
    private int[] itemHeights = new int[6];
    /**
     * Ticks are delivered on the main looper, so updates and invalidate run on the UI thread.
     */
    private Handler handler = new WeakMessageHandler(this, Looper.getMainLooper());
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Random-walk state with one signed byte per bar, changed in place on each playing tick.
     */
    private byte[] rawBytes = new byte[8];
    private int itemCount = 5;
    private boolean visible = false;
    private BufferMelody bufferMelody;
    /**
     * Null until updateLevels first succeeds; after that it is the same array as itemHeights.
     */
    private int[] levels;
    /**
     * When true, the cache entry for musicId outlives detach and is not reset on attach if it
     * already exists.
     */
    private boolean needSingle = false;
    private String musicId = tag;
    private boolean debugEnabled;
    private int topBottomSpacing;
    private int leftRightSpacing;

    public MelodyView(Context context) {
        this(context, null);
    }

    public MelodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDimens(context);
        loadAttrs(context, attrs);
    }

    /**
     * Every tick uses what 1; obj only carries the caller's name for logging.
     */
    private Message buildMessage(String tag) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = tag;
        return message;
    }

    /**
     * Walks up the parent chain and returns the nearest BufferMelody ancestor, or null when the
     * chain ends without one.
     */
    private BufferMelody findBufferMelody(ViewParent viewParent) {
        if (viewParent instanceof BufferMelody) {
            return (BufferMelody) viewParent;
        }
        if (viewParent != null && viewParent.getParent() != null) {
            return findBufferMelody(viewParent.getParent());
        }
        return null;
    }

    private void computeLayout(int width, int height) {

        /*
         * ------|--board--|--itemWidth--|--itemGap--|--itemWidth--|--itemGap--|--itemWidth--|--board--|--
         *
         * newItemWidth*itemCount + newItemGap*(itemCount-1) + 2*board = width
         *
         * compute the width, and reset the height of levels.
         */

        melodyHeight = topBottomSpacing > 0 && topBottomSpacing * 2 < height ? (height - topBottomSpacing * 2) : height * 0.57f;
        // melodyHeight is the height minus both safe spacings when that leaves room, and 57% of
        // the height otherwise. For a height of 100 with no spacing it is 57, which gives a scale
        // of 57/128 and a minimum bar height of 28.
        heightScale = melodyHeight / 128F;

        minItemHeight = (int) (melodyHeight * 0.5f);
        itemWidth = width * 0.07f;

        // Take a width of 100 and five bars of 7. With a side spacing of 10 the gap is
        // (100-35-20)/4 = 11.25, leaving 10 on each side. Without a spacing the gap is 14, because
        // four gaps of 14 fit in the 65 left over.
        if (leftRightSpacing > 0 && leftRightSpacing * 2 < itemCount * itemWidth) {
            itemGap = (width - itemCount * itemWidth - leftRightSpacing * 2) / (itemCount - 1);
        } else {
            float remaining = width - itemCount * itemWidth;
            itemGap = itemWidth * 2;
            // When two bar widths per gap do not fit, the leftover is split into itemCount parts
            // rather than itemCount-1, so some margin remains. Eight bars of 7 in a width of 100
            // get a gap of 44/8 = 5.5.
            if (remaining < itemGap * (itemCount - 1)) {
                itemGap = remaining / itemCount;
            }
        }
        paint.setStrokeWidth(itemWidth);
        AppLogger.debug(tag, "initAuto(), updateFFT, isVisible:" + visible);
        updateLevels();
    }

    /**
     * These resource defaults apply unless explicit sizes or auto layout replace them; the method
     * also seeds the eight walk bytes.
     */
    private void loadDimens(Context context) {
        melodyHeight = context.getResources().getDimension(R.dimen.ucd_lib_melody_height);
        heightScale = melodyHeight / 128F;
        itemWidth = context.getResources().getDimension(R.dimen.ucd_lib_melody_width);
        itemGap = context.getResources().getDimension(R.dimen.ucd_lib_melody_gap);
        // minimum bar height equals the item gap
        minItemHeight = context.getResources().getDimensionPixelSize(R.dimen.ucd_lib_melody_gap);
        random.nextBytes(rawBytes);
    }

    /**
     * Runs after loadDimens, so mode 1 sizes read here override the resource defaults. A size
     * attribute that is left out reads as -1 and keeps its default.
     */
    private void loadAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MelodyView);
        playing = typedArray.getBoolean(R.styleable.MelodyView_music_autoPlay, false);
        updateMode = typedArray.getInteger(R.styleable.MelodyView_music_updateMode, 0);

        if (updateMode == 1) {
            int minITemHeight = typedArray.getDimensionPixelSize(R.styleable.MelodyView_music_itemMinHeight, -1);
            int maxITemHeight = typedArray.getDimensionPixelSize(R.styleable.MelodyView_music_itemMaxHeight, -1);
            int itemWidth = typedArray.getDimensionPixelSize(R.styleable.MelodyView_music_itemWidth, -1);
            int itemGap = typedArray.getDimensionPixelSize(R.styleable.MelodyView_music_itemSpacing, -1);
            setItemSizes(itemWidth, itemGap, minITemHeight, maxITemHeight);
        }
        AppLogger.info(tag, "loadAttrs, updateMode:" + updateMode);
        itemCenterVertical = typedArray.getBoolean(R.styleable.MelodyView_music_itemCenterVertical, false);
        int black = context.getResources().getColor(R.color.ucd_lib_primary_color);
        color = typedArray.getColor(R.styleable.MelodyView_music_fillColor, black);
        roundedEnable = typedArray.getBoolean(R.styleable.MelodyView_music_roundedEnable, false);
        // At least three bars; itemHeights is sized one larger than the bar count, and the walk
        // state grows past its eight random starting values for more bars.
        itemCount = Math.max(3, typedArray.getInteger(R.styleable.MelodyView_music_itemCount, 5));
        itemHeights = new int[itemCount + 1];
        rawBytes = Arrays.copyOf(rawBytes, Math.max(rawBytes.length, itemCount));
        leftRightSpacing = typedArray.getDimensionPixelSize(R.styleable.MelodyView_music_leftRightSafeSpacing, 0);
        topBottomSpacing = typedArray.getDimensionPixelSize(R.styleable.MelodyView_music_topBottomSafeSpacing, 0);
        needSingle = typedArray.getBoolean(R.styleable.MelodyView_music_need_single, false);
        String temp = typedArray.getString(R.styleable.MelodyView_music_id);
        // An absent or empty id falls back to the tag as it is at this point, before the tag is
        // replaced below.
        musicId = StringUtils.isEmptyChars(temp) ? tag : temp;
        typedArray.recycle();
        paint.setColor(color);
        paint.setStrokeWidth(itemWidth);
        paint.setAntiAlias(true);
        tag = LogTagUtils.createTag(this);
    }

    /**
     * Removes any pending tick first, so at most one tick is ever queued; the flag only controls
     * logging.
     */
    private void sendDelayedMessage(String tagName, long delay, boolean sendEnable) {
        removeMessages(tagName, sendEnable);
        if (sendEnable) {
            AppLogger.debug(tag, tagName + "(), send msg! delay:" + delay);
        }
        handler.sendMessageDelayed(buildMessage(tagName), delay);
    }

    /**
     * Removes every pending what-1 message whatever the name; the name is only logged.
     */
    private void removeMessages(String tagName, boolean removeEnable) {
        if (removeEnable) {
            AppLogger.debug(tag, tagName + "(), remove msg!");
        }
        handler.removeMessages(1);
    }

    /**
     * Null is stored as EMPTY_DATA, which keeps the key present so updateLevels does not stop. The
     * array is stored as given.
     */
    private void storeData(byte[] value) {
        if (StringUtils.isEmptyChars(musicId)) {
            musicId = tag;
        }
        if (debugEnabled) {
            AppLogger.info(tag, "musicId:" + musicId + " value:" + (value == null ? "null" : Arrays.toString(value)));
        }
        sDataCache.put(musicId, value == null ? EMPTY_DATA : value);
    }

    private boolean isDataMissing() {
        if (StringUtils.isEmptyChars(musicId)) {
            musicId = tag;
        }
        return sDataCache.get(musicId) == null;
    }

    private boolean isDataNullOrEmpty() {
        if (StringUtils.isEmptyChars(musicId)) {
            musicId = tag;
        }
        byte[] arr = sDataCache.get(musicId);
        return arr == null || arr.length == 0;
    }

    /**
     * Does nothing until the view is visible and onAttachedToWindow, or setMusicId while attached,
     * has put an entry for musicId in the cache.
     */
    private void updateLevels() {//update the array value by self

        // A hidden view skips the work, and so does a view whose id has no cache entry.
        if (!visible) {
            return;
        }
        if (isDataMissing()) {
            return;
        }

        byte[] bytes = rawBytes;
        // Playing first resets the entry to empty, so the next stopped update stores the current
        // walk state. Then each walk byte moves by up to 63 from its magnitude: a byte of 100
        // stepping up by 50 wraps to -106 in the cast, and its magnitude 106 is used below.
        if (playing) {

            storeData(EMPTY_DATA);
            for (int i = 0; i < itemCount; i++) {
                int diff = random.nextInt(64);
                bytes[i] = (byte) (random.nextBoolean() ? Math.abs(bytes[i]) + diff : Math.abs(bytes[i]) - diff);
            }
        } else {

            // When stopped, an empty entry receives this view's own walk array, which freezes the
            // current pattern. An entry that another view with the same id already filled is used
            // as it is.
            if (isDataNullOrEmpty()) {
                storeData(rawBytes);
            }
            bytes = getData();
        }

        // Each height is the byte magnitude times heightScale, raised to minItemHeight if smaller.
        // With a melodyHeight of 64 the scale is 0.5, so a byte of -40 gives 20, and a minimum of
        // 32 lifts that to 32.
        itemHeights[0] = (int) (heightScale * Math.abs(bytes[0]));
        if (itemHeights[0] < minItemHeight) {
            itemHeights[0] = minItemHeight;
        }

        for (int i = 1; i < itemCount; i++) {
            int a = (int) (heightScale * Math.abs(bytes[i]));
            if (a < minItemHeight) {
                a = minItemHeight;
            }
            itemHeights[i] = a;
        }
        levels = itemHeights;
        invalidate();
    }

    /**
     * Falls back to five zero bytes when the entry is absent or empty.
     */
    private byte[] getData() {
        byte[] temp;
        if (StringUtils.isEmptyChars(musicId)) {
            musicId = tag;
        }
        temp = sDataCache.get(musicId);
        if (temp == null || temp.length == 0) {
            temp = new byte[5];
        }
        return temp;
    }

    /**
     * Switches to mode 2 so later size changes recompute the layout. This first layout uses the
     * width for both dimensions, while onSizeChanged passes the real height.
     */
    void autoLayout() {
        updateMode = 2;
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            computeLayout(width, width);// height scales with the width
        }
    }

    /**
     * A value of -1 leaves that size unchanged; any other value switches to mode 1, which
     * onSizeChanged never overrides. A maxHeight of 64 gives a scale of 0.5 per byte unit.
     */
    void setItemSizes(int width, int gap, int minHeight, int maxHeight) {
        if (width != -1) {
            updateMode = 1;
            itemWidth = width;
        }
        if (gap != -1) {
            updateMode = 1;
            itemGap = gap;
        }
        if (minHeight != -1) {
            updateMode = 1;
            minItemHeight = minHeight;
        }
        if (maxHeight != -1) {
            updateMode = 1;
            melodyHeight = maxHeight;
            heightScale = melodyHeight / 128F;
        }
        paint.setStrokeWidth(itemWidth);
    }

    /**
     * Each tick refreshes the heights and re-queues itself after 120 ms only while the view is
     * visible and playing and its nearest BufferMelody ancestor, if any, is visible. Otherwise the
     * chain stops until startPlay or a visibility change restarts it.
     */
    public void handleMessage(Message msg) {
        if (debugEnabled) {
            AppLogger.debug(tag, "handleMessage(), msg from " + msg.obj + ", updateFFT, isVisible:" + visible);
        }
        updateLevels();
        if (bufferMelody == null) {
            // The ancestor is looked up lazily and kept once found; a null result is retried on
            // the next tick.
            bufferMelody = findBufferMelody(getParent());
        }
        if (visible && playing && (bufferMelody == null || bufferMelody.getVisibility() == View.VISIBLE)) {
            sendDelayedMessage("handleMessage", 120, debugEnabled);
        } else {
            if (!debugEnabled) {
                AppLogger.debug(tag, "handleMessage(), msg from " + msg.obj);
            }
            removeMessages("handleMessage", true);
        }
    }

    /**
     * Unlike stopPlay, this does not refresh the heights, so the bars keep their last drawn state.
     */
    void resetPlayState() {
        playing = false;
        removeMessages("resetPlayState", true);
    }

    /**
     * Refreshes at once, then starts the tick chain; updateLevels does nothing while the view is
     * hidden or has no cache entry.
     */
    public void startPlay() {
        playing = true;
        AppLogger.debug(tag, "startPlay(), updateFFT, isVisible:" + visible);
        updateLevels();
        sendDelayedMessage("startPlay", 120, true);
    }

    /**
     * Ticks are cancelled before the refresh, so the update takes the stopped branch and freezes
     * the current walk state into the cache.
     */
    public void stopPlay() {
        playing = false;
        removeMessages("stopPlay", true);
        AppLogger.debug(tag, "stopPlay(), updateFFT, isVisible:" + visible);
        updateLevels();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (StringUtils.isEmptyChars(musicId)) {
            musicId = tag;
        }
        // Without needSingle, every attach resets the entry to empty; with it, an entry that
        // already exists is kept.
        if (isDataMissing() || !needSingle) {
            storeData(EMPTY_DATA);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeMessages("onDetachedFromWindow", true);
        // Entries of needSingle views stay in the static cache after detach.
        if (!needSingle) {
            sDataCache.remove(musicId);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);// draws the background
        if (levels == null) {
            if (debugEnabled) {
                AppLogger.debug(tag, "onDraw(), updateFFT, isVisible:" + visible);
            }
            updateLevels();
            if (levels == null) {
                return;
            }
        }
        if (debugEnabled) {
            AppLogger.debug(tag, "onDraw(), mBytes:" + Arrays.toString(levels));
        }
        if (linePoints == null || linePoints.length < levels.length * 4) {
            linePoints = new float[levels.length * 4];
        }
        // The bar group is centered, and half a bar width is added because strokes are centered on
        // x. Width 100, five bars of 7 and gaps of 14 give left = 4.5 + 3.5 = 8, with bar centers
        // at 8, 29, 50, 71 and 92.
        float left = (getWidth() - (float) itemCount * itemWidth - (float) (itemCount - 1) * itemGap) / 2 + itemWidth / 2;
        // The baseline keeps the melody band vertically centered: a height of 100 with a
        // melodyHeight of 57 gives 78.5.
        float bottom = getHeight() - (getHeight() - melodyHeight) / 2;
        float midLine = DrawUtils.centerOf(getHeight());
        int offset;
        float tW = itemWidth + itemGap;
        for (int i = 0; i < itemCount; i++) {
            offset = i * 4;
            float x = i * tW + left;
            int ty = levels[i];
            int yv = ty / 2;
            linePoints[offset] = x;
            float stopY;
            // Centered mode splits each height evenly around midLine; otherwise the bars grow
            // upward from bottom.
            if (itemCenterVertical) {
                linePoints[offset + 1] = midLine - yv;
                stopY = midLine + yv;
            } else {
                linePoints[offset + 1] = bottom;
                stopY = bottom - ty;
            }
            linePoints[offset + 2] = x;
            linePoints[offset + 3] = stopY;
        }
        // Only the first itemCount lines are drawn, because the buffer and levels can be longer.
        float[] lines = Arrays.copyOf(linePoints, itemCount * 4);
        // A round cap extends each line by half the stroke width at both ends.
        paint.setStrokeCap(roundedEnable ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        canvas.drawLines(lines, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        boolean changed = !(w == oldW && h == oldH);
        // The layout is recomputed only in mode 2, so explicit or resource sizes survive resizes.
        if (changed && updateMode == 2) {
            computeLayout(w, h);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The reported visibility may belong to an ancestor, so this view's own visibility is
        // checked as well.
        visible = visibility == VISIBLE && getVisibility() == VISIBLE;
        AppLogger.debug(tag, "onVisibilityChanged(), isVisible:" + visible + ";isPlaying:" + playing);
        if (visible && playing) {
            // A delay of 0 starts the tick chain at once when the view becomes visible.
            sendDelayedMessage("onVisibilityChanged", 0, true);
        } else {
            removeMessages("onVisibilityChanged", true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void processMessage(Message msg) {
        handleMessage(msg);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        if (getVisibility() == VISIBLE) {
            postInvalidate();
        }
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnabled = debugEnable;
    }

    void setItemCenterVertical(boolean itemCenterVertical) {
        this.itemCenterVertical = itemCenterVertical;
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            invalidate();// alignment changed, redraw
        }
    }

    /**
     * Takes count as given, without the minimum of three that loadAttrs applies, and does not
     * recompute the spacing.
     */
    public void setMelodyCount(int count) {
        this.itemCount = count;
        // Heights and walk state grow with the bar count; drawn levels stay the heights array.
        itemHeights = Arrays.copyOf(itemHeights, Math.max(itemHeights.length, count + 1));
        rawBytes = Arrays.copyOf(rawBytes, Math.max(rawBytes.length, count));
        // A view that has not drawn yet keeps levels null, so onDraw computes them first.
        // Otherwise any added bars have height 0 until the next update.
        levels = levels == null ? null : itemHeights;
    }

    /**
     * Empty ids are ignored. When attached, the old entry is dropped unless needSingle is set, and
     * the new id gets an entry the same way onAttachedToWindow creates one.
     */
    public void setMusicId(String musicId) {
        if (!StringUtils.isEmptyChars(musicId)) {
            if (isAttachedToWindow() && !needSingle) {
                sDataCache.remove(this.musicId);
            }
            this.musicId = musicId;
            if (isAttachedToWindow() && (isDataMissing() || !needSingle)) {
                storeData(EMPTY_DATA);
            }
        }
    }

    public void setNeedSingle(boolean needSingle) {
        this.needSingle = needSingle;
    }

    /**
     * A String argument resolves to this overload rather than View.setTag(Object). It sets the log
     * tag, which is also the fallback id used whenever musicId is empty.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
