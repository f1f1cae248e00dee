package com.huawei.music.framework.core.initservice.api.enums;

/**
 * Each constant carries an explicit int that getIntVal() returns. Use that value rather than
 * ordinal() when storing or comparing.
 */
public enum PrivacyNoticeType {
    /** 未知*/
    NOTICE_UNKNOWN(0),
    NOTICE_UPDATE_ALL(1),
    NOTICE_UPDATE_USER(2),
    NOTICE_UPDATE_PRIVACY(3),
    NOTICE_AGREE_ALL(4),
    NOTICE_GROW_UP_AGREE_ALL(5);

    private int needAgreeType;

    /**
     * @param needAgreeType the need agree type
     */
    PrivacyNoticeType(int needAgreeType) {
        this.needAgreeType = needAgreeType;
    }

    /**
     * Get int val
     *
     * @return The agree type
     */
    public int getIntVal() {
        return needAgreeType;
    }
}
