/*
 * A String field whose reads never return null: an unset or null value reads as the empty string,
 * and set stores null as empty.
 */
package com.huawei.music.common.lifecycle.safedata;

import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;

public final class SafeObservableFieldString extends SafeObservableFieldBase<String> {

    static final long serialVersionUID = 1L;

    public SafeObservableFieldString() {
        super();
    }

    public SafeObservableFieldString(String value) {
        set(value);
    }

    private String formSafeValue(String value) {
        return value == null ? "" : value;
    }

    public String get() {
        return formSafeValue(super.get());
    }

    public String getSafeValue() {
        return formSafeValue(super.get());
    }

    public boolean isEmpty() {
        // Checks the null-mapped value, so an unset field is passed to StringUtils.isBlank as "".
        return StringUtils.isBlank(getSafeValue());
    }

    public void set(String value) {
        // Equal values are skipped, so no change callback fires for them.
        if (!ObjectUtils.equalsSafe(value, super.get())) {
            super.set(formSafeValue(value));
        }
    }
}
