package com.huawei.music.local.startup;

import static org.junit.Assert.assertEquals;

import com.huawei.music.local.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appNameComesFromResources() {
        assertEquals("Music", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
