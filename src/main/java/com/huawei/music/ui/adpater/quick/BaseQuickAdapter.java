/*
 * Turns a single layout resource into row views for a RecyclerView and hands each binding to a
 * subclass's convert. Every view type inflates the same layout into a BaseQuickViewHolder, and
 * onBindViewHolder casts back to that type before calling convert with the adapter position.
 */
package com.huawei.music.ui.adpater.quick;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.ui.adapter.BaseRecycleAdapter;

public abstract class BaseQuickAdapter<E> extends BaseRecycleAdapter<E, RecyclerView.ViewHolder> {
    private int layoutId;

    public BaseQuickAdapter(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    public BaseQuickViewHolder createQuickViewHolder(ViewGroup viewGroup, int viewtype) {
        // Inflates against the parent so the row gets its layout params, but with attachToRoot
        // false because RecyclerView attaches the row itself; viewtype is ignored.
        return new BaseQuickViewHolder(inflater.inflate(layoutId, viewGroup, false));

    }

    public void bindQuickViewHolder(BaseQuickViewHolder baseQuickViewHolder, final int position) {
        convert(baseQuickViewHolder, position);

    }

    protected abstract void convert(BaseQuickViewHolder baseQuickViewHolder, final int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuickViewHolder((BaseQuickViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        return createQuickViewHolder(viewGroup, viewtype);
    }
}
