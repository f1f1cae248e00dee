/*
 * Tells DiffUtil how to match SafeLiveDataHolder entries between an old list and a new list.
 * Reference identity decides whether two entries are the same item, and equals decides whether an
 * item's content changed.
 */
package com.huawei.music.framework.ui.vlayout.diffutil;

import androidx.recyclerview.widget.DiffUtil;

import unnamed.SafeLiveDataHolder;

/**
 * model比较Callback
 *
 */
public class DiffUtilItemCallback extends DiffUtil.ItemCallback<SafeLiveDataHolder> {
    private final ItemComparator comparator;

    public DiffUtilItemCallback() {
        this.comparator = new DefaultItemComparator();
    }

    @Override
    public boolean areItemsTheSame(SafeLiveDataHolder oldItem, SafeLiveDataHolder newItem) {
        // Identity, not equality: a new holder object carrying equal data is treated as a removal
        // plus an insertion.
        return oldItem == newItem;
    }

    @Override
    public boolean areContentsTheSame(SafeLiveDataHolder oldItem, SafeLiveDataHolder newItem) {
        return oldItem.equals(newItem);
    }
}
