/*
 * Builds the startup configuration from a configurator. createConfiguration passes a fresh, empty
 * PlatformConfiguration to onConfiguration, timed under a label. If any section then fails
 * validation it logs and throws IllegalArgumentException; otherwise it returns the configuration.
 */
package com.huawei.music.framework.core.context;

import com.huawei.music.common.core.log.AppLogger;

import unnamed.ReflectUtil;

public interface PlatformConfigurator {
    private static void applyConfiguration(PlatformConfigurator configurator, PlatformConfiguration configuration) {
        configurator.onConfiguration(configuration);
    }

    static PlatformConfiguration createConfiguration(PlatformConfigurator configurator) {
        PlatformConfiguration configuration = new PlatformConfiguration();

        ReflectUtil.timeCall("Music_Fwk.PlatformConfigurator", "onConfiguration()",
            () -> PlatformConfigurator.applyConfiguration(configurator, configuration));
        if (!configuration.isValid()) {
            AppLogger.error("Music_Fwk.PlatformConfigurator", "config: PlatformConfiguration is not Valid!");
            throw new IllegalArgumentException("config: PlatformConfiguration is not Valid");
        }
        return configuration;
    }

    /**
     * Implementations add their sections here; nothing is validated until this returns.
     */
    void onConfiguration(PlatformConfiguration configuration);
}
