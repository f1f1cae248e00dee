/*
 * Contract for a dialog button: its caption and the action run when it is pressed.
 */
package com.huawei.music.ui.components.dialog;

public interface DialogButton {

    String getText();

    void onClick();
}
