package com.huawei.music.common.lifecycle.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Values handed in from a background thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitChangeLiveDataTest {
    @Test
    public void lastValuePostedFromBackgroundWins() throws InterruptedException {
        LimitChangeLiveData<String> data = new LimitChangeLiveData<>();
        data.setValue("old");
        // a new value, then the old one again, both before the main thread dispatches
        Thread worker = new Thread(() -> {
            data.postValue("new");
            data.postValue("old");
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old", data.getValue());
    }
}
