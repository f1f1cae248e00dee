/*
 * Shows a small floating select button over the activity's decor view while a list scrolls, and
 * hides it after a pause or at once when the sliding mini-player panel is expanded. The
 * constructor inflates the button, attaches it hidden, and registers a local receiver that tracks
 * the panel state from broadcasts. Subclasses supply a scroll listener that drives showButton and
 * scheduleHide. Those two methods share isButtonShowing and one main-looper handler that posts a
 * single hide runnable, so a new show cancels a pending hide. onDestroy clears pending callbacks,
 * drops the handler and unregisters the receiver.
 */
package com.huawei.music.ui.songselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.common.function.safedata.SafeLifecycleRegistry;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;

import unnamed.ClickListenerWrapper;
import unnamed.ScreenUtils;

public abstract class BaseSongSelectPresenter<T> implements LifecycleOwner,
        SongSelectContract.SongSelectPresenter<T> {
    /**
     * Exposed through getLifecycle; it is STARTED from the constructor on and DESTROYED once
     * onDestroy runs.
     */
    private final LifecycleRegistry lifecycleRegistry =
            new SafeLifecycleRegistry(this);

    private Activity activity;

    private View selectButton;

    private final SongSelectContract.SongSelectView view;

    private Handler handler;

    private boolean isButtonShowing;

    /**
     * Updated only by the broadcast receiver; it stays null until a broadcast carries a
     * PanelState, and null counts as not expanded.
     */
    private SlidingUpPanelLayout.PanelState panelState;

    /**
     * A value of 1 gives the larger 132dp bottom margin in initButton; any other value, including
     * the default 0, gives 96dp.
     */
    private final int layoutType;

    public BaseSongSelectPresenter(SongSelectContract.SongSelectView view,
                                   Activity activity) {
        this(view, activity, 0);
    }

    public BaseSongSelectPresenter(SongSelectContract.SongSelectView view,
                                   Activity activity, int layoutType) {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        this.view = view;
        this.activity = activity;
        this.layoutType = layoutType;
        // Runnables posted here run on the main thread, where the button's visibility may be
        // changed.
        handler = new Handler(Looper.getMainLooper());
        // Field initializers such as buttonClickListener run before this body, so the click
        // listener is already set when initButton uses it; initButton also needs activity, view
        // and layoutType assigned above.
        initButton();
        // Without an activity there is no button and no receiver, and onDestroy skips
        // unregistering in the same case.
        if (activity != null) {
            SafeReceiverRegister.newBuilder()
                    .addAction(
                            "com.android.mediacenter.SLIDE_MINI_STATE_CHANGE")
                    .registerLocal(activity, panelStateReceiver);
        }
    }

    private void initButton() {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The button is added only when the decor view is a FrameLayout; otherwise selectButton
        // stays null and every later visibility change is skipped by the null checks.
        if (decorView instanceof FrameLayout) {
            final FrameLayout container = (FrameLayout) decorView;

            // Not attached here, so the layout params built below apply when addView is called.
            selectButton = LayoutInflater.from(activity).inflate(
                    R.layout.song_selection_btn_layout, container, false);

            // Only a view that is a LifecycleOwner gets this tie-in: the button is hidden when it
            // stops and removed from the decor view when it is destroyed.
            if (view instanceof LifecycleOwner) {
                ((LifecycleOwner) view).getLifecycle().addObserver(
                        new LifecycleObserverImpl() {
                            @Override
                            public void onDestroy(LifecycleOwner lifecycleOwner) {
                                super.onDestroy(lifecycleOwner);
                                if (selectButton != null) {
                                    container.removeView(selectButton);
                                }
                            }

                            @Override
                            public void onStop(LifecycleOwner lifecycleOwner) {
                                super.onStop(lifecycleOwner);
                                if (selectButton != null) {
                                    selectButton.setVisibility(View.GONE);
                                }
                            }
                        });
            }

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                            ResUtils.dpToPx(30F), ResUtils.dpToPx(30F));
            params.gravity = Gravity.END | Gravity.BOTTOM;

            // For example, layoutType 1 gives dpToPx(132) plus the navigation bar height in
            // pixels, so the button sits above the navigation bar.
            int margin = ResUtils.dpToPx(
                    layoutType == 1
                            ? 132F : 96F) + ScreenUtils.getNavigationBarHeight();
            params.bottomMargin = margin;
            params.setMarginEnd(ResUtils.dpToPx(52F));
            container.addView(selectButton, params);
            // Starts hidden; only showButton makes it visible.
            selectButton.setVisibility(View.GONE);
            selectButton.setOnClickListener(new ClickListenerWrapper(buttonClickListener));
        }
    }

    private final View.OnClickListener buttonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view != null) {
                        view.onSelectClicked();
                    }
                }
            };

    /**
     * Each distinct vertical offset shows the button and schedules a hide after 3000 ms, unless
     * the panel is expanded, in which case it only logs.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener =
            new AppBarLayout.OnOffsetChangedListener() {
                private int lastOffset = 0;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout,
                                            int verticalOffset) {
                    // The same offset reported again means no movement, so nothing changes.
                    if (lastOffset == verticalOffset) {
                        return;
                    }
                    lastOffset = verticalOffset;
                    if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        AppLogger.info("BaseSongSelectPresenter",
                                "onOffsetChanged : cuPanelState "
                                        + panelState);
                    } else {
                        showButton();
                        scheduleHide(3000L);
                    }
                }
            };

    /**
     * Returns early when there is no view or its panel is not visible. Otherwise it always cancels
     * a pending hide, so repeated calls keep the button up; only the first call sets the flag and
     * the visibility.
     */
    public void showButton() {
        if (view == null || !view.isPanelVisible()) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(hideButtonRunnable);
        }
        if (isButtonShowing) {
            return;
        }
        isButtonShowing = true;
        if (selectButton != null) {
            selectButton.setVisibility(View.VISIBLE);
        }
    }

    private MusicBroadcastReceiver panelStateReceiver =
            new MusicBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context context, Intent intent) {
                    String action = intent.getAction();
                    AppLogger.info("BaseSongSelectPresenter", "action: " + action);
                    if ("com.android.mediacenter.SLIDE_MINI_STATE_CHANGE"
                            .equals(action)) {
                        Object dataObject = intent.getSerializableExtra(
                                "miniState");
                        // A missing extra or one of another type leaves the previous panelState,
                        // and the check below still uses it.
                        if (dataObject instanceof SlidingUpPanelLayout.PanelState) {
                            panelState =
                                    (SlidingUpPanelLayout.PanelState) dataObject;
                        }
                        if (panelState
                                == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            // Zero delay hides the button immediately, but only if it is currently
                            // showing.
                            scheduleHide(0L);
                        }
                    }
                }
            };

    /**
     * Resets the flag so the next showButton makes the button visible again.
     */
    private Runnable hideButtonRunnable =
            new Runnable() {
                @Override
                public void run() {
                    isButtonShowing = false;
                    if (selectButton != null) {
                        selectButton.setVisibility(View.GONE);
                    }
                }
            };

    @Override
    public void scheduleHide(long delayMillis) {
        // Nothing is posted while the button is hidden; for example, an idle scroll with the
        // button hidden schedules no hide.
        if (!isButtonShowing) {
            return;
        }
        if (handler != null) {
            // Removing before posting keeps at most one hide pending; scheduleHide(3000) followed
            // by scheduleHide(0) hides at once.
            handler.removeCallbacks(hideButtonRunnable);
            handler.postDelayed(hideButtonRunnable, delayMillis);
        }
    }

    @Override
    public void onDestroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        if (handler != null) {
            // A null token removes every pending callback and message, including the hide
            // runnable.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (activity != null) {
            SafeReceiverRegister.unregisterLocal(activity, panelStateReceiver);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
