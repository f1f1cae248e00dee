/*
 * Holds the item list for a section's RecyclerView and reports clicks on item views with a
 * position read from each view's tag. Subclasses create and bind the holders, while
 * onBindViewHolder here tags the view and attaches one click listener that reads the tag when
 * clicked. A width pushed by the owning section view rebinds everything when it differs from the
 * current one.
 */
package com.huawei.ucd.widgets.sectionview.categorysectionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;
import unnamed.R;

/**
 * SectionView 的适配器
 */
public abstract class CategorySectionAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Owned by the adapter: setItems copies the caller's list into it, and getItems returns this
     * same list, not a copy.
     */
    private List<E> items = new ArrayList<>();

    /**
     * getItemCount reports the smaller of the list size and this limit, which starts at
     * Integer.MAX_VALUE, so every item is shown.
     */
    private int itemLimit = Integer.MAX_VALUE;

    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    private CategorySectionView sectionView;
    protected int width = 0;

    /**
     * constructor
     *
     * @param context context
     */
    public CategorySectionAdapter(Context context) {
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
    }

    /**
     * 更新宽度，宽度变化时刷新数据
     *
     * @param width 宽度
     */
    public void setWidth(int width) {
        // Passing the current width returns without a rebind, so repeated pushes of the same width
        // cost nothing.
        if (this.width != width) {
            this.width = width;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置条目监听
     *
     * @param itemClickListener 条目监听
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置 SectionView
     *
     * @param sectionView SectionView
     */
    public void setSectionView(CategorySectionView sectionView) {
        this.sectionView = sectionView;
    }

    /**
     * 设置数据源
     *
     * @param items 数据源
     */
    public void setItems(List<E> items) {
        // A null or empty list leaves the current items as they are; only clearItems empties the
        // adapter.
        if (!isEmptyList(items)) {
            // The copy is taken before clear, so passing the list from getItems still works;
            // otherwise clear would empty the source and addAll would add nothing.
            List<E> newItems = new ArrayList<>(items);
            this.items.clear();
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除所有的数据
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据源
     *
     * @return 数据源
     */
    public List<E> getItems() {
        return items;
    }

    /**
     * 获取item的点击监听
     */
    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public int getItemCount() {
        return Math.min(items.size(), itemLimit);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        LogHelper.create("CategorySectionAdapter", 2).source(this)
                .put("SectionView", sectionView).put("onBindViewHolder", position).log();
        // The position is stored on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.itemView.setTag(R.id.position, position);
        // The listener is attached only on the first bind of a view; later binds only update the
        // tag.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(view -> notifyItemClick(holder, view));
        }
    }

    private void notifyItemClick(RecyclerView.ViewHolder holder, View view) {
        if (getItemClickListener() != null) {
            // The listener is looked up at click time, so one set after binding still receives
            // clicks; nothing happens while it is null.
            getItemClickListener().onItemClick(holder.itemView, (int) holder.itemView.getTag(R.id.position));
        }
    }

    private boolean isEmptyList(List<E> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 此回调主要用于监听分类子itemView的点击效果，传单个值
     */
    public interface OnItemClickListener {
        /**
         * 传入参数
         *
         * @param itemView subView
         * @param position position
         */
        void onItemClick(View itemView, int position);
    }
}
