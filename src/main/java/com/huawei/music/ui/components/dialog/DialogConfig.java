/*
 * Read-only view of a dialog's setup: button texts and handlers, message, optional check state,
 * cancel behaviour, gravity, divider, size and scrolling.
 */
package com.huawei.music.ui.components.dialog;

public interface DialogConfig {

    String getPositiveText();

    String getNegativeText();

    String getMessage();

    DialogButton getPositiveButton();

    DialogButton getNegativeButton();

    CheckState getCheckState();

    boolean isCancelable();

    boolean isCanceledOnTouchOutside();

    int getGravity();

    boolean isShowDivider();

    int getWidth();

    int getHeight();

    boolean isScrollable();
}
