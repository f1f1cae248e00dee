/*
 * Sorts items by a string key that subclasses supply. Nulls come first, then items whose key is
 * empty. In Chinese, Singaporean or English locales the pinyin key is used and keys starting with
 * a letter come before others, then a case-insensitive order applies. Other locales compare the
 * plain key with a Collator for the default locale.
 */
package unnamed;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 拼音比较器
 *
 */
public abstract class PinyinComparator<T> implements Comparator<T> {
    /** 比较值：当前的item比后面的item小 **/
    private static final int ASC_LESS = -1;
    /** 比较值：当前的item和后面的item相等 **/
    private static final int ASC_EQUAL = 0;
    /** 比较值：当前的item比后面的item大 **/
    private static final int ASC_MORE = 1;

    private int coreCompare(T first, T second) {
        if (LanguageUtils.isChinaOrSingapore() || LanguageUtils.isEnglish()) {
            String sortKey1 = getSortKeyPinYin(first);
            String sortKey2 = getSortKeyPinYin(second);

            // A non-null result means at least one key is empty and decides the order; null means
            // both keys are non-empty.
            Integer emptyKeyOrder = compareEmptyKeys(sortKey1, sortKey2);
            if (emptyKeyOrder != null) {
                return emptyKeyOrder;
            }

            char firstChar1 = '\0';
            if (!StringUtils.isEmptyChars(sortKey1)) {
                firstChar1 = sortKey1.charAt(0);
            }

            char firstChar2 = '\0';
            if (!StringUtils.isEmptyChars(sortKey2)) {
                firstChar2 = sortKey2.charAt(0);
            }

            // '\0' and digits are not letters, so "abc" sorts before "1abc" whatever the rest of
            // the keys.
            boolean isLetter1 = Character.isLetter(firstChar1);
            boolean isLetter2 = Character.isLetter(firstChar2);
            if (isLetter1 && !isLetter2) {
                return ASC_LESS;
            } else if (!isLetter1 && isLetter2) {
                return ASC_MORE;
            } else {
                // Both keys are non-empty here; the result is clamped to -1, 0 or 1, so "Abc" and
                // "abc" compare equal.
                int sortResult = sortKey1.compareToIgnoreCase(sortKey2);
                if (sortResult <= 0) {
                    return sortResult < 0 ? ASC_LESS : ASC_EQUAL;
                } else {
                    return ASC_MORE;
                }
            }
        } else {
            String plainKey1 = getSortKey(first);
            String plainKey2 = getSortKey(second);
            // Same empty-key rule as the pinyin branch: empty keys sort before non-empty ones.
            if (StringUtils.isEmptyChars(plainKey1) && StringUtils.isEmptyChars(plainKey2)) {
                return ASC_EQUAL;
            }

            if (StringUtils.isEmptyChars(plainKey1) && !StringUtils.isEmptyChars(plainKey2)) {
                return ASC_LESS;
            }

            if (!StringUtils.isEmptyChars(plainKey1) && StringUtils.isEmptyChars(plainKey2)) {
                return ASC_MORE;
            }

            // A new Collator is fetched on each comparison, so changes to the default locale take
            // effect at once.
            Collator comparator = getComparator();
            return comparator.compare(plainKey1, plainKey2);
        }
    }

    private Collator getComparator() {
        return Collator.getInstance(Locale.getDefault());
    }

    private Integer compareEmptyKeys(String sortKey1, String sortKey2) {
        if (StringUtils.isEmptyChars(sortKey1) && StringUtils.isEmptyChars(sortKey2)) {
            return ASC_EQUAL;
        }

        if (StringUtils.isEmptyChars(sortKey1) && !StringUtils.isEmptyChars(sortKey2)) {
            return ASC_LESS;
        }

        if (!StringUtils.isEmptyChars(sortKey1) && StringUtils.isEmptyChars(sortKey2)) {
            return ASC_MORE;
        }

        return null;
    }

    /**
     * 子类需要实现获取实体的排序key，将实体外观转换成可排序字符串
     */
    protected abstract String getSortKey(T target);

    /**
     * 子类需要实现获取实体的拼音排序key，将实体外观转换成可排序字符串
     */
    protected abstract String getSortKeyPinYin(T target);

    @Override
    public int compare(T target1, T target2) {
        // Two nulls are equal, and a single null sorts before any non-null item.
        if (target1 == null && target2 == null) {
            return ASC_EQUAL;
        }

        if (target1 == null) {
            return ASC_LESS;
        }

        if (target2 == null) {
            return ASC_MORE;
        }

        return coreCompare(target1, target2);
    }

}
