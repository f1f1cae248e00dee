package com.huawei.music.common.lifecycle.safedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;

/**
 * Holds a String whose reads never return null; null stays "" on read and is stored as "".
 */
public class SafeMutableLiveDataString extends AbsMutableLiveData {

    public SafeMutableLiveDataString() {
        super();
    }

    public SafeMutableLiveDataString(String value) {
        super(value);
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public Object getValue() {
        // Returns "" rather than null, including before any value or initial value is set.
        String value = getSafeValue();
        return value;
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        super.removeObservers(owner);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(Observer observer) {
        super.observeForever(observer);
    }

    @Override
    public void removeCondition(FunctionTR condition) {
        super.removeCondition(condition);
    }

    @Override
    public void observeInFragment(FragmentFunctionOwner owner, Observer observer, boolean nowValue) {
        super.observeInFragment(owner, observer, nowValue);
    }

    /**
     * Goes through AbsMutableLiveData.postValue, so the hooks run on the main thread and the
     * condition checks are skipped.
     */
    @Override
    public void postValue(Object value) {
        setSafeValue((String) value);
    }

    @Override
    public void removeObserver(Observer observer) {
        super.removeObserver(observer);
    }

    /**
     * Goes through the dispatch path, where registered conditions can block delivery.
     */
    @Override
    public void setValue(Object value) {
        dispatchSafeValue((String) value);
    }

    public void dispatchSafeValue(String value) {
        // Compares the raw input, before null becomes "", with the current value. Before the first
        // dispatch that current value is the initial value.
        if (!ObjectUtils.equalsSafe(value, super.getValue())) {
            super.setValue(nullToEmpty(value));
        }
    }

    public void setSafeValue(String safeString) {
        if (!ObjectUtils.equalsSafe(safeString, super.getValue())) {
            super.postValue(nullToEmpty(safeString));
        }
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    public String getSafeValue() {
        String value = (String) super.getValue();
        return nullToEmpty(value);
    }

    public String safeValue() {
        return getSafeValue();
    }

    public String dispatchToObservers() {
        return getSafeValue();
    }
}
