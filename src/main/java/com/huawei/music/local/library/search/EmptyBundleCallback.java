/*
 * Implements BundleConsumer with a handleBundle that leaves the Bundle unchanged.
 */
package com.huawei.music.local.library.search;

import android.os.Bundle;

import unnamed.BundleConsumer;

/**
 * Bundle consumer that adds nothing.
 */
public class EmptyBundleCallback implements BundleConsumer {
    @Override
    public void handleBundle(Bundle bundle) {
    }
}
