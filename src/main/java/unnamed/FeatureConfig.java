package unnamed;

/**
 * Switch of the optional player feature (the effect background); off on this build.
 */
public final class FeatureConfig {
    private FeatureConfig() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
