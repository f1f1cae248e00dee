/*
 * Builds a text form of values in one StringBuilder, writing arrays as start text, items joined by
 * separators, and end text, all taken from a BraceStyle. appendValue dispatches on the runtime
 * type, appendArray recurses back into appendValue for nested elements, and each low-level append
 * passes through checkLimit, which stops output once the style's limit is reached. The builder
 * accumulates across calls, so appending several values joins them, and toString returns
 * everything built so far.
 */
package com.huawei.music.common.core.utils;

/**
 * Formats objects and arrays into a length-limited string, using a {@link ToStringStyles.BraceStyle}.
 */

public class ObjectFormatter {
    /**
     * checkLimit reads this builder's length, so the limit covers all text appended so far, not
     * each value separately.
     */
    private final StringBuilder builder;
    private final ToStringStyles.BraceStyle options;

    /**
     * Constructor using the default style.
     */
    public ObjectFormatter() {
        this(new ToStringStyles.BraceStyle());
    }

    /**
     * ObjectFormatter
     *
     * @param style BraceStyle
     */
    public ObjectFormatter(final ToStringStyles.BraceStyle style) {
        // A null style falls back to the default BraceStyle; 512 is only the starting capacity,
        // not the length limit.
        this.options = style == null ? new ToStringStyles.BraceStyle() : style;
        this.builder = new StringBuilder(512);
    }

    /**
     * Each typed append checks the limit before writing, so the value that crosses it is written
     * in full: with limit 10 and 8 characters built, appending 12345 gives 13 characters, and the
     * next append adds only "...".
     */
    private void appendByte(byte value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendChar(char value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendDouble(double value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendFloat(float value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendInt(int value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendLong(long value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendShort(short value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    private void appendBoolean(boolean value) {
        if (!checkLimit()) {
            return;
        }
        builder.append(value);
    }

    /**
     * Delimiters and null text also come through here, so once the limit is hit even the end text
     * is dropped.
     */
    private void appendObject(Object object) {
        if (!checkLimit()) {
            return;
        }
        builder.append(object);
    }

    // returns false once the size limit is reached, appending "..." a single time
    private boolean checkLimit() {
        // A limit of 0 or less disables the cap.
        int maxSize = options.getLimit();
        boolean limit = maxSize > 0 && builder.length() >= maxSize;
        // The endsWith check keeps later calls from stacking ellipses; if the text already ends in
        // "..." when the limit is hit, none is added.
        if (limit && !endsWith(builder, "...")) {
            builder.append("...");
        }
        return !limit;
    }

    /**
     * Appends made directly to this builder skip checkLimit.
     */
    StringBuilder getBuilder() {
        return builder;
    }

    /**
     * Append a value to the <code>toString</code>, formatting arrays element by element.
     *
     * @param obj the value to add to the <code>toString</code>,
     *            <code>null</code> will produce the null text
     */
    public void appendValue(Object obj) {
        // Null writes the style's null text, still subject to the limit.
        if (null == obj) {
            appendObject(options.getNullText());
            return;
        }
        // Primitive arrays are tested first because they are not Object[]; any other array holds
        // reference-type elements and so can be cast to Object[].
        if (obj instanceof byte[]) {
            appendBytes((byte[]) obj);
        } else if (obj instanceof char[]) {
            appendChars((char[]) obj);
        } else if (obj instanceof short[]) {
            appendShorts((short[]) obj);
        } else if (obj instanceof int[]) {
            appendInts((int[]) obj);
        } else if (obj instanceof long[]) {
            appendLongs((long[]) obj);
        } else if (obj instanceof float[]) {
            appendFloats((float[]) obj);
        } else if (obj instanceof double[]) {
            appendDoubles((double[]) obj);
        } else if (obj instanceof boolean[]) {
            appendBooleans((boolean[]) obj);
        } else if (obj.getClass().isArray()) {
            appendArray((Object[]) obj);
        } else {
            appendObject(obj);
        }
    }

    public void appendBytes(byte[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            // The separator goes before every item but the first, so {1,2,3} gives start, 1, sep,
            // 2, sep, 3, end; an empty array gives only start and end text.
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                appendByte(array[j]);
            }
            appendObject(options.getEndText());
        }

    }

    public void appendChars(char[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                // Characters are written bare, with no quoting.
                appendChar(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    public void appendDoubles(double[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                // Uses StringBuilder's decimal form, so 1 is written as 1.0.
                appendDouble(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    public void appendFloats(float[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                appendFloat(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    public void appendInts(int[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                appendInt(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    public void appendLongs(long[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                appendLong(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    public void appendArray(Object[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            // Once a non-null element is an array, the flag stays true and every later separator
            // is the field separator; it is set before the separator is written, so {"a",
            // int[]{1,2}, "b"} gives start, a, field sep, start, 1, item sep, 2, end, field sep,
            // b, end.
            boolean foundNestedArray = false;
            for (int j = 0; j < array.length; j++) {
                Object item = array[j];
                if (!foundNestedArray && item != null) {
                    foundNestedArray = item.getClass().isArray();
                }
                if (j > 0) {
                    appendObject(foundNestedArray ? options.getFieldSeparator() : options.getItemSeparator());
                }
                if (item == null) {
                    appendObject(options.getNullText());
                } else {
                    // Recursing through appendValue gives nested arrays their own start and end
                    // text.
                    appendValue(item);
                }
            }
            appendObject(options.getEndText());
        }
    }

    /**
     * Append to the
     * <code>toString</code>
     * the
     * <code>short</code>
     * array.
     *
     * @param array the array to add to the <code>toString</code>,
     *              <code>null</code> will produce the null text
     */
    public void appendShorts(short[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                appendShort(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    /**
     * Append to the
     * <code>toString</code>
     * the
     * <code>boolean</code>
     * array.
     *
     * @param array the array to add to the <code>toString</code>,
     *              <code>null</code> will produce the null text
     */
    public void appendBooleans(boolean[] array) {
        if (array == null) {
            appendObject(options.getNullText());
        } else {
            appendObject(options.getStartText());
            for (int j = 0; j < array.length; j++) {
                if (j > 0) {
                    appendObject(options.getItemSeparator());
                }
                appendBoolean(array[j]);
            }
            appendObject(options.getEndText());
        }
    }

    /**
     * <p>Check if a StringBuilder ends with a <code>String</code>.</p>
     * <p>
     * <pre>
     * endsWith(null, *)      = false
     * endsWith(*, null)      = false
     * endsWith("abcdef", "")     = false
     * endsWith("abcdef", "def")  = true
     * endsWith("ABCDEF", "def")  = false
     * endsWith("ABCDEF", "cde")  = false
     * </pre>
     *
     * @param str    the StringBuilder to check, null returns false
     * @param suffix the suffix to find, null or empty returns false
     * @return <code>true</code> if the String ends with the suffix, case sensitive
     */
    boolean endsWith(StringBuilder str, String suffix) {
        boolean ret = false;
        int strLen = str == null ? 0 : str.length();
        int sufLen = suffix == null ? 0 : suffix.length();
        // Compares from the last character backward and stops at the first mismatch; an empty
        // builder or suffix, or a suffix longer than the builder, gives false, while "ab..."
        // against "..." matches at k=0,1,2 and gives true.
        if (strLen > 0 && sufLen > 0 && strLen >= sufLen) {
            ret = true;
            for (int k = 0; k < sufLen; k++) {
                if (str.charAt(strLen - 1 - k) != suffix.charAt(sufLen - 1 - k)) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * <p>Returns the <code>String</code> <code>toString</code> result.</p>
     *
     * @return the <code>String</code> <code>toString</code> result
     */
    @Override
    public String toString() {
        // Returns everything appended so far, including any trailing "..." from the limit; the
        // builder is not reset.
        return builder.toString();
    }

}
