/*
 * Header and footer wrapper whose header, footer and row items are data bindings, each placed in a
 * DataBindingViewHolder. It also passes section data to the wrapped adapter when that adapter is a
 * CategorySectionAdapter, and it returns position-based item ids when
 * ScreenReaderHelper.isEnabled() returns true.
 */
package com.huawei.music.ui.adpater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ucd.widgets.sectionview.categorysectionview.CategorySectionAdapter;

import java.util.List;

import unnamed.SafeLiveDataHolder;
import unnamed.ScreenReaderHelper;

public class HeaderFooterAdapter extends BaseHeaderFooterRecyclerAdapter<ViewDataBinding> {
    public HeaderFooterAdapter(RecyclerView.Adapter mInnerAdapter, LifecycleOwner lifecycleOwner) {
        super(mInnerAdapter, lifecycleOwner);
    }

    protected RecyclerView.ViewHolder createBindingViewHolder(ViewDataBinding binding) {
        return new DataBindingViewHolder<>(binding);
    }

    public void setSectionData(List<SafeLiveDataHolder> dataSet) {
        // With any other wrapped adapter, the data is ignored.
        if (getWrappedAdapter() instanceof CategorySectionAdapter) {
            ((CategorySectionAdapter) getWrappedAdapter()).setItems(dataSet);
        }
    }

    protected RecyclerView.ViewHolder createHeaderFooterViewHolder(ViewDataBinding binding) {
        return createBindingViewHolder(binding);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolderForView(ViewDataBinding item) {
        return createHeaderFooterViewHolder(item);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewDataBinding item) {
        return createBindingViewHolder(item);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id when the check passes; otherwise the RecyclerView.Adapter
        // default, NO_ID, is returned.
        if (ScreenReaderHelper.isEnabled()) {
            return position;
        }
        return super.getItemId(position);
    }
}
