/*
 * A layout that, on a long press by touch or by the centre/enter key, steps a repeat count in the
 * play service through 0 to 9 and wraps back to 0. performLongClick reads the service count,
 * advances it once and starts repeatRunnable, which advances it again every repeatIntervalMs while
 * the view stays pressed. Touch UP/CANCEL or key up stops the runnable and, if a long press was
 * started, reports its end. RepeatListener is told the start value, each tick's value and the end.
 */
package com.huawei.music.ui.player.mini.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.playback.R;

import unnamed.ScreenReaderHelper;

/**
 * 长按时循环设置重复播放次数的控件，可通过setNoTouch屏蔽触摸事件，
 * 详情请参考dispatchTouchEvent onKeyDown onKeyUp方法.
 *
 */
public class LongClickImageView extends RelativeLayout {
    private static final String TAG = "LongClickImageView";
    private boolean longClickEnabled = true;

    private boolean touchDisabled = false;

    private RepeatListener repeatListener;

    /**
     * Non-zero only between performLongClick and the following release; it decides whether a
     * release must call endLongClick.
     */
    private long pressStartTime;

    /**
     * Delay in milliseconds before the first tick after a long press, and between later ticks.
     */
    private long repeatIntervalMs = 666;

    /**
     * Kept in the range 0 to 9 by cycleRepeatTime; a value above 9 set from outside stays
     * unchanged.
     */
    private int repeatCount = 0;

    /**
     * The listener is told the next value before cycleRepeatTime stores it. With a count of 3, it
     * receives 4 and the service is set to 4. With a count of 9, it receives 0 and the count wraps
     * to 0. The runnable reposts itself only while isPressed() is true.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.info(TAG, "mRepeater mNum = " + repeatCount);
            if (repeatListener != null) {
                if (repeatCount < 9) {
                    repeatListener.onRepeatTick(repeatCount + 1);
                } else if (repeatCount == 9) {
                    repeatListener.onRepeatTick(0);
                }
            }
            cycleRepeatTime(false);
            if (isPressed()) {
                postDelayed(this, repeatIntervalMs);
            }
        }
    };

    /**
     *
     *
     * @param context
     *            context
     */
    public LongClickImageView(Context context) {
        this(context, null);
    }

    /**
     *
     *
     * @param context
     *            context
     * @param attrs
     *            attrs
     */
    public LongClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法.
     *
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            defStyle
     */
    public LongClickImageView(Context context, AttributeSet attrs, int defStyle) {
        // Focusable so that DPAD centre and enter reach onKeyDown/onKeyUp. When a screen reader is
        // on, long-clicking can be turned off through a styled attribute that defaults to true.
        super(context, attrs, defStyle);
        setFocusable(true);
        if (ScreenReaderHelper.isEnabled()) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LongClickImageView);
            setLongClickable(
                    ta.getBoolean(
                            R.styleable.LongClickImageView_defaultLongClickableForAccessibility, true));
            ta.recycle();
        } else {
            setLongClickable(true);
        }
    }

    @SuppressLint("MusicLogUsage")
    private void cycleRepeatTime(boolean isCycle) {
        // Values 0 to 8 go up by one and 9 wraps to 0. The result is always pushed to the play
        // service, even when the count was above 9 and is left as it was.
        if (repeatCount < 9) {
            ++repeatCount;
        } else if (repeatCount == 9) {
            repeatCount = 0;
        }
        IPlayServiceHelper.inst().getMediaControl().setRepeatTime(repeatCount);
    }

    /**
     * 代码执行长按结束操作.
     */
    @SuppressLint("MusicLogUsage")
    public void endLongClick() {
        if (repeatListener != null) {
            AppLogger.info(TAG, "onTouchEvent onLongClickEnd");
            repeatListener.onLongClickEnd();
        }
    }

    /**
     * 设置重复次数.
     *
     * @param num
     *            int
     */
    public void setRepeatCount(int num) {
        this.repeatCount = num;
    }

    @Override
    @SuppressLint("MusicLogUsage")
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false here drops the whole gesture for this view and its children, so no long
        // press or release handling runs while touch is disabled.
        if (touchDisabled) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    @SuppressLint("MusicLogUsage")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 确认键和回车键按下时消费事件
        switch (keyCode) {
            // super still runs so that the view gets its pressed state and key long-press
            // handling, but true is always returned so the key event is consumed.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                super.onKeyDown(keyCode, event);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @SuppressLint("MusicLogUsage")
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The tick runnable is removed first so no further ticks fire after release.
                // onLongClickEnd is sent only if a long press actually started, so a short key
                // press does not report an end.
                removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    endLongClick();
                    pressStartTime = 0;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    @SuppressLint("MusicLogUsage")
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Mirrors the key-up path for touch: stop ticking, and end the long click only if
                // performLongClick had set pressStartTime.
                removeCallbacks(repeatRunnable);
                if (pressStartTime != 0) {
                    endLongClick();
                    pressStartTime = 0;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    @SuppressLint("MusicLogUsage")
    public boolean performLongClick() {
        // Example: the service reports 2; cycleRepeatTime makes it 3, onRepeatStart gets 3, and
        // 666 ms later the first tick reports 4. The method returns true even when long clicks are
        // turned off, so the long press is always consumed.
        if (longClickEnabled) {
            pressStartTime = SystemClock.elapsedRealtime();
            repeatCount = IPlayServiceHelper.inst().getMediaControl().getRepeatTime();
            cycleRepeatTime(false);
            setLongClickStart(repeatCount);
            AppLogger.info(TAG, "performLongClick mNum = " + repeatCount);
            postDelayed(repeatRunnable, repeatIntervalMs);
        }
        return true;
    }

    /**
     * 开始长按的执行回调.
     *
     * @param num
     *            int
     */
    public void setLongClickStart(int num) {
        if (repeatListener != null) {
            repeatListener.onRepeatStart(num);
        }
    }

    public void setNoLongClick(boolean flag) {
        longClickEnabled = flag;
    }

    /**
     * 设置是否屏蔽触摸事件.
     *
     * @param disabled
     *            boolean
     */
    public void setNoTouch(boolean disabled) {
        touchDisabled = disabled;
    }

    /**
     * 注册监听.
     *
     * @param listener
     *            RepeatListener
     */
    public void setRepeatListener(RepeatListener listener) {
        repeatListener = listener;
    }

    /**
     * 回调接口，动作 并提示更新UI.
     *
     */
    public interface RepeatListener {
        /**
         * 开始长按的执行回调.
         *
         * @param num
         *            int
         */
        void onRepeatStart(int num);

        /**
         * 接口循环的执行回调.
         *
         * @param num
         *            int
         */
        void onRepeatTick(int num);

        /**
         * 长按结束.
         */
        void onLongClickEnd();
    }

}
