/*
 * A String live data that never hands out null. A null value is stored as the empty string on set
 * and on post, and a null read is returned as the empty string. setValue skips a value equal to
 * the one currently held. postValue goes to the base post, so the value reaches setValue, and its
 * equality check, on the main thread. The remaining overrides only forward to the base class.
 */
package com.huawei.music.common.lifecycle.safedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.function.FunctionTR;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.lifecycle.fragment.FragmentFunctionOwner;

public class SafeMutableLiveDataString extends AbsMutableLiveData<String> {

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
    public String getValue() {
        return getSafeValue();
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        super.removeObservers(owner);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super String> observer) {
        super.observe(owner, observer);
    }

    @Override
    public void observeForever(Observer<? super String> observer) {
        super.observeForever(observer);
    }

    @Override
    public void removeCondition(FunctionTR<String, Boolean> condition) {
        super.removeCondition(condition);
    }

    @Override
    public void observeInFragment(FragmentFunctionOwner owner, Observer<String> observer, boolean nowValue) {
        super.observeInFragment(owner, observer, nowValue);
    }

    @Override
    public void postValue(String value) {
        setSafeValue(value);
    }

    @Override
    public void removeObserver(Observer<? super String> observer) {
        super.removeObserver(observer);
    }

    @Override
    public void setValue(String value) {
        dispatchSafeValue(value);
    }

    public void dispatchSafeValue(String value) {
        // super.getValue is the base class's getValue, so before any dispatch the comparison sees
        // initialValue, and the comparison also runs beforeGetFun. For example, while holding "a",
        // setValue("a") does nothing.
        if (!ObjectUtils.equalsSafe(value, super.getValue())) {
            super.setValue(nullToEmpty(value));
        }
    }

    public void setSafeValue(String safeString) {
        super.postValue(nullToEmpty(safeString));
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    public String getSafeValue() {
        // For example, a live data built with no value returns "" rather than null.
        String value = super.getValue();
        return nullToEmpty(value);
    }

    public String safeValue() {
        return getSafeValue();
    }
}
