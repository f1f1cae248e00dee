package unnamed;

import android.os.Bundle;

/**
 * Parameter of an mvvm page, filled from the page's arguments.
 */
public class BaseParam implements BundleConsumer {
    @Override
    public void handleBundle(Bundle bundle) {
    }
}
