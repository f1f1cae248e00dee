/*
 * Holds a data binding and gives its root view to RecyclerView as the holder's item view, so
 * adapters can reach the binding from the holder.
 */
package com.huawei.music.ui.adpater;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class DataBindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private T binding;

    public DataBindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
