/*
 * BundleConsumer that carries no parameters: it ignores the bundle it is built with and writes
 * nothing back.
 */
package unnamed;

import android.os.Bundle;

/**
 * 空参数
 *
 */
public class EmptyParams implements BundleConsumer {
    public EmptyParams(@SuppressWarnings("UNUSED") Bundle bundle) {
        // deliberately empty
    }

    @Override
    public void handleBundle(Bundle bundle) {
        // deliberately empty
    }
}
