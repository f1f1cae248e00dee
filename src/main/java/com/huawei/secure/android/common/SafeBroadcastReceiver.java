/*
 * Deprecated, empty abstract base that adds nothing to BroadcastReceiver.
 */
package com.huawei.secure.android.common;

import android.content.BroadcastReceiver;

@Deprecated
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
}
