package unnamed;

import android.app.Service;

/**
 * The service the playback notification belongs to.
 */
public interface StatusBarListener {
    Service getService();

    boolean isFinishing();
}
