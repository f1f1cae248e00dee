/*
 * Three boolean queries; EnvironmentRegionPolicy answers them from an InitServiceState.
 */
package com.huawei.music.framework.core.kernel;

public interface RegionPolicy {

    public boolean allowOnline();

    public boolean isChinaRegion();

    public boolean isAgreed();
}
