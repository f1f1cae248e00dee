/*
 * Callback pair called when a view is attached or detached.
 */
package com.huawei.music.widget.customui;

import android.view.View;

public interface ViewAttachListener {
    void attachView(View view);

    void detachView(View view);
}
