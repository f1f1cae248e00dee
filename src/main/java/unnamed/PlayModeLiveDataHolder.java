/*
 * Keeps one shared live-data integer for the play mode, created eagerly and handed out by
 * getInstance, so every caller reads and writes the same object.
 */
package unnamed;

import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;

/**
 * The play mode as live data, for screens that show it.
 */
public final class PlayModeLiveDataHolder {
    private static final PlayModeLiveDataHolder INSTANCE = new PlayModeLiveDataHolder();

    /**
     * Starts at 0 until a caller sets it; since the same object is always returned, any write
     * reaches every observer.
     */
    private final SafeMutableLiveDataInteger playModeLiveData = new SafeMutableLiveDataInteger(0);

    private PlayModeLiveDataHolder() {
    }

    public static PlayModeLiveDataHolder getInstance() {
        return INSTANCE;
    }

    public SafeMutableLiveDataInteger getPlayModeLiveData() {
        return playModeLiveData;
    }
}
