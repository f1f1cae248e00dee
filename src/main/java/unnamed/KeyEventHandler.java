package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Handler registered on MusicBaseActivity's function registry: it sees the activity's new intents,
 * configuration changes, keys and touches. A handler that takes a key or touch returns true.
 */
public abstract class KeyEventHandler {
    public void handleIntent(Intent intent) {
    }

    public void handleConfiguration(Configuration newConfig) {
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean interceptTouch(MotionEvent event) {
        return false;
    }

    public boolean handleTouch(MotionEvent event) {
        return false;
    }
}
