/*
 * Fixed playback business configuration whose isSupported check always answers true, with nothing
 * else overridden.
 */
package com.huawei.music.playback;

import unnamed.PlaybackBusinessConfigBean;

/**
 * default playback businessconfig
 */
public final class DefaultPlaybackBusinessConfig extends PlaybackBusinessConfigBean {

    @Override
    public boolean isSupported() {
        return true;
    }
}
