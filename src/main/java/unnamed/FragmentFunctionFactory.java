package unnamed;

import androidx.fragment.app.Fragment;

import com.huawei.music.common.lifecycle.fragment.FragmentLifecycleAdapter;

/**
 * Makes the lifecycle callbacks a fragment registers for itself with its function delegate.
 */
public final class FragmentFunctionFactory {
    private FragmentFunctionFactory() {
    }

    public static FragmentLifecycleAdapter create(Fragment fragment) {
        return new FragmentLifecycleAdapter();
    }
}
