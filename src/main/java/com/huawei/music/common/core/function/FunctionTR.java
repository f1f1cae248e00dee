package com.huawei.music.common.core.function;

import io.reactivex.functions.Function;

/**
 * Function that is both a {@link Function} and a {@link androidx.arch.core.util.Function}.
 *
 * @param <T> input type
 * @param <R> result type
 */
@FunctionalInterface
public interface FunctionTR<T, R> extends Function<T, R>, androidx.arch.core.util.Function<T, R>, ValueFunction<T, R> {
    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     */
    @Override
    R apply(T t);
}
