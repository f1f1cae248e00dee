/*
 * Row holder that finds child views by id once and caches them, with null-safe setters that return
 * the holder so calls can be chained.
 */
package com.huawei.music.ui.adpater.quick;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseQuickViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to its view; ids not found in the row are not stored, so they are searched
     * again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();


    public BaseQuickViewHolder(View view) {
        super(view);

    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // Unchecked cast whose type comes from the caller's assignment, so a view of the wrong
        // class fails with ClassCastException at the caller.
        return (T) view;

    }

    public BaseQuickViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public BaseQuickViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(value);
        }
        return this;

    }

    public BaseQuickViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            // Hidden views use GONE, so they also give up their layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }


}
