/*
 * One-method listener, onDismiss, taking no arguments and returning nothing.
 */
package com.huawei.music.ui.components.dialog;

public interface DismissCallback {

    void onDismiss();
}
