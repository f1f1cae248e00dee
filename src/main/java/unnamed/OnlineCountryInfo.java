/*
 * Abstract holder of per-service app config responses, keyed by service name, with a static
 * instance accessor. When the class loads, it reads an app key and secret from NetworkUtil, then
 * starts a dedicated HandlerThread and creates a Handler on that thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.music.framework.base.serverbean.QueryAppConfigDetailResp;

import java.util.HashMap;

public abstract class OnlineCountryInfo {
    private static final String countryInfoSource;
    private static final String countryInfoTag;
    private static OnlineCountryInfo instance;
    private static final HandlerThread countryInfoThread;
    private static final Handler countryInfoHandler;
    private HashMap<String, QueryAppConfigDetailResp> serviceBeans = new HashMap<>();

    public static OnlineCountryInfo getInstance() {
        return instance;
    }

    public QueryAppConfigDetailResp getServiceBean(String service) {
        // Returns null for a service that has no stored response.
        return (QueryAppConfigDetailResp) this.serviceBeans.get(service);
    }

    static {
        countryInfoThread = new HandlerThread("OnlineCountryInfoThread");
        countryInfoTag = NetworkUtil.getAppKey();
        countryInfoSource = NetworkUtil.getAppSecret();
        // The thread is started before getLooper is called, because the Handler needs that running
        // thread's looper.
        countryInfoThread.start();
        countryInfoHandler = new Handler(countryInfoThread.getLooper());
    }
}
