/*
 * An ObservableField with optional hooks that run before and after each set and before each get,
 * plus a flag that tells whether any value has been set. The setters return this so hooks can be
 * chained, and initValue seeds the field from a supplier. Subclasses call get inside their
 * overridden set, so hooks also run during their equality checks.
 */
package com.huawei.music.common.lifecycle.safedata;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.function.ValueAction;

abstract class SafeObservableFieldBase<T> extends ObservableField<T> {

    private volatile boolean valueInited = false;

    private ValueAction<T> beforeSetFun;

    private ValueAction<T> afterSetFun;

    private ValueAction<T> beforeGetFun;

    /**
     * With requiredExecute the callback fires at once with property id 0, so the caller sees the
     * current state without waiting for a change.
     */
    public void addOnPropertyChangedCallback(
        Observable.OnPropertyChangedCallback callback, boolean requiredExecute) {
        super.addOnPropertyChangedCallback(callback);
        if (requiredExecute) {
            callback.onPropertyChanged(this, 0);
        }
    }

    public void clearValueInited() {
        set(null);
        // set marks the field as initialised, so the flag is cleared only after the null is
        // stored; swapping the two steps would leave it true.
        this.valueInited = false;
    }

    public T get() {
        T value = super.get();
        Functions.acceptIfPresent(beforeGetFun, value);
        return value;
    }

    public ValueAction<T> getBeforeGetFun() {
        return beforeGetFun;
    }

    public ValueAction<T> getAfterSetFun() {
        return afterSetFun;
    }

    public ValueAction<T> getBeforeSetFun() {
        return beforeSetFun;
    }

    /**
     * Goes through the overridden set, so a subclass's null mapping and equality check apply to
     * the supplied value.
     */
    public SafeObservableFieldBase<T> initValue(ResultSupplier<T> supplier) {
        set(Functions.invokeSupplier(supplier));
        return this;
    }

    public boolean isValueInited() {
        return valueInited;
    }

    public void set(T value) {
        valueInited = true;
        Functions.acceptIfPresent(beforeSetFun, value);
        super.set(value);
        Functions.acceptIfPresent(afterSetFun, value);
    }

    public SafeObservableFieldBase<T> setAfterSetFun(ValueAction<T> afterSetFun) {
        this.afterSetFun = afterSetFun;
        return this;
    }

    public SafeObservableFieldBase<T> setBeforeGetFun(ValueAction<T> beforeGetFun) {
        this.beforeGetFun = beforeGetFun;
        return this;
    }

    public SafeObservableFieldBase<T> setBeforeSetFun(ValueAction<T> beforeSetFun) {
        this.beforeSetFun = beforeSetFun;
        return this;
    }
}
