// Stand-in for the Huawei security kit's com.huawei.secure.android.common.activity.SafeFragmentActivity (not served).
package com.huawei.secure.android.common.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * FragmentActivity base of the project's safe activities (which wrap their intents themselves).
 */
public class SafeFragmentActivity extends FragmentActivity {
}
