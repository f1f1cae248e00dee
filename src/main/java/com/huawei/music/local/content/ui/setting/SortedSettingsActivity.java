/*
 * Builds the grouped settings screen. onCreate sets the layout, styles the three group tags and
 * card backgrounds, looks up each row and fills in its text, pads the content for the current
 * column layout, wires every clickable row to one shared listener and starts observing the online
 * install state. onClick branches on the clicked view's id: the two headset rows flip their
 * switches, whose changes HeadSetSettingManager handles, and the other rows navigate by route,
 * activity start or app link, or open the exit dialog. Install-state values restyle the online
 * button, and configuration changes recompute the side padding.
 */
package com.huawei.music.local.content.ui.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.system.ActivityUtils;
import com.huawei.music.local.content.R;
import com.huawei.music.local.content.dialog.ClosedExitMusicAlertDialog;
import com.huawei.music.local.content.ui.setting.about.AboutActivity;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.music.widget.customui.HwButtonEx;

import unnamed.AppContextHolder;
import unnamed.AppExit;
import unnamed.CardDrawableFactory;
import unnamed.ColumnSystemHelper;
import unnamed.FontsUtils;
import unnamed.MusicAppManager;
import unnamed.NoDoubleClickListener;
import unnamed.ResultCallback;
import unnamed.RouterHolder;
import unnamed.ScreenUtils;
import unnamed.SafeViewUtils;

/**
 * 分组式的设置界面
 */
public class SortedSettingsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SortedSettingsActivity";

    /**
     * Passed to gotoOnlineWithoutDialog when the online button is tapped.
     */
    private static final String ONLINE_MUSIC_RECOVERY_APP =
            "hwmediacenter://com.android.mediacenter/starthwmediacenter";

    /**
     * onClick appends HUM_SEARCH_URL to this prefix as the nativepath value, without encoding it.
     */
    private static final String UI_NAVI_URL =
            "hwmediacenter://com.android.mediacenter/navigateByNativePath?nativepath=";

    private static final String HUM_SEARCH_URL = "/content/activity/hum_search";

    /**
     * Extra key under which the mini player route receives MUSIC_FILTER_FRAGMENT.
     */
    private static final String MINI_PLAYER_FRAGMENT = "fragmentUrl";

    private static final String MINI_PLAYER_ACTIVITY = "/base/activity/miniplayer";

    private static final String MUSIC_FILTER_FRAGMENT = "/library/fragment/music_filter_fragment";

    private Switch controlHeadsetSwitch;

    private Switch lineControlHeadsetSwitch;

    private View controlHeadsetItem;

    private View lineControlHeadsetItem;

    private View humSearchItem;

    private View aboutItem;

    private View settingsLayout;

    private View filterSettingItem;

    private View onlineMusicItem;

    private HwButtonEx exitButton;

    /**
     * Shared by every clickable row and button wired in buildEventHandlers.
     */
    private NoDoubleClickListener clickListener;

    /**
     * Found activity-wide by R.id.open_online, the same id that setButtonText looks up inside
     * onlineMusicItem. Install-state updates set the button's colors through this field and its
     * text through that row.
     */
    private HwButtonEx openOnlineButton;

    private void applyLayoutProfile() {
        // Group containers missing from the layout are skipped by the null check in initTagLayout.
        initTagLayout((LinearLayout) SafeViewUtils.findView(this, R.id.hardwareTagLL));
        initTagLayout((LinearLayout) SafeViewUtils.findView(this, R.id.systemSettingTagLL));
        initTagLayout((LinearLayout) SafeViewUtils.findView(this, R.id.aboutSettingTagLL));
    }

    private void loadItemsAndToggles() {
        // 头戴设备
        settingsLayout = findViewById(R.id.settingsRelLayout);
        // Both headset rows contain a view with id settingSwitch, so each switch is looked up
        // inside its own row rather than from the activity.
        controlHeadsetItem = findViewById(R.id.controlHeadsetSettingsSwitchItem);
        controlHeadsetSwitch = (Switch) SafeViewUtils.findViewInView(controlHeadsetItem, R.id.settingSwitch);
        SettingItemHelper.setSettingTitle(controlHeadsetItem, R.string.settings_bluetooth_control_play_title);

        // 线控设备
        lineControlHeadsetItem = findViewById(R.id.linecontrolHeadsetSettingsSwitchItem);
        lineControlHeadsetSwitch = (Switch) SafeViewUtils.findViewInView(lineControlHeadsetItem, R.id.settingSwitch);
        SettingItemHelper.setTitleAndDesc(lineControlHeadsetItem, R.string.settings_line_headset_control_title,
                R.string.line_headset_control_title_detail);
        // Not stored in a field; the manager stays reachable through the listeners it sets on the
        // switches and the lifecycle observer it registers. It needs the switches found above,
        // because its constructor reads and binds them.
        new HeadSetSettingManager(SortedSettingsActivity.this, controlHeadsetSwitch, lineControlHeadsetSwitch);

        // hum search
        humSearchItem = findViewById(R.id.humsearch_hum_searchItem);
        // A -1 tip leaves the tip text empty, as for the filter and about rows below.
        SettingItemHelper.setSubtitleAndTip(humSearchItem, R.string.humsearch_hum_search, -1);

        // 媒体库管理
        filterSettingItem = findViewById(R.id.filterSettingSubItem);
        SettingItemHelper.setSubtitleAndTip(filterSettingItem, R.string.settings_scan_filter, -1);

        // 在线服务相关
        onlineMusicItem = findViewById(R.id.onlineMusicSettingSubItem);
        SettingItemHelper.setSettingTitle(onlineMusicItem, R.string.settings_online_music_service);
        // Starts with the same text that states 0 and 3 set later; the button's colors are set
        // only by handleOnlineInstallStatus.
        SettingItemHelper.setButtonText(onlineMusicItem, R.string.settings_reopen_online_music_service);
        openOnlineButton = (HwButtonEx) findViewById(R.id.open_online);

        // 关于
        aboutItem = findViewById(R.id.aboutSettingSubItem);
        SettingItemHelper.setSubtitleAndTip(aboutItem, R.string.about_settings, -1);

        // 退出播放器
        exitButton = (HwButtonEx) SafeViewUtils.findView(this, R.id.settingsExitButton);
        // Uses the same text color and background as the online button in states 0 and 3.
        setButtonColors(exitButton, R.color.common_brand_theme_color, R.drawable.recover_online_btn_bg);
    }

    /**
     * clickListener must already exist, because onCreate builds it before calling this. Otherwise
     * every item would get a null listener.
     */
    private void buildEventHandlers() {
        SafeViewUtils.setClickListener(controlHeadsetItem, clickListener);
        SafeViewUtils.setClickListener(lineControlHeadsetItem, clickListener);
        SafeViewUtils.setClickListener(humSearchItem, clickListener);
        SafeViewUtils.setClickListener(filterSettingItem, clickListener);
        SafeViewUtils.setClickListener(aboutItem, clickListener);
        SafeViewUtils.setClickListener(exitButton, clickListener);
        SafeViewUtils.setClickListener(openOnlineButton, clickListener);
    }

    private void showExitDialog() {
        ClosedExitMusicAlertDialog dialog = ClosedExitMusicAlertDialog.newInstance();
        dialog.setCancelable(true);
        // Close runs exitApp, which dismisses this dialog before AppExit.exit; cancel only
        // dismisses, and the dialog handles that itself.
        dialog.setCloseCallback(() -> exitApp(dialog));
        dialog.showInActivity(SortedSettingsActivity.this);
    }

    private void exit() {
        AppLogger.info(TAG, "exitMusicClient");
        AppExit.exit();
    }

    private void bindInstallStatusBroadcast() {
        MusicAppManager.getInstallState().observe(this, this::handleOnlineInstallStatus);
    }

    private void setSettingTag(View view, int id) {
        TextView textView = (TextView) SafeViewUtils.findViewInView(view, R.id.settingTagTextView);
        FontsUtils.applyChineseMediumTypeface(textView);
        textView.setText(ResUtils.getStringSafe(id));
        SafeViewUtils.makeAccessible(view);
    }

    /**
     * 设置分组卡片背景
     */
    private void initTagLayout(ViewGroup view) {
        if (view == null) {
            return;
        }
        SafeViewUtils.setBackgroundSafe(view, CardDrawableFactory.createCardBackground());
    }

    private void exitApp(ClosedExitMusicAlertDialog dialog) {
        dialog.dismiss();
        exit();
    }

    /**
     * 设置按钮的字体颜色和背景颜色
     */
    private void setButtonColors(HwButtonEx buttonEx, int textColorRes, int backgroundRes) {
        SafeViewUtils.setTextColorSafe(buttonEx,
                ResUtils.getColorValue(textColorRes));
        SafeViewUtils.setBackgroundSafe(buttonEx,
                ResUtils.getDrawableCompat(backgroundRes));
    }

    private void handleOnlineInstallStatus(Integer status) {
        AppLogger.info(TAG, "state " + status);
        // Statuses branch by number. 0 and 3 give the reopen text with brand colors. 2 gives the
        // open text with white text on the scan background. 1 changes only the text and keeps the
        // previous colors. Any other value changes nothing. Example: a 2 followed by a 1 leaves
        // the installing text on the white-on-scan styling.
        switch (ObjectUtils.unboxInt(status)) {
            case 0:
            case 3:
                SettingItemHelper.setButtonText(onlineMusicItem, R.string.settings_reopen_online_music_service);
                setButtonColors(openOnlineButton, R.color.common_brand_theme_color, R.drawable.recover_online_btn_bg);
                break;
            case 2:
                SettingItemHelper.setButtonText(onlineMusicItem, R.string.online_service_open);
                setButtonColors(openOnlineButton, R.color.primary_button_text_white,
                        R.drawable.scan_local_song_btn_bg);
                break;
            case 1:
                SettingItemHelper.setButtonText(onlineMusicItem, R.string.online_service_installing);
                break;
            default:
                break;
        }
    }

    private void updateByHwColumnSystem() {
        AppLogger.info(TAG, " updateByHwColumnSystem ():");
        int marginSpace;
        // 栏位数为两栏时设置满足条件的margin
        if (ColumnSystemHelper.isColumnSystemNull()) {
            // With no column system, marginSpace comes from the notch height. Otherwise it is the
            // column count.
            marginSpace = ScreenUtils.getNotchHeight(AppContextHolder.getContext());
        } else {
            marginSpace = ColumnSystemHelper.getColumnCount();
        }
        // Default padding used in every case other than two columns.
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.music_main_inner_space);
        // Example: if the column system reports 2 columns, a two-column width of 300.6 and a
        // gutter of 24, the sum 324.6 is truncated to 324 and used as both start and end padding.
        // Without a column system, a notch height of exactly 2 also lands here; it only logs and
        // leaves the padding unchanged.
        if (marginSpace == 2) {
            if (!ColumnSystemHelper.isColumnSystemNull()) {
                int width = (int) (ColumnSystemHelper.getColumnWidth(2)
                        + ColumnSystemHelper.getGutter());
                SafeViewUtils.setPaddingStartEnd(settingsLayout, width, width);
            } else {
                AppLogger.info(TAG, "ColumnSystemHelper is not init");
            }
        } else {
            SafeViewUtils.setPaddingStartEnd(settingsLayout, leftMargin, leftMargin);
        }
    }

    private void initSettingTags() {
        int tagId1 = R.id.systemSettingTagItem;
        int tagId2 = R.id.hardwareTagItem;
        int tagId3 = R.id.otherSettingTagItem;
        // ids and tagRes are parallel arrays: ids[i] gets the string tagRes[i], so both must keep
        // the same order and length.
        int[] ids = {tagId1, tagId2, tagId3};
        int strId1 = R.string.system_settings_tag;
        int strId2 = R.string.hardware_and_services;
        int strId3 = R.string.other_setting;
        int[] tagRes = {strId1, strId2, strId3};
        for (int i = 0; i < ids.length; ++i) {
            View view = findViewById(ids[i]);
            int id = tagRes[i];
            setSettingTag(view, id);
        }
    }

    @Override
    public void onClick(View view) {
        // The ids match the views wired in buildEventHandlers; any other id falls through with no
        // action.
        int id = view.getId();
        if (id == R.id.linecontrolHeadsetSettingsSwitchItem) {
            AppLogger.info(TAG, "click linecontrolHeadsetSettingsSwitch");
            // Tapping the row inverts its switch's current state, so the whole row acts like the
            // switch.
            SafeViewUtils.setCheckedSafe((Checkable) lineControlHeadsetSwitch, !lineControlHeadsetSwitch.isChecked());
        } else if (id == R.id.controlHeadsetSettingsSwitchItem) {
            AppLogger.info(TAG, "click controlHeadsetSettingsSwitch");
            SafeViewUtils.setCheckedSafe((Checkable) controlHeadsetSwitch, !controlHeadsetSwitch.isChecked());
        } else if (id == R.id.humsearch_hum_searchItem) {
            AppLogger.info(TAG, "jump to humSearch");
            // The callback only logs, and it records the error code but not the message.
            MusicAppManager.gotoOnlineWithDialog(UI_NAVI_URL + HUM_SEARCH_URL, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    AppLogger.info(TAG, "hum search start success");
                }

                @Override
                public void onError(int i, String msg) {
                    AppLogger.info(TAG, "hum search start failed " + i);
                }
            });
        } else if (id == R.id.filterSettingSubItem) {
            // Opens the filter fragment inside the mini player activity, passing its route under
            // the fragmentUrl extra.
            AppLogger.info(TAG, "jump to filterSetting");
            // 拼接Mini播放器url
            RouterHolder.getRouter().build(MINI_PLAYER_ACTIVITY)
                    .withString(MINI_PLAYER_FRAGMENT, MUSIC_FILTER_FRAGMENT)
                    .navigate();
        } else if (id == R.id.aboutSettingSubItem) {
            AppLogger.info(TAG, "jump to AboutActivity");
            ActivityUtils.startActivity(this, new Intent(getApplicationContext(), AboutActivity.class));
        } else if (id == R.id.settingsExitButton) {
            AppLogger.info(TAG, "showCloseExitDialog");
            showExitDialog();
        } else if (id == R.id.open_online) {
            AppLogger.info(TAG, "RecoveryAPP");
            // Unlike the hum search jump, this goes without a dialog; the outcome is only logged.
            MusicAppManager.gotoOnlineWithoutDialog(ONLINE_MUSIC_RECOVERY_APP, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    AppLogger.info(TAG, "start online success");
                }

                @Override
                public void onError(int i, String msg) {
                    AppLogger.info(TAG, "start online failed" + i);
                }
            });
        }
    }

    /**
     * 列数变化时重新调整页面边距
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The column helper has to be updated before updateByHwColumnSystem, which reads its column
        // count, width and gutter.
        ColumnSystemHelper.updateConfiguration(SortedSettingsActivity.this, newConfig,
                "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        updateByHwColumnSystem();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info(TAG, "onCreate");
        setContentView(R.layout.sorted_settings);
        // The background helper may be absent, and then the background color is not applied.
        if (getWhiteBackgroundHelper() != null) {
            getWhiteBackgroundHelper().setBackgroundResource(R.color.application_bg_color);
        }
        setActionBarTitle(ResUtils.getStringSafe(R.string.more));
        clickListener = new NoDoubleClickListener(SortedSettingsActivity.this);
        initSettingTags();
        applyLayoutProfile();
        // Must run before updateByHwColumnSystem, which pads the settingsLayout assigned here, and
        // before buildEventHandlers, which wires the views found here.
        loadItemsAndToggles();
        updateByHwColumnSystem();
        buildEventHandlers();
        applyInsetsForId(R.id.settingsRelLayout);
        setActionBarBackVisible(true);
        // Registered last, after openOnlineButton and onlineMusicItem exist, because
        // handleOnlineInstallStatus uses both.
        bindInstallStatusBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the install state again on every resume; any new value reaches
        // handleOnlineInstallStatus through the observer bound in onCreate.
        MusicAppManager.refreshInstallState();
    }
}
