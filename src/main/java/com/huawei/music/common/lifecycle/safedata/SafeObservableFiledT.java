/*
 * A generic observable field that stores a value, null included, only when it differs from the
 * current one, so an equal set fires no callback and runs no hooks.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;

public class SafeObservableFiledT<T> extends SafeObservableFieldBase<T> {
    static final long serialVersionUID = 1L;

    @Override
    public void set(T value) {
        boolean isChanged = !ObjectUtils.equalsSafe(value, super.get());
        if (isChanged) {
            super.set(value);
        }
    }
}
