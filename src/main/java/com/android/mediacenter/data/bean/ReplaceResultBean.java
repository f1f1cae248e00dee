/*
 * Tracks one replacement pass over a list: the source list, a working copy in result, and a
 * string-keyed replaceMap that starts empty for callers to fill.
 */
package com.android.mediacenter.data.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 替换结果：源列表、替换后的列表及替换映射
 */
public class ReplaceResultBean {
    private final Map<String, ItemBean> replaceMap = new HashMap<>();
    private final List<ItemBean> result;
    private final List<? extends ItemBean> src;

    public ReplaceResultBean(List<? extends ItemBean> src) {
        this.src = src;
        // A null src gives an empty result while getSrc still returns null; because result is a
        // copy, changes to it leave src as it was.
        result = src == null ? new ArrayList<ItemBean>(0) : new ArrayList<>(src);
    }

    public Map<String, ItemBean> getReplaceMap() {
        return replaceMap;
    }

    public List<ItemBean> getResult() {
        return result;
    }

    public List<? extends ItemBean> getSrc() {
        return src;
    }
}
