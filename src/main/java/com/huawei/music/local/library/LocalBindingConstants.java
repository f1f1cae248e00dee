package com.huawei.music.local.library;

/**
 * Data-binding variable ids of this module's layouts (the ids the data-binding compiler would generate).
 * One id per variable name, the same in BR, BindingConstants and LocalBindingConstants; 0 is _all. item,
 * itemClickListener and multiCheckMode are the song rows' BR.itemData, BR.clickHandler and BR.checkedState;
 * itemListener, showDivider and showEmptyView the folder rows' BR.clickListener, BR.selected and BR.playingState,
 * clickListener the play head's BR.headListener.
 */
public class LocalBindingConstants {
    public static final int ALL = 0;
    public static final int _all = 0;
    public static final int all = 0;
    public static final int actionHandler = 1;
    public static final int adapterData = 2;
    public static final int clickListener = 10;
    public static final int data = 7;
    public static final int filterData = 8;
    public static final int item = 14;
    public static final int itemClickListener = 4;
    public static final int itemListener = 5;
    public static final int listener = 16;
    public static final int LIST_VIEW_CONFIG = 17;
    public static final int multiCheckMode = 3;
    public static final int noDataState = 20;
    public static final int position = 22;
    public static final int presenter = 23;
    public static final int recyclerHandler = 24;
    public static final int showDivider = 26;
    public static final int showEmptyView = 21;
    public static final int uiCallback = 29;
    public static final int uiHandler = 30;
    public static final int UI_STATE = 31;
    public static final int VIEW_DATA = 34;
    public static final int viewData = 32;
}
