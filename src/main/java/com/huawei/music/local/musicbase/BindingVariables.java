/*
 * Integer ids of the binding variables that the bindings' setVariable dispatches on.
 */
package com.huawei.music.local.musicbase;

public class BindingVariables {

    public static final int dataItem = 5;
    public static final int selected = 8;
}
