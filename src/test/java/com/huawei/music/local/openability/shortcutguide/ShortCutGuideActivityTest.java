/*
 * Registers a fake launcher provider and resolves the shortcut-confirm link through the package
 * manager. That checks the link reaches ShortCutGuideActivity and that the activity is exported.
 * The activity is started with that intent. After the main looper idles, the ShortCutCreateDialog
 * fragment is found and its positive button clicked. The test then waits for two provider calls
 * and checks their order, that both name the app's package, and that the activity is finishing.
 */
package com.huawei.music.local.openability.shortcutguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.huawei.music.local.musicbase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The add-to-desktop confirmation: confirming asks the launcher to put the app's icon back. */
@RunWith(RobolectricTestRunner.class)
public class ShortCutGuideActivityTest {
    /** The launcher's removable-icon provider: the app icon is off the desktop until recovered. */
    public static class Launcher extends ContentProvider {
        /**
         * Static, so the test reads the calls made on the provider instance Robolectric created.
         * Copy-on-write, so the test thread can read the size while another thread adds.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the method and the package extra; a call without extras throws
            // NullPointerException here.
            CALLS.add(method + ":" + extras.getString("package"));
            Bundle result = new Bundle();
            // Every method gets the same answer: icon_state true and result_code 0.
            result.putBoolean("icon_state", true);
            result.putInt("result_code", 0);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void confirmingRecoversTheDesktopIcon() throws Exception {
        // The fake is reachable only under the authority the app calls.
        Robolectric.setupContentProvider(Launcher.class, "com.huawei.android.launcher.removable_icon");
        // the launcher's link, resolved the way the system resolves it
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("huaweimusiclocal://com.huawei.music.local/shortcutconfirm"));
        // With flags 0, resolution uses the manifest's intent filters, as a link from outside
        // would.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ShortCutGuideActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        // Makes the intent explicit, so the activity is built for exactly the resolved target.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        ShortCutGuideActivity activity = Robolectric.buildActivity(ShortCutGuideActivity.class, intent).setup().get();
        // Runs the posted work that adds the dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();

        ShortCutCreateDialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShortCutCreateDialog) {
                dialog = (ShortCutCreateDialog) fragment;
            }
        }
        // dialog is null, and this throws NullPointerException, if no ShortCutCreateDialog was
        // added.
        dialog.getDialog().findViewById(R.id.button_positive).performClick();
        // At most 200 sleeps of 25 ms. The loop never runs the main looper, so it only sees calls
        // made during the click or off the main thread, and it stops once two are recorded.
        for (int i = 0; i < 200 && Launcher.CALLS.size() < 2; i++) {
            Thread.sleep(25);
        }

        assertEquals(List.of("queryAppIconState:com.huawei.music.local", "recoverAppIcon:com.huawei.music.local"),
                Launcher.CALLS);
        // Confirming also finishes the guide activity.
        assertTrue(activity.isFinishing());
    }
}
