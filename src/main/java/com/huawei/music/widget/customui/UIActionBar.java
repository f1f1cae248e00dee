/*
 * Contract for a custom action bar wrapper that exposes the platform ActionBar and its icon and
 * title views. It reports presses to a single ActionListener as Action values, and its setters
 * configure the title, icons, back, end and search buttons, a custom view and the background
 * color.
 */
package com.huawei.music.widget.customui;

import android.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface UIActionBar {
    public static enum Action {
        ONSTART,
        ONEND,
        SWITCH,
        ONENDSECOND,
        ONENDTHIRD;
    }

    /**
     * Receives one Action value for each reported press; setActionListener sets it.
     */
    public static interface ActionListener {
        void onAction(Action action);
    }

    public ActionBar getActionBar();

    public ImageView getIconView();

    public TextView getTitleView();

    int getActionBarHeight();

    void setActionListener(ActionListener listener);

    void setEndButtonVisible(boolean visible);

    void setEndIconRes(int iconRes);

    void setCustomView(ViewGroup viewGroup);

    void setIconRes(int iconID);

    void setTitleRes(int titleRes);

    void setSearchVisible(boolean visible);

    void setTitle(String title);

    void setBackIconRes(int iconRes);

    void setBarBackgroundColor(int mode, boolean hasTransition, boolean actionBarDoWhenStart);

    void setBackVisible(boolean visible);
}
