package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Handler registered on MusicBaseActivity's function registry: it sees the activity's new intents,
 * configuration changes, keys and touches. A handler that takes a key or touch returns true.
 */
public interface KeyEventHandler {
    default void handleIntent(Intent intent) {
    }

    default void handleConfiguration(Configuration newConfig) {
    }

    default boolean handleKey(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    default boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    default boolean interceptTouch(MotionEvent event) {
        return false;
    }

    default boolean handleTouch(MotionEvent event) {
        return false;
    }
}
