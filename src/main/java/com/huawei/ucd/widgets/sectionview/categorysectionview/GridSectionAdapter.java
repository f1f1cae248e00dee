package com.huawei.ucd.widgets.sectionview.categorysectionview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格式SectionView的适配器
 */
public abstract class GridSectionAdapter<E, VH extends RecyclerView.ViewHolder> extends CategorySectionAdapter<E, VH> {
    private int columns;
    private Context context;

    /**
     * Constructor
     *
     * @param context context
     * @param columns columns
     */
    public GridSectionAdapter(Context context, int columns) {
        super(context);
        this.context = context;
        // Stored as given; nothing here checks it.
        this.columns = columns;
    }

    /**
     * 获取Context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取列数
     *
     * @return columns
     */
    public int getColumnCount() {
        return columns;
    }

    /**
     * 绑定数据
     *
     * @param holder   holder
     * @param item     Item
     * @param position position
     */
    public abstract void bindItem(VH holder, E item, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Super runs first so the position tag and click listener are set before bindItem.
        // Indexing getItems is in range because getItemCount never exceeds its size.
        super.onBindViewHolder(holder, position);
        bindItem(holder, getItems().get(position), position);
    }
}
