/*
 * Treats whether the mini player is shown as the Switchable active state, re-applies immersive
 * padding only when that state flips, and always passes the value on to setOnBack.
 */
package com.huawei.music.base.activity;

import unnamed.ImmersiveUtils;
import unnamed.Switchable;

public abstract class BaseUIActivity extends MusicBaseUIActivity implements Switchable {
    protected boolean miniPlayerShown = false;
    protected boolean pendingPlayerState = false;

    @Override
    public void setActive(boolean active) {
        if (active != miniPlayerShown) {
            miniPlayerShown = active;
            ImmersiveUtils.applyImmersivePadding(this);
        }
        super.setOnBack(active);
    }

    @Override
    public boolean isActive() {
        return miniPlayerShown;
    }
}
