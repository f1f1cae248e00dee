/*
 * Sends back presses to the fragments of an activity's support FragmentManager.
 * dispatchBackPressed offers the press to each fragment in getFragments order and stops at the
 * first one that consumes it. notifyBackEventListeners informs every BackEventHandler fragment
 * without letting any of them consume the event.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.List;

public class BackEventHelper {
    /**
     * A fragment gets the press only when it is visible, its user-visible hint is set and it
     * implements BackPressHandler; the handler receives a null context.
     */
    private static boolean tryHandleBack(final Fragment fragment) {
        return fragment != null
                && fragment.isVisible()
                && fragment.getUserVisibleHint()
                && (fragment instanceof BackPressHandler)
                && ((BackPressHandler) fragment).onBackPressed(null);
    }

    public static boolean dispatchBackPressed(FragmentActivity fragmentActivity) {
        return dispatchBackToFragments(fragmentActivity.getSupportFragmentManager());
    }

    /**
     * Only top-level fragments are visited; child fragment managers are not searched. A null or
     * empty fragment list gives false, so the caller handles the press itself.
     */
    private static boolean dispatchBackToFragments(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        } else {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (ArrayUtils.isEmpty(fragmentList)) {
                return false;
            } else {
                for (Fragment fragment : fragmentList) {
                    AppLogger.debug("BackEventHelper", "dispatchBackEvent----->fragment\uff1a" + fragment);
                    if (fragment != null) {
                        if (tryHandleBack(fragment)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * Unlike dispatch, this checks neither visibility nor a return value: every BackEventHandler
     * in the list is called, in list order.
     */
    public static void notifyBackEventListeners(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (ArrayUtils.isEmpty(fragmentList)) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof BackEventHandler) {
                ((BackEventHandler) fragment).onBackEvent();
            }
        }
    }
}
