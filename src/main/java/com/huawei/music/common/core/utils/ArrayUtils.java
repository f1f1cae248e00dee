package com.huawei.music.common.core.utils;

import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The type Array utils.
 */
public final class ArrayUtils {

    public static final String TAG = "ArrayUtils";

    /**
     * Inclusive upper bound used by isSizeWithinLimit: 10000 elements pass, 10001 fail.
     */
    public static final int LENGTH_10000 = 10000;

    /**
     * To display string.
     * e.g. {"cat", "dog", "horse"} gives "[cat, dog, horse]"
     *
     * @param array the array
     * @return the string
     */
    public static String toDisplayString(String[] array) {
        // join returns null for a null array, and StringBuffer appends a null as "null", so a null
        // array gives "[null]" and an empty one gives "[]".
        return joinWrapped(array, ", ", "[", "]");
    }

    /**
     * As array list.
     *
     * @param <T> the type parameter
     * @param ts  the ts
     * @return the array list
     */
    public static <T> ArrayList<T> asArrayList(T... ts) {
        // Null or no arguments give a new, mutable, empty list rather than a shared constant.
        if (isEmpty(ts)) {
            return new ArrayList<T>();
        }
        // Arrays.asList is a fixed-size view over ts; copying it lets callers add or remove and
        // keeps later changes to ts out of the result.
        return new ArrayList<>(Arrays.asList(ts));
    }

    /**
     * Null default empty.
     *
     * @param <T>  the type parameter
     * @param list the list
     * @return list
     */
    public static <T> List<T> nullToEmpty(List<T> list) {
        // Collections.emptyList is immutable, so adding to the result throws
        // UnsupportedOperationException when the input was null.
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * All equal boolean.
     *
     * @param al the al
     * @return true:all equal
     */
    public static boolean allEqual(float[] al) {
        // A null or empty array counts as all equal.
        if (isEmpty(al)) {
            return true;
        }
        // Values are compared with ==, so 0.0f and -0.0f count as equal and a NaN never matches
        // anything, itself included.
        float expected = al[0];
        boolean allEqual = true;
        for (int i = 1; i < al.length; ++i) {
            allEqual = expected == al[i];
            if (!allEqual) {
                break;
            }
        }
        return allEqual;
    }

    /**
     * Is full boolean.
     *
     * @param al   the al
     * @param size the size
     * @return true:is full
     */
    public static boolean isFull(int[] al, int size) {
        // A null or empty array is never full, even when size is 0.
        return !isEmpty(al) && size == al.length;
    }

    /**
     * Contains boolean.
     *
     * @param strings the strings
     * @param item    the item
     * @return boolean boolean
     */
    public static boolean contains(String[] strings, String item) {
        // A null or empty item always gives false, even if the array holds "". Null elements are
        // tolerated because equals is called on item.
        if (isEmpty(strings) || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String str : strings) {
            if (item.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * To string array.
     *
     * @param list the list
     * @return the string [ ]
     */
    public static String[] toStringArray(List<String> list) {
        // Never returns null; a null or empty list gives a new zero-length array.
        if (isEmpty(list)) {
            return new String[0];
        }
        int length = list.size();
        String[] array = new String[length];
        for (int i = 0; i < length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Index of int.
     *
     * @param <T>   the type parameter
     * @param list  the list
     * @param value the value
     * @return the int
     */
    public static <T> int indexOf(List<T> list, T value) {
        if (isEmpty(list)) {
            return -1;
        }
        return list.indexOf(value);
    }

    /**
     * Gets element.
     *
     * @param <T>    the type parameter
     * @param array  the array
     * @param index  the index
     * @return the element
     */
    public static <T> T getElement(T[] array, int index) {
        // length(null) is 0, so a null array returns null here before any indexing.
        if (index < 0 || index >= length(array)) {
            return null;
        }
        return array[index];
    }

    /**
     * Concat string [ ].
     *
     * @param array1 the array 1
     * @param array2 the array 2
     * @return the string [ ]
     */
    public static String[] concat(String[] array1, String... array2) {
        // The result starts with array2's elements, then array1's. For example, concat({"a"}, "b")
        // gives {"b", "a"}.
        List<String> results = new ArrayList<String>();
        if (array2 != null && array2.length > 0) {
            Collections.addAll(results, array2);
        }
        if (array1 != null && array1.length > 0) {
            Collections.addAll(results, array1);
        }
        // toArray reuses the passed array when it is large enough and nulls the slot after the
        // last element. So when both inputs are empty, the result is a one-element array holding
        // null.
        return results.toArray(new String[1]);
    }

    /**
     * Join string.
     * e.g. list={"cat", "dog", "horse"}, delimiter={"\n"}, return:
     * concat string: "cat
     * "dog
     * "
     * "horse"
     *
     * @param array     the array
     * @param delimiter the delimiter
     * @return the string
     */
    public static String join(String[] array, String delimiter) {
        // A null array gives null; an empty array gives "".
        if (array == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        final int length = array.length;
        for (int i = 0; i < length; i++) {
            // The delimiter goes only between elements, never before the first. Null elements are
            // appended as "null".
            sb.append(i == 0 ? "" : delimiter);
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Join wrapped string.
     * e.g. list={"cat", "dog", "horse"}, delimiter={"\n"} open="[" close="]" return:
     * concat string:
     * "["
     * "cat
     * "dog
     * "
     * "horse"
     * "]"
     *
     * @param array     the array
     * @param delimiter the delimiter
     * @param lineBegin the line begin
     * @param lineEnd   the line end
     * @return the string
     */
    private static String joinWrapped(
            String[] array, String delimiter, String lineBegin, String lineEnd) {
        return new StringBuffer().append(lineBegin).append(join(array, delimiter)).append(lineEnd)
                .toString();
    }

    /**
     * Partition list.
     *
     * @param <T>           the type parameter
     * @param list          the list
     * @param max           the max
     * @return the list
     */
    public static <T> List<List<T>> partition(List<T> list, int max) {
        List<List<T>> partitioned = new ArrayList<List<T>>();
        int size = size(list);
        // In these cases the result is one entry holding the original list itself, not a copy.
        // That entry may be null or empty.
        if (isEmpty(list) || max <= 0 || max >= size) {
            partitioned.add(list);
            return partitioned;
        }

        // Chunks cover [i*max, (i+1)*max), with the last one clipped to size. For example, size 5
        // and max 2 give [0,2), [2,4) and [4,5), each copied into a new list.
        for (int i = 0; i * max < size; i++) {
            int endIndex = (i + 1) * max;
            if (endIndex >= size) {
                endIndex = size;
            }
            partitioned.add(new ArrayList<T>(list.subList(i * max, endIndex)));
        }

        return partitioned;
    }

    /**
     * Sub list list.
     *
     * @param <T>        the type parameter
     * @param source     the source
     * @param fromIndex  the from index
     * @param maxQty     the max qty
     * @return the list
     */
    public static <T> List<T> subList(List<T> source, int fromIndex, int maxQty) {
        if (source == null) {
            return new ArrayList<T>(0);
        }
        // maxQty acts as an exclusive end index clamped to the list size, not as a count from
        // fromIndex. For example, size 10, fromIndex 3 and maxQty 5 give elements 3 and 4. A
        // negative maxQty, or fromIndex past end, gives an empty list.
        final int end = Math.min(maxQty, source.size());
        if (fromIndex < 0 || fromIndex > end || end > source.size()) {
            return new ArrayList<T>(0);
        }
        // The result is a copy, so later changes to source do not reach it.
        return new ArrayList<T>(source.subList(fromIndex, end));
    }

    /**
     * For each.
     *
     * @param <T>  the type parameter
     * @param list the list
     * @param cb   the cb
     */
    public static <T> void forEach(List<T> list, EachCallback<T> cb) {
        // A null or empty list never calls cb; otherwise cb must be non-null.
        if (isEmpty(list)) {
            return;
        }
        for (T item : list) {
            cb.onEach(item);
        }
    }

    /**
     * Is empty boolean.
     *
     * @param list the list
     * @return the boolean
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Is valid index boolean.
     *
     * @param list  the list
     * @param index the index
     * @return boolean boolean
     */
    public static boolean isValidIndex(Collection<?> list, int index) {
        return !isEmpty(list) && index >= 0 && index < list.size();
    }

    /**
     * Is empty boolean.
     *
     * @param map the map
     * @return the boolean
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return the boolean
     */
    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return the boolean
     */
    public static boolean isEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return the boolean
     */
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Is valid index boolean.
     *
     * @param array the array
     * @param index the index
     * @return boolean boolean
     */
    public static boolean isValidIndex(int[] array, int index) {
        return !isEmpty(array) && index >= 0 && index < array.length;
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return the boolean
     */
    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Contains boolean.
     *
     * @param array the array
     * @param item  the item
     * @return the boolean
     */
    public static boolean contains(long[] array, long item) {
        if (isEmpty(array)) {
            return false;
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i] == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return the boolean
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Is empty boolean.
     *
     * @param array the array
     * @return the boolean
     */
    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Empty byte [ ].
     *
     * @return the byte [ ]
     */
    public static byte[] emptyByteArray() {
        return new byte[0];
    }

    /**
     * Size int.
     *
     * @param array the array
     * @return the int
     */
    public static int size(Collection<?> array) {
        return !isEmpty(array) ? array.size() : 0;
    }

    /**
     * Is size within limit boolean.
     *
     * @param array the array
     * @return boolean boolean
     */
    public static boolean isSizeWithinLimit(Collection<?> array) {
        // A null or empty collection gives false, so this also requires at least one element.
        return !isEmpty(array) && array.size() <= LENGTH_10000;
    }

    /**
     * Length int.
     *
     * @param array the array
     * @return the int
     */
    public static int length(byte[] array) {
        return (array == null) ? 0 : array.length;
    }

    /**
     * Length int.
     *
     * @param array the array
     * @return the int
     */
    public static int length(long[] array) {
        return (array == null) ? 0 : array.length;
    }

    /**
     * Length int.
     *
     * @param array the array
     * @return the int
     */
    public static <T> int length(T[] array) {
        return (array == null) ? 0 : array.length;
    }

    /**
     * Gets list data
     *
     * @param list data list
     * @param index index
     */
    public static <T> T getItem(List<T> list, int index) {
        T listItem = null;
        try {
            // size(null) is 0, so a null list or an out-of-range index returns null. A null return
            // can also mean a stored null.
            if ((index < 0) || (index >= size(list))) {
                return listItem;
            }
            listItem = list.get(index);
        } catch (Exception e) {
            // Any exception from list.get is logged and turned into a null result.
            AppLogger.errorWithThrowable(TAG,"getItem = ", e);
        }
        return listItem;
    }

    /**
     * item set method
     *
     * @param list array list
     * @param index index
     * @param item data
     * @return true:set success
     */
    public static <T> boolean setItem(List<T> list, int index, T item) {
        if (isEmpty(list) || index < 0 || index >= list.size()) {
            return false;
        }
        // The list must support remove(int) and add(int, E). The net effect is the item replacing
        // the element at the same index.
        list.remove(index);
        list.add(index, item);
        return true;
    }

    /**
     * Contains String method
     *
     * @param list data
     * @param item value
     * @return true: success
     */
    public static boolean containsString(List<String> list, String item) {
        // Same rules as contains(String[], String): an empty item never matches, and null elements
        // are skipped.
        if (isEmpty(list) || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String str : list) {
            if (item.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copy of [ ].
     *
     * @param array the array
     * @return the [ ]
     */
    public static String[] copyOf(String[] array) {
        // Never returns null. The copy is shallow: the String references are shared.
        if (isEmpty(array)) {
            return new String[0];
        }
        return Arrays.copyOf(array, array.length);
    }

    /**
     * Copy of byte[].
     *
     * @param array the array
     * @return the byte[]
     */
    public static byte[] copyOf(byte[] array) {
        if (isEmpty(array)) {
            return emptyByteArray();
        }
        return Arrays.copyOf(array, array.length);
    }

    /**
     * Equals list boolean.
     * If one of the parameter is null, this return false.
     * If the size of the parameter is not same, this return false.
     * If the element of the parameter is not equals, this return false.
     *
     * @param <T>          the type parameter
     * @param listOne  the one list
     * @param listTwo  the other list
     * @return the boolean
     */
    public static <T> boolean equalsList(List<T> listOne, List<T> listTwo) {
        // Two null lists are equal. Otherwise lists match only with the same size and equal
        // elements in the same order.
        if (listOne == null && listTwo == null) {
            return true;
        }
        if ((listOne == null && listTwo != null) || (listOne != null && listTwo == null)) {
            return false;
        }
        int oneSize = listOne.size();
        if (oneSize != listTwo.size()) {
            return false;
        }
        boolean sameElement = true;
        for (int i = 0; i < oneSize; ++i) {
            // A pair of nulls at the same position counts as equal.
            if (listOne.get(i) == null && listTwo.get(i) == null) {
                continue;
            }
            if (listOne.get(i) == null && listTwo.get(i) != null) {
                return false;
            }
            if (listOne.get(i) != null && listTwo.get(i) == null) {
                return false;
            }
            sameElement = listOne.get(i).equals(listTwo.get(i));
            if (!sameElement) {
                break;
            }
        }
        return sameElement;
    }

    /**
     * Callback interface
     *
     * @param <D> the type parameter
     */
    public interface EachCallback<D> {

        /**
         * On each.
         *
         * @param data the data
         */
        void onEach(D data);
    }

    public static int byteLength(byte[] array) {
        return length(array);
    }
}
