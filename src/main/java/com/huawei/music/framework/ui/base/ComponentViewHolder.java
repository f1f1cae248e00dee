package com.huawei.music.framework.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder with a bound data type.
 *
 * @param <D> Data type have bound.
 */
public class ComponentViewHolder<D> extends RecyclerView.ViewHolder {
    /**
     * Protected, so holders are only created through subclasses.
     */
    protected ComponentViewHolder(View itemView) {
        super(itemView);
    }
}
