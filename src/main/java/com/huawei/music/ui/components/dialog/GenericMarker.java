package com.huawei.music.ui.components.dialog;

/**
 * Marker interface.
 *
 * @param <T> marked type
 */
public interface GenericMarker<T> {
}
