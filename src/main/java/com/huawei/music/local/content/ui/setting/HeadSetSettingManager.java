/*
 * Keeps the two headset switches of the settings screen in step with HeadsetPrefs. The constructor
 * first loads the saved values into the switches, then attaches listeners, so that first load is
 * not written back, and then hooks into the activity lifecycle to reload on every resume. The
 * line-control switch writes its preference on every change. The control switch writes directly
 * when turned on, but turning it off while the activity is resumed opens a confirmation dialog,
 * and the preference becomes false only in that dialog's onTrigger; otherwise the dismiss listener
 * or onPrepare puts the switch back to checked.
 */
package com.huawei.music.local.content.ui.setting;

import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.lifecycle.lifecycle.LifecycleObserverImpl;
import com.huawei.music.local.content.R;
import com.huawei.music.ui.components.CustomBaseAlertDialog;
import com.huawei.music.ui.components.DialogHook;
import com.huawei.music.ui.components.dialog.DialogBean;
import com.huawei.music.ui.components.dialog.DismissCallback;

import java.lang.ref.WeakReference;

import unnamed.HeadsetControlState;
import unnamed.HeadsetPrefs;
import unnamed.ViewUtils;

/**
 * 头戴设备设置管理
 */
public class HeadSetSettingManager {
    private static final String TAG = "HeadSetSettingMgr";

    private final Switch controlSwitch;

    private final Switch lineControlSwitch;

    /**
     * True only between onResume and onPause. While it is false, unchecking the control switch
     * writes the preference at once instead of asking. This covers the reload in onResume, and
     * also an activity that was null at construction, where no observer is added and the flag
     * never becomes true.
     */
    private boolean resumed = false;

    public HeadSetSettingManager(FragmentActivity activity, Switch controlSwitch,
            Switch lineControlSwitch) {
        AppLogger.info(TAG, TAG);
        this.controlSwitch = controlSwitch;
        this.lineControlSwitch = lineControlSwitch;
        refreshSwitches();
        bindListeners(activity);
        registerLifecycle(activity);
    }

    private void refreshSwitches() {
        // From the constructor this runs before any listener is bound; from onResume the listeners
        // are bound and fire for any switch whose value changes.
        ViewUtils.setChecked((Checkable) controlSwitch, HeadsetPrefs.isHeadsetControl());
        ViewUtils.setChecked((Checkable) lineControlSwitch, HeadsetPrefs.isLineHeadsetControl());
    }

    private void bindListeners(FragmentActivity activity) {
        ViewUtils.setOnCheckedChangeListener(controlSwitch, new SwitchCheckListener(activity));
        ViewUtils.setOnCheckedChangeListener(lineControlSwitch, new PreferenceCheckListener());
    }

    private static class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            AppLogger.info(TAG, "onCheckedChanged isChecked :" + isChecked);
            // 设置是否启动线控设备控制的开关
            HeadsetPrefs.setLineHeadsetControl(isChecked);
        }
    }

    private class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Held weakly so that the listener, which the switch keeps alive, does not hold on to the
         * activity. If the reference has been cleared, showConfirmDialog logs and shows nothing,
         * so the switch stays unchecked and the preference is unchanged.
         */
        private final WeakReference<FragmentActivity> activityRef;

        public SwitchCheckListener(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            AppLogger.info(TAG, "onCheckedChanged isChecked :" + isChecked);
            // Example: a user turns the switch off on a resumed screen, so isChecked is false,
            // resumed is true, and the dialog opens.
            if (!isChecked && resumed) {
                // 弹出提示框警告用户
                AppLogger.info(TAG, "show dialog");
                FragmentActivity changeActivity = activityRef.get();
                showConfirmDialog(changeActivity);
            } else {
                // 设置是否启动头戴设备控制的开关
                HeadsetPrefs.setHeadsetControl(isChecked);
                HeadsetControlState.setEnabled(isChecked);
            }
        }
    }

    private void restoreSwitchChecked() {
        AppLogger.info(TAG, "onDismiss");
        // Re-checking the switch fires SwitchCheckListener with true, which writes true to the
        // preference and enables HeadsetControlState again.
        controlSwitch.setChecked(true);
    }

    private void showConfirmDialog(FragmentActivity activity) {
        if (null == activity) {
            AppLogger.info(TAG, "showDialog activity is null");
            return;
        }
        DialogBean dialogBean = new DialogBean();
        dialogBean.setCancelable(true);
        dialogBean.setMessage(R.string.settings_music_player_bluetooth_control_desc);
        dialogBean.setPositiveText(R.string.ok);
        dialogBean.setNegativeText(R.string.cancel);
        final CustomBaseAlertDialog dialog =
                CustomBaseAlertDialog.newInstance(dialogBean);
        dialog.setDismissListener(() -> restoreSwitchChecked());
        final DialogHook dialogHook = new DialogHook() {
            @Override
            public void onPrepare() {
                AppLogger.info(TAG, "onNegative");
                controlSwitch.setChecked(true);
            }

            @Override
            public void onTrigger() {
                AppLogger.info(TAG, "onPositive");
                // Drops the dismiss listener so that the dismissal after a confirm does not
                // re-check the switch and undo the false written below.
                dialog.setDismissListener((DismissCallback) null);
                // 设置是否启动头戴设备控制的开关
                HeadsetPrefs.setHeadsetControl(false);
                HeadsetControlState.setEnabled(false);
            }
        };
        dialog.setCallback(dialogHook);
        dialog.showInActivity(activity);
    }

    private void registerLifecycle(FragmentActivity activity) {
        AppLogger.info(TAG, "activity:" + activity);
        if (activity == null) {
            AppLogger.info(TAG, "activity is null");
            return;
        }
        activity.getLifecycle().addObserver(new LifecycleObserverImpl() {
            @Override
            public void onResume(LifecycleOwner source) {
                super.onResume(source);
                AppLogger.info(TAG, "onResume");
                // The reload runs before resumed is set, so a false preference landing on the
                // switch is written through instead of opening a dialog.
                refreshSwitches();
                resumed = true;
            }

            @Override
            public void onPause(LifecycleOwner source) {
                super.onPause(source);
                AppLogger.info(TAG, "onPause");
                resumed = false;
            }
        });
    }
}
