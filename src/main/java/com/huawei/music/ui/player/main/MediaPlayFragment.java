/*
 * Hosts the full-screen player that lives inside a sliding-up panel. onCreate builds the inner
 * PlayBaseFragment and the activity-scoped view model. onCreateView inflates the layout and
 * background images once. Each onStart swaps the child fragment into R.id.content_play, registers
 * a volume-key handler and a play-state receiver. onResume decides whether the content stays
 * hidden until the player reports it has drawn. Panel callbacks drive the content's alpha and
 * visibility and record panelExpanded, which gates volume-key handling. On fold displays, a layout
 * listener re-shows the player after window-mode or screen-size changes.
 */
package com.huawei.music.ui.player.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.common.task.TaskQueueCenter;
import com.huawei.music.base.activity.MusicBaseActivity;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.MediaPlayBackActivity;
import com.huawei.music.ui.player.main.base.PlayBaseFragment;
import com.huawei.music.ui.player.main.mvvm.utils.PlayAtExHelper;
import com.huawei.music.ui.player.main.mvvm.viewmode.MediaPlayerViewMode;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityUtils;
import unnamed.FragmentUtils;
import unnamed.KeyEventHandler;
import unnamed.MessageHandler;
import unnamed.MultiWindowLayoutListener;
import unnamed.MultiWindowUtils;
import unnamed.PlayAtUiHelper;
import unnamed.PlaybackManager;
import unnamed.ScreenUtils;
import unnamed.ScreenSizeUtils;
import unnamed.SlideMiniStateHelper;
import unnamed.ViewUtils;

/**
 * MediaPlayFragment
 *
 */
public class MediaPlayFragment extends Fragment implements SlidingUpPanelLayout.PanelSlideListener, MessageHandler {
    private static final String TAG = "MediaPlayFragment";

    private static final ConcurrentHashMap<String, Boolean> sFlagCache = new ConcurrentHashMap<>();

    /**
     * True while the panel is DRAGGING or EXPANDED. The key handler reads it to decide whether to
     * intercept volume keys, and onStart reads it to decide whether to start the content hidden.
     */
    private boolean panelExpanded = false;

    private boolean started = false;

    /**
     * Activity-level panel state from SlideMiniStateHelper, observed in onCreate with this
     * fragment as lifecycle owner.
     */
    private MutableLiveData<SlidingUpPanelLayout.PanelState> panelStateData;

    /**
     * Read by onStart, onResume and handleDrawFinish, so it must be set through setPlayerCallback
     * before those run to affect them.
     */
    private PlayerCallback playerCallback;

    /**
     * Inflated only once and reused when the view is recreated, because onCreateView inflates only
     * while this is null.
     */
    private View contentView;

    private ImageView mediaBgView;

    private ImageView defaultBgView;

    private ImageView secondBgView;

    private SlidingUpPanelLayout slidingUpPanelLayout;

    private Activity activity;

    /**
     * Captured when the fragment is constructed; isScreenSizeChanged overwrites it with the new
     * width.
     */
    private int lastScreenWidth = ScreenSizeUtils.getScreenWidth();

    /**
     * Only ever assigned here, so isScreenSizeChanged always compares against the height seen at
     * construction.
     */
    private int lastScreenHeight = ScreenSizeUtils.getScreenHeight();

    /**
     * Play-at tag the current child fragment was built for; initFragment compares the current tag
     * against it to decide whether to replace the child.
     */
    private String playType;

    private boolean freeFormWindow;

    private boolean multiWindow;

    /**
     * First created in onCreate, then replaced in initFragment by whatever instance the child
     * fragment manager shows.
     */
    private PlayBaseFragment playerFragment;

    /**
     * Latches true: updateFreeFormState only sets it while false, and nothing here clears it.
     */
    private boolean inFreeForm;

    private boolean isLargeScreen;

    private MediaPlayerViewMode viewModel;

    /**
     * Null until the first play-state broadcast arrives, then holds the latest isPlaying value.
     */
    private Boolean lastPlayState;

    private final MusicBroadcastReceiver playStateReceiver = new PlayStateReceiver();

    /**
     * Read from the launch intent's "oneshot" extra, but only when the fragment has arguments and
     * a player fragment exists.
     */
    private boolean oneShotLaunch;

    private boolean volumeListening = false;

    /**
     * Attached to contentView only on fold displays (see addFoldedLayoutListener), so on other
     * devices it never runs.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new MultiWindowLayoutListener() {
        @Override
        public void onMultiWindowChanged(View containerView, boolean multiWindow) {
            boolean foldedScreen = PhoneConfig.isFoldDisplay();
            String logTag = "Not processed";
            updateFreeFormState();
            // Re-shows the player when the unfolded device is in free-form or multi-window (now or
            // latched earlier). It also does so on a fold display outside multi-window when the
            // size changed. isScreenSizeChanged updates lastScreenWidth, and because of
            // short-circuiting it is only called when the first test is false.
            if (isFreeFormOrMultiWindow() || (foldedScreen && !multiWindow && isScreenSizeChanged())) {
                resetPlayerFragment();
                logTag = "FoldedScreen initFragmentById";
            }
            AppLogger.info(TAG, logTag);
        }

        private void updateFreeFormState() {
            // Checked only while not yet latched and the screen is unfolded; once true, the value
            // sticks.
            if (!inFreeForm && ScreenSizeUtils.isFoldableScreenUnfolded()) {
                inFreeForm = ActivityUtils.isFreeFormWindow(getActivity())
                        || MultiWindowUtils.isInMultiWindowMode(getActivity());
            }
        }

        // Because && binds tighter than ||, this reads as (unfolded and (free-form or
        // multi-window)) or the latched inFreeForm.
        private boolean isFreeFormOrMultiWindow() {
            return ScreenSizeUtils.isFoldableScreenUnfolded()
                    && (ActivityUtils.isFreeFormWindow(getActivity())
                    || MultiWindowUtils.isInMultiWindowMode(getActivity()))
                    || inFreeForm;
        }
    };

    /**
     * Called from every onStart. It registers locally for the play-state action, with ON_STOP as
     * the event and this fragment as owner.
     */
    private void registerPlayStateReceiver() {
        AppLogger.debug(TAG, "registerReceiver");
        if (activity != null) {
            SafeReceiverRegister.newBuilder().addAction("com.android.mediacenter.playstatechanged")
                    .setEvent(Lifecycle.Event.ON_STOP)
                    .registerLocalWithOwner(activity, playStateReceiver, this);
        }
    }

    private void addFoldedLayoutListener() {
        if (PhoneConfig.isFoldDisplay()) {
            contentView.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    /**
     * initBackground
     */
    private void initBackground() {
        // Only defaultBgView is checked here; setBackgroundScaleType checks all three views itself
        // and returns early if any is missing.
        if (defaultBgView == null) {
            return;
        }

        setBackgroundScaleType();

        AppLogger.info(TAG, "initBackGround isNewTypePlayer");
        ViewUtils.setVisibilityFlag(mediaBgView, false);
        ViewUtils.setVisibilityFlag(secondBgView, false);
        ViewUtils.setVisibilityFlag(defaultBgView, false);
    }

    private void setBackgroundScaleType() {
        if (mediaBgView == null || secondBgView == null || defaultBgView == null) {
            AppLogger.info(TAG, "A background view is null");
            return;
        }
        // mediaBgView's scale type stands for all three, so the three are switched to FIT_XY
        // together.
        if (mediaBgView.getScaleType() != ImageView.ScaleType.FIT_XY) {
            AppLogger.info(TAG, "setScaleTypeFitXy");
            mediaBgView.setScaleType(ImageView.ScaleType.FIT_XY);
            secondBgView.setScaleType(ImageView.ScaleType.FIT_XY);
            defaultBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Has three outcomes. If there is no callback and the host is not MediaPlayBackActivity, the
     * content is hidden. If a callback can restart, the content goes INVISIBLE and
     * handleDrawFinish is posted to the decor view's queue. Otherwise nothing changes.
     */
    private void refreshPanelVisibility() {
        if (playerCallback != null || activity instanceof MediaPlayBackActivity) {
            if (playerCallback != null && playerCallback.canRestart()) {
                View decorView = activity.getWindow().getDecorView();
                ViewUtils.setVisibilitySafe(contentView, View.INVISIBLE);
                decorView.post(() -> handleDrawFinish());
            }
        } else {
            ViewUtils.setVisibilityFlag(contentView, false);
        }
    }

    /**
     * Passes two fixed values to TaskQueueCenter.removeTask; its only caller is handleDrawFinish.
     */
    private void scheduleTimeoutTask() {
        // after deal drawfinish, remove timeout task
        TaskQueueCenter.getInstance().removeTask(40000, 200);
    }

    private void initFragment() {
        String type = PlayAtUiHelper.getPlayAtTag();
        AppLogger.info(TAG, "type:  " + type + "  mPlayType: " + playType);
        // getPlayAtTag must return non-null here, or equals throws. Example: playType "A" set in
        // onCreate and the tag now "B" gives needReplace true.
        boolean needReplace = !type.equals(playType);
        AppLogger.info(TAG, "#initFragment needReplace == " + needReplace
                + ";mPlayerFragment == null is " + (playerFragment == null));
        if (needReplace || playerFragment == null) {
            // A fresh fragment from createFragment() is used only for its class name; the switch
            // call decides which instance ends up shown.
            playerFragment = (PlayBaseFragment) FragmentUtils.switchFragmentByName(
                    getChildFragmentManager(), R.id.content_play,
                    PlaybackManager.getInstance().createFragment().getClass().getName(), true);
        } else {
            // The tag is unchanged and a child exists, so the existing instance (on first start,
            // the one built in onCreate) is switched in again.
            playerFragment = (PlayBaseFragment) FragmentUtils.switchFragment(
                    getChildFragmentManager(), R.id.content_play, playerFragment);
        }
        playType = type;
    }

    private boolean isLyricPageHidden() {
        // True when there is no view model, no page index, or the page index differs from
        // the lyric page.
        return viewModel == null || viewModel.getViewData().getCurrentIndex() == null || ObjectUtils.unboxInt(
                viewModel.getViewData().getCurrentIndex().getValue()) != PlayAtExHelper.getLyricPosition();
    }

    /**
     * Runs only via the post in refreshPanelVisibility, which queues it only when playerCallback
     * is set. It shows the content first, then hides it again only for the undrawn cases that fall
     * through.
     */
    private void handleDrawFinish() {
        ViewUtils.setVisibilitySafe(contentView, View.VISIBLE);
        // Read once before the panel checks; this value decides the final hide, even though
        // isDrawn is called again below.
        boolean drawFinish = playerCallback.isDrawn();
        // after deal drawfinish, remove timeout task
        scheduleTimeoutTask();
        AppLogger.info(TAG, "drawFinish: " + drawFinish);

        //reset playerfragment mask view status if miniplayer expanded
        if (slidingUpPanelLayout != null) {
            SlidingUpPanelLayout.PanelState panelState = slidingUpPanelLayout.getPanelState();
            AppLogger.info(TAG, "panelState: " + panelState);
            if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                AppLogger.info(TAG, "EXPANDED");
                playerCallback.expand();
                return;
            }
            // A collapsed panel with an undrawn player that can restart also keeps the content
            // visible; isDrawn() is the callback's draw call (it slides the panel open), so it is
            // called again here. Only the remaining undrawn cases hide the content.
            if (!drawFinish && panelState == SlidingUpPanelLayout.PanelState.COLLAPSED
                    && playerCallback.canRestart()) {
                AppLogger.info(TAG, "restart EXPANDED");
                playerCallback.isDrawn();
                return;
            }
        }

        // Also reached directly when the activity has no R.id.sliding_layout view.
        if (!drawFinish) {
            AppLogger.info(TAG, "hide contextView");
            ViewUtils.setVisibilityFlag(contentView, false);
        }
    }

    /**
     * Refreshes both window-mode flags on configuration and multi-window changes; onCreateView
     * sets the same fields inline.
     */
    protected void updateWindowMode() {
        freeFormWindow = ActivityUtils.isFreeFormWindow(activity);
        multiWindow = MultiWindowUtils.checkMultiWindow(activity, true);
        AppLogger.info(TAG,
                "onConfigurationChanged...isFree:" + freeFormWindow + "isMult:" + multiWindow);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset, float yOffset) {
        if (null == slidingUpPanelLayout || null == contentView) {
            AppLogger.info(TAG, "onPanelSlide slidingUpPanelLayout is null");
            return;
        }
        AppLogger.info(TAG, "onPanelSlide...");
        // Offsets up to 0.1 keep the content transparent. Above that, alpha rises linearly: 0.45
        // gives 0.5, 0.8 gives 1.0, and 1.0 gives about 1.29.
        if (slideOffset > 0.1f) {
            contentView.setAlpha((slideOffset - 0.1f) / 0.7f);
        } else {
            contentView.setAlpha(0.0f);
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        // Updated before the null check, so volume-key gating tracks the panel even when the child
        // fragment or view is missing.
        panelExpanded = (newState == SlidingUpPanelLayout.PanelState.DRAGGING
                || newState == SlidingUpPanelLayout.PanelState.EXPANDED);
        if (playerFragment == null || contentView == null) {
            AppLogger.info(TAG, "mPlayerFragment is null");
            return;
        }
        playerFragment.onPanelStateChanged(newState);
        AppLogger.info(TAG, "onPanelStateChanged newState == " + newState);
        // Visible only for DRAGGING and EXPANDED; COLLAPSED and every other state hide the
        // content.
        ViewUtils.setVisibilityFlag(contentView, panelExpanded);
    }

    /**
     * setPlayerCallback
     *
     * @param callback callback
     */
    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * setVisiblePlayer
     *
     * @param visible visible
     */
    public void setVisiblePlayer(boolean visible) {
        AppLogger.info(TAG, "setVisiblePlayer...visible:" + visible);
        ViewUtils.setVisibilityFlag(contentView, visible);
    }

    /**
     * Holds the fragment only through a WeakReference, so the live-data observer does not keep it
     * reachable; onChanged logs each state.
     */
    private static class PanelStateObserver implements Observer<SlidingUpPanelLayout.PanelState> {
        private final WeakReference<MediaPlayFragment> fragmentRef;

        PanelStateObserver(MediaPlayFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        @SuppressWarnings("squid:S1472")
        public void onChanged(SlidingUpPanelLayout.PanelState state) {
            AppLogger.info(TAG, "SlideUpListener onChanged " + state);
            MediaPlayFragment fragment = fragmentRef.get();
            if (SlidingUpPanelLayout.PanelState.COLLAPSED == state && null == fragment) {
            }
        }
    }

    /**
     * Runs on every onStart and only for MusicBaseActivity hosts. It registers a KeyEventHandler
     * against this fragment in the host's function registry.
     */
    protected void addVolumeListening() {
        AppLogger.info(TAG, "addVolumeListening.");
        FragmentActivity activity = getActivity();
        if ( activity == null ) {
            AppLogger.info(TAG, "activity is null");
            return;
        }
        if (activity instanceof MusicBaseActivity) {
            MusicBaseActivity musicBaseActivity = (MusicBaseActivity) activity;
            musicBaseActivity.getFunctionRegistry()
                    .register(this, new KeyEventHandler() {
                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            AppLogger.info(TAG,
                                    "onKeyDown keyCode: " + keyCode + ",isShow: " + panelExpanded);
                            // While the panel is not expanded, every key falls through to the
                            // default handling.
                            if (!panelExpanded) {
                                AppLogger.info(TAG, "onKeyDown onPanelState not EXPANDED! ");
                                return super.onKeyDown(keyCode, event);
                            }

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_VOLUME_DOWN:
                                case KeyEvent.KEYCODE_VOLUME_UP:
                                    // Volume keys are consumed only when executeVolumeAction
                                    // adjusted the remote volume; otherwise the default handling
                                    // runs.
                                    if (executeVolumeAction(keyCode)) {
                                        return true;
                                    }
                                    return super.onKeyDown(keyCode, event);
                                default:
                                    return super.onKeyDown(keyCode, event);
                            }
                        }
                    });
        }
    }

    /**
     * Acts only when a multi-screen device exists, the client is rendering and the DLNA push
     * succeeded. It steps the remote volume by 5 and clamps it to 0..100. Example: 98 plus up
     * gives 103, clamped to 100. A read of -1 becomes 0, then down gives -5, clamped to 0. Returns
     * false so the system handles the key otherwise.
     */
    private boolean executeVolumeAction(int keyCode) {
        if (IPlayServiceHelper.inst().getMediaControl().hasMultiScreenDevice() && IPlayServiceHelper
                .inst().getMediaControl().isPlayerClientRendering() && IPlayServiceHelper.inst()
                .getMediaControl().isDLNAPushSuccess()) {
            int dlanVolume = IPlayServiceHelper.inst().getMediaControl().getDlnaVolume();
            AppLogger.info(TAG, "onKeyDown get dlnaVolume  " + dlanVolume);
            // A negative reading is treated as an error and reset to 0 before stepping.
            if (dlanVolume < 0) {
                AppLogger.info(TAG, "get dlnaVolume error");
                dlanVolume = 0;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                dlanVolume += 5;
            } else {
                dlanVolume -= 5;
            }

            if (dlanVolume > 100) {
                AppLogger.info(TAG, "onKeyDown set dlnaVolume over 100");
                dlanVolume = 100;
            }
            if (dlanVolume < 0) {
                AppLogger.info(TAG, "onKeyDown set dlnaVolume lower than 0");
                dlanVolume = 0;
            }
            IPlayServiceHelper.inst().getMediaControl().setDlnaVolume(dlanVolume);
            AppLogger.info(TAG, "onKeyDown setDlnaVolume  " + dlanVolume);
            return true;
        }
        return false;
    }

    /**
     * showContentView
     */
    public void showContentView() {
        // Resets only alpha; visibility is left as it is.
        ViewUtils.setAlphaSafe(contentView, 1.0f);
    }

    /**
     * resetPlayerFragment
     */
    public void resetPlayerFragment() {
        if (playerFragment != null) {
            playerFragment.onPlayerShown();
        }
    }

    /**
     * is screen size changed
     *
     * @return true if the screen width changed and now differs from the initial screen height
     */
    public boolean isScreenSizeChanged() {
        // Reports a change only when the width differs from the stored width. Example: stored
        // 1080, initial height 2340; now width 2200 and height 2480. Then 1080 differs from 2480,
        // so the stored width becomes 2200 and the result is 2200 != 2340, true. A plain
        // width/height swap on an unfolded screen (width 2340, height 1080) returns false. Because
        // the stored width is updated, a repeat call at the same size returns false.
        boolean ret = false;

        // check screen size changed
        if (lastScreenWidth != ScreenSizeUtils.getScreenWidth()) {
            if (lastScreenWidth != ScreenSizeUtils.getScreenHeight()
                    || !ScreenSizeUtils.isScreenUnfolded()) {
                lastScreenWidth = ScreenSizeUtils.getScreenWidth();
                // check screen ratio changed
                ret = lastScreenWidth != lastScreenHeight;
            }
        }

        return ret;
    }

    public boolean isPlayerShown() {
        // True only with a child fragment that allows sliding while the lyric page is not the
        // current page.
        return playerFragment != null && playerFragment.isSlideEnabled() && isLyricPageHidden();
    }

    public MediaPlayerViewMode getViewModel() {
        return viewModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The intent is wrapped in SafeIntent and forwarded to the child fragment when one exists;
        // otherwise it goes to the superclass.
        SafeIntent safeIntent = new SafeIntent(intent);
        if (playerFragment != null) {
            playerFragment.onActivityResult(requestCode, resultCode, safeIntent);
        } else {
            super.onActivityResult(requestCode, resultCode, safeIntent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreate begin");
        super.onCreate(savedInstanceState);
        activity = getActivity();
        playType = PlayAtUiHelper.getPlayAtTag();
        AppLogger.info(TAG, "mPlayType = " + playType);
        playerFragment = PlaybackManager.getInstance().createFragment();
        // Scoped to the activity, so fragments using the same provider share this view model
        // instance.
        viewModel = new ViewModelProvider(getActivity()).get(MediaPlayerViewMode.class);
        Bundle bundle = getArguments();
        // Arguments go to the child only when both exist, and the oneshot extra is read only in
        // that case.
        if (bundle != null && playerFragment != null) {
            playerFragment.setArguments(bundle);
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            oneShotLaunch = safeIntent.getBooleanExtra("oneshot", false);
            AppLogger.info(TAG, "isOneShotLaunch---->" + oneShotLaunch);
        }
        isLargeScreen = ScreenSizeUtils.isLandscapeEnabled();
        panelStateData = SlideMiniStateHelper.getInstance().observePanelState(getActivity());
        if (panelStateData != null) {
            panelStateData.observe(this, new PanelStateObserver(this));
        }
    }

    /**
     * onCreateView
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.info(TAG, "onCreateView");

        if (contentView == null) {
            // The sliding panel layout is looked up in the activity, not in this inflated view.
            contentView = inflater.inflate(R.layout.media_play, container, false);
            mediaBgView = ViewUtils.findViewInView(contentView, R.id.media_bg);
            secondBgView = ViewUtils.findViewInView(contentView, R.id.media_second_bg);
            defaultBgView = ViewUtils.findViewInView(contentView, R.id.default_bg);
            slidingUpPanelLayout = ViewUtils.findView(getActivity(), R.id.sliding_layout);
        }

        freeFormWindow = ActivityUtils.isFreeFormWindow(activity);
        multiWindow = MultiWindowUtils.checkMultiWindow(activity, true);
        AppLogger.info(TAG,
                "onCreateView...isFreeFormWindow:" + freeFormWindow + "isMultiWindow:" + multiWindow);
        // The second background starts fully transparent each time a view is created.
        secondBgView.setAlpha(0);
        addFoldedLayoutListener();
        initBackground();
        return contentView;
    }

    @Override
    public void onDestroy() {
        AppLogger.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        updateWindowMode();
    }

    @Override
    public void onResume() {
        AppLogger.info(TAG, "onResume");
        super.onResume();
        // Decides whether the content waits, hidden, for the player to finish drawing.
        refreshPanelVisibility();
    }

    @Override
    public void onStart() {
        AppLogger.info(TAG, "onStart");
        super.onStart();
        started = true;
        // Runs on every start, so a play-at tag that changed while the fragment was stopped swaps
        // in a new child fragment.
        initFragment();
        addVolumeListening();

        // With a callback set and the panel not expanded, the content starts invisible and
        // transparent. onPanelSlide, showContentView or handleDrawFinish later restore it.
        if ((contentView != null) && (playerCallback != null) && !panelExpanded) {
            AppLogger.info(TAG, "set no shan");
            ViewUtils.setVisibilitySafe(contentView, View.INVISIBLE);
            contentView.setAlpha(0);
        }
        registerPlayStateReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.info(TAG, "onStop");
        started = false;
    }

    @Override
    public void processMessage(Message msg) {
    }

    public void setBgAlpha(float progress) {
        // The square root makes the background brighten quickly at first. Example: progress 0.04
        // gives alpha 0.2, and 0.25 gives 0.5.
        float alpha = (float) Math.sqrt(progress);
        if (mediaBgView != null) {
            mediaBgView.setAlpha(alpha);
        }
    }

    /**
     * Stores the current playing state each time the play-state broadcast arrives.
     */
    private class PlayStateReceiver extends MusicBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.android.mediacenter.playstatechanged".equals(action)) {
                // The state is taken from the media control service, not from the broadcast
                // intent's extras.
                boolean isPlaying = IPlayServiceHelper.inst().getMediaControl().isPlaying();
                AppLogger.info(TAG, "playing = " + isPlaying + " lastPlayState = " + lastPlayState);
                lastPlayState = isPlaying;
            }
        }
    }
}
