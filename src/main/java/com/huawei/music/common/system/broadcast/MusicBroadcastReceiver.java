package com.huawei.music.common.system.broadcast;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

/**
 * Base receiver type accepted by the register helpers of this package.
 */
public abstract class MusicBroadcastReceiver extends SafeBroadcastReceiver {

}
