/*
 * Hosts one content fragment chosen from the launching intent's extras. onCreate stores the
 * intent, and parseIntentArgs builds a MiniPlayerParam from it, routes its fragment URL to a
 * Fragment and reads a report bean. initFragment then adds that fragment to R.id.content, tagged
 * with its class name. The routed fragment's type decides whether onStart binds the skin playback
 * service. Back presses go to BackEventHelper first and key presses to the slide-up panel collapse
 * first, before the default handling runs.
 */
package com.huawei.music.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.huawei.music.framework.core.report.ReportBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.core.playback.PlaybackService;
import com.huawei.music.framework.ui.UiMarker;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.platform.commonservice.account.LoginConfig;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.BackEventHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ColumnSystemHelper;
import unnamed.FragmentRouter;
import unnamed.MiniPlayerParam;
import unnamed.RouterHolder;
import unnamed.ScreenUtils;

public class MiniPlayerActivity extends BaseUIActivity {
    protected Fragment contentFragment;
    protected MiniPlayerParam argsHolder;
    protected Intent originalIntent;
    protected ReportBean reportBean;

    /**
     * isLandFocus and the two screen flags below are read at creation and read again on every
     * configuration change.
     */
    private boolean isLandFocus;
    /**
     * Cleared in onCreate when the routed fragment is a UiMarker, which stops onStart from binding
     * the skin service.
     */
    private boolean needConnectService = true;
    private boolean isAccountFragment = false;
    private boolean pendingFlag = false;
    private boolean hasTopCutout = ColumnSystemHelper.isSmallScreen();
    private boolean hasBottomCutout = ColumnSystemHelper.isLargeScreen();

    /**
     * Adds is_from_shortcut=true to the fragment arguments only when the original intent carries
     * that extra set to true; otherwise the arguments are returned unchanged.
     */
    private Bundle withShortcutFlag(Bundle args) {
        if (originalIntent != null && originalIntent.getBooleanExtra("is_from_shortcut", false)) {
            return BundleUtils.putBoolean(args, "is_from_shortcut", true);
        }
        return args;
    }

    /**
     * Looks up the skin playback service through the router on each call and attaches it to this
     * activity, passing whether the mini player is currently shown.
     */
    private void bindSkinService() {
        PlaybackService skinService = (PlaybackService) RouterHolder.getRouter().build("/playback/service/skin").navigation();
        skinService.attachToActivity(this, isMiniPlayerShown());
    }

    @Override
    protected void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            new MiniPlayerParam(safeIntent.getExtras());
        }
    }

    /**
     * Consumes the back key only while the skin service reports that it is attached here, sending
     * a local slideUpPanel_collapsed broadcast instead of going back; for any other key, or with
     * no panel, it returns false.
     */
    protected boolean handleCollapseKey(int keyCode) {
        if (isPanelShown() && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("slideUpPanel_collapsed"));
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        AppLogger.debug("MiniPlayerActivity", "finish()");
        super.finish();
    }

    protected void initFragment() {
        // Needs both the intent and a routed fragment. The tag lookup stops a second copy from
        // being added when the fragment manager already holds a fragment tagged with the same
        // class name.
        if (originalIntent == null || contentFragment == null) return;
        if (getSupportFragmentManager().findFragmentByTag(contentFragment.getClass().getName()) != null) return;
        AppLogger.info(
                "MiniPlayerActivity",
                "initFragment, findFragmentByUrl:" + argsHolder.getFragmentUrl());
        getSupportFragmentManager().beginTransaction()
                .add(
                        R.id.content,
                        contentFragment,
                        contentFragment.getClass().getName())
                .commit();
    }

    /**
     * Needs originalIntent to be set first. onCreate calls it before super.onCreate so that the
     * routed fragment's type can set needConnectService before onStart.
     */
    protected void parseIntentArgs() {
        argsHolder = new MiniPlayerParam(originalIntent.getExtras());
        Bundle fragArgs = argsHolder.getFragmentBundle();
        reportBean = BundleUtils.getParcelable(fragArgs, "reportBean");
        // The shortcut flag is added only for this routing; onConfigurationChanged routes again
        // from the plain fragment bundle.
        contentFragment = FragmentRouter.route(argsHolder.getFragmentUrl(), withShortcutFlag(fragArgs));
    }

    public boolean isMiniPlayerShown() {
        return miniPlayerShown;
    }

    public boolean isPanelShown() {
        PlaybackService skinService = (PlaybackService) RouterHolder.getRouter().build("/playback/service/skin").navigation();
        return skinService.isAttachedTo(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_secondary;
    }

    @Override
    public void onBackPressed() {
        // BackEventHelper gets the first chance. Only when it does not consume the press does the
        // normal back run, and the listeners are notified after that.
        if (!BackEventHelper.dispatchBackPressed(this)) {
            super.onBackPressed();
            BackEventHelper.notifyBackEventListeners(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // argsHolder stays null until parseIntentArgs has run. Here the contentFragment field is
        // replaced with a newly routed instance for the same URL.
        if (argsHolder != null) {
            contentFragment = FragmentRouter.route(argsHolder.getFragmentUrl(), argsHolder.getFragmentBundle());
        }
        boolean newLandFocus = ScreenUtils.hasNotchInsets(this);
        boolean newTopCutout = ColumnSystemHelper.isSmallScreen();
        boolean newBottomCutout = ColumnSystemHelper.isLargeScreen();
        isLandFocus = newLandFocus;
        hasTopCutout = newTopCutout;
        hasBottomCutout = newBottomCutout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: FEATURE_NO_TITLE and the status bar setup must come before super.onCreate
        // and setContentView, and the fragment is routed first so its type is known before
        // onStart.
        isLandFocus = ScreenUtils.hasNotchInsets(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        originalIntent = getIntent();
        parseIntentArgs();
        if (contentFragment != null) {
            if (contentFragment instanceof UiMarker) {
                needConnectService = false;
            }
            if (contentFragment instanceof LoginConfig) {
                isAccountFragment = true;
            }
        }
        setupStatusBar();
        transNavigationBar();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the panel collapse consumes the back key, the superclass and its registered key
        // handlers never see the event.
        return handleCollapseKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service is bound on every start unless the routed fragment is a UiMarker.
        if (needConnectService) {
            bindSkinService();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        AppLogger.debug("MiniPlayerActivity", "#setRequestedOrientation() " + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }
}
