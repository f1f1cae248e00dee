package com.huawei.music.playback;

import android.os.Bundle;

/**
 * hicar Callback
 *
 */
public interface IHiCarActionProcessor {
    /**
     * onPlayFromMediaId
     *
     * @param mediaId mediaId
     * @param extras extras
     * @return boolean
     */
    boolean onPlayFromMediaId(String mediaId, Bundle extras);

    /**
     * onCustomAction
     * @param action action
     * @param extras extras
     * @return boolean
     */
    boolean onCustomAction(String action, Bundle extras);
}
