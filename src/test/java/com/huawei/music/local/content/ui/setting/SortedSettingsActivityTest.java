/*
 * Opens the settings screen through the main screen's menu button and checks its action-bar head,
 * its headset switch, the About link and the back button. A helper reads a view's top position in
 * the window for the overlap check. The main looper is advanced a second before each tracked click
 * so that taps are not merged. A second test builds the screen with no intent and checks its side
 * padding.
 */
package com.huawei.music.local.content.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.huawei.music.local.content.R;
import com.huawei.music.local.content.ui.setting.about.AboutActivity;
import com.huawei.music.local.main.MainActivity;

import org.junit.Test;

import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HeadsetPrefs;

/**
 * The settings screen, opened from the main screen's menu button, shows its title and back button in the
 * action bar, readable and above its content; its headset switch is stored, About opens, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SortedSettingsActivityTest {
    /**
     * getLocationInWindow fills [x, y]; the y value is the view's top edge in window coordinates.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void openedFromMainShowsTitleAndBackAndItsSwitches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // taps closer than 500 ms apart count as one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.container_head).findViewById(R.id.head_right_btn).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other activities the click started, until the settings one or null.
        while (open != null && !SortedSettingsActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the menu button did not open the settings", open);
        // Builds the settings screen from the same intent the menu button produced.
        SortedSettingsActivity settings = Robolectric.buildActivity(SortedSettingsActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the action bar's head shows the title, readable on the screen's background, above the settings
        View head = settings.getActionBar().getCustomView();
        TextView title = head.findViewById(R.id.head_title);
        assertTrue(title.isShown());
        assertEquals("More", title.getText().toString());
        // Assumes the content root's background is a ColorDrawable; any other drawable makes this
        // cast throw.
        int background = ((ColorDrawable) settings.findViewById(android.R.id.content).getBackground()).getColor();
        // Blends the text color over the background first, so translucent text is judged as it
        // appears. 4.5 is the WCAG AA minimum contrast for normal text.
        double contrast = ColorUtils.calculateContrast(
                ColorUtils.compositeColors(title.getCurrentTextColor(), background), background);
        assertTrue("title contrast " + contrast, contrast >= 4.5);
        // The head's bottom edge may not be lower than the settings layout's top edge, so they do
        // not overlap.
        assertTrue(top(head) + head.getHeight() <= top(settings.findViewById(R.id.settingsRelLayout)));

        // Reads the stored value first, so the check holds whichever way the preference started.
        boolean before = HeadsetPrefs.isLineHeadsetControl();
        settings.findViewById(R.id.linecontrolHeadsetSettingsSwitchItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Switch lineSwitch = settings.findViewById(R.id.linecontrolHeadsetSettingsSwitchItem)
                .findViewById(R.id.settingSwitch);
        // One click must flip both the visible switch and the stored preference.
        assertEquals(!before, lineSwitch.isChecked());
        assertEquals(!before, HeadsetPrefs.isLineHeadsetControl());

        // Waits past the 500 ms tap window again before the next tracked click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.aboutSettingSubItem).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the next started activity is checked, and it must be About.
        assertTrue(next != null && AboutActivity.class.getName().equals(next.getComponent().getClassName()));

        View back = head.findViewById(R.id.head_left_btn);
        assertTrue(back.isShown());
        back.performClick();
        // A back click must finish the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void openedForTheFirstTimeHasItsSideMargins() {
        // Built without an intent, as on a first open.
        SortedSettingsActivity settings = Robolectric.buildActivity(SortedSettingsActivity.class).setup().get();
        View layout = settings.findViewById(R.id.settingsRelLayout);
        int margin = settings.getResources().getDimensionPixelSize(R.dimen.music_main_inner_space);
        // Both start and end padding must equal music_main_inner_space.
        assertEquals(margin, layout.getPaddingStart());
        assertEquals(margin, layout.getPaddingEnd());
    }
}
