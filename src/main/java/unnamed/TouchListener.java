/*
 * Declares one callback that receives a MotionEvent.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent event);
}
