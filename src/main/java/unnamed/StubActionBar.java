package unnamed;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * 代替{@link ActionBar}控制View。
 */
public class StubActionBar extends ActionBar {

    /**
     * Null until setCustomView(View) is called; the int and LayoutParams overloads leave it
     * unchanged, so only that overload attaches a view.
     */
    private View customView;

    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        // Do nothing
    }

    @Override
    public void addTab(Tab tab) {
        // Do nothing
    }

    @Override
    public void addTab(Tab tab, int position) {
        // Do nothing
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // Do nothing
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        // Do nothing
    }

    /**
     * Returns exactly the view given to setCustomView(View), or null before that.
     */
    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public int getDisplayOptions() {
        // No display options are ever stored, so callers testing flags see none set.
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }


    @Override
    public int getNavigationItemCount() {
        return 0;
    }

    @Override
    public int getNavigationMode() {
        return 0;
    }

    @Override
    public int getSelectedNavigationIndex() {
        return 0;
    }

    @Override
    public Tab getSelectedTab() {
        // No tabs exist here: newTab returns null and addTab ignores its argument, so every tab
        // lookup comes back empty.
        return null;
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public Tab getTabAt(int index) {
        return null;
    }

    @Override
    public int getTabCount() {
        return 0;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void hide() {
        // Hiding only toggles the custom view's visibility; nothing else here records the state.
        ViewUtils.setVisible(customView, false);
    }

    @Override
    public boolean isShowing() {
        // Always false, even after show(), since no shown state is recorded.
        return false;
    }

    @Override
    public Tab newTab() {
        return null;
    }

    @Override
    public void removeAllTabs() {
        // Do nothing
    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        // Do nothing
    }

    @Override
    public void removeTab(Tab tab) {
        // Do nothing
    }

    @Override
    public void removeTabAt(int position) {
        // Do nothing
    }

    @Override
    public void selectTab(Tab tab) {
        // Do nothing
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The background goes on the custom view; a call made before a view is set is dropped and
        // not replayed later.
        if (customView != null) {
            customView.setBackground(background);
        }
    }

    @Override
    public void setCustomView(int resId) {
        // Do nothing
    }

    @Override
    public void setCustomView(View view) {
        // Replaces any previous view; later show, hide and background calls act on this one.
        customView = view;
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        // Do nothing
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        // Do nothing
    }

    @Override
    public void setDisplayOptions(int options) {
        // Do nothing
    }

    @Override
    public void setDisplayOptions(int options, int mask) {
        // Do nothing
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        // Do nothing
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {
        // Do nothing
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        // Do nothing
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean useLogo) {
        // Do nothing
    }

    @Override
    public void setIcon(int resId) {
        // Do nothing
    }

    @Override
    public void setIcon(Drawable icon) {
        // Do nothing
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
        // Do nothing
    }

    @Override
    public void setLogo(int resId) {
        // Do nothing
    }

    @Override
    public void setLogo(Drawable logo) {
        // Do nothing
    }

    @Override
    public void setNavigationMode(int mode) {
        // Do nothing
    }

    @Override
    public void setSelectedNavigationItem(int position) {
        // Do nothing
    }

    @Override
    public void setSubtitle(int resId) {
        // Do nothing
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // Do nothing
    }

    @Override
    public void setTitle(int resId) {
        // Do nothing
    }

    @Override
    public void setTitle(CharSequence title) {
        // Do nothing
    }

    @Override
    public void show() {
        // Makes the custom view visible; isShowing does not change as a result.
        ViewUtils.setVisible(customView, true);
    }
}
