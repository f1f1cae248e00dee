package com.huawei.music.ui.player.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.huawei.music.local.main.MainActivity;
import com.huawei.music.playback.R;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;
import com.huawei.music.ui.player.main.MediaPlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the main screen has the mini player in its slide-up panel; sliding the panel up opens
 * the player in it.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerPanelTest {
    @Test
    public void miniPlayerInPanelAndExpandingOpensPlayer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mini = activity.getSupportFragmentManager().findFragmentById(R.id.miniplayer);
        assertTrue(String.valueOf(mini), mini instanceof SlideMiniPlayerFragment);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.media_player)
            instanceof MediaPlayFragment);
    }
}
