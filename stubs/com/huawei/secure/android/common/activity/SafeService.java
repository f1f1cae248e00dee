// Stand-in for the Huawei security kit's com.huawei.secure.android.common.activity.SafeService (not served).
package com.huawei.secure.android.common.activity;

import android.app.Service;

/**
 * Service base of the project's services.
 */
public abstract class SafeService extends Service {
}
