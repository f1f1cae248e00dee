/*
 * Holds back-press listeners as weak references in a last-in, first-out stack. dispatchBackPress
 * pops the newest first until one reports it handled the event. Every entry it visits is removed,
 * including the one that handled the press, so a listener must be pushed again to see later
 * presses. Cleared references are skipped and dropped.
 */
package com.huawei.music.base.activity.component;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class BackPressStack {
    /**
     * Created on the first push; null means nothing has been pushed yet.
     */
    private Stack<WeakReference<BackPressListener>> listeners;

    public interface BackPressListener {
        boolean onBackPress();
    }

    public void push(BackPressListener listener) {
        if (this.listeners == null) {
            this.listeners = new Stack<>();
        }
        this.listeners.addElement(new WeakReference<>(listener));
    }

    public boolean dispatchBackPress() {
        if (this.listeners != null) {
            while (!this.listeners.isEmpty()) {
                if (isListenerHandled(this.listeners.pop())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isListenerHandled(WeakReference<BackPressListener> reference) {
        if (reference == null) {
            return false;
        }
        BackPressListener listener = reference.get();
        if (listener == null) {
            return false;
        }
        return listener.onBackPress();
    }
}
