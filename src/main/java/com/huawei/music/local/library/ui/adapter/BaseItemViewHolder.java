/*
 * Row view holder that looks up the subtitle, melody animation, quality icon, divider and action
 * button views once by id, adding to the title view found by BaseViewHolder. Any id missing from
 * the row layout leaves its field null, so the adapter checks the views it uses before touching
 * them.
 */
package com.huawei.music.local.library.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.music.local.library.R;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

/**
 * Media category items view holder.
 *
 */
public class BaseItemViewHolder extends BaseViewHolder {

    /** subTitle view */
    private TextView subTitleView;

    /** melody view */
    private BufferMelody melodyView;

    /** quality view */
    private ImageView qualityView;

    /** divider view */
    private View dividerView;

    /** primary text */
    private TextView primaryText;

    /** action view  */
    private ImageView actionView;

    /**
     * Constructor of BaseItemViewHolder
     * 
     * @param itemView ItemView
     */
    public BaseItemViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the layout lacks an id, so row layouts without a
        // subtitle, melody or action view are allowed.
        subTitleView = itemView.findViewById(R.id.subTitle);
        melodyView = itemView.findViewById(R.id.melody_area);
        qualityView = itemView.findViewById(R.id.music_quality);
        dividerView = itemView.findViewById(R.id.listitem_divider);
        actionView = itemView.findViewById(R.id.action);
    }

    /**
     * May return null when the row layout has no melody area; CommonRecycleAdapter then skips
     * play-state updates.
     */
    public BufferMelody getMelodyView() {
        return melodyView;
    }

    public TextView getPrimaryText() {
        return primaryText;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public View getDividerView() {
        return dividerView;
    }
    
    public ImageView getActionView() {
        return actionView;
    }
}
