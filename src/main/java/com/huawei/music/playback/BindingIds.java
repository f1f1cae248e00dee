/*
 * Integer ids of the data-binding variables in the player layouts. all aliases _all, so both are
 * 0; every other name has its own value from 2 to 16, and no name has 1.
 */
package com.huawei.music.playback;

/**
 * Data-binding variable ids of the player layouts (the BR of this package).
 */
public class BindingIds {
    public static final int _all = 0;
    /**
     * Refers to _all, so both spellings stay equal if _all changes.
     */
    public static final int all = _all;
    public static final int buttonViewData = 2;
    public static final int data = 3;
    public static final int fragment = 4;
    public static final int helper = 5;
    public static final int infoData = 6;
    public static final int mediaPlayerViewMode = 7;
    public static final int playerData = 8;
    public static final int playerViewData = 9;
    public static final int rythmData = 10;
    public static final int rythmViewModel = 11;
    public static final int seekViewData = 12;
    public static final int songTitleData = 13;
    public static final int viewData = 14;
    public static final int viewMode = 15;
    public static final int viewModel = 16;
}
