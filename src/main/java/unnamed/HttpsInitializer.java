/*
 * Sets the process-wide defaults for HttpsURLConnection: the socket factory from NetworkUtil and a
 * strict hostname verifier. The work runs in the private constructor. initialize only asks the
 * LazyHolder for its value, and that request is what triggers construction.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpsInitializer {
    private static final LazyHolder<HttpsInitializer> instanceHolder = new LazyHolder<HttpsInitializer>() {
        @Override
        protected HttpsInitializer createValue() {
            return new HttpsInitializer();
        }
    };

    private HttpsInitializer() {
        this.configureHttps();
    }

    public static void initialize() {
        instanceHolder.getValue();
    }

    private void configureHttps() {
        long startTime = System.currentTimeMillis();
        SSLSocketFactory factory = NetworkUtil.compatibleSslFactory.getValue();
        // A null factory leaves the existing default socket factory in place, while the verifier
        // below is still installed.
        if (factory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        }

        // A failure to install the verifier is logged, and the timing log below still runs.
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new StrictHostnameVerifier());
        } catch (Exception e) {
            AppLogger.errorWithThrowable("HttpsInitialiser", "Fail to set DefaultHostnameVerifier!", e);
        }

        // The elapsed wall-clock time covers both settings and is logged in milliseconds.
        long endTime = System.currentTimeMillis();
        AppLogger.info("HttpsInitialiser", "initHttpsURLConnection spent " + (endTime - startTime) + "ms");
    }
}
