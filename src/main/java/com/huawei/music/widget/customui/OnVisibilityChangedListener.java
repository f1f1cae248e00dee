package com.huawei.music.widget.customui;

import android.view.View;

/**
 * Callback pair notified when a view counts as shown and when it counts as hidden.
 */
public interface OnVisibilityChangedListener {
    void onShown(View view);

    void onHidden(View view);
}
