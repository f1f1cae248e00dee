package com.huawei.music.ui.player.main.mvvm.viewmode;

import unnamed.BaseParam;

/**
 * Parameter of the player pages; they take nothing from their arguments.
 */
public class MediaPlayerParam extends BaseParam {
}
