package com.android.mediacenter.core.content.lyric;

/**
 * 搜索弹窗枚举类
 */
public enum SearchDialogFragmentEnumType {
    /**
     * 只搜索歌词时的弹窗样式
     */
    LYIC_DIALOG,
    /**
     * 只搜索图片时的弹窗样式
     */
    PICTURE_DIALOG,
    /**
     * 搜索歌词和图片时的弹窗样式
     */
    LYIC_AND_PIC_DIALOG
}
