/*
 * Configuration entry whose validation always passes, exposing a deprecated interceptor accessor.
 */
package unnamed;

import com.huawei.hms.network.httpclient.Interceptor;
import com.huawei.music.framework.core.context.PlatformConfiguration;

public class LegacyInterceptorModule implements PlatformConfiguration.Validatable {
    @Deprecated
    private Interceptor interceptor;

    public LegacyInterceptorModule() {
    }

    @Deprecated
    public Interceptor getInterceptor() {
        return this.interceptor;
    }

    @Override
    public boolean validate() {
        // No checks are made, so every instance is accepted.
        return true;
    }
}
