/*
 * Single-method callback receiving a dialog, an int and a KeyEvent.
 */
package com.huawei.music.ui.components;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface DialogKeyListener {
    boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent);
}
