/*
 * A single value kept in a volatile field, so a write on one thread is seen by later reads on
 * others.
 */
package com.huawei.music.common.lifecycle.lifecycle;

public class VolatileHolder<T> {

    volatile T value;
}
