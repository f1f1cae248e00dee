/*
 * Integer live data whose reads turn a stored null into 0 and whose setters store 0 for null.
 * setValue and updateValue skip a value equal to the stored one, forceSetValue never skips, and
 * postValue posts without any check.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;

public class SafeMutableLiveDataInteger extends AbsMutableLiveData<Integer> {

    public SafeMutableLiveDataInteger(int value) {
        super(value);
    }

    public SafeMutableLiveDataInteger() {}

    private int unboxOrZero(Integer value) {
        return (value == null) ? 0 : value;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void postValue(Integer val) {
        postSafeValue(val);
    }

    @Override
    public Integer getValue() {
        return currentValue();
    }

    @Override
    public void setValue(Integer val) {
        setIfChanged(val);
    }

    public void setIfChanged(Integer val) {
        // E.g. with 3 stored, setIfChanged(3) does nothing, while setIfChanged(4) hands 4 to
        // super.setValue.
        if (!ObjectUtils.equalsSafe(val, super.getValue())) {
            super.setValue(unboxOrZero(val));
        }
    }

    /**
     * Passes the value to super.setValue without the equality check, even when it is unchanged.
     */
    public void forceSetValue(Integer val) {
        super.setValue(unboxOrZero(val));
    }

    public void postSafeValue(Integer val) {
        super.postValue(unboxOrZero(val));
    }

    public int getSafeValue() {
        return unboxOrZero(super.getValue());
    }

    public Integer currentValue() {
        return unboxOrZero(super.getValue());
    }


    public int safeValue() {
        return getSafeValue();
    }

    public void updateValue(int val) {
        // The int is boxed and goes through the same change check.
        setIfChanged(val);
    }
}
