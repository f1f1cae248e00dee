/*
 * Answers the RegionPolicy queries by reading the wrapped InitServiceState on every call.
 */
package com.huawei.music.framework.core.kernel;

import unnamed.InitServiceState;

public class EnvironmentRegionPolicy implements RegionPolicy {

    private final InitServiceState environment;

    public EnvironmentRegionPolicy(InitServiceState environment) {
        this.environment = environment;
    }

    /**
     * Returns the same value as isAgreed, so the two answers always match.
     */
    @Override
    public boolean allowOnline() {
        return environment.isAgreed();
    }

    @Override
    public boolean isChinaRegion() {
        // Exact, case-sensitive match: "cn" or a null country gives false.
        return "CN".equals(environment.getCountry());
    }

    @Override
    public boolean isAgreed() {
        return environment.isAgreed();
    }
}
