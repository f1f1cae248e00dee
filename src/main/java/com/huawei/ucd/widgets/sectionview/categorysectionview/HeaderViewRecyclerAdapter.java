/*
 * Adapts an inner RecyclerView.Adapter for a RecyclerView. The item count adds header and footer
 * counts around the inner count, and each position passed to the inner adapter has the header
 * count subtracted. An AdapterDataObserver registered on the inner adapter re-sends its change
 * notifications with the same header offset, so the RecyclerView sees outer positions.
 */
package com.huawei.ucd.widgets.sectionview.categorysectionview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a section adapter for the RecyclerView, with room for header views before and footer
 * views after its items. Positions of the wrapped adapter are shifted by the header count, and
 * its change notifications are passed on shifted the same way.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers come before the inner items and footers after them; only their sizes are read here.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Added to one inner adapter at a time by setAdapter.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // For example, with 2 headers an inner change at positions 0..2 is reported as 2..4.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is sent as a full refresh, not as a shifted move.
            notifyDataSetChanged();
        }
    };

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is removed from the old adapter, so that it no longer forwards
        // notifications into this one.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Refreshes everything, since both the inner count and its items may differ.
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        // A null inner adapter counts as 0 items, leaving only headers and footers.
        return getHeaderCount() + (adapter == null ? 0 : adapter.getItemCount()) + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Outer position 3 with 2 headers asks the inner adapter about its position 1.
        return adapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position - getHeaderCount());
    }
}
