/*
 * Inflates layouts through one entry point that brackets the call with timing hooks, and can first
 * rebase the inflater on an AppCompat theme. inflateWithThemeFix routes through
 * cloneInflaterWithTheme, which wraps the inflater's context in the theme only below Lollipop, and
 * then through inflateWithTiming. The start value from the first hook is passed to the second
 * after inflation.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.music.local.common.R;

/**
 * Layout Inflater Utility.
 *
 */
public class LayoutInflaterUtils {

    private static LayoutInflater cloneInflaterWithTheme(LayoutInflater inflater) {
        if (inflater == null) {
            return null;
        }

        Context context = inflater.getContext();
        // On Lollipop and above, or when there is no context, the inflater is returned unchanged,
        // so theme wrapping happens only on older platforms.
        if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // hard code a common appcompat theme for wrapper
            LayoutInflater clonedInflater = inflater.cloneInContext(
                new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_NoActionBar));
            return clonedInflater;
        }
        return inflater;
    }

    /**
     * inflateWithTiming
     * @param inflater
     * @param resource
     * @param root
     * @param attachToRoot
     * @return View
     */
    public static View inflateWithTiming(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        long startMillis = startInflateTimer(inflater, resource, root, attachToRoot);
        // inflater must be non-null here. The result is what LayoutInflater.inflate returns: the
        // root when attachToRoot is true and a root is given, otherwise the inflated view.
        View result = inflater.inflate(resource, root, attachToRoot);
        recordInflateTime(inflater, resource, root, attachToRoot, startMillis);
        return result;
    }

    // 计时钩子，当前为空实现
    private static long startInflateTimer(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        return 0L;
    }

    // 计时钩子，当前为空实现
    private static void recordInflateTime(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot, long startMillis) {
    }

    /**
     * inflateWithThemeFix .
     * @param inflater
     * @param resource
     * @param root
     * @param attachToRoot
     * @return View
     */
    public static View inflateWithThemeFix(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        return inflateWithTiming(cloneInflaterWithTheme(inflater), resource, root, attachToRoot);
    }
}
