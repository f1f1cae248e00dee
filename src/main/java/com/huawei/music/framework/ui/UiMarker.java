package com.huawei.music.framework.ui;

/**
 * Basic ui marker.
 */
public interface UiMarker {
}
