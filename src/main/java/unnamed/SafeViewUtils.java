package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.view.R;

/**
 * Null-safe helpers for finding and changing views.
 */
public final class SafeViewUtils {
    /**
     * Evaluated once, when the class loads, so later property changes are not seen.
     */
    private static final boolean duraDevice = isDuraDevice();

    private static boolean isDuraDevice() {
        // ro.cofig.onlinemusic.enabled 以"DURA-"开头
        String property = SystemProperties.get("ro.cofig.onlinemusic.enabled", "");
        // An unset property reads as "" and so gives false.
        return (!TextUtils.isEmpty(property)) && property.startsWith("DURA-");
    }

    /**
     * Find view t.
     *
     * @param <T>    the type parameter
     * @param activity the activity
     * @param resId  the res id
     * @return the t
     */
    public static <T extends View> T findView(Activity activity, int resId) {
        if (activity != null) {
            // The cast to T is unchecked. A wrong type only fails at the caller's assignment.
            return activity.findViewById(resId);
        }
        return null;
    }

    /**
     * set Important For Accessibility as Yes for view
     *
     * @param view
     */
    public static void makeAccessible(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Set alpha safe.
     *
     * @param alphaView the alpha view
     * @param alpha     the alpha
     */
    public static void setAlphaSafe(View alphaView, float alpha) {
        if (alphaView != null) {
            alphaView.setAlpha(alpha);
        }
    }

    /**
     * Sets visibility safe.
     *
     * @param view       the view
     * @param visibility the visibility
     */
    public static void setVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets background safe.
     *
     * @param view       the view
     * @param background the background
     */
    public static void setBackgroundSafe(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /**
     * 监听单击事件
     *
     * @param view
     * @param listener
     */
    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Sets checked safe.
     *
     * @param checkable the checkable
     * @param isChecked the is checked
     */
    public static void setCheckedSafe(Checkable checkable, boolean isChecked) {
        if (checkable != null) {
            checkable.setChecked(isChecked);
        }
    }

    /**
     * Sets image resource if changed.
     *
     * @param iv    the iv
     * @param resId the res id
     */
    public static void setImageResourceIfChanged(ImageView iv, int resId) {
        // The tag remembers the last resource id set here, so an unchanged id skips reloading. An
        // image set by other means leaves the tag stale.
        if (iv != null && !ObjectUtils.equalsSafe(iv.getTag(R.id.tag_image_res), resId)) {
            iv.setImageResource(resId);
            iv.setTag(R.id.tag_image_res, resId);
        }
    }

    /**
     * set text with resource
     *
     * @param textview the textview
     * @param resId    the res
     */
    public static void setTextResource(TextView textview, int resId) {
        if (textview != null) {
            textview.setText(resId);
        }
    }

    /**
     * set text color
     *
     * @param textview: the textview
     * @param color:    the text color
     */
    public static void setTextColorSafe(TextView textview, int color) {
        if (textview != null) {
            textview.setTextColor(color);
        }
    }

    /**
     * set paddingStart/paddingEnd safe
     *
     * @param view the view
     * @param start   paddingStart
     * @param end     paddingEnd
     * @return whether set padding success
     */
    public static boolean setPaddingStartEnd(View view, int start, int end) {
        // Top and bottom padding are kept. The method returns true only when start or end actually
        // changed.
        if (view != null
                && (start != view.getPaddingStart() || end != view.getPaddingEnd())) {
                    view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());

                    return true;
                }

        return false;
    }

    /**
     * setVisibilityFlag
     *
     * @param view view
     * @param flag should visibility
     * @return whether set visibility success
     */
    public static boolean setVisibilityFlag(View view, boolean flag) {
        boolean result = false;
        if (view != null) {
            int visibility = View.GONE;
            if (flag) {
                visibility = View.VISIBLE;
            }
            // Records whether visibility changed before it is set. Visibility is set either way.
            result = visibility != view.getVisibility();
            view.setVisibility(visibility);
        }
        return result;
    }

    /**
     * accessibility focus
     *
     * @param view view
     * @return whether focus
     */
    public static boolean isAccessibilityFocusOk(View view) {
        if (view == null) {
            return false;
        }
        // Below Lollipop this always reports true without checking the view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        // True only when the view does not already have accessibility focus.
        return !(view.isAccessibilityFocused());
    }

    /**
     * sendAccessibilityEvent
     *
     * @param view      view
     * @param eventType type
     */
    public static void sendAccessibilityEventSafe(View view, int eventType) {
        if (view != null) {
            view.sendAccessibilityEvent(eventType);
        }
    }

    /**
     * in view find view
     *
     * @param view   the view
     * @param resId  the resId
     * @param <T>    the type parameter
     * @return the t
     */
    public static <T extends View> T findViewInView(View view, int resId) {
        if (view != null) {
            // The cast to T is unchecked, as in findView. A null view gives null.
            return view.findViewById(resId);
        }
        return null;
    }
}
