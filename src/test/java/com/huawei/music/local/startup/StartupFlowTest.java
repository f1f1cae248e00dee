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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CoreInitializer;
import unnamed.LogFileManager;
import unnamed.TaskRunner;

/**
 * The host creates MusicApplication and runs InitProvider, the start-up flow runs, the main screen opens
 * with its two tabs, and the exit broadcast stops the services and finishes the activities.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {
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

    /**
     * The app's run log of this start (AppInitializer turns AppLogger to it just before the start-up flow), read
     * once the flow's two steps on the kernel's one thread (the agreement request, then local or exit) are done.
     */
    public static String startupLog() throws Exception {
        for (int step = 0; step < 2; step++) {
            CountDownLatch passed = new CountDownLatch(1);
            TaskRunner.execute(passed::countDown);
            assertTrue(passed.await(10, TimeUnit.SECONDS));
        }
        String log = new String(Files.readAllBytes(Paths.get(LogFileManager.runLogDir, "runTime_1.0.log")),
            StandardCharsets.UTF_8);
        return log.substring(Math.max(0, log.lastIndexOf("I/LogStartup: Initialized")));
    }

    @Test
    public void startsAndShowsTheTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApplication);
        MusicContext context = MusicContext.getInstance();
        assertNotNull(context);
        assertTrue(CoreInitializer.isInitialized());
        // not agreed, device country CN and no agreement dialog hook: the flow ends in exit
        String log = startupLog();
        assertTrue(log, log.contains("I/Music_Fwk.ApplicationInit: onGotoExit."));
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
