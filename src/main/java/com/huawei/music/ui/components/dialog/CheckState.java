/*
 * Contract for a labelled option whose checked flag callers can read and set.
 */
package com.huawei.music.ui.components.dialog;

public interface CheckState {

    String getLabel();

    void setChecked(boolean checked);

    boolean isChecked();
}
