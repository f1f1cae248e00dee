package unnamed;

import com.huawei.music.common.core.function.Action;

/**
 * Runs registered actions just before the app goes online.
 */
public interface OnlineEventNotifier {
    void register(Action action, String tag);
}
