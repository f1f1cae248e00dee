/*
 * Forwards each value to the ValueAction in its package-visible delegate through
 * Functions.acceptIfPresent; ResettableConsumerObserver clears that delegate.
 */
package com.huawei.music.common.lifecycle.function;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;

public class ResettableConsumer<T> implements ValueAction<T> {

    ValueAction<T> delegate;

    @Override
    public void apply(T t) {
        Functions.acceptIfPresent(delegate, t);
    }
}
