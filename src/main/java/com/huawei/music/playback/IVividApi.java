/*
 * Declares Audio Vivid checks: device support, a play-state setting with its setter, a per-quality
 * check, and switch reset.
 */
package com.huawei.music.playback;

public interface IVividApi {

    boolean isDeviceSupportVivid();

    boolean getSettingAudioVividPlayState();

    void setSettingAudioVividPlayState(boolean isVividPlay);

    boolean isSupportWithoutVersion();

    boolean isVividPlay(int qualityType);

    void resetSwitch();

    void setSupportHvsPlay(boolean isSupport);
}
