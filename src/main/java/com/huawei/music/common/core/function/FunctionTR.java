package com.huawei.music.common.core.function;

import unnamed.Function;
import unnamed.Transformer;

/**
 * Function that is both a {@link Function} and a {@link Transformer}.
 *
 * @param <T> input type
 * @param <R> result type
 */
@FunctionalInterface
public interface FunctionTR<T, R> extends Function<T, R>, Transformer<T, R> {
    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     */
    @Override
    R apply(T t);
}
