/*
 * Keeps one shared list of CDN hosts judged fast: hosts are added after a successful connect or a
 * won race, removed after a slow or losing one, and preferred when choosing a URL. Adding an
 * existing host does nothing.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 将最佳CDN存储在缓存。
 */
public class UrlCDNHelper {
    private static final UrlCDNHelper INSTANCE = new UrlCDNHelper();
    private final CopyOnWriteArrayList<String> cdnList = new CopyOnWriteArrayList<>();

    private UrlCDNHelper() {
    }

    public static UrlCDNHelper getInstance() {
        return INSTANCE;
    }

    public void addBestCdn(String host) {
        AppLogger.debug("UrlCDNHelper", " setBestCDN: " + host);
        if (!cdnList.contains(host)) {
            cdnList.add(host);
        }
    }

    public List<String> getCdnList() {
        return cdnList;
    }

    public void removeCdn(String host) {
        AppLogger.debug("UrlCDNHelper", " removeCDN: " + host);
        cdnList.remove(host);
    }
}
