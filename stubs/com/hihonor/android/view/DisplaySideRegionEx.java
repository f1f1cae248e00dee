// Stand-in for the Honor MagicOS device API com.hihonor.android.view.DisplaySideRegionEx (present only on those phones).
package com.hihonor.android.view;

import android.graphics.Rect;

/**
 * The curved side region of a waterfall display: the insets content must keep from the sides.
 */
public class DisplaySideRegionEx {
    private final Rect safeInsets;

    public DisplaySideRegionEx(Rect safeInsets) {
        this.safeInsets = safeInsets;
    }

    public Rect getSafeInsets() {
        return new Rect(safeInsets);
    }
}
