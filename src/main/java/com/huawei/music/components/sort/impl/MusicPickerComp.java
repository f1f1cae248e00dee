/*
 * Sorts picker rows held as ArrayList<Object>. Element 1 is the plain key and the last element is
 * the pinyin key, each cast to String, so a row needs two or more elements.
 */
package com.huawei.music.components.sort.impl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * music picker 选歌默认排序比较器
 */
public class MusicPickerComp extends BaseSortComparator<ArrayList<Object>> implements Serializable {
    private static final long serialVersionUID = 5645080311922567059L;

    @Override
    protected String getSortKey(ArrayList<Object> item) {
       return (String) item.get(1);
    }

    @Override
    protected String getSortKeyPinYin(ArrayList<Object> item) {
        return (String) item.get(item.size() - 1);
    }
}
