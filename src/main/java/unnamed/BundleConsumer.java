/*
 * Receives a Bundle to handle; each implementer decides what to do with it.
 */
package unnamed;

import android.os.Bundle;

/**
 * bundle consumer.
 */
public interface BundleConsumer {
    void handleBundle(Bundle bundle);
}
