package unnamed;

import android.os.Bundle;

/**
 * The shared bundle consumer for routes without parameters: it ignores the bundle.
 */
public final class DefaultBundleConsumer implements BundleConsumer {
    public static final DefaultBundleConsumer INSTANCE = new DefaultBundleConsumer();

    private DefaultBundleConsumer() {
    }

    @Override
    public void handleBundle(Bundle bundle) {
    }
}
