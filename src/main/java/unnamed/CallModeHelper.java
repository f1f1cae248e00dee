/*
 * Reports whether device audio is in a call, reading the audio mode from the system audio service
 * each time it is asked.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.music.common.core.log.AppLogger;

/**
* @detail This class help to offer some helper methods
*/
public class CallModeHelper {
    private static final String TAG = "AudioHelper";

    private final AudioManager audioManager = (AudioManager) ContextProvider.getContext()
            .getSystemService(Context.AUDIO_SERVICE);

    /**
     * @return 是否处于通话模式下
     */
    public boolean isCallMode() {
        if (audioManager == null) {
            AppLogger.warn(TAG, "isCallMode mAudioManager is null!");
            return false;
        }
        int audioMode = audioManager.getMode();
        AppLogger.info(TAG, "isCallMode mode: " + audioMode);
        // Both a regular call and a communication session such as VoIP count as call mode.
        return AudioManager.MODE_IN_CALL == audioMode || AudioManager.MODE_IN_COMMUNICATION == audioMode;
    }
}
