/*
 * Shows a system-settings page with rows for app details, a desktop shortcut, launching local
 * music, two headset-control switches and hum search. onCreate records whether the page was opened
 * from the system settings, then initViews inflates the layout, fills titles and builds the card
 * backgrounds. updateViews then attaches one shared no-double-click listener to every row, and
 * onClick dispatches on the view id. When opened from settings, the app-detail row is shown and
 * its texts come from the settings content provider; if the provider returns nothing usable, the
 * row is hidden again.
 */
package com.huawei.music.local.content.ui.setting.systemsetting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.local.content.R;
import com.huawei.music.local.content.ui.setting.HeadSetSettingManager;
import com.huawei.music.local.content.ui.setting.SettingItemHelper;
import com.huawei.music.ui.base.BaseActivity;

import unnamed.CardDrawableFactory;
import unnamed.DesktopIconUtils;
import unnamed.FontsUtils;
import unnamed.MusicAppManager;
import unnamed.NoDoubleClickListener;
import unnamed.ResultCallback;
import unnamed.SafeContentResolver;
import unnamed.ViewUtils;
import unnamed.SafeViewUtils;

/**
 * 系统设置
 *
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the provider's label in loadAppInfoFromSettings; otherwise it keeps the layout's
     * text.
     */
    private TextView pageTitleView;

    private TextView pageSubTitleView;

    /**
     * The app-detail row. It is visible only when fromSettings is true, and it stays visible
     * unless the provider reply is null or has a blank label or summary.
     */
    private View musicDetailView;

    private AppCompatImageView headLeftButton;

    private View addShortcutView;

    private View localMusicView;

    private View controlHeadsetView;

    private View humSearchView;

    /**
     * The switch inside controlHeadsetView. It is also handed to HeadSetSettingManager.
     */
    private Switch controlHeadsetSwitch;

    private View lineControlHeadsetView;

    /**
     * The switch inside lineControlHeadsetView. It shares the settingSwitch id with the other
     * switch item.
     */
    private Switch lineControlHeadsetSwitch;

    /**
     * Wraps this activity's onClick. The same instance is shared by all seven rows.
     */
    private NoDoubleClickListener clickListener;

    /**
     * Set in onCreate before initViews runs; false by default.
     */
    private boolean fromSettings = false;

    private void updateViews() {
        bindDisplayViews();
    }

    private void bindDisplayViews() {
        // All rows share clickListener, so every click ends in onClick, which tells the rows apart
        // by id. This must run after initViews, which creates both the listener and the views.
        ViewUtils.setOnClickListener(musicDetailView, clickListener);
        ViewUtils.setOnClickListener(headLeftButton, clickListener);
        ViewUtils.setOnClickListener(addShortcutView, clickListener);
        ViewUtils.setOnClickListener(localMusicView, clickListener);
        ViewUtils.setOnClickListener(controlHeadsetView, clickListener);
        ViewUtils.setOnClickListener(lineControlHeadsetView, clickListener);
        ViewUtils.setOnClickListener(humSearchView, clickListener);
    }

    private void initRoundLayouts() {
        // Looks up the three grouped containers and gives each a card background;
        // applyGroupBackground skips any that is missing.
        LinearLayout detailRoundLayout = (LinearLayout) ViewUtils.findView(this, R.id.music_detail_roundLayout);
        LinearLayout playServiceTag = (LinearLayout) ViewUtils.findView(this, R.id.playServiceRelatedTag);
        LinearLayout controlHeadsetLayout = (LinearLayout) ViewUtils.findView(this, R.id.controlHeadsetLayout);
        applyGroupBackground(detailRoundLayout);
        applyGroupBackground(playServiceTag);
        applyGroupBackground(controlHeadsetLayout);
    }

    /**
     * Opens the system app-details page for this package, pinned to the settings package. If
     * anything in the try block throws, it falls back to the general settings screen with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void goToAppDetailSettings() {
        try {
            AppLogger.info("SystemSettingActivity", " goToAppDetailIntent :");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setPackage("com.android.settings");
            // For a package named com.example.app, the data becomes package:com.example.app.
            Uri uri = Uri.parse("package:" + this.getPackageName());
            intent.setData(uri);
            ActivityUtils.startActivity(this, intent);
        } catch (Exception ex) {
            AppLogger.error("SystemSettingActivity", "Settings.ACTION_APPLICATION_DETAILS_SETTINGS cannot open!");
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(this, settingsIntent);
        }
    }

    private void applyGroupBackground(ViewGroup groupView) {
        if (groupView == null) {
            return;
        }
        SafeViewUtils.setBackgroundSafe(groupView, CardDrawableFactory.createCardBackground());
    }

    private void setTextFromResource(TextView textView, int resId) {
        FontsUtils.applyChineseMediumTypeface(textView);
        // The typeface is applied before the upper-cased resource string is set. textView must be
        // non-null, because setText is called on it directly.
        textView.setText(StringUtils.toUpperCaseSafe(ResUtils.getStringSafe(resId)));
    }

    private void initViews() {
        // Created first so the listener exists before updateViews binds it. setContentView must
        // precede every lookup below.
        clickListener = new NoDoubleClickListener(this);
        setContentView(R.layout.system_setting_activity);
        pageTitleView = (TextView) findViewById(R.id.pageTitle);
        pageSubTitleView = (TextView) findViewById(R.id.pageSubTitle);
        musicDetailView = ViewUtils.findView(this, R.id.music_detail);
        ViewUtils.setVisibility(musicDetailView, fromSettings ? View.VISIBLE : View.GONE);
        headLeftButton = (AppCompatImageView) findViewById(R.id.head_left_btn);
        addShortcutView = ViewUtils.findView(this, R.id.add_shortcut_to_desktop);
        // Plain rows pass -1 as the tip argument.
        SettingItemHelper.setSubtitleAndTip(addShortcutView, R.string.add_shortcut_to_desktop, -1);
        localMusicView = ViewUtils.findView(this, R.id.localMusic);
        SettingItemHelper.setSubtitleAndTip(localMusicView, R.string.local_music, -1);
        TextView playAndService = (TextView) ViewUtils.findView(this, R.id.playServiceRelated);
        setTextFromResource(playAndService, R.string.setting_play_service);
        TextView playAndDownload = (TextView) ViewUtils.findView(this, R.id.playAndDownload);
        setTextFromResource(playAndDownload, R.string.hardware_and_services);
        controlHeadsetView = this.findViewById(R.id.controlHeadsetSettingsSwitchItem);
        // Both switch items reuse the settingSwitch id, so each switch is searched within its own
        // row rather than in the whole activity.
        controlHeadsetSwitch = (Switch) SafeViewUtils.findViewInView(controlHeadsetView, R.id.settingSwitch);
        SettingItemHelper.setSettingTitle(controlHeadsetView, R.string.settings_bluetooth_control_play_title);
        lineControlHeadsetView = this.findViewById(R.id.linecontrolHeadsetSettingsSwitchItem);
        lineControlHeadsetSwitch = (Switch) SafeViewUtils.findViewInView(lineControlHeadsetView, R.id.settingSwitch);
        SettingItemHelper.setTitleAndDesc(lineControlHeadsetView, R.string.settings_line_headset_control_title, R.string.line_headset_control_title_detail);
        // The manager is not stored; it is built with this activity and both switches.
        new HeadSetSettingManager(this, controlHeadsetSwitch, lineControlHeadsetSwitch);

        humSearchView = this.findViewById(R.id.humsearch_hum_searchItem);
        SettingItemHelper.setSubtitleAndTip(humSearchView, R.string.humsearch_hum_search, -1);

        applyInsetsForId(R.id.ll_setting);

        // Guarded, so a missing helper only skips the background colour.
        if (getWhiteBackgroundHelper() != null) {
            getWhiteBackgroundHelper().setBackgroundResource(R.color.application_bg_color);
        }

        initRoundLayouts();
        // Visibility is applied again after the content layout and backgrounds are set up.
        // loadAppInfoFromSettings may then hide the row.
        ViewUtils.setVisibility(musicDetailView, fromSettings ? View.VISIBLE : View.GONE);
        if (fromSettings) {
            loadAppInfoFromSettings();
        }
    }

    /**
     * Asks the settings provider for the app-info label and summary. The row keeps provider text
     * only when APP_INFO_LABEL and APP_INFO_SUMMARY are both non-blank; a null bundle or a blank
     * value hides it. Any exception is logged and leaves the row visible, as initViews set it.
     */
    private void loadAppInfoFromSettings() {
        try {
            Uri uri = Uri.parse("content://com.android.settings.open_to_externalapps/");
            SafeContentResolver contentResolver = new SafeContentResolver("SystemSettingActivity");
            // Calls the getResourcesFromSettings method with a null arg and null extras.
            Bundle bundle = contentResolver.call(uri, "getResourcesFromSettings", null, null);

            if (bundle != null) {
                String label = BundleUtils.getString(bundle, "APP_INFO_LABEL");
                String summary = BundleUtils.getString(bundle, "APP_INFO_SUMMARY");
                if (StringUtils.isBlank(label) || StringUtils.isBlank(summary)) {
                    ViewUtils.setVisibility(musicDetailView, View.GONE);
                } else {
                    ViewUtils.setText(pageTitleView, label);
                    ViewUtils.setText(pageSubTitleView, summary);
                }
            } else {
                AppLogger.info("SystemSettingActivity", "bundle is null");
                ViewUtils.setVisibility(musicDetailView, View.GONE);
            }
        } catch (Exception e) {
            AppLogger.infoWithThrowable("SystemSettingActivity", "SystemSettingActivity", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are matched in an if-chain; an id that matches no branch does nothing.
        int id = v.getId();
        if (id == R.id.music_detail) {
            AppLogger.info("SystemSettingActivity", "goToAppDetailIntent");
            goToAppDetailSettings();
        } else if (id == R.id.head_left_btn) {
            AppLogger.info("SystemSettingActivity", "finish");
            this.finish();
        } else if (id == R.id.add_shortcut_to_desktop) {
            AppLogger.info("SystemSettingActivity", "add shortcut to desktop");
            DesktopIconUtils.createIcon(this);
        } else if (id == R.id.localMusic) {
            AppLogger.info("SystemSettingActivity", "launch local music");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Starts the local music main activity by explicit component. If no such activity
            // exists, the ActivityNotFoundException is logged instead of escaping.
            intent.setComponent(new ComponentName("com.huawei.music.local", "com.huawei.music.local.main.MainActivity"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                AppLogger.errorWithError("SystemSettingActivity", exception);
            }
        } else if (id == R.id.linecontrolHeadsetSettingsSwitchItem) {
            AppLogger.info("SystemSettingActivity", "click linecontrolHeadsetSettingsSwitch");
            // A click on the row inverts the switch's current checked state.
            // lineControlHeadsetSwitch must be non-null here, because isChecked is called on it
            // directly.
            SafeViewUtils.setCheckedSafe(lineControlHeadsetSwitch, !lineControlHeadsetSwitch.isChecked());
        } else if (id == R.id.controlHeadsetSettingsSwitchItem) {
            AppLogger.info("SystemSettingActivity", "click controlHeadsetSettingsSwitch");
            // Same toggle for the headset-control switch, with the same non-null requirement.
            SafeViewUtils.setCheckedSafe(controlHeadsetSwitch, !controlHeadsetSwitch.isChecked());
        } else if (id == R.id.humsearch_hum_searchItem) {
            AppLogger.info("SystemSettingActivity", "jump to humSearch");
            String humSearchParam = "hwmediacenter://com.android.mediacenter/navigateByNativePath?nativepath=/content/activity/hum_search";
            // Passes the deep link to MusicAppManager. Both callbacks only log, and onError logs
            // just the error code.
            MusicAppManager.gotoOnlineWithDialog(humSearchParam, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    AppLogger.info("SystemSettingActivity", "hum search start success");
                }

                @Override
                public void onError(int errCode, String message) {
                    AppLogger.info("SystemSettingActivity", "hum search start failed " + errCode);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarMode(1);
        super.onCreate(savedInstanceState);
        // When EmuiUtils.isEmuiApiAvailable returns false, finish is requested but onCreate goes
        // on, so the views below are still built.
        if (!EmuiUtils.isEmuiApiAvailable()) {
            AppLogger.warn("SystemSettingActivity", "current system is not emui");
            this.finish();
        }
        // Must be read before initViews, which decides the detail row's visibility
        // and the provider query from it.
        fromSettings = com.huawei.secure.android.common.intent.a.a(getIntent(), "FLAG_FROM_SETTINGS", false);
        // initViews must come before updateViews, because the listeners are bound to the views it
        // finds.
        initViews();
        updateViews();
    }
}
