/*
 * Fragment that tracks the host activity's decor-view layout, configuration and multi-window
 * changes, and navigation-bar status. It funnels all of them through a WeakMessageHandler as
 * message 1 (navigation status), 2 (layout refresh) and 3 (clear the decor background). onCreate
 * saves the decor view's background and makes it transparent. After each message 1 or 2, the saved
 * background is restored and message 3 is sent 500 ms later to clear it again. onDestroy
 * unregisters the receiver, drops pending messages and removes the layout listener. Subclasses
 * change behaviour by overriding the two updateStatusBar hooks.
 */
package com.huawei.music.base.activity.component;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.fragment.app.Fragment;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.components.NavigationBarReceiver;

import java.lang.ref.WeakReference;

import unnamed.ImmersiveUtils;
import unnamed.WeakMessageHandler;
import unnamed.MessageHandler;
import unnamed.ViewUtils;

public class ViewChangeListener extends Fragment implements MessageHandler {
    private static final String TAG = "ViewChangeListener";
    /**
     * Kept only so onDestroy can remove the layout listener; a weak reference keeps the fragment
     * from holding the decor view alive.
     */
    private WeakReference<View> decorViewRef = null;
    private Handler handler = new WeakMessageHandler(this);
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override // android.view.View.OnLayoutChangeListener
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A refresh is scheduled only when the bounds actually move, not on every layout pass
            // with the same bounds.
            if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
                ViewChangeListener.this.scheduleLayoutRefresh();
            }
        }
    };
    private Drawable mOriginalWindowBg;
    private NavigationBarReceiver navigationBarReceiver = new NavigationBarReceiver();
    private NavigationBarReceiver.NavigationStatusListener navigationListener = new NavigationBarReceiver.NavigationStatusListener() {
        @Override // com.huawei.music.components.NavigationBarReceiver.NavigationStatusListener
        public void onStatusChanged(boolean isMinNavi) {
            // Pending status messages are dropped first, so when several changes arrive quickly
            // only the latest one is processed.
            ViewChangeListener.this.handler.removeMessages(1);
            Message message = ViewChangeListener.this.handler.obtainMessage(1);
            // arg1 carries the flag as 1 for a minimized navigation bar and 0 otherwise.
            message.arg1 = isMinNavi ? 1 : 0;
            ViewChangeListener.this.handler.sendMessage(message);
        }
    };

    /**
     * Does nothing if no original background was captured in onCreate or the fragment is detached.
     */
    private void applyWindowBackground() {
        Activity activity = getActivity();
        if (this.mOriginalWindowBg != null && activity != null) {
            activity.getWindow().getDecorView().setBackgroundDrawable(this.mOriginalWindowBg);
            this.handler.sendEmptyMessageDelayed(3, 500);
        }
    }

    private void scheduleLayoutRefresh() {
        // Coalesces bursts: many layout or configuration changes before the handler runs leave a
        // single message 2 queued.
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(2);
    }

    protected void updateStatusBar() {
        ImmersiveUtils.applyImmersivePadding(getActivity());
    }

    /**
     * hasNavi true means the navigation bar is treated as shown.
     */
    protected void updateStatusBar(boolean hasNavi) {
        ImmersiveUtils.updateImmersive(getActivity(), hasNavi);
    }

    @Override // androidx.fragment.app.Fragment
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scheduleLayoutRefresh();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.navigationBarReceiver.register(getActivity(), this.navigationListener);
        Activity activity = getActivity();
        View view = null;
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            view = window.getDecorView();
        }
        if (view != null) {
            // The original background is kept for applyWindowBackground; color 0 makes the decor
            // view fully transparent.
            this.mOriginalWindowBg = view.getBackground();
            view.setBackgroundColor(0);
            view.addOnLayoutChangeListener(this.layoutChangeListener);
            this.decorViewRef = new WeakReference<>(view);
        }
        // This listener only logs the system window insets and returns them unchanged, so it
        // consumes nothing.
        ViewUtils.setOnApplyWindowInsetsListener(view, new View.OnApplyWindowInsetsListener() {
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                AppLogger.debug(ViewChangeListener.TAG, "onApplyWindowInsets: left::" + insets.getSystemWindowInsetLeft() + "; top::" + insets.getSystemWindowInsetTop() + "; right::" + insets.getSystemWindowInsetRight() + "; bottom::" + insets.getSystemWindowInsetBottom());
                return insets;
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        this.navigationBarReceiver.unregister(getActivity());
        // A null token removes every pending callback and message, so no message 1, 2 or 3 runs
        // after destruction.
        this.handler.removeCallbacksAndMessages(null);
        View decorView = null;
        WeakReference<View> weakReference = this.decorViewRef;
        if (weakReference != null) {
            decorView = weakReference.get();
        }
        if (decorView != null) {
            decorView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        scheduleLayoutRefresh();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        updateStatusBar();
    }

    @Override // unnamed.MessageHandler
    public void processMessage(Message msg) {
        // Messages that arrive after the fragment detaches are ignored because getActivity returns
        // null.
        Activity activity = getActivity();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    // For example, arg1 = 1 gives isMinNavi = true, so the hook is called with
                    // hasNavi = false.
                    boolean isMinNavi = msg.arg1 == 1;
                    AppLogger.info(TAG, "NavigationBarListener update --- isMinNavi：" + isMinNavi);
                    updateStatusBar(!isMinNavi);
                    // The host activity also receives the status change if it implements the
                    // navigation listener itself.
                    if (activity instanceof NavigationBarReceiver.NavigationStatusListener) {
                        ((NavigationBarReceiver.NavigationStatusListener) activity).onStatusChanged(isMinNavi);
                        break;
                    }
                    break;
                case 2:
                    updateStatusBar();
                    break;
                case 3:
                    activity.getWindow().getDecorView().setBackgroundColor(0);
                    // Returning here skips applyWindowBackground, which would otherwise send
                    // another message 3 and repeat the cycle forever.
                    return;
                default:
                    return;
            }
            // Reached only from cases 1 and 2, which then restore the original background and
            // schedule its clearing.
            applyWindowBackground();
        }
    }
}
