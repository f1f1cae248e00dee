/*
 * Orders ItemBean songs by name through PinyinComparator, giving it the song name as the plain
 * sort key and the pinyin name as the pinyin key.
 */
package com.huawei.music.localaudiomanager.utils;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.ItemBean;

import java.io.Serializable;

import unnamed.PinyinComparator;

/**
 * 本地歌曲排序
 */
public class LocalSongComp extends PinyinComparator<ItemBean> implements Serializable {
    private static final long serialVersionUID = -5987667611623952275L;

    @Override
    protected String getSortKey(ItemBean o) {
        return o.getSongName();
    }

    @Override
    protected String getSortKeyPinYin(ItemBean o) {
        // An empty pinyin name falls back to the song name, so such items still get a usable
        // pinyin key.
        if (TextUtils.isEmpty(o.getPingyinName())) {
            return o.getSongName();
        }else{
            return o.getPingyinName(); 
        }
    }
}
