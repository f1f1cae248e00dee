/*
 * Puts a fragment into a container or a tag slot through FragmentManager transactions committed
 * with commitAllowingStateLoss, and walks the fragment tree. Commits are scheduled rather than run
 * at once, so a lookup straight after a call may not see the new fragment yet.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;

/**
 * When the manager is null or isDestroyed() returns true, these methods change nothing.
 */
public class FragmentUtils {

    /**
     * Uses replace = false, so a fragment already in the container is kept and returned in place
     * of the given one.
     */
    public static <T extends Fragment> T switchFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        return (T) switchFragment(fragmentManager, containerId, fragment, false);
    }

    /**
     * Returns the existing fragment when the container is occupied and replace is false; in every
     * other case it returns the given fragment, even when nothing was added. The cast to T is
     * unchecked, so a wrong T fails at the caller.
     */
    public static <T extends Fragment> T switchFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean replace) {
        if (!(fragmentManager == null || fragmentManager.isDestroyed())) {
            Fragment current = fragmentManager.findFragmentById(containerId);
            if (current != null) {
                if (!replace) {
                    return (T) current;
                }
                // Removal and addition are two separate commits, queued in this order.
                fragmentManager.beginTransaction().remove(current).commitAllowingStateLoss();
            }
            fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
        return (T) fragment;
    }

    public static <T extends Fragment> T switchFragmentByName(FragmentManager fragmentManager, int containerId, String className) {
        return (T) switchFragmentByName(fragmentManager, containerId, className, false);
    }

    /**
     * Returns the existing fragment when replace is false. It returns null when the manager is
     * null or destroyed, or when instantiation throws. Fragment.instantiate builds the class by
     * reflection, so it must be a Fragment subclass with a public no-argument constructor.
     */
    public static <T extends Fragment> T switchFragmentByName(FragmentManager fragmentManager, int containerId, String className, boolean replace) {
        Fragment fragment = null;
        if (!(fragmentManager == null || fragmentManager.isDestroyed())) {
            Fragment current = fragmentManager.findFragmentById(containerId);
            if (current != null) {
                if (!replace) {
                    return (T) current;
                }
                fragmentManager.beginTransaction().remove(current).commitAllowingStateLoss();
            }
            try {
                Fragment instantiate = Fragment.instantiate(AppContextHolder.getContext(), className);
                // isDestroyed() is checked again after instantiation. The instance is returned even
                // when it was not added.
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.beginTransaction().add(containerId, instantiate).commitAllowingStateLoss();
                }
                return (T) instantiate;
            } catch (Exception e) {
                // If replace was true, the earlier removal stays committed, so the container is
                // left empty.
                AppLogger.error("FragmentUtils", "init fragment by id instantiate failed");
            }
        }
        return (T) fragment;
    }

    /**
     * A single transaction removes any fragment already under the tag and adds the new one without
     * a container view; any null argument makes the call do nothing.
     */
    public static void addFragmentByTag(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager != null && fragment != null && tag != null && !fragmentManager.isDestroyed()) {
            Fragment existing = fragmentManager.findFragmentByTag(tag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            (existing != null ? transaction.remove(existing) : transaction).add(fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Depth-first: a fragment's children are visited before the fragment itself. Only added,
     * non-detached fragments have their child managers walked; a null entry gets a recursive call
     * with a null manager, which does nothing.
     */
    public static void forEachFragment(FragmentManager fragmentManager, ValueAction<Fragment> valueAction) {
        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                forEachFragment((fragment == null || !fragment.isAdded() || fragment.isDetached()) ? null : fragment.getChildFragmentManager(), valueAction);
                Functions.acceptIfPresent(valueAction, fragment);
            }
        }
    }
}
