package com.huawei.music.framework.core.initservice.api.enums;

/**
* Mod       :   PrivacyStyle
* description: 隐私声明显示样式
*/
public enum PrivacyStyle {
    /**AspiegelUI*/
    ASPIEGEL,
    /**
     * The constants carry no explicit code, so reordering them changes their ordinal() values.
     */
    CHINA,
    /**HongKongUI*/
    HONGKONG,
}
