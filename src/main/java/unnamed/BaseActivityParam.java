/*
 * Carries a fragment URL and a nested fragment bundle for a host activity; handleBundle writes
 * them into a given bundle under "fragmentUrl" and "fragmentBundle". applyTo has to come first,
 * because it creates the nested bundle and lets another consumer fill it; before that the nested
 * bundle is null.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;

public class BaseActivityParam implements BundleConsumer {
    private Bundle fragmentBundle;
    private String fragmentUrl;

    public Bundle getFragmentBundle() {
        return this.fragmentBundle;
    }

    @Override // unnamed.BundleConsumer
    public void handleBundle(Bundle bundle) {
        AppLogger.debug("MiniPlayerActivity", "putExtra:" + bundle.hashCode());
        BundleUtils.putString(bundle, "fragmentUrl", this.fragmentUrl);
        BundleUtils.putBundle(bundle, "fragmentBundle", this.fragmentBundle);
    }

    public void setFragmentUrl(String fragmentUrl) {
        this.fragmentUrl = fragmentUrl;
    }

    /**
     * Each call replaces the nested bundle with a new one, discarding anything an earlier call put
     * there.
     */
    public void applyTo(BundleConsumer bundleConsumer) {
        Bundle bundle = new Bundle();
        this.fragmentBundle = bundle;
        bundleConsumer.handleBundle(bundle);
    }

    @Override
    public String toString() {
        return "BaseActivityParam{fragmentUrl='" + this.fragmentUrl + "', fragmentBundle=" + this.fragmentBundle + '}';
    }
}
