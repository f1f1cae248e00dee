/*
 * Mutable holder for one list entry: its view, its index, the list's item count, a type code, and
 * the selected and enabled flags. Each field starts at its Java default (null, 0 or false), so an
 * item is disabled and unselected until the setters change it.
 */
package unnamed;

import android.view.View;

/**
 * One recorded item of a list: its view, index, count, type, and selected / enabled flags.
 */
public class ListItem {
    /**
     * The view is kept exactly as given; setView(null) clears it.
     */
    private View view;

    private int itemIndex;

    private int itemCount;

    private int itemType;

    private boolean selected;

    private boolean enabled;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
