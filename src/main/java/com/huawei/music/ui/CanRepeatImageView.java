/*
 * Image button that, after a long press with a repeat type set, seeks playback forward or backward
 * through the media controller for as long as it stays pressed. performLongClick records the press
 * start and posts repeatRunnable, which ticks every 260 ms. Each tick runs repeatTick and
 * dispatchRepeat. The first tick captures the playback position, and later ticks turn the hold
 * time into a growing offset for seekForward or seekBackward. A touch release or cancel, or a
 * DPAD-center or Enter key-up, cancels the loop, sends one final seek with mode 0, and calls
 * onRepeatEnd.
 */
package com.huawei.music.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.mediacenter.playback.controller.IMediaController;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.widget.customui.AlphaChangedImageView;

import unnamed.ScreenReaderHelper;

/**
 * 可实现长按后连续快进快退的ImageView
 */
public class CanRepeatImageView extends AlphaChangedImageView {

    /**
     * Hold time in milliseconds (elapsedRealtime) at which the offset growth rate changes from 10
     * to 40 per ms; both formulas give 50000 at exactly 5000.
     */
    private static final long FRIST_REPEAT_DURATION = 5000;

    private static final int REPEAT_NONE = -1;

    private static final int REPEAT_FORWARD = 1;

    private static final int REPEAT_BACKWARD = 2;

    /**
     * Set through setType; only REPEAT_FORWARD and REPEAT_BACKWARD produce seeks, and REPEAT_NONE
     * makes a long press fall back to the normal long click.
     */
    private int repeatType = REPEAT_NONE;

    /**
     * Offset value of the last seekRepeat sent; reset to 0 on the first tick.
     */
    private long lastSeekTime;

    private IMediaController mediaController;

    /**
     * Playback position captured on the first tick; each seek is measured from it, and it shifts
     * by a track duration when a seek crosses into the next or previous track.
     */
    private long position = 0;

    /**
     * 0 means no repeat is running; the release handlers use it to decide whether to send the
     * final seek.
     */
    private long pressStartTime;

    private int repeatCount;

    private boolean noTouch = false;

    private boolean longClickEnabled = true;

    /**
     * 构造方法
     * @param context context
     */
    public CanRepeatImageView(Context context) {
        this(context, null);
    }

    /**
     * 构造方法
     * @param context context
     * @param attrs attrs
     */
    public CanRepeatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public CanRepeatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable so that DPAD-center and Enter key events reach onKeyDown and onKeyUp.
        this.setFocusable(true);
        // With a screen reader on, long-clickability comes from a styled attribute that defaults
        // to true; otherwise the view is always long-clickable.
        if (ScreenReaderHelper.isEnabled()) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.CanRepeatImageView);
            boolean longClickable = a.getBoolean(
                    R.styleable.CanRepeatImageView_defaultLongClickableForAccessibility,
                    true);
            this.setLongClickable(longClickable);
            a.recycle();
        } else {
            this.setLongClickable(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While noTouch is set, touch events never reach onTouchEvent, including the release that
        // would stop a running repeat.
        if (noTouch) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // These keys are reported as handled whatever super returns.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                super.onKeyDown(keyCode, event);
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Cancels pending ticks before the final seek, so no tick runs after it.
                this.removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    repeatTick(true);
                    onRepeatEnd();
                    pressStartTime = 0;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    repeatTick(true);
                    onRepeatEnd();
                    pressStartTime = 0;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        if (!longClickEnabled) {// 不响应长按事件，需重置pressed状态，否则会显示灰色点击态
            setPressed(false);
            return true;
        }
        setPressed(true);
        if (!canRepeat()) {
            return super.performLongClick();
        } else {
            notifyVisibilityChanged();
            // Setting a non-zero start marks the repeat as running for the release handlers.
            pressStartTime = SystemClock.elapsedRealtime();
            repeatCount = 0;
            this.post(repeatRunnable);
            return true;
        }
    }

    /**
     * Whether a long press repeats the click; subclasses may turn repeating off.
     */
    protected boolean canRepeat() {
        return repeatType != REPEAT_NONE;
    }

    protected void notifyVisibilityChanged() {
    }

    protected void onRepeatEnd() {}

    public void setNoLongClick(boolean longClickEnabled) {
        // Passing true enables long-press handling and false disables it.
        this.longClickEnabled = longClickEnabled;
    }

    public void setNoTouch(boolean noTouch) {
        this.noTouch = noTouch;
    }

    private Runnable repeatRunnable = new Runnable() {

        @Override
        public void run() {
            repeatTick(false);
            if (isPressed()) {
                CanRepeatImageView.this.postDelayed(this, 260);
            }
        }

    };

    private void repeatTick(boolean end) {
        long curTime = SystemClock.elapsedRealtime();
        // Fetches the controller anew on each tick; dispatchRepeat and the seek helpers use this
        // field.
        mediaController = IPlayServiceHelper.inst().getMediaControl();
        if (end) {
            // -1 marks the final call, which always sends a seek with mode 0 using the offset for
            // the total hold time.
            dispatchRepeat(curTime - pressStartTime, -1);
        } else {
            dispatchRepeat(curTime - pressStartTime, repeatCount++);
        }
    }

    private void dispatchRepeat(long duration, int count) {
        if (!mediaController.isConnected()) {
            return;
        }
        // The first tick only snapshots the position and sends no seek.
        if (count == 0) {
            position = mediaController.getPosition();
            lastSeekTime = 0;
        } else {
            long offset;
            // Example: held 2000 ms gives offset 20000; held 6000 ms gives (6000-5000)*40+50000 =
            // 90000.
            if (duration < FRIST_REPEAT_DURATION) {
                offset = duration * 10;
            } else {
                offset = (duration - FRIST_REPEAT_DURATION) * 40 + 50000;
            }
            switch (repeatType) {
                case REPEAT_FORWARD:
                    seekForward(count, offset);
                    break;
                case REPEAT_BACKWARD:
                    seekBackward(count, offset);
                    break;
                default:
                    break;
            }
        }
    }

    private void seekForward(int count, long offset) {
        long seekPosition = position + offset;
        long duration = mediaController.getDuration();
        // Example: position 170000, offset 20000 and track duration 180000 give 190000, so it
        // skips to the next track and seeks to 10000. position becomes -10000, so later offsets
        // carry on across the boundary.
        if (seekPosition >= duration) {
            mediaController.next();
            position -= duration;
            seekPosition -= duration;
        }
        // Compares offsets, not times: with ticks about 260 ms apart, the offset rises by roughly
        // 2600 or more per tick, so nearly every tick sends a seek.
        if (offset - lastSeekTime > 250 || count < 0) {
            // 结束时模式为0，快进中为4
            int seekMode = count < 0 ? 0 : 4;
            mediaController.seekRepeat(seekPosition, seekMode);
            lastSeekTime = offset;
        }

    }

    private void seekBackward(int count, long offset) {
        long seekPosition = position - offset;
        // Example: position 5000 with offset 20000 gives -15000; after prevImmediately, the
        // duration read then (say 200000) is added, giving a seek to 185000.
        if (seekPosition < 0) {
            mediaController.prevImmediately();
            long duration = mediaController.getDuration();
            position += duration;
            seekPosition += duration;
        }
        if (offset - lastSeekTime > 250 || count < 0) {
            // 结束时模式为0，快退中为5
            int seekMode = count < 0 ? 0 : 5;
            mediaController.seekRepeat(seekPosition, seekMode);
            lastSeekTime = offset;
        }

    }

    public void setType(int type) {
        // Pass REPEAT_FORWARD (1) or REPEAT_BACKWARD (2) to enable repeating; any other value
        // makes a long press fall back to the normal long click.
        repeatType = type;
    }
}
