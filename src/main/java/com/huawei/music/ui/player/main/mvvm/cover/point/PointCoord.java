/*
 * Mutable centre and radius of one circle, shared by reference between drawers.
 */
package com.huawei.music.ui.player.main.mvvm.cover.point;

public class PointCoord {
    public float centerX;
    public float centerY;
    public float radius;
}
