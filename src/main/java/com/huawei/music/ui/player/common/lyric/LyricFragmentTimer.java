/*
 * Singleton countdown that tells registered lyric controller listeners to hide five seconds after
 * startCountDown and to show again on stopCountDown. Every start, stop and hide path first removes
 * all pending Handler messages, so at most one hide is queued. startCountDown, stopCountDown and
 * onDownScroll return early unless mFlag unboxes to true, which setLyricPageSelected(true) or
 * onLyricPageSelected sets. Hiding also requires setHasLyric(true), while showing does not, and
 * mIsVisible records the last show or hide.
 */
package com.huawei.music.ui.player.common.lyric;

import android.os.Handler;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricFragmentTimer {
    private static final String TAG = "LyricFragmentTimer";

    private static final LyricFragmentTimer INSTANCE = new LyricFragmentTimer();

    private Handler mHandler;

    private boolean mHasLyric;

    private Boolean mFlag;

    private boolean mIsVisible;

    /**
     * controller show/hide listeners
     */
    private List<LyricFragment.LyricTimerCallback> mListeners;

    /**
     * hide callback
     */
    private Runnable mHideWork;

    private LyricFragmentTimer() {
        this.mIsVisible = true;
        // The no-arg Handler binds to the Looper of the thread that first loads this class, so
        // getInstance must first be called on a looper thread such as the main thread.
        this.mHandler = new Handler();
        this.mListeners = new ArrayList<>();
        this.mHideWork = () -> LyricFragmentTimer.this.onCountDownFinished();
    }

    public static LyricFragmentTimer getInstance() {
        return INSTANCE;
    }

    private void hide() {
        AppLogger.debug(TAG, "noOperation, hideController");
        if (mHasLyric) {
            for (LyricFragment.LyricTimerCallback listener : mListeners) {
                this.mIsVisible = false;
                listener.onHide();
            }
        }
    }

    private void show() {
        AppLogger.debug(TAG, "hasOperation, showController");
        for (LyricFragment.LyricTimerCallback listener : mListeners) {
            this.mIsVisible = true;
            listener.onShow();
        }
    }

    /**
     * Returns true when mFlag does not unbox to true; the public entry points use it to return
     * early in that case.
     */
    private boolean isFlagSet() {
        return !ObjectUtils.unboxBoolean(mFlag);
    }

    /**
     * 倒计时结束，隐藏控制栏
     */
    private void onCountDownFinished() {
        hide();
    }

    public void addListener(LyricFragment.LyricTimerCallback listener) {
        // Duplicates are ignored, so each listener gets at most one onShow or onHide per event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setPendingFlag(Boolean flag) {
        this.mFlag = flag;
    }

    /**
     * stop countdown, and start again optionality for 5 seconds
     */
    public void stopCountDown(boolean again) {
        if (isFlagSet()) {
            return;
        }

        AppLogger.debug(TAG, "stopCountDown timer: " + again);
        stopCallbacks();
        // Shows the controller immediately, then, when again is true, restarts the five-second
        // hide countdown.
        show();

        if (again) {
            startCountDown();
        }
    }

    public void startCountDown() {
        if (isFlagSet()) {
            return;
        }
        AppLogger.debug(TAG, "execute timer");
        stopCallbacks();

        // Example: a call at t=0 hides the controller at t=5 s unless another start or stop clears
        // the Handler first.
        this.mHandler.postDelayed(this.mHideWork, 5000L);// 5s
    }

    public void removeListener(LyricFragment.LyricTimerCallback listener) {
        mListeners.remove(listener);
    }

    public void setHasLyric(boolean flag) {
        AppLogger.debug(TAG, "setHasLyric = " + flag);
        this.mHasLyric = flag;
    }

    public void stopCallbacks() {
        AppLogger.debug(TAG, "stop");
        // A null token removes every callback and message on this Handler, including mHideWork.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    public void onDownScroll() {
        if (isFlagSet()) {
            return;
        }
        AppLogger.debug(TAG, "downScroll");
        stopCallbacks();
        hide();
    }

    public boolean isControllerVisible() {
        return mIsVisible;
    }

    /**
     * Unlike onDownScroll, this hides without checking the pending flag.
     */
    public void hideController() {
        stopCallbacks();
        hide();
    }

    /**
     * The controller counts down to hiding only while the lyric page is the selected page.
     */
    public void setLyricPageSelected(boolean selected) {
        setPendingFlag(selected);
    }

    public void onLyricPageSelected() {
        // Setting the flag first lets the guard inside startCountDown pass.
        setPendingFlag(true);
        startCountDown();
    }
}
