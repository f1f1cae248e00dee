/*
 * Checks that the settings content provider answers the system search's
 * "checkResIsSupportToSearch" call with IS_SUPPORT set and the settings activity's full class
 * name, and any other method with an empty bundle. The provider must first be set up under its
 * authority, because the resolver routes the call by the URI's authority.
 */
package com.huawei.music.local.content.ui.setting.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingProviderTest {
    private static final String AUTHORITY = "com.huawei.music.local.systemsetting";

    @Test
    public void systemSearchIsToldWhichScreenShowsTheSettings() {
        Robolectric.setupContentProvider(SystemSettingProvider.class, AUTHORITY);
        Uri uri = Uri.parse("content://" + AUTHORITY);

        Bundle answer = RuntimeEnvironment.getApplication().getContentResolver()
                .call(uri, "checkResIsSupportToSearch", null, null);
        assertTrue(answer.getBoolean("IS_SUPPORT"));
        assertEquals("com.huawei.music.local.content.ui.setting.systemsetting.SystemSettingActivity",
                answer.getString("className"));

        // An unrecognised method must still return a bundle; a null here would throw on isEmpty
        // and fail the test.
        Bundle other = RuntimeEnvironment.getApplication().getContentResolver().call(uri, "unknown", null, null);
        assertTrue(other.isEmpty());
    }
}
