/*
 * Decides whether a section view's column update is held back: only when the screen is a phone in
 * landscape, getFoldState is zero and the hosting activity is not in multi-window mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

/**
 * Skips updates on a phone in landscape that is neither an unfolded foldable nor in multi-window
 * mode.
 */
public class DefaultRejectedHandler implements RejectedHandler {
    private final Context context;

    public DefaultRejectedHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldSkip(ISectionView sectionView) {
        Configuration configuration = context.getResources().getConfiguration();
        // A smallest width below 600dp counts as a phone, so a 411dp device in landscape qualifies
        // and a 600dp one does not.
        boolean phoneLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && configuration.smallestScreenWidthDp < 600;
        boolean folded = ColumnUtils.isFoldable() && ColumnUtils.getFoldState(context) != 0;
        Activity activity = findActivity(context);
        boolean multiWindow = activity != null && activity.isInMultiWindowMode();
        return phoneLandscape && !folded && !multiWindow;
    }

    /**
     * Follows getBaseContext through wrappers until an Activity appears; a chain ending at a
     * non-wrapper context gives null, so multi-window counts as off.
     */
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
