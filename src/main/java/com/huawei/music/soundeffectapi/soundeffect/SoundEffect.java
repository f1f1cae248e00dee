package com.huawei.music.soundeffectapi.soundeffect;

/**
 * Description : 音效
 */

public interface SoundEffect {
    /**
     * 获取音效Id
     *
     * @return id
     */
    int getId();

    /**
     * 设置音效Id
     *
     * @param id id
     */
    void setId(int id);

    /**
     * 设置音效名
     *
     * @param effectName 音效名
     */
    void setName(String effectName);

    /**
     * 获取音效名
     *
     * @return 音效名
     */
    String getTitle();

    String getIcon();

    /**
     * 获取音效模式
     *
     * @return 音效模式
     */
    String getMode();
    /**
     * String identifier kept apart from the int id; its setter takes a parameter called name.
     */
    String getResId();
    void setResId(String name);
}
