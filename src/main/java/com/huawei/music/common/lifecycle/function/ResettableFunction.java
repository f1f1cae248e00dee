/*
 * Wraps a three-argument function whose delegate may be absent from construction or removed later
 * by release(); apply hands the current delegate, possibly null, to Functions.invokeTriFunction.
 */
package com.huawei.music.common.lifecycle.function;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.TriFunction;

public class ResettableFunction<T1, T2, T3, R> implements TriFunction<T1, T2, T3, R> {

    private TriFunction<T1, T2, T3, R> delegate;

    public ResettableFunction() {
    }

    public ResettableFunction(TriFunction<T1, T2, T3, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public R apply(T1 t, T2 t2, T3 t3) {
        return Functions.invokeTriFunction(delegate, t, t2, t3);
    }

    public void release() {
        delegate = null;
    }
}
