/*
 * Carries mini player launch parameters between bundles. The constructor reads the fragment URL,
 * the nested fragment bundle and the category ID, and handleBundle writes the same three keys
 * back, so a param built from one bundle can be copied into another.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BundleUtils;

public class MiniPlayerParam implements BundleConsumer {
    private final String fragmentUrl;
    private final Bundle fragmentBundle;
    private String categoryId;

    public MiniPlayerParam(Bundle bundle) {
        fragmentUrl = BundleUtils.getString(bundle, "fragmentUrl");
        fragmentBundle = BundleUtils.getBundle(bundle, "fragmentBundle");
        categoryId = BundleUtils.getString(bundle, "categoryID");
    }

    public String getFragmentUrl() {
        return fragmentUrl;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        // bundle must not be null, because its hashCode is read before any BundleUtils call.
        AppLogger.debug("MiniPlayerActivity", "putExtra:" + bundle.hashCode());
        BundleUtils.putString(bundle, "fragmentUrl", fragmentUrl);
        BundleUtils.putBundle(bundle, "fragmentBundle", fragmentBundle);
        BundleUtils.putString(bundle, "categoryID", categoryId);
    }

    public Bundle getFragmentBundle() {
        return fragmentBundle;
    }

    @Override
    public String toString() {
        return "BaseActivityParam{" +
                "fragmentUrl='" + fragmentUrl + '\'' +
                ", fragmentBundle=" + fragmentBundle +
                '}';
    }
}
