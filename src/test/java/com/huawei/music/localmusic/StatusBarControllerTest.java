package com.huawei.music.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.mediacenter.localmusic.MediaPlaybackService;
import com.huawei.music.playback.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 12: the playback service's notification is posted in the foreground with its controls, and
 * the next button sends the service its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarControllerTest {
    private ServiceController<MediaPlaybackService> serviceController;

    @After
    public void tearDown() {
        if (serviceController != null) {
            serviceController.destroy();
        }
    }

    @Test(timeout = 30000)
    public void notificationPostedWithControlsThatReachService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serviceController = Robolectric.buildService(MediaPlaybackService.class).create();
        MediaPlaybackService service = serviceController.get();
        StatusBarController statusBar = new StatusBarController(service, Looper.getMainLooper());
        statusBar.createNotification();
        for (int i = 0; i < 20 && shadowOf(service).getLastForegroundNotification() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        shadowOf(app).clearStartedServices();
        content.findViewById(R.id.image_next).performClick();
        assertEquals("com.android.mediacenter.musicservicecommand.next",
            shadowOf(app).getNextStartedService().getAction());
    }
}
