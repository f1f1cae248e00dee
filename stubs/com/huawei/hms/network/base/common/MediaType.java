// Stand-in for HMS Network Kit's com.huawei.hms.network.base.common.MediaType (not served): a parsed Content-Type.
package com.huawei.hms.network.base.common;

import java.util.Locale;

public final class MediaType {
    private final String mediaType;
    private final String type;
    private final String subtype;
    private final String charset;

    private MediaType(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Parses "type/subtype; charset=x"; answers null when the text is not a media type. */
    public static MediaType parse(String string) {
        if (string == null) {
            return null;
        }
        String[] parts = string.split(";");
        String[] typeParts = parts[0].trim().split("/");
        if (typeParts.length != 2 || typeParts[0].isEmpty() || typeParts[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String[] param = parts[i].trim().split("=", 2);
            if (param.length == 2 && "charset".equalsIgnoreCase(param[0].trim())) {
                charset = param[1].trim().replace("\"", "");
            }
        }
        return new MediaType(string, typeParts[0].trim().toLowerCase(Locale.ROOT),
                typeParts[1].trim().toLowerCase(Locale.ROOT), charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    public String charset() {
        return charset;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
