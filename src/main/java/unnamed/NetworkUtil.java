/*
 * Builds HttpClient builders and request metadata for network calls. Each builder gets the shared
 * hostname verifier and, when both can be created, a lazily obtained SSL socket factory and trust
 * manager; buildHttpClient also applies the proxy settings and HTTP/3 options. The proxy path
 * depends on the static enable flag and proxy parameters. The app key and secret are decrypted
 * from string resources on first successful use and kept in static fields. Header helpers assemble
 * the common request headers, the user agent and case-insensitive header lookup.
 */
package unnamed;

import android.os.Build;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.JsonBuilder;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.SecureNetSslFactory;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataT;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.HarmonyUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.common.system.PhoneConfig;
import com.huawei.music.common.system.os.OsBrandProvider;
import com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class NetworkUtil {
    /**
     * Starts as a live data object holding null; applyProxy treats a null field reference, not a
     * null held value, as proxy disabled.
     */
    private static SafeMutableLiveDataT<ProxyParams> proxyLiveData = new SafeMutableLiveDataT<>(null);

    /**
     * One trust manager shared by both the system and compatible builders, so both pair their
     * socket factory with the same trust source.
     */
    private static final LazyHolder<X509TrustManager> systemTrustManager = new LazyHolder<X509TrustManager>() {
        /**
         * create
         * @return A value
         */
        @Override
        protected X509TrustManager createValue() {
            return SecureNetSslFactory.getTrustManager();
        }
    };

    /**
     * Creation failure is logged and yields null, and the builder then leaves the client's default
     * socket factory in place.
     */
    public static final LazyHolder<SSLSocketFactory> compatibleSslFactory = new LazyHolder<SSLSocketFactory>() {
        /**
         * create
         * @return A value
         */
        @Override
        protected SSLSocketFactory createValue() {
            SSFCompatiableSystemCA ssfCompatiableSystemCA = null;
            try {
                ssfCompatiableSystemCA =
                    SSFCompatiableSystemCA.getInstance(ContextProvider.getContext());
            } catch (Exception e) {
                AppLogger.error("NetworkUtil", "set sslSocket Factory fail, weak cipher may be used.");
            }
            return ssfCompatiableSystemCA;
        }
    };

    /**
     * Same null-on-failure rule as the compatible factory, but built from SecureNetSslFactory;
     * used only by buildHttpClient.
     */
    private static final LazyHolder<SSLSocketFactory> systemSslFactory = new LazyHolder<SSLSocketFactory>() {
        /**
         * create
         * @return A value
         */
        @Override
        protected SSLSocketFactory createValue() {
            SSLSocketFactory sslSocketFactory = null;
            try {
                sslSocketFactory = SecureNetSslFactory.getSslSocketFactory();
            } catch (Exception e) {
                AppLogger.error("NetworkUtil", "set sslSocket Factory fail, weak cipher may be used.");
            }
            return sslSocketFactory;
        }
    };

    /**
     * proxy arg
     */
    private static ProxyParams proxyParams = null;
    /**
     * Defaults to on; when false, applyProxy explicitly clears the builder's proxy.
     */
    private static boolean proxyEnabled = true;

    /**
     * Empty string means not loaded yet; once a non-empty decrypted value is stored it is returned
     * without touching resources again.
     */
    private static String appKey = "";
    private static String appSecret = "";

    public static boolean hasProxyLiveData() {
        return proxyLiveData != null;
    }

    public static boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public static ProxyParams getProxyParams() {
        return proxyParams;
    }

    /**
     * A new map is built on each call, so callers may modify it; the trace id is fetched afresh
     * every time.
     */
    public static Map<String, String> getCommonHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", getUserAgent());
        String versionName = PackageUtils.getVersionName();
        // A missing version name becomes an empty header value rather than a null entry.
        if (null == versionName) {
            versionName = "";
        }
        map.put("x-client-version", versionName);
        map.put("Content-Type", "application/json;charset=UTF-8");
        String lang = LanguageUtils.getLocaleHyphenTag();
        map.put(
            "Accept-Lang", lang
        );
        map.put("x-bearer", NetworkStartup.getNetworkType());
        map.put(
            "x-packagename", PackageUtils.getPackageName()
        );
        String traceId = TraceIdHelper.getInstance().getTraceId();
        map.put("x-clienttraceid", traceId);

        return map;
    }

    /**
     * Comma-separated key=value pairs; rom and emui both carry the same EMUI version value.
     */
    public static String getUserAgent() {

        return "model=" + getModel()
            + ",brand=" + Build.BRAND
            + ",rom=" + EmuiUtils.BuildProperties.EMUI_VERSION
            + ",emui=" + EmuiUtils.BuildProperties.EMUI_VERSION
            + ",os=" + Build.VERSION.RELEASE
            + ",apilevel=" + Build.VERSION.SDK_INT
            + ",manufacturer=" + Build.MANUFACTURER
            + ",useBrandCust=" + PhoneConfig.brandCustFlag
            + ",harmonyApiLevel=" + HarmonyUtils.getHarmonyVersion()
            + ",huaweiOsBrand=" + OsBrandProvider.getOsBrand();
    }

    public static String getModel() {
        return ReflectUtil.escapeUnicode(String.valueOf(Build.MODEL));
    }

    /**
     * 获取HttpClient.Builder
     *
     * @return HttpClient.Builder
     */
    public static HttpClient.Builder newBuilder() {
        // Uses the compatible SSL factory and, unlike buildHttpClient, applies neither proxy nor
        // HTTP/3 options.
        return newCompatibleSslBuilder();
    }

    public static void setProxyEnabled(boolean enabled) {
        NetworkUtil.proxyEnabled = enabled;
    }

    /**
     * buildHttpClient
     *
     * @return Builder
     */
    public static HttpClient.Builder buildHttpClient() {
        // Order: SSL setup, then proxy, then transport options serialized as one JSON string
        // handed to builder.options.
        HttpClient.Builder builder = newSystemSslBuilder();
        applyProxy(builder);

        JsonBuilder http3Options = new JsonBuilder();
        http3Options.put("smallPkt-fec", true);
        http3Options.put("smallPkt_fec_initiallevel", 3);
        http3Options.put("tls_zero_rtt", true);
        http3Options.put("storage_path", ContextProvider.getContext().getCacheDir().getAbsolutePath());
        http3Options.put("max_server_configs_stored_properties", 10);
        builder.options(http3Options.toJsonString());
        return builder;
    }

    /**
     * Returns the first value of the first key matching searchKey ignoring case, skipping matches
     * whose value list is empty; for {"Content-Type": ["a", "b"]} and "content-type" it returns
     * "a". A null or empty map, or no usable match, gives "".
     */
    public static String findHeaderValue(Map<String, List<String>> conditionsHeads, String searchKey) {
        if (!ArrayUtils.isEmpty(conditionsHeads)) {
            for (String key : conditionsHeads.keySet()) {
                if (StringUtils.equalsIgnoreCaseSafe(searchKey, key)) {
                    List<String> list = conditionsHeads.get(key);
                    if (!ArrayUtils.isEmpty(list)) {
                        return list.get(0);
                    }
                }
            }
        }
        return "";
    }

    /**
     * 设置代理
     *
     */
    public static void applyProxy(HttpClient.Builder builder) {
        // Explicitly clearing the proxy keeps a disabled state from inheriting any earlier proxy
        // on the builder.
        if (proxyLiveData == null || !isProxyEnabled()) {
            builder.proxy(null);
            return;
        }
        ProxyParams proxyParams = getProxyParams();
        String errLog = "";
        if (proxyParams == null) {
            errLog = "ProxyParams is null";
        } else {
            String host = proxyParams.getHost();
            int port = proxyParams.getPort();
            String password = proxyParams.getPassword();
            String username = proxyParams.getUserName();
            // Host, username and password must all be non-empty; the port is passed through
            // unchecked.
            if (!StringUtils.isEmptyChars(host) && !StringUtils.isEmptyChars(password) && !StringUtils.isEmptyChars(username)) {
                InetSocketAddress address = new InetSocketAddress(host, port);
                Proxy proxy = new Proxy(Proxy.Type.SOCKS, address);
                // Authenticator.setDefault is process-wide, so each call replaces the credentials
                // used by every connection relying on the default authenticator.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(username, password.toCharArray());
                    }
                });
                builder.proxy(proxy);
                return;
            }
            // Incomplete parameters fall through to logging only; the builder's proxy is not set
            // in this case.
            errLog = "params is null";
        }
        AppLogger.error("NetworkUtil", errLog);
    }

    /**
     * @return 业务的AppKey
     */
    public static String getAppKey() {
        // A resource that is empty or literally "default" throws a RuntimeException; otherwise the
        // decrypted value is cached, and an empty decryption result causes the resource to be read
        // and decrypted again on the next call.
        if (!StringUtils.isEmptyChars(appKey)) {
            return appKey;
        }
        String resAppKey = ResUtils.getStringSafe(R.string.app_key_cip);
        if (StringUtils.isEmptyChars(resAppKey) || "default".equals(resAppKey)) {
            AppLogger.error("NetworkUtil", "getAppKey: no resAppKey： resAppKey is default or is null ");
            throw new RuntimeException("no resAppKey： resAppKey is default or is null");
        }

        appKey = CipherUtils.decrypt(resAppKey);
        return appKey;
    }

    /**
     * @return AppSecret
     */
    public static String getAppSecret() {
        // Same load, validate, decrypt and cache rule as getAppKey, applied to the secret
        // resource.
        if (!StringUtils.isEmptyChars(appSecret)) {
            return appSecret;
        }
        String resAppSecret = ResUtils.getStringSafe(R.string.app_secret_cip);
        if (StringUtils.isEmptyChars(resAppSecret) || "default".equals(resAppSecret)) {
            AppLogger.error("NetworkUtil", "getAppSecret: no resAppSecret： resAppSecret is default or is null");
            throw new RuntimeException("no resAppSecret： resAppSecret is default or is null");
        }

        appSecret = CipherUtils.decrypt(resAppSecret);
        return appSecret;
    }

    /**
     * The custom socket factory is installed only when both it and the trust manager are non-null;
     * otherwise HttpClient keeps its own defaults.
     */
    private static HttpClient.Builder newSystemSslBuilder() {
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.hostnameVerifier(SecureNetSslFactory.getHostnameVerifier());
        SSLSocketFactory sslSocketFactory = systemSslFactory.getValue();
        X509TrustManager trustManager = systemTrustManager.getValue();
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        return builder;
    }

    /**
     * Identical to newSystemSslBuilder except for the socket factory source.
     */
    private static HttpClient.Builder newCompatibleSslBuilder() {
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.hostnameVerifier(SecureNetSslFactory.getHostnameVerifier());
        SSLSocketFactory sslSocketFactory = compatibleSslFactory.getValue();
        X509TrustManager trustManager = systemTrustManager.getValue();
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        return builder;
    }
}
