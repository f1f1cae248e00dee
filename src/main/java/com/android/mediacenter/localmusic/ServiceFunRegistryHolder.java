package com.android.mediacenter.localmusic;

import com.huawei.music.common.lifecycle.fragment.OwnerBoundRegistry;

import unnamed.PlaybackServiceFun;

/**
 * Holds the registry of functions hooked on the playback service.
 */
public final class ServiceFunRegistryHolder {
    private static final OwnerBoundRegistry<PlaybackServiceFun> REGISTRY = new OwnerBoundRegistry<>();

    private ServiceFunRegistryHolder() {
    }

    public static OwnerBoundRegistry<PlaybackServiceFun> getRegistry() {
        return REGISTRY;
    }
}
