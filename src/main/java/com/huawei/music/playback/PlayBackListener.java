/*
 * Empty interface with no methods; createIHiResApi in the playback business returns this type.
 */
package com.huawei.music.playback;

public interface PlayBackListener {
}
