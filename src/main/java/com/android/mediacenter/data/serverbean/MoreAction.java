/*
 * Maps the server's moreAction codes, which arrive as strings such as "2" or "100", to shared
 * MoreAction constants, and answers whether a more button applies. valueOf turns a code into one
 * of the constants, while equals and hashCode compare only the int value. equalsOf and
 * supportMoreAction build on those two. Blank or unknown codes fall back to NO_MORE.
 */
package com.android.mediacenter.data.serverbean;

import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.ObjectUtils;

/**
 * moreAction enum define
 *
 */
public class MoreAction {
    /**
     * These string codes are matched in valueOf, and each pairs with the constant holding the same
     * number, e.g. "4" with GOTO_COLUMNTYPE_CATEGORYTYPE (4).
     */
    private static final String NO_MORE_STR = "1";
    private static final String SHOW_ALL_STR = "2";
    private static final String GOTO_COLUMNTYPE_STR = "3";
    private static final String GOTO_COLUMN_CATEGORY_STR = "4";
    public static final String GOTO_NATIVIPAGE_STR = "5";
    private static final String GOTO_COLUMN_SEARCH_STR = "100";
    private static final String GOTO_H5_STR = "6";
    private static final String GOTO_PAGE_STR = "7";
    private static final String GOTO_LAYOUT_PAGE_STR = "8";
    private static final String GOTO_THIRD_PARTY_STR = "10";
    private static final String GOTO_CARD_STR = "11";
    private static final String GOTO_CATEGORYNAME_CONTENTTYPE_STR = "101";
    public static final String GOTO_SHOW_RCM_DIALOG = "102";
    private static final String GOTO_MORE_STR = "103";

    public static final MoreAction NO_MORE = new MoreAction(1);
    public static final MoreAction SHOW_ALL = new MoreAction(2);
    public static final MoreAction GOTO_COLUMNTYPE = new MoreAction(3);
    public static final MoreAction GOTO_COLUMNTYPE_CATEGORYTYPE = new MoreAction(4);
    public static final MoreAction GOTO_NATIVEPAGE = new MoreAction(5);
    public static final MoreAction GOTO_COLUMNTYPE_SEARCH = new MoreAction(100);
    public static final MoreAction GOTO_H5 = new MoreAction(6);
    public static final MoreAction GOTO_PAGE = new MoreAction(7);
    public static final MoreAction GOTO_LAYOUT_PAGE = new MoreAction(8);
    public static final MoreAction GOTO_THIRD_PARTY = new MoreAction(10);
    public static final MoreAction GOTO_CARD_MORE = new MoreAction(11);
    public static final MoreAction GOTO_CATEGORYNAME_CONTENTTYPE = new MoreAction(101);
    public static final MoreAction SHOW_RCM_DIALOG = new MoreAction(102);
    public static final MoreAction RUN_MUSIC_LIST_MORE = new MoreAction(103);

    /** 此类型与moreAction服务器下发数据无关是app端自定义的事件 */
    public static final MoreAction SWITCH_TAB_FOR_SEARCH = new MoreAction(104);

    /**
     * This numeric code alone decides equality, so new MoreAction(2) equals SHOW_ALL.
     */
    private final int moreAction;

    public MoreAction(int moreAction) {
        this.moreAction = moreAction;
    }

    /**
     * 是否支持更多按钮
     *
     * @param moreAction 更多
     * @return 是否支持更多按钮
     */
    public static boolean supportMoreAction(String moreAction) {
        // Only blank input and "1" give false. An unknown code such as "9" gives true here,
        // whereas valueOf("9") yields NO_MORE, for which the instance supportMoreAction returns
        // false.
        return !StringUtils.isBlank(moreAction) && !NO_MORE_STR.equals(moreAction);
    }

    /**
     * 转为枚举类
     *
     * @param action 行为类型
     * @return 转换后的类型
     */
    public static MoreAction valueOf(String action) {
        // Blank input and, through default, any unlisted code both yield NO_MORE, so the result is
        // never null; no string maps to SWITCH_TAB_FOR_SEARCH.
        if (StringUtils.isBlank(action)) {
            return NO_MORE;
        }
        switch (action) {
            case NO_MORE_STR:
                return NO_MORE;
            case SHOW_ALL_STR:
                return SHOW_ALL;
            case GOTO_COLUMNTYPE_STR:
                return GOTO_COLUMNTYPE;
            case GOTO_COLUMN_CATEGORY_STR:
                return GOTO_COLUMNTYPE_CATEGORYTYPE;
            case GOTO_NATIVIPAGE_STR:
                return GOTO_NATIVEPAGE;
            case GOTO_H5_STR:
                return GOTO_H5;
            case GOTO_COLUMN_SEARCH_STR:
                return GOTO_COLUMNTYPE_SEARCH;
            case GOTO_CATEGORYNAME_CONTENTTYPE_STR:
                return GOTO_CATEGORYNAME_CONTENTTYPE;
            case GOTO_PAGE_STR:
                return GOTO_PAGE;
            case GOTO_LAYOUT_PAGE_STR:
                return GOTO_LAYOUT_PAGE;
            case GOTO_THIRD_PARTY_STR:
                return GOTO_THIRD_PARTY;
            case GOTO_CARD_STR:
                return GOTO_CARD_MORE;
            case GOTO_SHOW_RCM_DIALOG:
                return SHOW_RCM_DIALOG;
            case GOTO_MORE_STR:
                return RUN_MUSIC_LIST_MORE;
            default:
                return NO_MORE;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass() rather than instanceof, so a subclass instance never equals a plain
        // MoreAction even when it holds the same value.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MoreAction newMoreAction = (MoreAction) obj;
        return this.moreAction == newMoreAction.moreAction;
    }

    /**
     * 判断是否相等的方法
     *
     * @param another another
     * @return boolean
     */
    public boolean equalsOf(String another) {
        // Blank or unknown strings compare as NO_MORE, so NO_MORE.equalsOf("xyz") is true.
        return equals(valueOf(another));
    }

    public int getMoreActionValue() {
        return moreAction;
    }

    @Override
    public int hashCode() {
        // Hashes the same int that equals compares, so equal instances get equal hash codes.
        return ObjectUtils.hashCodeOf(moreAction);
    }

    /**
     * 支持更多按钮
     *
     * @return boolean 支持更多按钮
     */
    public boolean supportMoreAction() {
        // The check is value-based, so any instance holding 1 counts as NO_MORE.
        return !NO_MORE.equals(this);
    }
}
