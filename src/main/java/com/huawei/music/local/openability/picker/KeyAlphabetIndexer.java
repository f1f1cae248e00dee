/*
 * An AlphabetIndexer that compares words and section letters by their MediaStore audio keys
 * instead of their raw text. This keeps fast-scroll sections in line with a list sorted on those
 * keys.
 */
package com.huawei.music.local.openability.picker;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

import com.huawei.music.common.core.utils.StringUtils;

/**
 * 定制分词类
 * overview: StringIndexer
 */
public class KeyAlphabetIndexer extends AlphabetIndexer {

    /**
     * 构造器
     * @param cursor 数据库操作index
     * @param col 列号index
     * @param alphabetOfDef 检索用的示例字符串
     */
    public KeyAlphabetIndexer(Cursor cursor, int col, CharSequence alphabetOfDef) {
        super(cursor, col, alphabetOfDef);
    }

    /**
     * 格式化字符串
     * @param sortKey 带分词的字符串
     * @return 分词格式化之后的字符串
     */
    private String toSortKey(String sortKey) {
        // When keyFor returns null the key becomes empty, so the comparison never sees null.
        // Single quotes are doubled in the key.
        String key = MediaStore.Audio.keyFor(sortKey);
        if (key != null) {
            key = StringUtils.replaceSafely(key, "'", "''");
        } else {
            key = "";
        }
        return key;
    }

    @Override
    protected int compare(String word, String letter) {
        String left = toSortKey(word);
        String right = toSortKey(letter);
        final int result;

        // The prefix test checks the word's key against the letter exactly as given. Only when
        // that fails are the two keys compared.
        if (left.startsWith(letter)) {
            result = 0;
        } else {
            result = left.compareTo(right);
        }
        return result;
    }
}
