package com.huawei.music.ui.components.dialog;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.data.bean.DialogItemBean;

import java.util.List;

/**
 * DialogInfo is the content information about the dialog.
 */
public interface DialogInfo {
    /**
     * @return items of the dialog
     * @see DialogItemBean
     */
    List<DialogItemBean> getData();

    /**
     * @return title of the dialog
     */
    String getTitle();

    /**
     * Whether the dialog can be cancelled.
     */
    boolean cancelable();

    /**
     * Whether the dialog needs to be shown.
     */
    boolean needShowDialog();

    /**
     * Item bean held alongside the dialog's list of entries.
     */
    ItemBean getItemBean();
}
