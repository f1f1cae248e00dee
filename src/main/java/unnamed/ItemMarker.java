/*
 * Stores a view plus the index, count, type, selected and enabled values for one item, through
 * plain getters and setters.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public class ItemMarker {
    /**
     * Held weakly so this marker doesn't keep the view alive. getView returns null once the view
     * is collected, and setView must run before getView because the reference starts null.
     */
    private WeakReference<View> view;
    private int itemIndex;
    private int itemCount;
    private int itemType;
    private boolean selected;
    private boolean enabled;
    public View getView() {
        return view.get();
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setView(View view) {
        this.view = new WeakReference<>(view);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
