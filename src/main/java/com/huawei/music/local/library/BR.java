package com.huawei.music.local.library;

/**
 * Data-binding variable ids of this module's layouts (the ids the data-binding compiler would generate).
 * One id per variable name, the same in BR, BindingConstants and LocalBindingConstants; 0 is _all.
 */
public class BR {
    public static final int all = 0;
    public static final int actionHandler = 1;
    public static final int CheckedState = 33;
    public static final int checkedState = 3;
    public static final int clickHandler = 4;
    public static final int clickListener = 5;
    public static final int currentValue = 6;
    public static final int data = 7;
    public static final int FilterItem = 9;
    public static final int headListener = 10;
    public static final int isNotLast = 11;
    public static final int item = 12;
    public static final int itemData = 14;
    public static final int itemListener = 15;
    public static final int playingState = 21;
    public static final int position = 22;
    public static final int presenter = 23;
    public static final int safeMutableLiveDataBoolean = 25;
    public static final int selected = 26;
    public static final int showDivider = 27;
    public static final int showEmptyView = 28;
    public static final int ViewData = 34;
    public static final int viewData = 32;
}
