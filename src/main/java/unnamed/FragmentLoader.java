package unnamed;

import androidx.fragment.app.FragmentManager;

/**
 * Loads a fragment of the class into a container, keeping one already there.
 */
public final class FragmentLoader {
    private FragmentLoader() {
    }

    public static void load(FragmentManager fragmentManager, int containerId, String className) {
        FragmentUtils.switchFragmentByName(fragmentManager, containerId, className);
    }
}
