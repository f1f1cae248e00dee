/*
 * Static helpers that fill a row's title and subtitle and decide whether its action button is
 * usable. Content types "1002" and "1004" make the action view visible and clickable; every other
 * type makes it invisible and unclickable. Because INVISIBLE keeps the view's space, rows keep the
 * same layout whether or not the action is shown. An empty subtitle is hidden.
 */
package com.huawei.music.local.library.ui.adapter;

import android.view.View;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.utils.StringUtils;

import unnamed.ViewUtils;

/**
 * Media item view holder helper
 *
 */
final class ItemViewHelper {
    /**
     * Set view visibility
     * 
     * @param view view
     * @param visibility visibility
     */
    private static void setViewVisibility(View view, int visibility) {
        ViewUtils.setVisibility(view, visibility);
    }

    private static void enableAction(BaseItemViewHolder holder) {
        setViewVisibility(holder.getActionView(), View.VISIBLE);
        // The visibility helper is called first, so the action view may be null and is checked
        // before setting it clickable.
        if (holder.getActionView() != null) {
            holder.getActionView().setClickable(true);
        }
    }

    public static void bindItemTexts(BaseItemViewHolder holder, ItemBean item, int style) {
        // set title
        ViewUtils.setText(holder.getTitleView(), item.getTitle());
        // set sub title
        ViewUtils.setText(holder.getSubTitleView(), item.getSubTitle());
        // Hides the subtitle when StringUtils.isEmptyChars reports it empty, so empty subtitles
        // take up no row space.
        if(StringUtils.isEmptyChars(item.getSubTitle())){
            ViewUtils.setVisible(holder.getSubTitleView(),false);
        } else {
            ViewUtils.setVisible(holder.getSubTitleView(), true);
        }
    }

    public static void bindActionState(BaseItemViewHolder holder, String contentType) {
        // The content type arrives as a string, so a numeric type must be converted before it can
        // match these codes.
        if (StringUtils.equalsSafe("1002", contentType)
            || StringUtils.equalsSafe("1004", contentType)) {
            enableAction(holder);
        } else {
            disableAction(holder);
        }
    }

    private static void disableAction(BaseItemViewHolder holder) {
        // INVISIBLE rather than GONE keeps the button's space, so row texts line up whether or not
        // the action shows.
        setViewVisibility(holder.getActionView(), View.INVISIBLE);
        if (holder.getActionView() != null) {
            holder.getActionView().setClickable(false);
        }
    }
}
