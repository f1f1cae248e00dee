/*
 * Implemented by a fragment that may consume a back press; returning true ends BackEventHelper's
 * dispatch.
 */
package unnamed;

import android.content.Context;

public interface BackPressHandler {
    public boolean onBackPressed(Context context);
}
