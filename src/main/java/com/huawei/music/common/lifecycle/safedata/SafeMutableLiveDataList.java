/*
 * List live data whose helpers edit the stored list in place and then store that same instance
 * again through setValue, creating an empty ArrayList when nothing is stored. The Object setter
 * and poster cast to List and route to the typed methods. currentValue may wrap the list in a
 * read-only view.
 */
package com.huawei.music.common.lifecycle.safedata;

import androidx.lifecycle.MutableLiveData;

import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.AppContextHolder;

public class SafeMutableLiveDataList<T> extends AbsMutableLiveData {

    private final MutableLiveData<Object> listLiveData = new MutableLiveData<>();

    private final MutableLiveData<Object> changeLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> emptyLiveData = new MutableLiveData<>();

    public SafeMutableLiveDataList() {
        // Starts with an empty ArrayList, so getValue() returns a non-null list until null is set.
        super(new ArrayList<>());
    }

    public void postListValue(List<T> val) {
        super.postValue(val);
    }

    public void setListValue(List<T> val) {
        super.setValue(val);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    public T getItem(int position) {
        return (T) ArrayUtils.getItem((List) getValue(), position);
    }

    public void addAllItems(Collection<? extends T> collection) {
        // Changes the stored list itself rather than a copy, then stores that same instance again;
        // when getValue was null, the new ArrayList becomes the value.
        List<T> curList = currentListOrEmpty();
        curList.addAll(collection);
        setListValue(curList);
    }

    public void replaceItems(Collection<? extends T> collection) {
        List<T> curList = currentListOrEmpty();
        curList.clear();
        curList.addAll(collection);
        setListValue(curList);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void postValue(Object val) {
        // A non-List argument throws ClassCastException here, while null is passed on.
        postListValue((List<T>) val);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValue(Object val) {
        setListValue((List<T>) val);
    }

    public void clearItems() {
        List<T> curList = currentListOrEmpty();
        curList.clear();
        setListValue(curList);
    }

    // Hands out a read-only view when the holder asks for it.
    public List<T> currentValue() {
        List<T> curList = currentListOrEmpty();
        if (AppContextHolder.useReadOnlyLists()) {
            return Collections.unmodifiableList(curList);
        }
        // Without the read-only view the caller gets the stored list itself, and edits to it
        // bypass setValue.
        return curList;
    }

    public boolean isEmpty() {
        return ArrayUtils.isEmpty((Collection) getValue());
    }

    public int getSize() {
        return ArrayUtils.size((Collection) getValue());
    }

    @SuppressWarnings("unchecked")
    private List<T> currentListOrEmpty() {
        // Returns the stored instance itself when there is one.
        List<T> curList = (List<T>) getValue();
        if (curList == null) {
            curList = new ArrayList<>();
        }
        return curList;
    }

}
