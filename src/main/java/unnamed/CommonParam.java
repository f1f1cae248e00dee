/*
 * Route parameter holding a path, a title and a delegate consumer. handleBundle only forwards to
 * the delegate, so the delegate alone decides what goes into the bundle. Path and title start
 * empty and the delegate starts as DefaultBundleConsumer.INSTANCE.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.music.common.core.utils.ObjectUtils;

public class CommonParam implements BundleConsumer {
    private String path = "";
    /**
     * setParam accepts null, in which case handleBundle writes nothing.
     */
    private BundleConsumer param = DefaultBundleConsumer.INSTANCE;
    /**
     * Has no setter in this class, so it stays empty here; Router passes it on as the group of a
     * grouped route.
     */
    private String title = "";

    public String getPath() {
        return this.path;
    }

    @Override // unnamed.BundleConsumer
    public void handleBundle(Bundle bundle) {
        BundleConsumer bundleConsumer = this.param;
        if (bundleConsumer != null) {
            bundleConsumer.handleBundle(bundle);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParam(BundleConsumer param) {
        this.param = param;
    }

    public String getTitle() {
        return this.title;
    }

    public BundleConsumer getParam() {
        return this.param;
    }

    /**
     * Compares path and param but not title, so two instances differing only in title are equal;
     * hashCode uses the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommonParam commonParam = (CommonParam) obj;
        return ObjectUtils.equalsSafe(this.path, commonParam.path) && ObjectUtils.equalsSafe(this.param, commonParam.param);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeOf(this.path, this.param);
    }

    @Override
    public String toString() {
        return "CommonParam{path='" + this.path + "', param=" + this.param + '}';
    }
}
