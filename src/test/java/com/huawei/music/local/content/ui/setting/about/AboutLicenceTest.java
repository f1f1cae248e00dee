/*
 * Checks under Robolectric that the About screen's licence link leads to a page listing the
 * open-source licences. The test taps the link and runs the main looper so the click's start
 * request is recorded. It then builds whichever activity that intent names and reads its
 * description text for the expected library and licence names.
 */
package com.huawei.music.local.content.ui.setting.about;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.music.local.content.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutLicenceTest {
    @Test
    public void aboutOpensTheOpenSourceLicences() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView link = about.findViewById(R.id.source_license);
        // the link is a text the user can see and tap
        assertTrue(link.isShown() && link.getText().length() > 0);
        link.performClick();
        // The click may post work to the main looper, so it is drained before the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the licence page was not opened", next);
        // The page is found through the intent's component class name, so the test does not fix
        // which activity hosts the licences; Class.forName returns Class<?>, hence the unchecked
        // cast.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The intent is passed so the page gets the extras the link put in it.
        Activity page = Robolectric.buildActivity(host, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String text = ((TextView) page.findViewById(R.id.desc)).getText().toString();
        assertTrue(text, text.contains("RxJava") && text.contains("greenDAO") && text.contains("Apache License"));
    }
}
