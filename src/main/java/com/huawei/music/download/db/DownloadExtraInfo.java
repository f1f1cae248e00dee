/*
 * Converts a small extra-info record to and from JSON through Gson. Null or empty values on either
 * side are replaced with a default instance or "{}".
 */
package com.huawei.music.download.db;

import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.StringUtils;

public class DownloadExtraInfo
{
    // 字段名即JSON中的键名，由Gson按名称读写
    private String a = "";
    
    private boolean b = false;
    
    private String c = "";
    
    public static class JsonConverter
    {
        
        public String toJson(DownloadExtraInfo entity)
        {
            // A null entity is serialized as a default instance, and an empty serializer result
            // becomes "{}", so the stored text is never empty.
            if (null == entity)
            {
                entity = new DownloadExtraInfo();
            }
            String json = GsonUtils.toJson(entity);
            return StringUtils.defaultIfEmpty(json, "{}");
        }
        
        public DownloadExtraInfo fromJson(String s)
        {
            // Null or empty input is read as "{}", and a null parse result becomes a default
            // instance, so callers get the field defaults instead of null.
            s = StringUtils.defaultIfEmpty(s, "{}");
            DownloadExtraInfo entity = GsonUtils.fromJson(s, DownloadExtraInfo.class);
            if (null == entity)
            {
                return new DownloadExtraInfo();
            }
            else
            {
                return entity;
            }
        }
    }
}
