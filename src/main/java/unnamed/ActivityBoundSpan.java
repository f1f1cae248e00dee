/*
 * Base clickable span that holds its host Activity through a weak reference, so the span never
 * keeps the Activity alive.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class ActivityBoundSpan extends ColorClickableSpan {
    private final WeakReference<Activity> activityRef;

    public ActivityBoundSpan(Activity ref) {
        this.activityRef = new WeakReference(ref);
    }

    /**
     * Returns null once the Activity has been garbage collected, so callers must check before use.
     */
    public Activity getActivity() {
        return this.activityRef.get();
    }
}
