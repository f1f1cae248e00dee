/*
 * A Boolean field whose reads never return null: an unset or null value reads as false, and set
 * stores null as false.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;

public final class SafeObservableFieldBoolean extends SafeObservableFieldBase<Boolean> {
    static final long serialVersionUID = 1L;

    public SafeObservableFieldBoolean() {
        super();
    }

    public SafeObservableFieldBoolean(boolean value) {
        set(Boolean.valueOf(value));
    }

    private boolean formSafeValue(Boolean value) {
        return value == null ? false : value.booleanValue();
    }

    public Boolean get() {
        return formSafeValue(super.get());
    }

    public boolean getSafeValue() {
        return formSafeValue(super.get());
    }

    public void set(Boolean value) {
        // The raw value is compared with the stored one, so setting an equal value neither
        // notifies callbacks nor runs the set hooks.
        if (!ObjectUtils.equalsSafe(value, super.get())) {
            super.set(formSafeValue(value));
        }
    }
}
