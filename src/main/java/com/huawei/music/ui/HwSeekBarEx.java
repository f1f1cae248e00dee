/*
 * Seek bar widget that lets callers register a standard SeekBar.OnSeekBarChangeListener on a uikit
 * HwSeekBar. The overridden setter wraps the given listener in SeekBarListenerProxy, which
 * implements the uikit listener interface, and registers that proxy instead. The proxy forwards
 * each of the three callbacks with its arguments, passing the uikit bar itself as the SeekBar
 * argument.
 */
package com.huawei.music.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.ucd.widgets.uikit.HwSeekBar;

/**
 * HwSeekBarEx : Customize HwSeekBar
 */
public class HwSeekBarEx extends HwSeekBar {
    /**
     * HwSeekBarEx
     *
     * @param context context
     */
    public HwSeekBarEx(Context context) {
        super(context);
    }

    /**
     * HwSeekBarEx
     *
     * @param context  context
     * @param attrs    AttributeSet
     */
    public HwSeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HwSeekBarEx
     *
     * @param context      context
     * @param attrs        AttributeSet
     * @param defStyleAttr defStyleAttr
     */
    public HwSeekBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // A null listener is ignored, so this call never clears a listener that was set earlier.
        if (onSeekBarChangeListener == null) {
            return;
        }
        AppLogger.warn("HwSeekBarEx", "warnings! HwSeekBar will auto use OnSeekBarChangeListenerProxy!");
        // The proxy implements only the uikit listener type, so this call resolves to the
        // inherited overload for that type instead of re-entering this method.
        setOnSeekBarChangeListener(new SeekBarListenerProxy(onSeekBarChangeListener));
    }

    /**
     * 将HwSeekBar的回调转发给SeekBar.OnSeekBarChangeListener
     */
    private static class SeekBarListenerProxy implements com.huawei.uikit.hwseekbar.widget.HwSeekBar.OnSeekBarChangeListener {

        /**
         * Receives every forwarded callback.
         */
        private final SeekBar.OnSeekBarChangeListener listener;

        public SeekBarListenerProxy(SeekBar.OnSeekBarChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgressChanged(com.huawei.uikit.hwseekbar.widget.HwSeekBar hwSeekBar, int progress, boolean isUser) {
            if (this.listener != null) {
                // The uikit bar is passed as the SeekBar parameter; progress and isUser are passed
                // unchanged.
                listener.onProgressChanged(hwSeekBar, progress, isUser);
            }
        }

        @Override
        public void onStartTrackingTouch(com.huawei.uikit.hwseekbar.widget.HwSeekBar hwSeekBar) {
            if (this.listener != null) {
                listener.onStartTrackingTouch(hwSeekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(com.huawei.uikit.hwseekbar.widget.HwSeekBar hwSeekBar) {
            if (this.listener != null) {
                listener.onStopTrackingTouch(hwSeekBar);
            }
        }
    }
}
