/*
 * Boolean live data whose reads never return null: a stored null reads as false, and the setters
 * store false for null. setValue goes through setIfChanged, so it skips a value equal to the
 * stored one, while postValue posts without any check.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;

public class SafeMutableLiveDataBoolean extends AbsMutableLiveData<Boolean> {

    @Override
    public void setValue(Boolean value) {
        setIfChanged(value);
    }

    @Override
    public void postValue(Boolean val) {
        postSafeValue(val);
    }

    @Override
    public Boolean getValue() {
        return currentValue();
    }

    public SafeMutableLiveDataBoolean(Boolean value) {
        super(value);
    }

    public SafeMutableLiveDataBoolean() {}

    private boolean unboxOrFalse(Boolean value) {
        return (value == null) ? false : value;
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Returns true only when a differing value was handed to super.setValue. A null argument is
     * stored as false.
     */
    public boolean setIfChanged(Boolean val) {
        // The raw argument is compared before null becomes false; e.g. stored true and val true
        // returns false without a write, stored false and val true stores true and returns true.
        if (!ObjectUtils.equalsSafe(val, super.getValue())) {
            super.setValue(unboxOrFalse(val));
            return true;
        }
        return false;
    }

    public void postSafeValue(Boolean val) {
        super.postValue(unboxOrFalse(val));
    }

    public boolean getSafeValue() {
        return unboxOrFalse(super.getValue());
    }

    public Boolean currentValue() {
        return unboxOrFalse(super.getValue());
    }

}
