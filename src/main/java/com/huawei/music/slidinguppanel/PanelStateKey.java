/*
 * Value object pairing an int position with an expanded flag, with equals and hashCode built on
 * both fields so equal pairs match as hash keys.
 */
package com.huawei.music.slidinguppanel;

import java.util.Objects;

/**
 * Value key made of a position and an expanded flag.
 */
public class PanelStateKey {
    private int position;
    private boolean expanded;

    public PanelStateKey(int position, boolean expanded) {
        this.position = position;
        this.expanded = expanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes exactly means a subclass instance never equals a PanelStateKey.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PanelStateKey that = (PanelStateKey) o;
        return position == that.position
                && expanded == that.expanded;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal keys always hash alike.
        return Objects.hash(position, expanded);
    }
}
