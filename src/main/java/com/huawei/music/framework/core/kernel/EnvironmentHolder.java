/*
 * Keeps the InitServiceState given at construction in a final field; InitEnvironment creates one.
 */
package com.huawei.music.framework.core.kernel;

import unnamed.InitServiceState;

public class EnvironmentHolder {

    private final InitServiceState environment;

    public EnvironmentHolder(InitServiceState environment) {
        this.environment = environment;
    }
}
