/*
 * A generic live data that ignores a set equal to the held value; a posted value reaches this
 * check when LiveData delivers it through setValue.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;

public class SafeMutableLiveDataT<T> extends AbsMutableLiveData<T> {

    public SafeMutableLiveDataT() {
    }

    public SafeMutableLiveDataT(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        if (!ObjectUtils.equalsSafe(value, super.getValue())) {
            super.setValue(value);
        }
    }
}
