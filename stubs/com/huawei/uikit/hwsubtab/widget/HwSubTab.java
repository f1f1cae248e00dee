// Stand-in for the UI kit's com.huawei.uikit.hwsubtab.widget.HwSubTab (not served): one tab of an HwSubTabWidget.
package com.huawei.uikit.hwsubtab.widget;

public class HwSubTab {
    private final HwSubTabWidget widget;
    private CharSequence text;
    private HwSubTabListener listener;
    private int position = -1;

    public HwSubTab(HwSubTabWidget widget, CharSequence text) {
        this.widget = widget;
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public HwSubTab setSubTabListener(HwSubTabListener listener) {
        this.listener = listener;
        return this;
    }

    public HwSubTabListener getSubTabListener() {
        return listener;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public void select() {
        widget.selectSubTab(this);
    }
}
