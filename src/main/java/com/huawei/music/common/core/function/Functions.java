package com.huawei.music.common.core.function;

/**
 * Functions
 */
public class Functions {
    /**
     * applyTransform
     *
     * @param transform param
     * @param value     value
     * @param <T> T
     * @param <R> R
     * @return R
     */
    public static <T, R> R applyTransform(ValueFunction<T, R> transform, T value) {
        // A null transform yields null instead of throwing, so a caller cannot tell a missing
        // function from one that returned null.
        return transform != null ? transform.apply(value) : null;
    }

    /**
     * invoke
     *
     * @param supplier param
     * @param <R> R
     * @return R
     */
    public static <R> R invokeSupplier(ResultSupplier<R> supplier) {
        // Same null rule as applyTransform: no supplier gives null.
        return supplier != null ? supplier.apply() : null;
    }

    /**
     * invoke
     *
     * @param function param
     * @param t1   first
     * @param t2   second
     * @param t3  third
     * @param <T1> T1
     * @param <T2> T2
     * @param <T3> T3
     * @param <R> R
     * @return R
     */
    public static <T1, T2, T3, R> R invokeTriFunction(TriFunction<T1, T2, T3, R> function, T1 t1, T2 t2, T3 t3) {
        return function != null ? function.apply(t1, t2, t3) : null;
    }

    /**
     * invoke
     *
     * @param function param
     * @param value    value
     * @param <T> T
     * @param <R> R
     * @return R
     */
    public static <T, R> R invokeFunction(ValueFunction<T, R> function, T value) {
        return function != null ? function.apply(value) : null;
    }

    /**
     * runAction
     *
     * @param action param
     * @return is action exist
     */
    public static boolean runAction(Action action) {
        // False means only that no action was given; an exception thrown by the action propagates
        // to the caller.
        if (action != null) {
            action.apply();
            return true;
        }
        return false;
    }

    /**
     * accept
     *
     * @param consumer param
     * @param value    value
     * @param <T> T
     * @return accept succeed or not
     */
    public static <T> boolean acceptValue(ValueConsumer<T> consumer, T value) {
        // True once the consumer has run; a null value is still passed through, and only a null
        // consumer is skipped.
        if (consumer != null) {
            consumer.apply(value);
            return true;
        }
        return false;
    }

    /**
     * acceptIfPresent
     *
     * @param action action
     * @param value  value
     * @param <T> T
     * @return true for present and triggered
     */
    public static <T> boolean acceptIfPresent(ValueAction<T> action, T value) {
        if (action != null) {
            action.apply(value);
            return true;
        }
        return false;
    }

    /**
     * accept
     *
     * @param consumer param
     * @param t1       first
     * @param t2      second
     * @param <T1> T1
     * @param <T2> T2
     * @return accept succeed or not
     */
    public static <T1, T2> boolean acceptTwo(TwoArgConsumer<T1, T2> consumer, T1 t1, T2 t2) {
        // Both arguments are passed as given, even when null; only a null consumer returns false.
        if (consumer != null) {
            consumer.apply(t1, t2);
            return true;
        }
        return false;
    }
}
