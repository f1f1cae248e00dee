/*
 * Builds one dialog entry from a song menu item: the item's id, a title picked by index from a
 * string-array resource, and the click callback handed in by the caller.
 */
package com.huawei.music.local.library.model.bean;

import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.local.library.R;

import unnamed.SongMenuItem;

/**
 * 简单工厂，创建对话框条目
 *
 */
public class DialogItemFactory {
    public DialogItemBean createDialogItem(SongMenuItem songMenuItem, DialogItemBean.ClickCallback clickCallback) {

        // The title is taken from the dialog_titles string array at the menu item's title index,
        // so that index has to line up with the array's order.
        DialogItemBean dialogItemBean = new DialogItemBean(songMenuItem.getId(),
                ArrayUtils.getElement(ResUtils.getStringArrayResource(R.array.dialog_titles),
                        songMenuItem.getTitleIndex())
                , clickCallback);
        return dialogItemBean;
    }
}
