package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates a layout into a parent. No skin engine is installed, so skin-enabled and plain
 * inflation go the same way.
 */
public final class ViewInflater {
    private ViewInflater() {
    }

    public static void inflate(Context context, int layoutId, ViewGroup parent, boolean enableSkin) {
        LayoutInflater.from(context).inflate(layoutId, parent, true);
    }
}
