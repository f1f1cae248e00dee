/*
 * An Integer field whose reads never return null: an unset or null value reads as 0, and set
 * stores null as 0.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;

public final class SafeObservableFieldInteger extends SafeObservableFieldBase<Integer> {

    static final long serialVersionUID = 1L;

    public SafeObservableFieldInteger() {
        super();
    }

    public SafeObservableFieldInteger(int value) {
        set(Integer.valueOf(value));
    }

    private int formSafeValue(Integer value) {
        return value == null ? 0 : value.intValue();
    }

    public Integer get() {
        return formSafeValue(super.get());
    }

    public int getSafeValue() {
        return formSafeValue(super.get());
    }

    public void set(Integer value) {
        // For example, while holding 5, set(5) is ignored and no callback fires, while set(7)
        // stores 7 and notifies.
        if (!ObjectUtils.equalsSafe(value, super.get())) {
            super.set(formSafeValue(value));
        }
    }
}
