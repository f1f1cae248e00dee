package com.huawei.music.common.core.utils;

import android.text.TextUtils;

/**
 * Builds a toString text for an object field by field.
 */
public class ObjectStringifier {
    private final ToStringStyles.BracketStyle style;

    private final StringBuilder buffer;

    private final ObjectFormatter contentWriter;

    /**
     * Constructs a builder with the specified object and style.
     */
    public ObjectStringifier(Object obj, ToStringStyles.BracketStyle style) {
        // A null style falls back to the default BracketStyle, which starts on a new line with the
        // object identity.
        this.style = (style == null) ? new ToStringStyles.BracketStyle() : style;
        this.contentWriter = new ObjectFormatter();
        // The buffer is the formatter's own builder, so values from appendValue land between the
        // name and the separator in call order.
        this.buffer = this.contentWriter.getBuilder();

        if (this.style.isLineSeparatorEnabled()) {
            String objectIdentity = ToStringStyles.objectIdentity(obj);
            if (!TextUtils.isEmpty(objectIdentity)) {
                this.buffer.append(objectIdentity);
            }
        }
        this.buffer.append(this.style.getValue());
    }

    /**
     * Appends a field separator to the buffer.
     */
    private void appendSeparator() {
        // getUrl holds the separator written after each field, e.g. ", " in the default
        // BracketStyle.
        this.buffer.append(this.style.getUrl());
    }

    /**
     * Append a field name to the buffer.
     */
    private void appendFieldName(String fieldName) {
        this.buffer.append(fieldName).append(this.style.getKeyValueSeparator());
    }

    /**
     * Adds a field to the builder.
     */
    public ObjectStringifier addField(String fieldName, Object value) {
        appendFieldName(fieldName);
        this.contentWriter.appendValue(value);
        appendSeparator();

        return this;
    }

    /**
     * Returns the built string.
     */
    @Override
    public String toString() {
        String fieldSeparator = this.style.getUrl();
        // The trailing separator from the last field is removed before the closing mark is added.
        // The output looks like "[a = <value>, b = <value>]".
        if (this.contentWriter.endsWith(this.buffer, fieldSeparator)) {
            this.buffer.setLength(this.buffer.length() - fieldSeparator.length());
        }

        this.buffer.append(this.style.getLabel());
        return this.buffer.toString();
    }
}
