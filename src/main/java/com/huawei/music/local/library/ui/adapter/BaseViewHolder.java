package com.huawei.music.local.library.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.local.library.R;

/**
 * base view holder
 * 
 * 
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /** title view */
    private TextView titleView;

    /**
     * Constructor of BaseViewHolder
     * 
     * @param itemView the item View
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        // Null when the item layout has no R.id.title view. It is looked up once here so binding
        // does not search the tree for every row.
        titleView = itemView.findViewById(R.id.title);
    }

    public TextView getTitleView() {
        return titleView;
    }

}
