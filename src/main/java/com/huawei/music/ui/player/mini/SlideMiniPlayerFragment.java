/*
 * Drives a mini player that sits in the host activity's sliding-up panel and opens into a full
 * player fragment when the panel is dragged or clicked open. The panel layout reports slide
 * offsets to onPanelSlide, which fades the mini bar, background and action bar. It reports state
 * changes to onPanelStateChanged, which attaches or detaches the MediaPlayFragment, sends
 * accessibility events and posts the state through SlideMiniStateHelper. Clicks, local broadcasts
 * and setEnabled request states through setPanelState, and the settled state in panelState is kept
 * across recreation through the saved bundle. onCreate restores that state and registers the jump
 * receiver, onCreateView locates the layout, and onResume registers the panel-state receiver until
 * the next pause.
 */
package com.huawei.music.ui.player.mini;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;
import com.huawei.music.common.system.ActivityStartHelper;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.music.ui.base.StatusBarColorHelper;
import com.huawei.music.ui.player.MediaPlayBackActivity;
import com.huawei.music.ui.player.main.MediaPlayFragment;
import com.huawei.music.ui.player.main.PlayerCallback;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.music.widget.customui.UIActionBar;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ClickThrottle;
import unnamed.DisplayCutoutUtils;
import unnamed.FragmentUtils;
import unnamed.MultiWindowUtils;
import unnamed.PanelStateBinder;
import unnamed.ScreenReaderHelper;
import unnamed.SlideMiniStateHelper;
import unnamed.ViewUtils;
import unnamed.ImmersiveUtils;

/**
 * slide up or down mini player
 */
public class SlideMiniPlayerFragment extends BaseMiniPlayerFragment implements PanelStateBinder.PanelViewProvider,
        PlayerCallback, SlidingUpPanelLayout.PanelSlideListener {
    private static final String TAG = "SlideMiniPlayerFragment";
    /**
     * Bundle key under which onSaveInstanceState stores panelState and onCreate reads it back.
     */
    private static final String SAVE_PANEL_STATE = "panelState";
    /**
     * Slide offset at which the mini bar has fully faded; below it the fade is (1 - offset / 0.2)
     * squared, and crossing it upward posts 0.2 once through SlideMiniStateHelper.
     */
    private static final float ALPHA_OFFSET_ANCHOR = 0.2F;
    private static final float ALPHA_OFFSET_MAX = 1.0F;
    /**
     * Action-bar alpha below which the bar is hidden; since that alpha is 1 - offset, the bar
     * disappears once the panel is more than 0.87 open.
     */
    private static final float ACTION_BAR_SHOW_THRESHOLD = 0.13F;
    private static final float MAX_ALPHA_VALUE = 1.0F;
    private static final float MIN_ALPHA_VALUE = 0.0F;
    /**
     * Host state code at which isAllowTouchView refuses panel touch, so a mini-bar click opens
     * MediaPlayBackActivity instead of sliding the panel.
     */
    private static final int DETACH_ACTION_BAR_BUTTON = 3;
    /**
     * Previous clamped slide offset; onPanelSlide compares each new offset against it so that 0.2
     * is posted only on the upward crossing.
     */
    private float slideOffset = 0.0F;

    private boolean hasPendingState = false;

    /**
     * Last requested or settled panel state; onPanelStateChanged never stores DRAGGING or ANCHORED
     * here, and setPanelState may store EXPANDED before the layout has moved.
     */
    private SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private MediaPlayFragment mediaPlayFragment;
    private boolean freeFormWindow;
    private boolean multiWindow;
    /**
     * Set when the player is opened by request or the layout settles expanded, cleared on collapse
     * or detach; isDrawn and canRestart read it.
     */
    private boolean clickPanelExpanded;
    private View bgLayout;
    private View actionBarCustomView;
    private android.app.ActionBar actionBar;
    private LinearLayout miniBarLayout;
    private ViewStub viewStub;
    private LinearLayout contentLayout;
    private MiniBarSwitch.MiniSelector miniSelector;
    private PanelStateBinder panelStateBinder;
    /**
     * Layout this fragment already registered itself on as slide listener, so rebuilding the view
     * does not add a second listener to the same layout.
     */
    private SlidingUpPanelLayout slideListenerLayout;

    /**
     * receive message for collapsed jumps player
     */
    private final MusicBroadcastReceiver collapsedJumpReceiver = new MusicBroadcastReceiver() {

        // Registered in onCreate for the jump action and the queue-changed action until
        // ON_DESTROY; a queue change that leaves songs in the queue does nothing.
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent.getAction();
            AppLogger.info(TAG, "action : slideUpPanel_collapsed_jumps ：" + action);
            // A queue change that leaves the queue empty (Clear in the play-list dialog) closes the
            // player as the collapsed-jumps action does, back to the idle mini player.
            if ("slideUpPanel_collapsed_jumps".equals(action)
                    || IPlayServiceHelper.inst().getMediaControl().isPlayinglistEmpty()) {
                detachMediaPlayFragment();
                // A HIDDEN panel stays hidden; any other state is collapsed without delay after
                // the player is detached.
                if (panelState != SlidingUpPanelLayout.PanelState.HIDDEN) {
                    setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED, true);
                }
            }
        }
    };

    /**
     * Scratch array reused by adjustColorBrightness on every slide frame instead of allocating one
     * per call.
     */
    private final float[] hsvBuffer = new float[3];
    /**
     * Single drawable whose color is changed and set again on the action bar for each slide frame.
     */
    private final ColorDrawable backgroundDrawable = new ColorDrawable();

    /**
     * False when the host activity disallows panel touch; it then decides both the layout's touch
     * flag and whether a mini-bar click expands the panel or starts MediaPlayBackActivity.
     */
    private boolean touchAllowed = true;

    /**
     * receive message of panel state
     */
    private final MusicBroadcastReceiver panelStateReceiver = new MusicBroadcastReceiver() {
        // Registered in each onResume and dropped at ON_PAUSE, so requests sent while paused are
        // not applied. Both collapse actions map to the same delayed collapse; any other non-null
        // action is ignored without a warning.
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String message;
            if (intent == null || slidingUpPanelLayout == null) {
                message = "onReceiveMsg...the intent or slidingUpPanelLayout is null";
            } else {
                String action = intent.getAction();
                if (action != null) {
                    AppLogger.info(TAG, "action :" + action);
                    if ("slideUpPanel_expanded".equals(action)) {
                        applyPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    } else if ("slideUpPanel_collapsed".equals(action)
                            || "slideUpPanel_collapsed_no_delayed".equals(action)) {
                        applyPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    return;
                } else {
                    message = "the action is null";
                }
            }
            AppLogger.warn(TAG, message);
        }
    };
    /**
     * Reapplies touchAllowed; it reads slidingUpPanelLayout without a check, so it may only run
     * after initSlideView has found the layout.
     */
    private final Runnable touchEnableRunnable = new Runnable() {
        @Override
        public void run() {
            slidingUpPanelLayout.setTouchEnabled(touchAllowed);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window mode can change with the configuration, so both flags are read again here as in
        // onCreateView.
        freeFormWindow = ActivityUtils.isFreeFormWindow(hostActivity);
        multiWindow = MultiWindowUtils.checkMultiWindow(hostActivity, true);
        AppLogger.info(TAG,
                "onConfigurationChanged...isFree:" + freeFormWindow + "isMult:" + multiWindow);
        DisplayCutoutUtils.adapterHarmonyPadCutout(hostActivity, bgLayout);
    }

    /**
     * Applies touch rules once the player fragment exists: when expanded, touch follows whether
     * the player reports itself shown; otherwise touchAllowed and the inherited playlistEmpty flag
     * are pushed to the layout. Before the fragment is created nothing changes.
     */
    private void updateTouchState() {
        if (slidingUpPanelLayout == null) {
            AppLogger.info(TAG, "slidingUpPanelLayout is null.");
            return;
        }
        if (mediaPlayFragment != null) {
            if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setTouchEnabled(mediaPlayFragment.isPlayerShown());
            } else {
                AppLogger.info(TAG,
                        "setPanelTouchEnable : isPlayinglistEmpty : " + playlistEmpty
                                + "allowTouch:" + touchAllowed);
                slidingUpPanelLayout.setTouchEnabled(touchAllowed);
                slidingUpPanelLayout.setPlayListEmpty(playlistEmpty);
            }
        }
    }

    /**
     * Creates or finds the player fragment in the media_player container only once and registers
     * this fragment as its PlayerCallback; later calls return at once, so callers invoke it on
     * every open.
     */
    private void initMediaPlaybackFragment() {
        if (mediaPlayFragment != null) {
            return;
        }
        AppLogger.info(TAG, "initMediaPlaybackFragment--");
        mediaPlayFragment = (MediaPlayFragment) FragmentUtils
                .switchFragmentByName(getFragmentManager(), R.id.media_player,
                        MediaPlayFragment.class.getName(), true);
        if (mediaPlayFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("FromWhere", "1");
            // Arguments are set only while this fragment's child manager has not saved state;
            // otherwise the player keeps whatever arguments it already had.
            if (!getChildFragmentManager().isStateSaved()) {
                mediaPlayFragment.setArguments(bundle);
            }
            mediaPlayFragment.setPlayerCallback(this);
        }
    }

    /**
     * Closes any open soft keyboard on the host window before the full player is shown; it does
     * nothing without an activity, an input manager or an active input method.
     */
    private void hideSoftKeyboard() {
        AppLogger.info(TAG, "hideSoftKeyboard");
        Activity context = getActivity();
        if (context != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }
            boolean active = manager.isActive();
            if (!active) {
                return;
            }
            View decor = context.getWindow().getDecorView();
            if (decor != null) {
                manager.hideSoftInputFromWindow(decor.getWindowToken(), 0);
            }
        }
    }

    /**
     * Preloads the player fragment after the mini player has updated, only on the main thread and
     * only while the activity is alive, this fragment resumed and the window focused. A failed
     * activity, resume or focus check is logged; a call off the main thread returns silently.
     */
    @Override
    protected void onUpdateFinished() {
        AppLogger.info(TAG, "preInitMediaPlaybackFragment");
        if (mediaPlayFragment != null) {
            return;
        }
        if (!BackgroundTaskUtils.isMainThread()) {
            return;
        }
        FragmentActivity activity = getActivity();
        String message;
        if (activity != null && !activity.isFinishing()) {
            if (!isResumed()) {
                message = "onResume Mini not resumed!";
            } else if (!activity.hasWindowFocus()) {
                message = "onResume Mini not hasWindowFocus!";
            } else {
                initMediaPlaybackFragment();
                return;
            }
        } else {
            message = "onResume...activity finished";
        }
        AppLogger.error(TAG, message);
    }

    /**
     * Darkens the color as the panel closes: below the 0.13 threshold a fixed value is returned, a
     * fully transparent input passes through, and otherwise the HSV value is scaled by 0.6 *
     * panelHeight + 0.4 while the input alpha is kept. For panelHeight 0.5 the factor is 0.7, so a
     * value of 1.0 becomes 0.7.
     */
    private int adjustColorBrightness(int color, float panelHeight) {
        if (panelHeight < ACTION_BAR_SHOW_THRESHOLD) {
            return 0x01000000;
        }
        if (Color.alpha(color) == 0) {
            return color;
        }
        // Shift binds tighter than &, so this is the input alpha moved into the top byte.
        int alpha = 0xff << 24 & (Color.alpha(color) << 24);
        // Forced opaque for the HSV round trip; the real alpha is ORed back at the end.
        int c = color | 0xff << 24;
        Color.colorToHSV(c, hsvBuffer);
        hsvBuffer[2] *= 0.6F * panelHeight + (1 - 0.6F);
        c = Color.HSVToColor(hsvBuffer) & 0xffffff;
        // 0xff<<24 clear alpha, Color.alpha(color)<<24 add alpha
        return alpha | c;
    }

    /**
     * Recolors the action bar, then hides it when alpha is below 0.13 or shows it with its custom
     * view faded to alpha. Negative alpha or a missing bar, custom view or host leaves everything
     * unchanged.
     */
    private void setActionBarAlpha(float alpha, int color) {
        if (alpha < 0 || actionBar == null || actionBarCustomView == null || hostActivity == null) {
            return;
        }

        backgroundDrawable.setColor(color);

        actionBar.setBackgroundDrawable(backgroundDrawable);
        if (alpha < ACTION_BAR_SHOW_THRESHOLD) {
            ReflectionUtils.invokeMethod(ImmersiveUtils.getShowHideMethod(), actionBar, false);
            actionBar.hide();
        } else {
            actionBar.show();
            actionBarCustomView.setAlpha(alpha);
        }
    }

    /**
     * when panel visibility change,do some operation
     *
     * @param previousState        previous state
     * @param newState             new state
     * @param forceAttachMediaCard whether force attach or not
     */
    private void handleVisibilityChange(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState,
            boolean forceAttachMediaCard) {
        // Detach is checked first: drag-to-collapsed and expanded-to-collapsed or hidden remove
        // the player, while opening or a forced attach re-adds it only if it is currently
        // detached. Callers make sure mediaPlayFragment is non-null.
        if (isDraggingToCollapsed(previousState, newState) || isExpandedToClosed(previousState,
                newState)) {
            detachMediaPlayFragment();
        } else if ((forceAttachMediaCard || isOpening(previousState, newState))
                && mediaPlayFragment.isDetached()) {
            // attach
            AppLogger.info(TAG, "changeVisiblePlayer : attach : ");
            attachView();
        }
    }

    /**
     * Posts the offset through SlideMiniStateHelper keyed by the host activity; without a host
     * nothing is posted.
     */
    private void dispatchSlideOffset(Float value) {
        if (hostActivity != null) {
            SlideMiniStateHelper.getInstance().postSlideOffset(hostActivity, value);
        }
    }

    /**
     * is state in expand or hidden domain
     */
    private boolean isExpandedOrHidden(SlidingUpPanelLayout.PanelState state) {
        return state == SlidingUpPanelLayout.PanelState.EXPANDED
                || state == SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    /**
     * set panel's state: collapsed or expanded
     *
     * @param state     Panel state
     * @param noDelayed Whether there is a delay period
     */
    private boolean setPanelState(SlidingUpPanelLayout.PanelState state, boolean noDelayed) {
        AppLogger.info(TAG, "setPanelState " + state + ", noDelayed:" + noDelayed);
        // Returns false only when the layout is missing; every other path returns true.
        if (slidingUpPanelLayout == null) {
            AppLogger.info(TAG, "setPanelState: panelState == state");
            return false;
        }
        // The field is written before the layout moves, so later reads see the requested state
        // even when the layout is left alone below.
        panelState = state;
        // Expanding without an attached player only prepares it: the keyboard is hidden and the
        // fragment created and attached while the layout stays put; isDrawn later slides it open
        // because clickPanelExpanded is now set.
        if (state == SlidingUpPanelLayout.PanelState.EXPANDED && (mediaPlayFragment == null
                || mediaPlayFragment.isDetached())) {
            AppLogger.info(TAG,
                    "you click : isClickPanelStateExpanded " + clickPanelExpanded);
            clickPanelExpanded = true;
            hideSoftKeyboard();
            initMediaPlaybackFragment();
            attachView();
            return true;
        }
        slidingUpPanelLayout.setPanelState(state, noDelayed);
        return true;
    }

    /**
     * Adjusts clickPanelExpanded, resets the player on HIDDEN, then forwards every change to the
     * player fragment; without a player fragment nothing happens.
     */
    private void dispatchPanelStateChange(
            View panel,
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        if (mediaPlayFragment != null) {
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                clickPanelExpanded = true;
            } else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN) {
                AppLogger.info(TAG, "HIDDEN: need close RYTHM");
                mediaPlayFragment.resetPlayerFragment();
            } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                clickPanelExpanded = false;
            }
            mediaPlayFragment.onPanelStateChanged(panel, previousState, newState);
        }
    }

    /**
     * True for EXPANDED and HIDDEN and, with a screen reader on, for collapsed-to-dragging;
     * onPanelStateChanged then hides the background at alpha 0 and skips the mini-bar refresh.
     */
    private boolean shouldSkipVisibilityChange(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        return isExpandedOrHidden(newState) || (ScreenReaderHelper.isEnabled() && isCollapsingToDragging(
                previousState, newState));
    }

    /**
     * is state in collapse or hidden domain
     */
    private boolean isCollapsedOrHidden(SlidingUpPanelLayout.PanelState state) {
        return state == SlidingUpPanelLayout.PanelState.COLLAPSED
                || state == SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    /**
     * is state in dragging or expand domain
     */
    private boolean isDraggingOrExpanded(SlidingUpPanelLayout.PanelState state) {
        return state == SlidingUpPanelLayout.PanelState.DRAGGING
                || state == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    /**
     * is collapsed to dragging
     */
    private boolean isCollapsingToDragging(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        return previousState == SlidingUpPanelLayout.PanelState.COLLAPSED
                && newState == SlidingUpPanelLayout.PanelState.DRAGGING;
    }

    @Override
    public void onStart() {
        AppLogger.info(TAG, "onStart");
        super.onStart();
        // Reconciles panelState with the layout's actual state each time the fragment starts.
        checkMiniState();
    }

    /**
     * Broadcast and click requests use the delayed form, unlike onResume and setEnabled, which
     * pass noDelayed as true.
     */
    private void applyPanelState(SlidingUpPanelLayout.PanelState state) {
        setPanelState(state, false);
    }

    /**
     * When state transition or change state transition need do something
     *
     * @param previousState previous state
     * @param newState      new stage
     */
    private void onPanelTransition(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        // The player is created as soon as the panel starts moving or lands expanded, so it exists
        // before handleVisibilityChange and dispatchPanelStateChange need it.
        if (newState == SlidingUpPanelLayout.PanelState.DRAGGING
                || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            initMediaPlaybackFragment();
        }
        if (mediaPlayFragment != null) {
            // A drag that settles expanded forces attachment, because isOpening rejects DRAGGING
            // to EXPANDED.
            boolean forceAttachMediaCard = newState == SlidingUpPanelLayout.PanelState.EXPANDED
                    && previousState == SlidingUpPanelLayout.PanelState.DRAGGING;
            if (newState == SlidingUpPanelLayout.PanelState.DRAGGING
                    && previousState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                // Fragments are told about the expansion when a collapsed panel starts dragging,
                // but only when ClickThrottle reports its interval has elapsed.
                if (ClickThrottle.isIntervalElapsed()) {
                    callbackExpand();
                }
            }
            handleVisibilityChange(previousState, newState, forceAttachMediaCard);
        }
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED && mediaPlayFragment != null) {
            AppLogger.info(TAG, "changeVisiblePlayer...expanded");
            mediaPlayFragment.showContentView();
        }
    }

    /**
     * Same posting rule as dispatchSlideOffset, used for every state including DRAGGING and
     * ANCHORED.
     */
    private void dispatchPanelState(SlidingUpPanelLayout.PanelState state) {
        if (hostActivity != null) {
            SlideMiniStateHelper.getInstance().postPanelState(hostActivity, state);
        }
    }

    /**
     * expanded to closed
     */
    private boolean isExpandedToClosed(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        return previousState == SlidingUpPanelLayout.PanelState.EXPANDED
                && (newState == SlidingUpPanelLayout.PanelState.HIDDEN
                || newState == SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /**
     * draging to collapsed
     */
    private boolean isDraggingToCollapsed(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        return previousState == SlidingUpPanelLayout.PanelState.DRAGGING
                && newState == SlidingUpPanelLayout.PanelState.COLLAPSED;
    }

    /**
     * is opening
     */
    private boolean isOpening(
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        // Example: HIDDEN to DRAGGING counts as opening, DRAGGING to EXPANDED does not.
        return isCollapsedOrHidden(previousState) && isDraggingOrExpanded(newState);
    }

    /**
     * check mini player state
     */
    private void checkMiniState() {
        if (slidingUpPanelLayout == null || hostActivity == null) {
            AppLogger.warn(TAG, "checkMiniState...the slidingUpPanelLayout or activity is null");
            return;
        }

        SlidingUpPanelLayout.PanelState state = slidingUpPanelLayout.getPanelState();
        if (panelState == state) {
            AppLogger.info(TAG, "the panelState is same state");
            return;
        }

        // When the layout has settled COLLAPSED or EXPANDED and differs from the stored state, the
        // stored state becomes COLLAPSED unless it is HIDDEN. Example: stored EXPANDED with layout
        // COLLAPSED gives COLLAPSED; stored HIDDEN is kept; layout DRAGGING, ANCHORED or HIDDEN
        // leaves the stored state alone.
        if (state != SlidingUpPanelLayout.PanelState.HIDDEN &&
                state != SlidingUpPanelLayout.PanelState.DRAGGING &&
                state != SlidingUpPanelLayout.PanelState.ANCHORED &&
                (panelState != SlidingUpPanelLayout.PanelState.HIDDEN)) {
            AppLogger.info(TAG, "state is wrong, need default----");
            panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
        }
    }

    /**
     * Alpha 0 is below the show threshold, so this hides the action bar whenever the stored state
     * is EXPANDED, on both resume and pause.
     */
    private void resetActionBarAlpha() {
        if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            setActionBarAlpha(MIN_ALPHA_VALUE, 0x01000000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info(TAG, "onResume...");
        registerPanelStateReceiver();
        // Reasserts a collapsed panel without animation and refreshes the mini bar; any other
        // stored state is left as the layout has it.
        if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED, true);
            refreshMiniPlayer();
        }

        resetActionBarAlpha();
    }

    @Override
    public void onPause() {
        super.onPause();
        resetActionBarAlpha();
    }

    /**
     * With touch allowed, a click expands the panel unless the layout is already expanded;
     * otherwise the full player opens as MediaPlayBackActivity, reordered to the front so a
     * running instance is brought forward rather than stacked again.
     */
    @Override
    void onMiniPlayerClicked() {
        if (touchAllowed) {
            AppLogger.info(TAG, "gotoPlay panelState---->" + panelState);
            if (slidingUpPanelLayout != null && slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                AppLogger.info(TAG, "gotoPlay");
                applyPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else {
            AppLogger.info(TAG, "start media playback activity ...");
            if (hostActivity != null) {
                Intent intent = new Intent(hostActivity, MediaPlayBackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ActivityStartHelper.startActivity(hostActivity, intent);
            }
        }
    }

    /**
     * Tied to this fragment's lifecycle and dropped at ON_PAUSE; onResume calls this again each
     * time.
     */
    private void registerPanelStateReceiver() {
        SafeReceiverRegister.newBuilder()
                .addAction("slideUpPanel_expanded")
                .addAction("slideUpPanel_collapsed")
                .addAction("slideUpPanel_collapsed_no_delayed")
                .setEvent(Lifecycle.Event.ON_PAUSE)
                .registerLocalWithOwner(hostActivity, panelStateReceiver, this);
    }

    /**
     * Registered once from onCreate and kept until ON_DESTROY, so jump and queue events are
     * handled even while paused.
     */
    private void registerCollapsedJumpReceiver() {
        SafeReceiverRegister.newBuilder()
                .addAction("slideUpPanel_collapsed_jumps")
                .addAction("com.android.mediacenter.queuechanged")
                .setEvent(Lifecycle.Event.ON_DESTROY)
                .registerLocalWithOwner(hostActivity, collapsedJumpReceiver, this);
    }

    /**
     * Restores the layout's touch flag, clears clickPanelExpanded, detaches the player with
     * commitAllowingStateLoss so it also runs after state has been saved, then sends the collapse
     * notice to the other fragments. Nothing is detached or sent without a fragment manager.
     */
    private void detachMediaPlayFragment() {
        AppLogger.info(TAG, "detachMediaPlayFragment...");
        if (mediaPlayFragment == null || slidingUpPanelLayout == null) {
            AppLogger.info(TAG,
                    "detachMediaPlayFragment: mediaPlayBackFragment == null "
                            + "|| slidingUpPanelLayout == null");
            return;
        }
        slidingUpPanelLayout.setTouchEnabled(touchAllowed);
        clickPanelExpanded = false;
        FragmentManager fragmentManager = getFragmentManager();
        if (null != fragmentManager) {
            fragmentManager.beginTransaction().detach(mediaPlayFragment).commitAllowingStateLoss();
            callbackCollapse();
        }
    }

    /**
     * Applies CollapseCallback to each fragment in this fragment's manager.
     */
    private void callbackCollapse() {
        AppLogger.info(TAG, "callbackCollapse...");
        FragmentUtils.forEachFragment(getFragmentManager(), new CollapseCallback());
    }

    /**
     * Applies ExpandCallback to each fragment in this fragment's manager.
     */
    private void callbackExpand() {
        AppLogger.info(TAG, "callbackExpand...");
        FragmentManager fm = getFragmentManager();
        FragmentUtils.forEachFragment(fm, new ExpandCallback());
        if (fm == null) {
            return;
        }
        List<Fragment> fragments = fm.getFragments();
        if (ArrayUtils.isEmpty(fragments)) {
            return;
        }
    }

    /**
     * Re-attaches a detached player and, when ClickThrottle allows, sends the expand notice;
     * nothing happens without a fragment manager or a player.
     */
    private void attachView() {
        if (getFragmentManager() != null && mediaPlayFragment != null) {
            AppLogger.info(TAG, "attachView: mediaPlayBackFragment attach");
            if (mediaPlayFragment.isDetached()) {
                AppLogger.info(TAG, "attachView...attach");
                getFragmentManager().beginTransaction().attach(mediaPlayFragment).commitAllowingStateLoss();
            }
            if (ClickThrottle.isIntervalElapsed()) {
                callbackExpand();
            }
        }
    }

    /**
     * Reads the height from the host's UIActionBar; returns 0 when the host is not a BaseActivity
     * or has no such bar.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            UIActionBar actionBar = ((BaseActivity) activity).getUIActionBar();
            if (actionBar != null) {
                actionBarHeight = actionBar.getActionBarHeight();
            }
        }
        return actionBarHeight;
    }

    /**
     * Only a BaseActivity host can refuse touch, by reporting DETACH_ACTION_BAR_BUTTON as its
     * state code.
     */
    private boolean isAllowTouchView() {
        if (hostActivity instanceof BaseActivity
                && (((BaseActivity) hostActivity).getStateCode() == DETACH_ACTION_BAR_BUTTON)) {
            AppLogger.info(TAG, "isAllowTouchView false");
            return false;
        }
        return true;
    }

    private boolean isLyricPageShown(){
        boolean isMatched = false;
        // Matches only when the player's current page is PlayAtExHelper.getLyricPosition().
        // It is false when the fragment, view model or page-index holder is missing.
        if (mediaPlayFragment != null && mediaPlayFragment.getViewModel() != null) {
            MediaPlayerViewMode viewMode = mediaPlayFragment.getViewModel();
            if (viewMode.getViewData().getCurrentIndex()
                    != null && ObjectUtils.unboxInt(
                    viewMode.getViewData()
                            .getCurrentIndex().getValue()) == PlayAtExHelper.getLyricPosition()) {
                isMatched = true;
            }
        }
        return isMatched;
    }

    /**
     * bgLayout is found in rootView, but the sliding layout is looked up in the host activity. If
     * the layout is missing, the method stops before listeners, touch rules and the action bar are
     * set up, so those stay unset.
     */
    private void initSlideView() {
        AppLogger.info(TAG, "currentPlayState " + miniSelector);

        bgLayout = ViewUtils.findViewInView(rootView, R.id.bg_layout);
        if (bgLayout != null) {
            bgLayout.setOnClickListener(this);
        }
        DisplayCutoutUtils.adapterHarmonyPadCutout(hostActivity, bgLayout);
        slidingUpPanelLayout = (SlidingUpPanelLayout) ViewUtils
                .findView(hostActivity, R.id.sliding_layout);
        if (slidingUpPanelLayout == null) {
            AppLogger.info(TAG, "slidingUpPanelLayout == null ");
            return;
        }
        // The first true emission attaches a PanelStateBinder; later emissions do nothing.
        ScreenReaderHelper.getEnabledLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean && panelStateBinder == null) {
                    panelStateBinder = new PanelStateBinder(
                            slidingUpPanelLayout, SlideMiniPlayerFragment.this);
                    panelStateBinder.attachPanelListener();
                }
            }
        });
        if (slideListenerLayout != slidingUpPanelLayout) {
            slideListenerLayout = slidingUpPanelLayout;
            slidingUpPanelLayout.addPanelSlideListener(this);
        }
        // Once refused, touchAllowed stays false until showAudioMini computes it again.
        if (!isAllowTouchView()) {
            touchAllowed = false;
            slidingUpPanelLayout.setTouchEnabled(false);
        }

        AppLogger.info(TAG, "initSlideView panelState: " + panelState);
        boolean needHideActionbar = false;

        AppLogger.info(TAG, "hideActionbar = " + needHideActionbar);
        if (hostActivity != null) {
            // The platform action bar and its custom view are kept for the fade in
            // setActionBarAlpha; without a custom view that method never changes the bar.
            actionBar = hostActivity.getActionBar();
            if (actionBar != null) {
                actionBarCustomView = actionBar.getCustomView();
            }
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, float slideOffsetOfTopView) {
        // The parameter shadows the field, so this.slideOffset below still holds the previous
        // frame's value; negative offsets are clamped to 0.
        slideOffset = slideOffset < MIN_ALPHA_VALUE ? MIN_ALPHA_VALUE : slideOffset;

        // 在播放页下时，拖滑要和播放页有同步，返回提前面的时候（也就是slideOffset在变大得时候），
        // 当值 >=0.2时播放页要同步
        if (slideOffset == MIN_ALPHA_VALUE) {
            dispatchSlideOffset(slideOffset);
        } else if (this.slideOffset < ALPHA_OFFSET_ANCHOR && slideOffset >= ALPHA_OFFSET_ANCHOR) {
            dispatchSlideOffset(ALPHA_OFFSET_ANCHOR);
        } else if (slideOffset == ALPHA_OFFSET_MAX) {
            dispatchSlideOffset(slideOffset);
        }
        this.slideOffset = slideOffset;

        final int actionBarHeight = getActionBarHeight();
        if (mediaPlayFragment != null) {
            mediaPlayFragment.onPanelSlide(panel, slideOffset, slideOffsetOfTopView);
        }
        // The action bar fades opposite to the panel: offset 0.3 gives alpha 0.7 and the bar
        // shows, offset 0.9 gives 0.1 and the bar hides.
        float alpha = 1 - slideOffset;
        int color = adjustColorBrightness(actionBarHeight, alpha);
        setActionBarAlpha(alpha, color);

        // Below 0.2 the mini bar fades quadratically: offset 0.1 gives (1 - 0.5) squared = 0.25,
        // and the alpha reaches 0 at 0.2.
        if (slideOffset < ALPHA_OFFSET_ANCHOR) {
            alpha = MAX_ALPHA_VALUE - (slideOffset / ALPHA_OFFSET_ANCHOR);
            alpha *= alpha;
            ViewUtils.setAlphaSafe(bgLayout, alpha);
            ViewUtils.setAlphaSafe(contentLayout, alpha);
            return;
        }

        if (slideOffset >= ALPHA_OFFSET_MAX) {
            // if slidOffset more than ALPHA_OFFSET_MAX, do not handle alpha
            return;
        }
        // Between 0.2 and 1.0 the content is invisible; the background stays opaque only while a
        // screen reader is on and the panel is dragging.
        alpha = (ScreenReaderHelper.isEnabled() && slidingUpPanelLayout != null
                && slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING)
                ? MAX_ALPHA_VALUE : MIN_ALPHA_VALUE;
        ViewUtils.setAlphaSafe(bgLayout, alpha);
        ViewUtils.setAlphaSafe(contentLayout, MIN_ALPHA_VALUE);
    }

    @Override
    public void onPanelStateChanged(
            View panel,
            SlidingUpPanelLayout.PanelState previousState,
            SlidingUpPanelLayout.PanelState newState) {
        AppLogger.info(TAG, "onPanelStateChanged previousState = " + previousState
                + "    onPanelStateChanged newState = " + newState);
        // 对于ANCHORED和DRAGGING状态，不更新panelState
        if (newState != SlidingUpPanelLayout.PanelState.ANCHORED &&
                newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
            panelState = newState;
        }
        // Every new state, DRAGGING and ANCHORED included, is posted before any of the early
        // returns below.
        dispatchPanelState(newState);

        // An ANCHORED stop after dragging is pushed on to EXPANDED, and the rest of this handler
        // is skipped for it.
        if (newState == SlidingUpPanelLayout.PanelState.ANCHORED &&
                previousState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            // 避免白屏
            AppLogger.info(TAG, "Avoid white screen ");
            if (slidingUpPanelLayout != null) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED, false);
            }
            return;
        }
        // Dragging out of HIDDEN stops here, so no attach, refresh or accessibility event follows.
        if (newState == SlidingUpPanelLayout.PanelState.DRAGGING
                && previousState == SlidingUpPanelLayout.PanelState.HIDDEN) {
            AppLogger.info(TAG, "click mini not effect");
            return;
        }
        // With the live mini bar selected, the visibility, accessibility, action-bar and player
        // handling below are all skipped.
        if (miniSelector ==MiniBarSwitch.MiniSelector.LIVE){
            AppLogger.info(TAG, "currentPlayState live");
            return;
        }
        // Example: COLLAPSED to EXPANDED skips, so the background and content are hidden at alpha
        // 0; EXPANDED to COLLAPSED shows both at alpha 1.
        boolean skipVisibilityChange = shouldSkipVisibilityChange(previousState, newState);
        ViewUtils.setVisibilityFlag(bgLayout, !skipVisibilityChange);
        ViewUtils.setAlphaSafe(bgLayout, skipVisibilityChange ? MIN_ALPHA_VALUE : MAX_ALPHA_VALUE);
        ViewUtils.setVisibilityFlag(contentLayout, newState != SlidingUpPanelLayout.PanelState.EXPANDED);
        ViewUtils.setAlphaSafe(contentLayout, panelState == SlidingUpPanelLayout.PanelState.EXPANDED
                ? MIN_ALPHA_VALUE : MAX_ALPHA_VALUE);
        // With a screen reader on, an accessibility event goes to the close button when the panel
        // opens and to the background when it closes, each only if that view passes
        // isAccessibilityFocusOk.
        if (ScreenReaderHelper.isEnabled()
                && (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState
                == SlidingUpPanelLayout.PanelState.DRAGGING || newState
                == SlidingUpPanelLayout.PanelState.EXPANDED)) {
            View closeBtn = ViewUtils.findViewInView(rootView, R.id.close_img_btn);
            if (ViewUtils.isAccessibilityFocusOk(closeBtn)) {
                ViewUtils.sendAccessibilityEventSafe(closeBtn, 8);
            }
        }
        if (ScreenReaderHelper.isEnabled() && ((previousState
                == SlidingUpPanelLayout.PanelState.EXPANDED
                && newState == SlidingUpPanelLayout.PanelState.DRAGGING)
                || newState == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
            if (ViewUtils.isAccessibilityFocusOk(bgLayout)) {
                ViewUtils.sendAccessibilityEventSafe(bgLayout, 8);
            }
        }
        // The mini bar is refreshed on every shown state except collapsed-to-dragging, while the
        // repeat tip is updated for every shown state.
        if (!skipVisibilityChange) {
            AppLogger.info(TAG, "onPanelStateChanged: needVisibility");
            if (previousState != SlidingUpPanelLayout.PanelState.COLLAPSED
                    || newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                refreshMiniPlayer();
            }
            updateRepeatTipView();
        }

        // The action bar is hidden while expanded and shown in every other state that reaches this
        // point.
        if (actionBar != null) {
            ReflectionUtils.invokeMethod(ImmersiveUtils.getShowHideMethod(), actionBar, false);
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
               actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        // The order matters: onPanelTransition creates and attaches the player before
        // dispatchPanelStateChange, which needs a non-null player to forward the change.
        onPanelStateChanged(previousState, newState);
        onPanelTransition(previousState, newState);
        dispatchPanelStateChange(panel, previousState, newState);
        if (newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
            // 颜色值的刷新时机跟滑动过程无关，只在滑动开始和结束时进行操作
            StatusBarColorHelper.updateStatusBar(getActivity());
        }
    }

    @Override
    protected void refreshPlayerState(boolean isPlaying) {
        super.refreshPlayerState(isPlaying);
        // Each playback-state refresh also applies the panel touch rules again.
        updateTouchState();
    }

    @Override
    public boolean isDrawn() {
        // Finishes a requested expansion by sliding the layout fully open to offset 1.0; without a
        // click-driven expansion it returns false.
        if (slidingUpPanelLayout != null && clickPanelExpanded) {
            boolean result = slidingUpPanelLayout.smoothSlideTo(1.0F, 0);
            AppLogger.info(TAG, "FinishDraw smoothSlideTo is success:  " + result);
            return result;
        } else {
            AppLogger.info(TAG, "drawFinish: isClickPanelStateExpanded: " + clickPanelExpanded);
            return false;
        }
    }

    @Override
    public boolean canRestart() {
        return clickPanelExpanded;
    }

    @Override
    public void expand() {
        // 暂不处理expand过程
    }

    @Override
    public void setEnabled(boolean enabled) {
        AppLogger.info(TAG, "setEnable :" + enabled);
        super.setEnabled(enabled);
        if (slidingUpPanelLayout == null) {
            return;
        }

        SlidingUpPanelLayout.PanelState currentState = slidingUpPanelLayout.getPanelState();

        // when dragging state, don't deal this state 当前如果处于拖动状态直接不处理状态切换
        if (currentState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            return;
        }
        // The requested state is the layout's current one only when enabled, not hidden and the
        // playlist has songs; otherwise it is COLLAPSED. Example: disabled while EXPANDED gives
        // COLLAPSED, and enabled while HIDDEN also gives COLLAPSED.
        if (rootMiniView != null) {
            SlidingUpPanelLayout.PanelState requestState = enabled
                    && currentState != SlidingUpPanelLayout.PanelState.HIDDEN
                    && !playlistEmpty ? currentState : SlidingUpPanelLayout.PanelState.COLLAPSED;
            dispatchPanelState(requestState);
            // The layout was checked above, so setPanelState returns true here and immersive
            // padding is reapplied.
            if (setPanelState(requestState, true)) {
                ImmersiveUtils.applyImmersivePadding(hostActivity);
            }
        }
    }

    @Override
    public SlidingUpPanelLayout.PanelState getPanelState() {
        // Prefers the layout's live state, which can be DRAGGING or ANCHORED; getCurrentPanelState
        // returns the stored state instead.
        return slidingUpPanelLayout != null ? slidingUpPanelLayout.getPanelState() : panelState;
    }

    /**
     * Switches to the audio mini bar by hiding the other bar and the stub and showing the
     * background, then works out touch permission again from the host.
     */
    public void showAudioMini() {
        AppLogger.info(TAG, "showAudioMini");

        ViewUtils.setVisibilitySafe(miniBarLayout, View.GONE);
        ViewUtils.setVisibilitySafe(viewStub, View.GONE);
        ViewUtils.setVisibilitySafe(bgLayout, View.VISIBLE);
        miniSelector = MiniBarSwitch.MiniSelector.AUDIO;
        touchAllowed = isAllowTouchView();
        if (slidingUpPanelLayout != null) {
            // Touch is off while expanded on the lyric page, and always off when the
            // activity mode disallows it.
            slidingUpPanelLayout.setTouchEnabled(touchAllowed &&
                    ((isLyricPageShown() && panelState == SlidingUpPanelLayout.PanelState.EXPANDED)
                            ? false : true));
        }
    }

    /**
     * Acts only when the panel is not expanded: the stored state drops to COLLAPSED, an attached
     * player is detached, and the player is told it is no longer visible.
     */
    public void detachFragment() {
        AppLogger.info(TAG, "detachFragment : panelState : " + panelState);
        if (mediaPlayFragment != null && getPanelState()
                != SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
            if (!mediaPlayFragment.isDetached()){
                detachMediaPlayFragment();
            }
            mediaPlayFragment.setVisiblePlayer(false);
        }
    }

    public SlidingUpPanelLayout.PanelState getCurrentPanelState() {
        return panelState;
    }

    @Override
    public void onDestroy() {
        AppLogger.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // initSlideView runs after super.onCreateView and searches rootView, which this method
        // then returns.
        initSlideView();
        freeFormWindow = ActivityUtils.isFreeFormWindow(hostActivity);
        multiWindow = MultiWindowUtils.checkMultiWindow(hostActivity, true);
        AppLogger.info(TAG,
                "onCreateView...isFreeFormWindow:" + freeFormWindow + "isMultiWindow:" + multiWindow);

        return rootView;
    }

    @Override
    public View getPanelView() {
        // The panel view handed to PanelStateBinder is this fragment's root view.
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Object object = BundleUtils.getObject(savedInstanceState, SAVE_PANEL_STATE);
            if (object instanceof SlidingUpPanelLayout.PanelState) {
                panelState = (SlidingUpPanelLayout.PanelState) object;
                // A saved EXPANDED state is restored as COLLAPSED with offset 0 posted whenever
                // the player fragment is missing or detached; the resulting state is posted either
                // way.
                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (mediaPlayFragment == null || mediaPlayFragment.isDetached()) {
                        AppLogger.info(TAG, "set COLLAPSED");
                        panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                        dispatchSlideOffset(MIN_ALPHA_VALUE);
                    }
                }
                dispatchPanelState(panelState);
                AppLogger.info(TAG, "savedInstanceState: " + panelState);
            }
        }
        // Registered outside the saved-state branch, so every creation listens for jump and queue
        // events.
        registerCollapsedJumpReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.info(TAG, "onSaveInstanceState: " + panelState);
        super.onSaveInstanceState(outState);
        // The enum is stored as a Serializable and read back in onCreate through BundleUtils.
        outState.putSerializable(SAVE_PANEL_STATE, panelState);
    }

    public String getDebugName() {
        return toString();
    }

    public MiniBarSwitch.MiniSelector getMiniSelector() {
        return miniSelector;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Refreshes the same window-mode flags as onConfigurationChanged.
        freeFormWindow = ActivityUtils.isFreeFormWindow(hostActivity);
        multiWindow = MultiWindowUtils.checkMultiWindow(hostActivity, true);

    }

    /**
     * Applied to every fragment of the manager; only FragmentFunctionOwner fragments receive the
     * fixed state pair, and others are skipped.
     */
    private static class CollapseCallback implements ValueAction<Fragment> {

        @Override
        public void apply(Fragment fragment) {
            collapseFragment(fragment);
        }

        private void collapseFragment(Fragment fragment) {
            if (fragment instanceof FragmentFunctionOwner) {
                ((FragmentFunctionOwner) fragment).getFragmentFunctionOwnerImplHelper()
                        .putState(2, 1);
            }
        }
    }

    /**
     * Counterpart of CollapseCallback, passing the same first argument to putState with a
     * different second value.
     */
    private static class ExpandCallback implements ValueAction<Fragment> {

        @Override
        public void apply(Fragment fragment) {
            expandFragment(fragment);
        }

        private void expandFragment(Fragment fragment) {
            if (fragment instanceof FragmentFunctionOwner) {
                ((FragmentFunctionOwner) fragment).getFragmentFunctionOwnerImplHelper()
                        .putState(2, 3);
            }
        }
    }
}
