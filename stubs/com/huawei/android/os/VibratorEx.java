// Stand-in for the Huawei EMUI device API com.huawei.android.os.VibratorEx (present only on those phones).
package com.huawei.android.os;

import android.app.ActivityThread;
import android.app.Application;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Named haptic effects of Huawei phones. A plain device has no named effects: each request plays a
 * short pulse, repeated the given number of times, on the standard vibrator.
 */
public class VibratorEx {
    private static final long PULSE_MS = 30L;

    private Vibrator vibrator() {
        Application application = ActivityThread.currentApplication();
        return application == null ? null : application.getSystemService(Vibrator.class);
    }

    public void setHwVibratorRepeat(String type, int count) {
        Vibrator vibrator = vibrator();
        if (vibrator == null || !vibrator.hasVibrator() || count <= 0) {
            return;
        }
        long[] timings = new long[count * 2];
        for (int i = 0; i < count; i++) {
            timings[2 * i] = i == 0 ? 0L : PULSE_MS;
            timings[2 * i + 1] = PULSE_MS;
        }
        vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
    }

    public void stopHwVibrator(String type) {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
