/*
 * Adds lifecycle binding to a GridSectionAdapter. Each holder is passed to BindingLifecycleHelper
 * with the stored owner before the base class binds it, and is passed with null on recycling
 * before the base class handles it.
 */
package com.huawei.music.ui.adpater;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ucd.widgets.sectionview.categorysectionview.GridSectionAdapter;

import unnamed.BindingLifecycleHelper;

public abstract class BaseMusicGridSectionAdapter<E, VH extends RecyclerView.ViewHolder>
        extends GridSectionAdapter<E, VH> {

    protected final LifecycleOwner lifecycleOwner;

    public BaseMusicGridSectionAdapter(Context context, LifecycleOwner lifecycleOwner, int spanSize) {
        super(context, spanSize);
        // Kept as given, null included; getLifecycleOwner returns this same reference.
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        BindingLifecycleHelper.bindLifecycle(holder, lifecycleOwner);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(VH holder) {
        BindingLifecycleHelper.bindLifecycle(holder, null);
        super.onViewRecycled(holder);
    }
}
