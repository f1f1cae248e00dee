// Stand-in for HMS GRS's com.huawei.hms.framework.network.grs.GrsClient (not served). GRS answers the server URLs of a
// service for a country; here they come from a setting: URLs put with putUrl(service, key, url), else the system
// property "grs.<service>.<key>". A service with no URL set answers "" (sync) or a failure (async).
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class GrsClient {
    /** Error code given to IQueryUrlsCallBack when a service has no URL set. */
    public static final int ERROR_NO_URLS = -1;

    private static final String PROPERTY_PREFIX = "grs.";
    private static final Map<String, Map<String, String>> URLS = new ConcurrentHashMap<>();

    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /** The setting read by every client: the URL of one key of one service. */
    public static void putUrl(String serviceName, String key, String url) {
        URLS.computeIfAbsent(serviceName, name -> new ConcurrentHashMap<>()).put(key, url);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = getUrls(serviceName).get(key);
        return url == null ? "" : url;
    }

    public void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        if (callBack == null) {
            return;
        }
        Map<String, String> urls = getUrls(serviceName);
        if (urls.isEmpty()) {
            callBack.onCallBackFail(ERROR_NO_URLS);
        } else {
            callBack.onCallBackSuccess(urls);
        }
    }

    private Map<String, String> getUrls(String serviceName) {
        Map<String, String> urls = new LinkedHashMap<>();
        String prefix = PROPERTY_PREFIX + serviceName + ".";
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                urls.put(name.substring(prefix.length()), properties.getProperty(name));
            }
        }
        Map<String, String> set = URLS.get(serviceName);
        if (set != null) {
            urls.putAll(set);
        }
        return urls;
    }
}
