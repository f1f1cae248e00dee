/*
 * Wraps one InitServiceState and builds from it, once at construction, a region policy, a holder
 * and a ServiceInitializer that all share that same state object. Each getter either returns one
 * of those prebuilt collaborators or reads through to the state on every call.
 */
package com.huawei.music.framework.core.kernel;

import unnamed.RemoteServer;
import unnamed.InitServiceState;

public class InitEnvironment {

    private final InitServiceState environment;

    private final RegionPolicy regionPolicy;
    private final EnvironmentHolder holder;
    private final ServiceInitializer serviceInit;

    public InitEnvironment(InitServiceState environment) {
        this.environment = environment;
        this.regionPolicy = new EnvironmentRegionPolicy(environment);
        this.holder = new EnvironmentHolder(environment);
        this.serviceInit = new ServiceInitializer(environment);
    }

    public ServiceInitializer getServiceInit() {
        return serviceInit;
    }


    /**
     * Same case-sensitive check as EnvironmentRegionPolicy.isChinaRegion, repeated here rather
     * than delegated to regionPolicy.
     */
    public boolean isChinaRegion() {
        return "CN".equals(environment.getCountry());
    }

    public String getCountry() {
        return environment.getCountry();
    }


    public boolean isAgreed() {
        return environment.isAgreed();
    }



    public boolean isPrivacyAccepted() {
        return environment.isPrivacyAccepted();
    }

    public RegionPolicy getRegionPolicy() {
        return regionPolicy;
    }

    public RemoteServer getConfig() {
        return environment.getRemoteServer();
    }
}
