package com.huawei.music.local.library;

/**
 * Data-binding variable ids of this module's layouts (the ids the data-binding compiler would generate).
 * One id per variable name, the same in BR, BindingConstants and LocalBindingConstants; 0 is _all.
 */
public class BindingConstants {
    public static final int all = 0;
    public static final int clickHandler = 4;
    public static final int listViewModel = 18;
    public static final int presenter = 23;
    public static final int viewData = 32;
}
