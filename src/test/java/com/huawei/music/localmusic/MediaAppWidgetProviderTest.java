package com.huawei.music.localmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.playback.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pridatro.PridaTroUtils;

/**
 * Job 13: the home-screen widget shows the song the service reports, and its buttons send the
 * service its commands.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAppWidgetProviderTest {
    @Test
    public void widgetShowsSongAndButtonsReachService() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MediaAppWidgetProvider.class, R.layout.ui_widget_style1);

        SongBean song = new SongBean();
        song.setTitle("Morning Song");
        song.setSubTitle("Some Artist");
        PridaTroUtils.getInstance().refreshWidgetViewByMusicService(song, true, false);
        shadowOf(Looper.getMainLooper()).idle();

        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Morning Song", ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());
        assertEquals("Some Artist", ((TextView) widget.findViewById(R.id.widget_subtitle)).getText().toString());

        shadowOf(app).clearStartedServices();
        widget.findViewById(R.id.widget_id_control_next).performClick();
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals("com.android.mediacenter.musicservicecommand.next", next.getAction());
        widget.findViewById(R.id.widget_id_control_play).performClick();
        assertEquals("com.android.mediacenter.musicservicecommand.togglepause",
            shadowOf(app).getNextStartedService().getAction());
    }
}
