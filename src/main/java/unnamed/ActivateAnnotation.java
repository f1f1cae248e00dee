/*
 * Holds the start-up configuration, built through a Builder that writes straight into a single
 * private instance. As the AppInfo implementation, it answers the version-code queries with the
 * terms and privacy codes. It answers getBranchId from an explicit maximum branch, else from the
 * highest key of the branch map. The getters return stored values, except getServices, which
 * returns a copy of the array.
 */
package unnamed;

import com.huawei.music.framework.core.kernel.InitStateMarker;

import java.util.TreeMap;

/**
 * What the start-up kernel is configured with: privacy strategy, GRS names, agreement codes and branches, the
 * TMS app name and version, and the markers of the services to start.
 */
public class ActivateAnnotation implements AppInfo {
    private final PrivacyStrategy privacyStrategy;

    private String grsAppName;

    private String grsServiceName;

    private String maxBranchId;

    /**
     * Starts empty, so getBranchId always has a map to read; the builder never stores null here.
     */
    private TreeMap<String, BranchInfo> branchIdMap = new TreeMap<>();

    private int termsCode;

    private int privacyCode;

    private String tmsAppName;

    private String tmsClientVersion;

    /**
     * Never null: the builder turns a null argument into an empty array.
     */
    private InitStateMarker[] services = new InitStateMarker[0];

    private ActivateAnnotation(int privacyStrategy) {
        this.privacyStrategy = new PrivacyStrategy(privacyStrategy);
    }

    public static Builder newBuilder(int privacyStrategy) {
        return new Builder(privacyStrategy);
    }

    public PrivacyStrategy getPrivacyStrategy() {
        return privacyStrategy;
    }

    public String getGrsAppName() {
        return grsAppName;
    }

    public String getGrsServiceName() {
        return grsServiceName;
    }

    public int getTermsCode() {
        return termsCode;
    }

    public int getPrivacyCode() {
        return privacyCode;
    }

    public InitStateMarker[] getServices() {
        // Cloned so that callers cannot reorder or replace the stored markers.
        return services.clone();
    }

    @Override
    public String getAppName() {
        return tmsAppName;
    }

    @Override
    public String getClientVersion() {
        return tmsClientVersion;
    }

    @Override
    public int getVersionCode() {
        // The AppInfo version codes are answered by the terms code here and by the privacy code
        // below.
        return termsCode;
    }

    @Override
    public int getPreVersionCode() {
        return privacyCode;
    }

    /**
     * The highest branch configured, else "0"; every country signs the same branches here.
     */
    @Override
    public String getBranchId(String country) {
        // The country argument is not used. An explicit maximum branch wins over the map.
        if (maxBranchId != null) {
            return maxBranchId;
        }
        // With the map's natural String ordering, keys "1", "10" and "2" give "2", because keys
        // compare as text. An empty map gives "0".
        return branchIdMap.isEmpty() ? "0" : branchIdMap.lastKey();
    }

    public static class Builder {
        private final ActivateAnnotation target;

        /**
         * The builder creates the target at once, and each setter writes a field on it.
         */
        Builder(int privacyStrategy) {
            target = new ActivateAnnotation(privacyStrategy);
        }

        public Builder setGrsNames(String appName, String serviceName) {
            target.grsAppName = appName;
            target.grsServiceName = serviceName;
            return this;
        }

        public Builder setMaxBranchId(String maxBranchId) {
            target.maxBranchId = maxBranchId;
            return this;
        }

        public Builder setBranchIdMap(TreeMap<String, BranchInfo> branchIdMap) {
            if (branchIdMap != null) {
                // A null map keeps the empty default. A non-null map is stored as the same object,
                // so later changes to it show here.
                target.branchIdMap = branchIdMap;
            }
            return this;
        }

        public Builder setTermsCode(int termsCode) {
            target.termsCode = termsCode;
            return this;
        }

        public Builder setPrivacyCode(int privacyCode) {
            target.privacyCode = privacyCode;
            return this;
        }

        public Builder setTmsAppName(String tmsAppName) {
            target.tmsAppName = tmsAppName;
            return this;
        }

        public Builder setTmsClientVersion(String tmsClientVersion) {
            target.tmsClientVersion = tmsClientVersion;
            return this;
        }

        public Builder setServices(InitStateMarker... services) {
            // A copy is stored, so the caller's varargs array can change without affecting the
            // configuration.
            target.services = services == null ? new InitStateMarker[0] : services.clone();
            return this;
        }

        public ActivateAnnotation build() {
            // Returns the same instance the setters write to, so a setter called after build still
            // changes the built object.
            return target;
        }
    }
}
