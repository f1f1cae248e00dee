/*
 * Listens for navigation bar state broadcasts and passes a minimized flag to a single
 * NavigationStatusListener. The action and extra names are read by reflection from the class named
 * by navPackage. A null name is treated as unsupported and turns off the matching registration or
 * extra lookup. register decides which actions to listen for, and whether a permission guards
 * them, from the EMUI API level, the Honor checks in OSTypeUtils and the special channel flag.
 * onReceiveMsg turns intent extras into the flag.
 */
package com.huawei.music.components;

import android.content.Context;
import android.content.Intent;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.broadcast.MusicBroadcastReceiver;
import com.huawei.music.common.system.broadcast.SafeReceiverRegister;
import com.huawei.music.common.system.os.OSTypeUtils;

import unnamed.BuildProperties;
import unnamed.SettingsCompat;

/**
 * 导航栏状态广播监听类
 */
public class NavigationBarReceiver extends MusicBroadcastReceiver {

    /**
     * Class name used for all four reflected lookups below.
     */
    private static final String navPackage = SettingsCompat.getSystemSettingsClassName();
    /**
     * Systemui 发起的变换导航栏尺寸的广播通知- 华为
     */
    private static final String huaweiNavAction = (String) ReflectionUtils.getFieldValueByName(navPackage,
            "HUAWEI_NAVIGATIONBAR_STATUSCHANGE", null);
    /**
     * Systemui 发起的变换导航栏尺寸的广播通知- 荣耀
     */
    private static final String honorNavAction = (String) ReflectionUtils.getFieldValueByName(navPackage,
            "HONOR_NAVIGATIONBAR_STATUSCHANGE", null);
    /**
     * 导航栏调整标志位 -华为
     */
    private static final String huaweiMinNavAction = (String) ReflectionUtils.getFieldValueByName(navPackage,
            "HUAWEI_MINNAVIGATIONBAR", null);
    /**
     * 导航栏调整标志位 -荣耀
     */
    private static final String honorMinNavAction = (String) ReflectionUtils.getFieldValueByName(navPackage,
            "HONOR_MINNAVIGATIONBAR", null);

    /**
     * Set by register and read on each broadcast. While it is null, broadcasts are logged but not
     * passed on.
     */
    private NavigationStatusListener listener;

    public void unregister(Context context) {
        AppLogger.info("NavigationBarReceiver", "unregisterNavigationReceiver");
        // Each block runs only when its action name resolved, which mirrors the checks in
        // register.
        if (context != null && huaweiNavAction != null) {
            AppLogger.info("NavigationBarReceiver", "unregister huawei NavigationReceiver unRegisterPublic");
            SafeReceiverRegister.unregisterPublic(context, this);
        }
        if (context != null && honorNavAction != null) {
            AppLogger.info("NavigationBarReceiver", "unregister honor NavigationReceiver unRegisterPublic");
            SafeReceiverRegister.unregisterPublic(context, this);
        }
    }

    // 广播监听
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (intent == null) {
            AppLogger.info("NavigationBarReceiver", "onReceiveMsg intent is null");
            return;
        }
        // Stays false when no extra key resolved or the intent lacks the extra.
        boolean isMinNavi = false;
        // The Huawei extra key is used whenever the Huawei action resolved, even for a broadcast
        // sent on the Honor action. The Honor key is only a fallback.
        if (huaweiNavAction != null) {
            isMinNavi = intent.getBooleanExtra(huaweiMinNavAction, false);
        } else {
            if (honorMinNavAction != null) {
                isMinNavi = intent.getBooleanExtra(honorMinNavAction, false);
            }
        }

        // When present, the freeme extra overrides anything read above, so special channel
        // broadcasts set the flag on their own.
        if (intent.hasExtra("com.freeme.intent.extra.CHANGED_STATUS")) {
            isMinNavi = intent.getBooleanExtra("com.freeme.intent.extra.CHANGED_STATUS", false);
        }

        AppLogger.info("NavigationBarReceiver", "mHWNavigationBarBCR The onReceive isMinNavi =" + isMinNavi);
        if (listener != null) {
            listener.onStatusChanged(isMinNavi);
        }
    }

    /**
     * 注册广播
     *
     * @param context 活动
     * @param listener 导航栏状态监听
     */
    public void register(Context context, NavigationStatusListener listener) {
        // Stored before the null check, so a null context still replaces the previous listener.
        this.listener = listener;
        if (context == null) {
            AppLogger.warn("NavigationBarReceiver", "registerNavigationReceiver mActivity is null");
            return;
        }

        if (huaweiNavAction != null) {
            AppLogger.info("NavigationBarReceiver", "registerNavigationReceiver");
            String log;
            // Example: on EMUI API level 9 or higher the registration carries a permission, and
            // below 9 it carries none.
            if (EmuiUtils.BuildProperties.EMUI_API_LEVEL >= 9) {
                String permission = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";
                // Only Honor devices with magicApiLevel 33 or more get the hihonor permission.
                // Detection has run by this point because isHiHonorSdk33 calls getOs.
                if (OSTypeUtils.isHiHonorSdk33()) {
                    permission = "hihonor.android.permission.HW_SIGNATURE_OR_SYSTEM";
                }
                // Example: a HiHonor device with magicApiLevel 31 passes this check, since 31 is
                // above 30, but fails the 33 check above. It therefore listens for the Honor
                // action under the Huawei permission.
                if (OSTypeUtils.isHiHonor() && BuildProperties.MagicBuildConstants.magicApiLevel > 30) {
                    SafeReceiverRegister.newBuilder().addAction(honorNavAction)
                            .registerPublicWithPermission(context, this,
                                    permission, null);
                    log = "registerNavigationReceiver register honor action";
                } else {
                    SafeReceiverRegister.newBuilder().addAction(huaweiNavAction)
                            .registerPublicWithPermission(context, this,
                                    permission, null);
                    log = "registerNavigationReceiver register huawei action";
                }
            } else {
                SafeReceiverRegister.newBuilder().addAction(huaweiNavAction)
                        .registerPublicUnsafeDefault(context, this);
                log = "registerNavigationReceiver else";
            }
            AppLogger.info("NavigationBarReceiver", log);
        }

        // Runs independently of the block above, without a permission, whenever the Honor action
        // resolved.
        if (honorNavAction != null) {
            SafeReceiverRegister.newBuilder().addAction(honorNavAction)
                    .registerPublicUnsafeDefault(context, this);
            AppLogger.info("NavigationBarReceiver",
                    "registerNavigationReceiver HONOR_NAVIGATIONBAR_STATUSCHANGE not null register honor action");
        }

        // 是否为idroid综通版本
        if (OSTypeUtils.isSpecialChannel()) {
            // The flag is set only after OSTypeUtils.getOs has run detection, and isSpecialChannel
            // does not start detection itself.
            SafeReceiverRegister.newBuilder().addAction("com.freeme.intent.action.NAVIGATIONBAR_STATUS_CHANGED")
                    .registerPublicUnsafeDefault(context, this);
            AppLogger.info("NavigationBarReceiver",
                    "registerNavigationReceiver com.freeme.intent.action.NAVIGATIONBAR_STATUS_CHANGED");
        }

    }

    public interface NavigationStatusListener {
        /**
         * Receives the flag computed in onReceiveMsg, which is false when no extra supplied it.
         */
        public void onStatusChanged(boolean isMinNavi);
    }
}
