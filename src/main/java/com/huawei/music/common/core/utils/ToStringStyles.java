/*
 * Style objects that supply the marks used in toString text: opening and closing marks, separators
 * and null text. They keep these marks in inherited DataHolder slots: key holds the null text,
 * value the opening mark, label the closing mark and url the item or field separator. They read
 * them back through named getters. ObjectStringifier uses a BracketStyle's value, url and label to
 * open, separate and close the field list, and its flag to decide whether to prefix the object
 * identity.
 */
package com.huawei.music.common.core.utils;

/**
 * toString style.
 */
public final class ToStringStyles {
    public static BracketStyle createDefaultStyle() {
        // With identity disabled and no line separator, this style yields text such as "[a = 1, b
        // = 2]".
        return new BracketStyle("[", "]", ", ", " = ", false);
    }

    public static String objectIdentity(Object obj) {
        if (obj == null) {
            return "";
        }

        // Produces the class name, "@" and the identity hash in hex, e.g.
        // "java.lang.Object@1b6d3586"; a null object gives "", which ObjectStringifier skips.
        StringBuilder os = new StringBuilder(50).append(obj.getClass().getName()).append("@")
                .append(Integer.toHexString(System.identityHashCode(obj)));

        return os.toString();
    }

    /**
     * Brace style with "{" and "}" marks.
     */
    public static class BraceStyle extends DataHolder {
        private final String fieldSeparator;

        public BraceStyle() {
            this("{", "}", ", ", ", ");
        }

        /**
         * Both separators default to ", " in the no-argument constructor; itemSeparator goes into
         * the url slot, while fieldSeparator is kept in this class's own field.
         */
        public BraceStyle(String initialMark, String finalMark, String itemSeparator, String fieldSeparator) {
            setKey("<null>");
            setValue(initialMark);
            setLabel(finalMark);
            setUrl(itemSeparator);

            this.fieldSeparator = fieldSeparator;
        }

        public String getFieldSeparator() {
            return this.fieldSeparator;
        }

        public String getNullText() {
            return getKey();
        }

        public String getStartText() {
            return getValue();
        }

        public String getEndText() {
            return getLabel();
        }

        public String getItemSeparator() {
            return getUrl();
        }

        public int getLimit() {
            return getSize();
        }
    }

    /**
     * Similar to [k1 = v1, k2 = v2] format.
     */
    public static class BracketStyle extends DataHolder {
        private final String keyValueSeparator;

        /**
         * When true, ObjectStringifier writes the object identity before the opening mark.
         */
        private boolean lineSeparatorEnabled;

        public BracketStyle() {
            // The opening mark starts with the platform line separator, so the output looks like
            // "Foo@1a2b" then a new line, then "[x = 1]".
            this(StringUtils.LINE_SEPARATOR + "[", "]", ", ", " = ", true);
        }

        public BracketStyle(String initialMark, String finalMark, String fieldSeparator, String keyValueSeparator,
                boolean enabled) {
            setKey("<null>");
            setValue(initialMark);
            setLabel(finalMark);
            setUrl(fieldSeparator);

            this.keyValueSeparator = keyValueSeparator;
            this.lineSeparatorEnabled = enabled;
        }

        public boolean isLineSeparatorEnabled() {
            return this.lineSeparatorEnabled;
        }

        public String getKeyValueSeparator() {
            return this.keyValueSeparator;
        }
    }
}
