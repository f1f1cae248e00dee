package com.huawei.music.local.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.music.framework.core.context.InitProvider;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.local.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoreInitializer;

/**
 * Job 1: the host creates MusicApplication and runs InitProvider, the main screen opens with its two tabs, and
 * the exit broadcast stops the services and finishes the activities.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void startsAndShowsTheTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApplication);
        MusicContext context = MusicContext.getInstance();
        assertNotNull(context);
        assertTrue(CoreInitializer.isInitialized());
        // the provider starts the platform only when the Application has not: here it finds it created
        Robolectric.setupContentProvider(InitProvider.class, "com.huawei.music.local.initprovider");
        assertSame(context, MusicContext.getInstance());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getLifecycle().getCurrentState());
        List<String> shown = texts(controller.get().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Songs") && shown.contains("Folders"));
    }

    @Test
    public void exitBroadcastStopsServicesAndFinishesActivities() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
            .sendBroadcast(new Intent("com.android.mediacenter.exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertNotNull(stopped);
        assertTrue(stopped.getComponent().getClassName().endsWith("BufferedOneShotPlaybackService"));
    }
}
