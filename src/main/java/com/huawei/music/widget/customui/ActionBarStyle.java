/*
 * Contract for an action bar style: apply it to a view, refresh it, or set its background.
 */
package com.huawei.music.widget.customui;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ActionBarStyle {
    void applyToView(View view);

    void refresh();

    void setBackgroundDrawable(Drawable drawable);
}
