/*
 * Holds the headset-control switch in memory, read from HeadsetPrefs once when the class loads;
 * setEnabled does not save it.
 */
package unnamed;

/**
 * 线控开关状态相关变量
 */
public class HeadsetControlState {
    private static boolean enabled = HeadsetPrefs.isHeadsetControl();

    public static void setEnabled(boolean enabled) {
        HeadsetControlState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
