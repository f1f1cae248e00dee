/*
 * Orders items by a string key that subclasses extract, picking the key and the rule from the
 * device language. compare puts null items first. Most languages then use getSortKey with the
 * default-locale Collator. Chinese/Singapore or English settings use getSortKeyPinYin, where keys
 * starting with a letter come first and ties fall back to case-insensitive order. In both paths an
 * empty key sorts before a non-empty one.
 */
package com.huawei.music.components.sort.impl;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public abstract class BaseSortComparator<T> implements Comparator<T> {
    private static final int ASC_MORE = 1;
    private static final int ASC_EQUAL = 0;
    private static final int ASC_LESS = -1;

    public BaseSortComparator() {
    }

    protected abstract String getSortKey(T item);

    private int coreCompare(T o1, T o2) {
        String key1;
        String key2;
        if(!LanguageUtils.isChinaOrSingapore() && !LanguageUtils.isEnglish()) {
            key1 = this.getSortKey(o1);
            key2 = this.getSortKey(o2);
            if(StringUtils.isEmptyChars(key1) && StringUtils.isEmptyChars(key2)) {
                return 0;
            } else if(StringUtils.isEmptyChars(key1) && !StringUtils.isEmptyChars(key2)) {
                return -1;
            } else if(!StringUtils.isEmptyChars(key1) && StringUtils.isEmptyChars(key2)) {
                return 1;
            } else {
                return this.getComparator().compare(key1, key2);
            }
        } else {
            key1 = this.getSortKeyPinYin(o1);
            key2 = this.getSortKeyPinYin(o2);
            Integer result = this.compareEmptyKeys(key1, key2);
            if(result != null) {
                return result.intValue();
            } else {
                // Both keys have text here. Example: "abc" against "9x" compares 'a', a letter,
                // with '9', which is not, so the result is -1. "Abc" against "abd" both start with
                // letters, so compareToIgnoreCase gives a negative value, which is clamped to -1.
                char val1Code = !StringUtils.isEmptyChars(key1)?key1.charAt(0):0;
                char val2Code = !StringUtils.isEmptyChars(key2)?key2.charAt(0):0;
                boolean val1IsEnCode = Character.isLetter(val1Code);
                boolean val2IsEnCode = Character.isLetter(val2Code);
                if(val1IsEnCode && !val2IsEnCode) {
                    return -1;
                } else if(!val1IsEnCode && val2IsEnCode) {
                    return 1;
                } else {
                    int c = key1.compareToIgnoreCase(key2);
                    return c <= 0?(c < 0?-1:0):1;
                }
            }
        }
    }

    private Collator getComparator() {
        return Collator.getInstance(Locale.getDefault());
    }

    /**
     * Returns 0 when both keys are empty, -1 when only key1 is, and 1 when only key2 is. It
     * returns null when both have text, so the caller goes on to compare them.
     */
    private Integer compareEmptyKeys(String key1, String key2) {
        int result;
        if(StringUtils.isEmptyChars(key1) && StringUtils.isEmptyChars(key2)) {
            result = 0;
        } else if(StringUtils.isEmptyChars(key1) && !StringUtils.isEmptyChars(key2)) {
            result = -1;
        } else {
            if(StringUtils.isEmptyChars(key1) || !StringUtils.isEmptyChars(key2)) {
                return null;
            }

            result = 1;
        }

        return Integer.valueOf(result);
    }

    protected abstract String getSortKeyPinYin(T item);

    /**
     * Two nulls are equal and a null item sorts before any non-null one. Only two non-null items
     * reach coreCompare.
     */
    public int compare(T o1, T o2) {
        if(o1 == null && o2 == null) {
            return 0;
        } else if(o1 == null) {
            return -1;
        } else {
            return o2 == null?1:this.coreCompare(o1, o2);
        }
    }
}
