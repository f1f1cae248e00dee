/*
 * Full-screen player screen that hosts a MediaPlayFragment in R.id.media_frag. onCreate sets up
 * the window and bars before super.onCreate, reads launch extras through handleIntent, swaps in
 * the fragment, and registers a local receiver that finishes the activity on a panel-collapse or
 * no-songs broadcast. The service is bound in onStart and unbound in onStop. Two actions finish
 * the activity: a vertical swipe that ends lower than it began during album play, or Back after a
 * launch whose FromWhere starts with FACard_. When the user leaves or the activity finishes during
 * one-shot playback, an MMS content path is stopped on a background thread.
 */
package com.huawei.music.ui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeBroadcastSender;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.music.ui.player.main.MediaPlayFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AppContextHolder;
import unnamed.FragmentUtils;
import unnamed.HeadsetNotificationHelper;
import unnamed.PlayAtUiHelper;
import unnamed.PlaybackManager;
import unnamed.ScreenReaderHelper;
import unnamed.ViewUtils;

/**
 * 主要用于管理播放器的主控制界面，方便使用
 *
 */
public class MediaPlayBackActivity extends BaseActivity {

    // 从外部跳转进来的
    private boolean fromOutside;

    /**
     * Set from the "oneshot" extra; it also makes fromOutside true and is passed to
     * switchFragment.
     */
    private boolean oneShot;

    private boolean specialType;

    /**
     * Set from the "no_copy_right" extra and cleared again in onStart.
     */
    private boolean noCopyRight;

    /**
     * Lets onWindowFocusChanged post the accessibility focus task at most once per instance.
     */
    private boolean firstFocusPending;

    /**
     * Set from the "from_shortcut" extra; reset in readFromIntent and onPause.
     */
    private boolean fromShortcut = false;

    private boolean jumpToHome;

    private String lastText = "";

    private MediaPlayFragment mediaFragment;

    private String fromWhere;

    /**
     * downX and downY hold the ACTION_DOWN position for the comparison on release in
     * dispatchTouchEvent.
     */
    private float downX;

    private float downY;

    /**
     * Minimum vertical travel for the close swipe, computed lazily as half the scaled minimum
     * fling velocity; 0 means not yet computed.
     */
    private int touchSlop;

    private HeadsetNotificationHelper slideHelper = new HeadsetNotificationHelper();

    private Runnable focusRunnable;

    /**
     * Logs only when the value equals one of the two listed class names; any other value returns
     * early.
     */
    private Observer<String> foregroundObserver = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            if (!ObjectUtils.containsEqual(value,
                    new Object[]{"MediaPlayBackActivity",
                    "com.android.mediacenter.ui.userwelcompage.UserWelcomeActivity"})) {
                return;
            }
            AppLogger.info("MediaPlayBackActivity", "back to foreground.");
        }
    };

    /**
     * Either registered action finishes this activity; other actions are only logged.
     */
    private final MusicBroadcastReceiver actionReceiver = new MusicBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info("MediaPlayBackActivity", "action : " + action);
            if ("slideUpPanel_collapsed_jumps".equals(action) || "com.android.mediacenter.nosongs"
                    .equals(action)) {
                MediaPlayBackActivity.this.finish();
            }
        }
    };

    /**
     * Registered locally against this activity as lifecycle owner, with ON_DESTROY as its event.
     */
    private void registerReceivers() {
        SafeReceiverRegister.newBuilder().addAction("slideUpPanel_collapsed_jumps")
                .addAction("com.android.mediacenter.nosongs").setEvent(Lifecycle.Event.ON_DESTROY)
                .registerLocalWithOwner(this, actionReceiver, this);
    }

    /**
     * The one-shot check runs on the calling thread, and the stop work runs on the core pool.
     */
    private void scheduleOneShotCleanup() {
        if (IPlayServiceHelper.inst().getMediaControl().isOneShot()) {
            BackgroundTaskUtils.submitToCorePool(() -> this.stopMmsOneShot());
        }
    }

    /**
     * Example: a scaled minimum fling velocity of 101 gives 50, as integer division rounds down.
     */
    private void initTouchSlop() {
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(this).getScaledMinimumFlingVelocity() / 2;
        }
    }

    private void stopMmsOneShot() {
        String path = IPlayServiceHelper.inst().getMediaControl().getPath();
        AppLogger
                .debug("MediaPlayBackActivity", "Current oneshot path:" + path);
        // Only MMS content URIs are handled; any other one-shot path is left playing.
        if (path != null && !TextUtils.isEmpty(path) && path.startsWith("content://mms/")) {
            // Playback is paused first, then stopped and the queue reloaded, and the activity
            // finishes unless it already is.
            if (IPlayServiceHelper.inst().getMediaControl().isPlaying()) {
                IPlayServiceHelper.inst().getMediaControl().pause();
            }

            IPlayServiceHelper.inst().getMediaControl().stop();
            IPlayServiceHelper.inst().getMediaControl().reloadQueue();
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Does nothing without a screen reader or once the activity is finishing, since the delayed
     * task can fire late.
     */
    private void sendCloseFocusEvent() {
        if (ScreenReaderHelper.isEnabled() && !isFinishing()) {
            View view = ViewUtils.findViewInActivity(this, R.id.close_img_btn);
            if (view != null && !view.isAccessibilityFocused()) {
                // 8 is AccessibilityEvent.TYPE_VIEW_FOCUSED, sent only while the close button
                // does not yet hold accessibility focus.
                view.sendAccessibilityEvent(8);
            }
        }
    }

    /**
     * Screen y grows downward, so this is true when the finger ends lower than it started: downY
     * 100 and currentY 300 give true.
     */
    private boolean isMovedUp(float currentY) {
        return downY < currentY;
    }

    /**
     * fromShortcut is reset first, so an intent without the extra clears it.
     */
    private void readFromIntent(Intent intent) {
        fromShortcut = false;
        if (intent != null) {
            fromShortcut = intent.getBooleanExtra("from_shortcut", false);
        }
        // Relies on handleIntent having already set oneShot from the same intent.
        fromOutside = fromShortcut || oneShot;
        AppLogger.info("MediaPlayBackActivity",
                "isFromOutSide------>isOutSideStart:  " + fromOutside);
    }

    /**
     * A null intent leaves every launch field unchanged.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            AppLogger.error("MediaPlayBackActivity", "intent is null");
            return;
        }
        fromWhere = intent.getStringExtra("FromWhere");
        if (StringUtils.isEmptyChars(fromWhere)) {
            intent.getType();
        }
        oneShot = intent.getBooleanExtra("oneshot", false);
        noCopyRight = intent.getBooleanExtra("no_copy_right", false);
        AppLogger.info("MediaPlayBackActivity",
                "reportPlayFrom ,isHumSearchStart: " + noCopyRight);
        readFromIntent(intent);
    }

    /**
     * Returns before any fragment or receiver work if the activity is already finishing.
     */
    private void initPlayFragment() {
        if (isFinishing()) {
            AppLogger.info("MediaPlayBackActivity",
                    "initPlayFragment activity finish");
            return;
        }
        // Must run before switchFragment, which takes the oneShot flag.
        handleIntent(getIntent());
        mediaFragment = new MediaPlayFragment();
        mediaFragment = (MediaPlayFragment) FragmentUtils
                .switchFragment(getSupportFragmentManager(), R.id.media_frag,
                        mediaFragment, oneShot);
        // Sent before this instance registers its own receiver, so it targets receivers registered
        // earlier, such as a previous player instance, which then finishes.
        SafeBroadcastSender.newBuilder("slideUpPanel_collapsed_jumps").buildLocalWithContext(this).send();
        registerReceivers();
    }

    private void readSafeIntent() {
        new SafeIntent(getIntent());
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        AppLogger.info("MediaPlayBackActivity", "onNewIntent");
        handleIntent(getIntent());
    }

    /**
     * Observes the gesture but always passes the event on to super, so child views still receive
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        initTouchSlop();
        float y = event.getY();
        float x = event.getX();
        switch (event.getAction()) {
            // 0 is ACTION_DOWN and 1 is ACTION_UP.
            case 0:
                downY = y;
                downX = x;
                break;
            case 1:
                if (isMovedUp(y) && PlaybackManager.getInstance().isCurAlbumPlay()) {
                    float yOffset = Math.abs(downY - y);
                    float xOffset = Math.abs(downX - x);
                    AppLogger.info("MediaPlayBackActivity",
                            "  touchSlop = " + touchSlop + "  xOffset = " + xOffset + " yOffset = "
                                    + yOffset);
                    // Example with touchSlop 25 during album play: down at (200, 100) and up at
                    // (210, 400) give yOffset 300 and xOffset 10, so the activity finishes if
                    // slips are allowed.
                    if (yOffset > xOffset && yOffset > touchSlop && PlayAtUiHelper
                            .isAllowSlips()) {
                        AppLogger.info("MediaPlayBackActivity",
                                "Gesture slide finish");
                        // When jumpToHome is set, the swipe is only logged and the activity stays
                        // open.
                        if (jumpToHome) {
                            AppLogger.info("MediaPlayBackActivity",
                                    "dispatchTouchEvent, jump to home page");
                            break;
                        } else {
                            finish();
                        }
                    }
                    break;
                } else {
                    AppLogger.debug("MediaPlayBackActivity",
                            "isSlidingUp or not the album play");
                    break;
                }
            default:
                AppLogger
                        .debug("MediaPlayBackActivity",
                                "dispatchTouchEvent default action");
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        if (!fromOutside) {
            // 0 means no enter animation. The slide-out is skipped for launches from a shortcut or
            // one-shot.
            overridePendingTransition(0, R.anim.slide_out_from_top);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return ResUtils.getColorValue(R.color.white_0_opacity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent safeIntent = new SafeIntent(data);
        if (this.mediaFragment != null) {
            this.mediaFragment.onActivityResult(requestCode, resultCode, safeIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.info("MediaPlayBackActivity", "onCreate begin");
        super.setWhiteBackgroundEnabled(false);
        if (OSTypeUtils.isAosp()) {
            // 1 is Window.FEATURE_NO_TITLE, which has to be requested before content is set, hence
            // its place before super.onCreate and setContentView.
            requestWindowFeature(1);
        }
        initWindowFeatures();
        initSystemBars();
        super.setActionBarShown(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_payer);
        overridePendingTransition(R.anim.slide_in_from_top,
                R.anim.slide_in_to_top);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        specialType = StringUtils.equalsSafe(safeIntent.getType(), "2");
        readSafeIntent();
        firstFocusPending = true;
        // Enables the swipe-to-close check in dispatchTouchEvent before the fragment is created.
        PlayAtUiHelper.setAllowSlips(true);
        initPlayFragment();
        AppLogger.info("MediaPlayBackActivity", "onCreate end");
        // Sent to local receivers through the application context once setup is complete.
        SafeBroadcastSender.newBuilder("com.huawei.music.activity.finish")
                .buildLocalWithContext(AppContextHolder.getContext())
                .send();
    }

    /**
     * Drops a still-queued focus task so it does not run after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (focusRunnable != null) {
            BackgroundTaskUtils.getMainHandler().removeCallbacks(focusRunnable);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK.
        if (keyCode == 4) {
            AppLogger.info("MediaPlayBackActivity", "onKeyDown ...");
            // For FACard_ sources the task moves to the back before finishing; super.onKeyDown
            // still runs afterwards in every case.
            if (StringUtils.startsWithSafe(fromWhere, "FACard_")) {
                moveTaskToBack(true);
                finish();
            } else if (jumpToHome) {
                AppLogger.info("MediaPlayBackActivity", "jump to home page");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.info("MediaPlayBackActivity", "onPause");
        // One-shot cleanup runs only when this pause ends the activity; a plain pause keeps
        // playing.
        if (isFinishing()) {
            scheduleOneShotCleanup();
        }
        fromShortcut = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.info("MediaPlayBackActivity", "onStart");
        // Paired with unbindFromService in onStop.
        IPlayServiceHelper.inst().getMediaControl().bindToService(this);
        if (noCopyRight) {
            noCopyRight = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        IPlayServiceHelper.inst().getMediaControl().unbindFromService(this);
    }

    /**
     * Leaving with Home or a similar user action also triggers the one-shot cleanup.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AppLogger.info("MediaPlayBackActivity", "onUserLeaveHint");
        scheduleOneShotCleanup();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // If no screen reader is on at the first focus gain, the flag stays set, so a later focus
        // gain with one on still posts the task.
        if (firstFocusPending && hasFocus && ScreenReaderHelper.isEnabled()) {
            firstFocusPending = false;
            focusRunnable = () -> {
                sendCloseFocusEvent();
            };
            // Announces focus on the close button 500 ms later, on the main thread.
            BackgroundTaskUtils.getMainHandler().postDelayed(focusRunnable, 500L);
        }
    }
}
