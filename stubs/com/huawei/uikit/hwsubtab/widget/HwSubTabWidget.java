// Stand-in for the UI kit's com.huawei.uikit.hwsubtab.widget.HwSubTabWidget (not served): a row of text tabs in a
// scrolling strip. Selecting a tab (tap or setSubTabSelected) tells the previous tab's listener it is unselected and the
// new one's it is selected (or reselected).
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    private final HwSubTabViewContainer container;
    private final List<HwSubTab> subTabs = new ArrayList<>();
    private HwSubTab selectedSubTab;
    private int textColor = 0x99000000;
    private int selectedTextColor = 0xFF007DFF;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        container = new HwSubTabViewContainer(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(this, text);
    }

    public void addSubTab(HwSubTab subTab, boolean setSelected) {
        addSubTab(subTab, subTabs.size(), setSelected);
    }

    public void addSubTab(HwSubTab subTab, int position, boolean setSelected) {
        SubTabView view = new SubTabView(getContext(), subTab);
        getSubTabContentView().addView(view, position,
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        subTabs.add(position, subTab);
        for (int i = 0; i < subTabs.size(); i++) {
            subTabs.get(i).setPosition(i);
        }
        applyTextColors();
        if (setSelected) {
            selectSubTab(subTab);
        }
    }

    public void removeAllSubTabs() {
        getSubTabContentView().removeAllViews();
        subTabs.clear();
        selectedSubTab = null;
    }

    public int getSubTabCount() {
        return subTabs.size();
    }

    public HwSubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    public SubTabView getSubTabViewAt(int position) {
        return (SubTabView) getSubTabContentView().getChildAt(position);
    }

    public HwSubTabViewContainer.SlidingTabStrip getSubTabContentView() {
        return container.getTabStrip();
    }

    public void setSubTabSelected(int position) {
        HwSubTab subTab = getSubTabAt(position);
        if (subTab != null) {
            selectSubTab(subTab);
        }
    }

    public void setSubTabScrollingOffsets(int position, float offset) {
        getSubTabContentView().setSelectionOffset(position, offset);
    }

    void selectSubTab(HwSubTab subTab) {
        HwSubTab previous = selectedSubTab;
        selectedSubTab = subTab;
        getSubTabContentView().setSelectionOffset(subTab.getPosition(), 0f);
        for (int i = 0; i < getSubTabContentView().getChildCount(); i++) {
            getSubTabContentView().getChildAt(i).setSelected(i == subTab.getPosition());
        }
        if (previous == subTab) {
            if (subTab.getSubTabListener() != null) {
                subTab.getSubTabListener().onSubTabReselected(subTab, null);
            }
            return;
        }
        if (previous != null && previous.getSubTabListener() != null) {
            previous.getSubTabListener().onSubTabUnselected(previous, null);
        }
        if (subTab.getSubTabListener() != null) {
            subTab.getSubTabListener().onSubTabSelected(subTab, null);
        }
    }

    protected void setSubTabTextColors(int color, int selectedColor) {
        this.textColor = color;
        this.selectedTextColor = selectedColor;
        applyTextColors();
    }

    protected int getSubTabTextColor() {
        return textColor;
    }

    protected int getSubTabSelectedTextColor() {
        return selectedTextColor;
    }

    protected void setSubTabIndicatorColor(int color) {
        getSubTabContentView().setIndicatorColor(color);
    }

    private void applyTextColors() {
        ColorStateList colors = new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {selectedTextColor, textColor});
        for (int i = 0; i < getSubTabContentView().getChildCount(); i++) {
            if (getSubTabContentView().getChildAt(i) instanceof SubTabView) {
                ((SubTabView) getSubTabContentView().getChildAt(i)).setTextColor(colors);
            }
        }
    }

    public class SubTabView extends AppCompatTextView {
        private final HwSubTab subTab;

        SubTabView(Context context, HwSubTab subTab) {
            super(context);
            this.subTab = subTab;
            setGravity(Gravity.CENTER);
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setText(subTab.getText());
            setOnClickListener(view -> selectSubTab(this.subTab));
        }
    }
}
