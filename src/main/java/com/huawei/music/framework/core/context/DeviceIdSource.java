package com.huawei.music.framework.core.context;

/**
 * A source of the device ids that MusicContext hands out as its DeviceIdProvider.
 */
public interface DeviceIdSource extends DeviceIdProvider {
}
