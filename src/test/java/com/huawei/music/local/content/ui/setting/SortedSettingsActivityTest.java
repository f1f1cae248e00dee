package com.huawei.music.local.content.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.huawei.music.local.content.R;
import com.huawei.music.local.content.ui.setting.about.AboutActivity;

import org.junit.Test;

import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HeadsetPrefs;

@RunWith(RobolectricTestRunner.class)
public class SortedSettingsActivityTest {
    @Test
    public void lineHeadsetSwitchIsStoredAndAboutOpens() {
        SortedSettingsActivity settings = Robolectric.buildActivity(SortedSettingsActivity.class).setup().get();
        boolean before = HeadsetPrefs.isLineHeadsetControl();
        // taps closer than 500 ms apart count as one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        settings.findViewById(R.id.linecontrolHeadsetSettingsSwitchItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Switch lineSwitch = settings.findViewById(R.id.linecontrolHeadsetSettingsSwitchItem)
                .findViewById(R.id.settingSwitch);
        assertEquals(!before, lineSwitch.isChecked());
        assertEquals(!before, HeadsetPrefs.isLineHeadsetControl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.aboutSettingSubItem).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next != null && AboutActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
