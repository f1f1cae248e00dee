/*
 * Adds the agreement settings to the platform configuration. These are the terms and privacy
 * codes, the app name and version name, and a privacy strategy built from four StrategyCode flags.
 * The settings are added as one AgreementInfo.
 */
package com.huawei.music.local.startup;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.framework.core.context.PlatformConfiguration;
import com.huawei.music.framework.core.context.PlatformConfigurator;
import com.huawei.music.framework.core.initservice.api.enums.StrategyCode;

/**
 * 协议配置类
 * overview: PlatformConfiguratorImpl
 */
public class PlatformConfiguratorImpl implements INoProguard, PlatformConfigurator {

    /**
     * Public, so other code can match the codes sent in this configuration.
     */
    public static final int AGREE_CODE_TERMS = 111;

    public static final int AGREE_CODE_PRIVACY = 10004;

    private static final String TAG = "PlatformConfiguratorImpl";

    @Override
    public void onConfiguration(PlatformConfiguration cfg) {
        AppLogger.info(TAG, "onConfiguration start");
        PlatformConfiguration.AgreementInfo info = new PlatformConfiguration.AgreementInfo();
        info.setTermsCode(AGREE_CODE_TERMS);
        info.setPrivacyCode(AGREE_CODE_PRIVACY);
        info.setTmsAppName("Music");
        info.setTmsClientVersion(PackageUtils.getVersionName());
        // The codes are combined with bitwise OR into one mask, so the strategy holds all four
        // behaviours at once.
        info.setPrivacyStrategy(StrategyCode.NON_SERVICES_TO_EXIT.getCode() | StrategyCode.REGION_CHANGE_NOTIFY.getCode()
                | StrategyCode.LOGIN_RESIGN_REJECT_THEN_NOTHING.getCode() | StrategyCode.NON_SERVICE_TO_LOCAL_OVERSEA.getCode());
        cfg.addConfiguration(info);
        AppLogger.info(TAG, "onConfiguration finish");
    }

}
