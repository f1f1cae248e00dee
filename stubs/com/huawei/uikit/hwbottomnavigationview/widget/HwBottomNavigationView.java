// Stand-in for the UI kit's com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView (not served): a
// horizontal bar of equal menu items (icon above title); tapping item i reports it to the BottomNavListener as selected,
// or reselected when it already was, after reporting the previous one as unselected; disabled items ignore taps.
package com.huawei.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

public class HwBottomNavigationView extends LinearLayout {
    private final MenuBuilder menu;
    private BottomNavListener listener;
    private int selectedIndex = -1;

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        menu = new MenuBuilder(context);
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    /** Appends an item with the title string resTitle and the icon. */
    public void addMenu(int resTitle, Drawable icon, boolean refresh) {
        CharSequence title = getContext().getText(resTitle);
        int index = getChildCount();
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, index, title).setIcon(icon);
        TextView itemView = new TextView(getContext());
        itemView.setGravity(Gravity.CENTER);
        bindItemView(itemView, item);
        itemView.setOnClickListener(view -> onItemClick(indexOfChild(view)));
        addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        if (refresh) {
            requestLayout();
        }
    }

    /** Gives item index the title string resTitle and the icon. */
    public void replaceMenuItem(int resTitle, Drawable icon, int index, boolean refresh) {
        if (index < 0 || index >= menu.size()) {
            return;
        }
        MenuItem item = menu.getItem(index);
        item.setTitle(resTitle);
        item.setIcon(icon);
        if (getChildAt(index) instanceof TextView) {
            bindItemView((TextView) getChildAt(index), item);
        }
        if (refresh) {
            requestLayout();
        }
    }

    public void removeMenuItems() {
        menu.clear();
        removeAllViews();
        selectedIndex = -1;
    }

    private void bindItemView(TextView view, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null && icon.getBounds().isEmpty()) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        view.setCompoundDrawablesRelative(null, icon, null, null);
        view.setText(item.getTitle());
        view.setContentDescription(item.getTitle());
    }

    private void onItemClick(int index) {
        if (index < 0 || index >= menu.size() || !getChildAt(index).isEnabled()) {
            return;
        }
        MenuItem item = menu.getItem(index);
        int previous = selectedIndex;
        selectedIndex = index;
        if (listener == null) {
            return;
        }
        if (previous == index) {
            listener.onBottomNavItemReselected(item, index);
            return;
        }
        if (previous >= 0 && previous < menu.size()) {
            listener.onBottomNavItemUnselected(menu.getItem(previous), previous);
        }
        listener.onBottomNavItemSelected(item, index);
    }

    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem item, int index);

        void onBottomNavItemUnselected(MenuItem item, int index);

        void onBottomNavItemReselected(MenuItem item, int index);
    }
}
