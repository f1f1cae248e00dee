/*
 * A ViewPager for the player pages that sorts touch gestures into swipes, short clicks and long
 * presses. Any of these can be blocked while the finger is on the seek bar. dispatchTouchEvent
 * checks once per gesture, on its first DOWN, whether the touch started on the seek bar and stores
 * the answer in touchingSeekBar. onTouchEvent uses that flag, the DOWN position and time, the
 * touch slop and the current page to send PagerTouchListener callbacks. scrollTo refuses to move
 * while the flag is set. Exceptions of type IllegalArgumentException from the ViewPager base class
 * are logged and the event is treated as unhandled.
 */
package com.huawei.music.ui.player.mini.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;

/**
 * 播放器页面控制自定义ViewPager，处理滑动及各种点击事件.
 */
public class PlayerCustomViewPager extends ViewPager {
    private static final String TAG = "PlayerCustomViewPager";

    private PagerTouchListener pagerListener;
    private PanelStateListener panelListener;

    /**
     * When false, dispatchTouchEvent consumes every event, so neither paging nor click detection
     * happens.
     */
    private boolean moveEnabled = true;

    /**
     * Set together with the listener; it chooses between the mini-player click path and the
     * full-player click and long-press paths.
     */
    private boolean miniMode = false;

    /**
     * -1 means no gesture is being tracked. It becomes 0 on the first DOWN and returns to -1 on
     * UP or CANCEL.
     */
    private int touchState = -1;

    /**
     * DOWN position in raw screen coordinates; it is also passed to onNormalClick and onLongPress.
     */
    private int downY;

    /**
     * Updated on every event that reaches onTouchEvent, including UP, so at UP it holds the
     * release point used by isMovedBeyondSlop.
     */
    private int lastRawX;

    private int lastRawY;

    private int downX;

    /**
     * elapsedRealtime at DOWN, used to tell a click from a long press at UP.
     */
    private long downTime;
    private boolean moveLeftEnabled = true;
    /**
     * Device-scaled distance in pixels that a finger may drift and still count as not having
     * moved.
     */
    private int touchSlop;
    private boolean atDefaultPage;

    /**
     * Keeps its value after UP until the next gesture's DOWN recomputes it, so scrollTo stays
     * blocked in between if the last gesture began on the seek bar.
     */
    private boolean touchingSeekBar;

    /**
     * 实例化.
     *
     * @param context Context
     */
    public PlayerCustomViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public PlayerCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Only in full-player mode, and only when the context is an Activity whose panel
     * PlayAtExHelper reports as collapsed. In that case panelListener is notified as a side effect
     * and true is returned, so the DOWN is rejected.
     */
    private boolean isPanelCollapsed() {
        if (!miniMode) {
            Context context = this.getContext();
            if (context instanceof Activity && PlayAtExHelper.isPanelCollapsed((Activity) context)) {
                if (panelListener != null) {
                    panelListener.onSlideCollapsed();
                }
                return true;
            }
        }
        return false;
    }

    private boolean isMovedBeyondSlop() {
        // Either axis alone crossing the slop counts as moved. With a slop of 8, a DOWN at
        // (100,200) and an UP at (105,203) count as not moved.
        return Math.abs(downX - lastRawX) > touchSlop || Math.abs(downY - lastRawY) > touchSlop;
    }

    /**
     * 注册PagerTouchListener.
     *
     * @param listener PagerTouchListener
     * @param isMini   boolean
     */
    public void setPagerTouchListener(PagerTouchListener listener, boolean isMini) {
        pagerListener = listener;
        this.miniMode = isMini;
    }

    @SuppressLint("MusicLogUsage")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes the event without passing it to the pager or its children.
        if (!moveEnabled) {
            return true;
        }
        if (pagerListener != null && !this.miniMode) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The seek-bar hit test runs only once per gesture; touchState ignores a
                    // second DOWN until UP or CANCEL.
                    if (touchState == -1) {
                        touchingSeekBar = pagerListener
                                .isTouchOnSeekBar((int) event.getRawX(), (int) event.getRawY());
                        //触摸点在进度条区域不允许切换
                        AppLogger.info(TAG, "dispatchTouchEvent actionDown isTouchSeekBar: "
                                + touchingSeekBar);
                        touchState = 0;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchState = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("MusicLogUsage")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Exceptions of this type from the base ViewPager are logged and reported as not
        // intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            AppLogger.error(TAG, "onInterceptTouchEvent IllegalArgumentException");
        }
        return false;
    }

    @SuppressLint("MusicLogUsage")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (pagerListener != null) {
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on DOWN when the panel is collapsed means the pager
                        // receives no later events of this gesture.
                        if (isPanelCollapsed()) {
                            AppLogger.info(TAG, "isSlideCollapsed");
                            return false;
                        } else {
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            downTime = SystemClock.elapsedRealtime();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //触摸点在进度条区域不允许切换
                        if (this.touchingSeekBar) {
                            AppLogger.info(TAG, "ACTION_UP touch seekbar");
                            return false;
                        }

                        if (!isMovedBeyondSlop()) {
                            AppLogger.info(TAG, "ACTION_UP : isMoved false");

                            // Whether in the default page.
                            atDefaultPage = this.getCurrentItem() == PlayAtExHelper.getCoverPosition();
                            // Example: a DOWN and UP 300 ms apart with no movement count as a
                            // click. The same gesture held for 800 ms counts as a long press,
                            // which is reported only in full-player mode on the cover page. In
                            // mini mode a click returns true right away, while the full-player
                            // click falls through to super.onTouchEvent.
                            if (SystemClock.elapsedRealtime() - downTime <= 500) {
                                AppLogger.info(
                                        TAG,
                                        "has normal click event mIsMini::"
                                                + this.miniMode
                                                + ",getCurrentItem:"
                                                + this.getCurrentItem());
                                if (this.miniMode) {
                                    // 位于迷你播放器页面
                                    pagerListener.onMiniClick();
                                    return true;
                                } else if (atDefaultPage) {
                                    // 位于默认的播放器页面
                                    pagerListener.onNormalClick(downX, downY);
                                }
                            } else {
                                AppLogger.info(TAG, "has long press event");
                                if (!this.miniMode && atDefaultPage) {
                                    pagerListener.onLongPress(downX, downY);
                                }
                            }
                        } else {
                            AppLogger.info(TAG, "ACTION_UP : isMoved true");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A positive difference means the finger has moved right of its DOWN
                        // point. While moveLeftEnabled is false, such moves are consumed here and
                        // never reach the pager's scrolling.
                        float diff = event.getRawX() - downX;
                        if (diff > 0 && !moveLeftEnabled) {
                            AppLogger.info(TAG, "not can move left");
                            return true;
                        }

                        //触摸点在进度条区域不允许切换
                        if (!miniMode && touchingSeekBar) {
                            return false;
                        }
                        break;
                    default:
                        break;
                }
            }

            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            AppLogger.error(TAG, "onTouchEvent IllegalArgumentException");
        }
        return false;
    }

    @Override
    @SuppressLint({"MusicLogUsage", "NewApi"})
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (miniMode) {
            AppLogger.info(TAG, "onViewAdded---->" + this.getChildCount());
        }
    }

    @SuppressLint("MusicLogUsage")
    @Override
    public void scrollTo(int x, int y) {
        // Ignoring scrollTo while the seek-bar flag is set also stops scrolls that do not come
        // from a drag, such as page settling.
        if (touchingSeekBar) {
            return;
        }
        super.scrollTo(x, y);
    }

    /**
     * 事件滑动是否可用.
     *
     * @param enable boolean
     */
    public void setMoveEnable(boolean enable) {
        this.moveEnabled = enable;
    }

    /**
     * 是否可以像左滑动.
     *
     * @param enable boolean
     */
    public void setMoveLeftEnable(boolean enable) {
        moveLeftEnabled = enable;
    }

    /**
     * 面板状态监听器对象.
     *
     * @param listener PanelStateListener
     */
    public void setPanelStateListener(PanelStateListener listener) {
        this.panelListener = listener;
    }

    /**
     * Callbacks for gestures that onTouchEvent classifies. isTouchOnSeekBar is asked once per
     * gesture and receives raw screen coordinates.
     */
    public interface PagerTouchListener {
        /**
         * 长按事件.
         *
         * @param downX int
         * @param downY int
         */
        void onLongPress(int downX, int downY);

        /**
         * 单击事件.
         *
         * @param downX int
         * @param downY int
         */
        void onNormalClick(int downX, int downY);

        /**
         * 迷你模式下的单击事件.
         */
        void onMiniClick();

        /**
         * Check whether the touched location is on the SeekBar.
         *
         * @param x abscissa
         * @param y ordinate
         * @return result
         */
        boolean isTouchOnSeekBar(int x, int y);
    }

    /**
     * Notified by isPanelCollapsed whenever a full-player DOWN is rejected because the panel is
     * collapsed.
     */
    public interface PanelStateListener {

        /**
         * 滑动面板折叠.
         */
        void onSlideCollapsed();
    }

}
