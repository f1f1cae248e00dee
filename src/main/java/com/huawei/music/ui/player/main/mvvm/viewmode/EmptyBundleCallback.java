/*
 * A BundleConsumer that ignores every Bundle passed to handleBundle and does nothing with it.
 */
package com.huawei.music.ui.player.main.mvvm.viewmode;

import android.os.Bundle;

import unnamed.BundleConsumer;

public class EmptyBundleCallback implements BundleConsumer {
    public EmptyBundleCallback() {
    }

    @Override
    public void handleBundle(Bundle bundle) {
    }
}
