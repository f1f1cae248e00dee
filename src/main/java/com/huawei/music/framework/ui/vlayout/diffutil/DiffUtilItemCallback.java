package com.huawei.music.framework.ui.vlayout.diffutil;

import androidx.recyclerview.widget.e;

import unnamed.SafeLiveDataHolder;

/**
 * model比较Callback
 *
 */
public class DiffUtilItemCallback extends e.b<SafeLiveDataHolder> {
    private final ItemComparator comparator;

    /**
     * Always uses DefaultItemComparator, because no constructor takes another comparator.
     */
    public DiffUtilItemCallback() {
        this.comparator = new DefaultItemComparator();
    }
}
