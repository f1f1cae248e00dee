/*
 * Static, null-guarded wrappers around View, TextView, ImageView, Window and layout-parameter
 * calls. The methods do nothing, or return null, false or their input, when the target is null.
 * Many public names are aliases that forward to a base method such as findView, setVisibility,
 * setVisible, setText or setAlpha, so a change of behaviour belongs in the base. The layout
 * helpers edit the view's existing LayoutParams object in place and then call setLayoutParams to
 * request a new layout. The class holds no state and has only a private constructor.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * Null-safe helpers for looking up and changing views.
 */
public final class ViewUtils {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ViewUtils() {
    }

    /**
     * The cast to T is unchecked. Asking for the wrong type still compiles, then fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public static <T extends View> T findView(Activity activity, int resId) {
        return activity == null ? null : (T) activity.findViewById(resId);
    }

    /**
     * Searches the view and all its descendants. A null view gives null, and so does an id that is
     * not found.
     */
    public static <T extends View> T findView(View view, int resId) {
        return view == null ? null : (T) view.findViewById(resId);
    }

    /**
     * A null dialog gives null without touching its window.
     */
    public static <T extends View> T findView(Dialog dialog, int resId) {
        return dialog == null ? null : (T) dialog.findViewById(resId);
    }

    /**
     * findViewById, findViewByIdSafe, findViewInView, findChildView, findViewInActivity and
     * findActivityView are aliases of findView, with the same unchecked cast and null handling.
     */
    public static <T extends View> T findViewById(Activity activity, int resId) {
        return findView(activity, resId);
    }

    public static <T extends View> T findViewById(View view, int resId) {
        return findView(view, resId);
    }

    public static <T extends View> T findViewByIdSafe(View view, int resId) {
        return findView(view, resId);
    }

    public static <T extends View> T findViewInView(View view, int resId) {
        return findView(view, resId);
    }

    public static <T extends View> T findChildView(View view, int resId) {
        return findView(view, resId);
    }

    public static <T extends View> T findViewInActivity(Activity activity, int resId) {
        return findView(activity, resId);
    }

    public static <T extends View> T findActivityView(Activity activity, int resId) {
        return findView(activity, resId);
    }

    /**
     * Inflates with no parent, so the XML root's layout attributes get no LayoutParams; the view
     * needs params when it is added somewhere.
     */
    public static View inflate(android.view.LayoutInflater inflater, int layoutId) {
        return inflater == null ? null : inflater.inflate(layoutId, null);
    }

    /**
     * Index 3 of a group with 3 children gives null, as does any negative index. The cast to T is
     * unchecked, as in findView.
     */
    public static <T extends View> T getChildAt(ViewGroup group, int index) {
        if (group == null || index < 0 || index >= group.getChildCount()) {
            return null;
        }
        return (T) group.getChildAt(index);
    }

    /**
     * Calls setVisibility only when the value differs, so repeated calls with the same value do
     * nothing.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * setVisibilitySafe and setViewVisibility are plain aliases of setVisibility.
     */
    public static void setVisibilitySafe(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    /**
     * False maps to GONE, not INVISIBLE, so the hidden view also gives up its space in the layout.
     */
    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null Boolean counts as false and hides the view, so unboxing never throws.
     */
    public static void setVisible(View view, Boolean visible) {
        setVisible(view, visible != null && visible);
    }

    /**
     * setVisibleOrGone, setShown, show, setViewVisible, setVisibleState, setGroupVisible and
     * setDividerVisible all forward to setVisible(View, boolean).
     */
    public static void setVisibleOrGone(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setShown(View view, boolean shown) {
        setVisible(view, shown);
    }

    public static void show(View view) {
        setVisible(view, true);
    }

    /**
     * Collapses the view to zero height, or gives it back its expanded height.
     */
    public static void setCollapsed(View view, boolean collapsed, int expandedHeight) {
        // Only the height changes. Visibility stays, so a collapsed view still takes part in
        // layout at zero height. A null view gives null params and nothing happens.
        ViewGroup.LayoutParams params = getLayoutParams(view);
        if (params != null) {
            params.height = collapsed ? 0 : expandedHeight;
            view.setLayoutParams(params);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibleState(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setGroupVisible(ViewGroup group, boolean visible) {
        setVisible(group, visible);
    }

    public static void setDividerVisible(View divider, boolean visible) {
        setVisible(divider, visible);
    }

    /**
     * Shows the view when flag is true, hides it (GONE) otherwise; returns whether the visibility changed.
     */
    public static boolean setVisibilityFlag(View view, boolean flag) {
        if (view == null) {
            return false;
        }
        // As in setVisible, false means GONE. Going from VISIBLE to GONE returns true; calling
        // again with false returns false.
        int visibility = flag ? View.VISIBLE : View.GONE;
        if (view.getVisibility() == visibility) {
            return false;
        }
        view.setVisibility(visibility);
        return true;
    }

    /**
     * INVISIBLE and GONE both count as not visible. The parent's visibility is not checked.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * A null text is passed on to TextView, which shows it as empty.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * setTextSafe, setTextSafely, setSpannedText and setProgressText forward to setText unchanged,
     * so any spans reach TextView.setText as given.
     */
    public static void setTextSafe(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setTextSafely(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setSpannedText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setProgressText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /**
     * resId must be a string resource. TextView.setText(int) resolves it and throws
     * Resources.NotFoundException if no such id exists.
     */
    public static void setTextRes(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * Overloaded by type: for a TextView it sets the text color, and for an ImageView it tints the
     * image.
     */
    public static void setColor(TextView view, int color) {
        setTextColor(view, color);
    }

    /**
     * SRC_IN keeps the image's alpha and replaces its colors with the given one, so the icon
     * becomes a single-color silhouette.
     */
    public static void setColor(ImageView view, int color) {
        if (view != null) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setGravity(TextView view, int gravity) {
        if (view != null) {
            view.setGravity(gravity);
        }
    }

    /**
     * Level 1 is the small title size, any other level the large one.
     */
    public static void setTextSizeLevel(TextView view, int level) {
        if (view != null) {
            // Sizes are in sp, so they scale with the user's font setting. Level 1 gives 14 sp;
            // level 0 or 2 gives 16 sp.
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, level == 1 ? 14 : 16);
        }
    }

    public static void setCursorPosition(EditText editText, int position) {
        // Positions outside 0 to length are ignored rather than letting setSelection throw. A
        // position equal to the length puts the cursor after the last character.
        if (editText != null && position >= 0 && position <= editText.length()) {
            editText.setSelection(position);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * setClickListener and setOnClickListenerSafely are aliases of setOnClickListener.
     */
    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnClickListenerSafely(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnCheckedChangeListener(CompoundButton button,
        CompoundButton.OnCheckedChangeListener listener) {
        if (button != null) {
            button.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * The view calls this listener in place of its own inset handling.
     */
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        if (view != null) {
            view.setOnApplyWindowInsetsListener(listener);
        }
    }

    /**
     * Takes the Checkable interface, so any checkable widget works, not only CompoundButton.
     */
    public static void setChecked(Checkable checkable, boolean checked) {
        if (checkable != null) {
            checkable.setChecked(checked);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * setViewEnabled and the View overload of setEnabledState are aliases of setEnabled.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        setEnabled(view, enabled);
    }

    public static void setEnabledState(View view, boolean enabled) {
        setEnabled(view, enabled);
    }

    /**
     * Only the map's keys are used; the Integer values are ignored. A null key is skipped by
     * setEnabled's null guard.
     */
    public static void setEnabledState(Map<View, Integer> views, boolean enabled) {
        if (views != null) {
            for (View view : views.keySet()) {
                setEnabled(view, enabled);
            }
        }
    }

    /**
     * Alpha 0 is fully transparent and 1 is fully opaque.
     */
    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * setAlphaSafe, setViewAlpha and setViewAlphaValue are aliases of setAlpha.
     */
    public static void setAlphaSafe(View view, float alpha) {
        setAlpha(view, alpha);
    }

    public static void setViewAlpha(View view, float alpha) {
        setAlpha(view, alpha);
    }

    public static void setViewAlphaValue(View view, float alpha) {
        setAlpha(view, alpha);
    }

    /**
     * Screen readers speak this text. A null value removes the description.
     */
    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /**
     * Checks only the view's own visibility and focusability, not whether it is enabled, attached
     * or inside a visible parent.
     */
    public static boolean canRequestFocus(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isFocusable();
    }

    /**
     * The boolean result of requestFocus, which says whether focus was taken, is dropped.
     */
    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * setImageRes is an alias of setImageResource.
     */
    public static void setImageRes(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    /**
     * A null drawable clears the image.
     */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    /**
     * setDrawable and setIconDrawable are aliases of setImageDrawable.
     */
    public static void setDrawable(ImageView view, Drawable drawable) {
        setImageDrawable(view, drawable);
    }

    public static void setIconDrawable(ImageView view, Drawable drawable) {
        setImageDrawable(view, drawable);
    }

    /**
     * mutate gives this drawable its own state, so the filter does not spread to other drawables
     * loaded from the same resource. The drawable is returned so the call can be chained.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    public static void setBackgroundResource(View view, int resId) {
        // A resId of 0 removes the background.
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * An alias of setBackgroundResource; a selector is loaded like any other drawable resource.
     */
    public static void setBackgroundSelector(View view, int resId) {
        setBackgroundResource(view, resId);
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        if (view != null) {
            // colorRes is a color resource id, not a color value. It is resolved through the
            // view's context.
            view.setBackgroundColor(view.getContext().getColor(colorRes));
        }
    }

    /**
     * Style 1 is a vertical divider between buttons in a row, any other style a horizontal divider.
     */
    public static void setStyle(View divider, int style) {
        ViewGroup.LayoutParams params = getLayoutParams(divider);
        if (params == null) {
            return;
        }
        // Thickness is one density-scaled pixel, and at least 1 px: density 2.75 rounds to 3 px,
        // and density 0.4 rounds to 0 and is raised to 1.
        int thickness = Math.max(1, Math.round(divider.getResources().getDisplayMetrics().density));
        if (style == 1) {
            params.width = thickness;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = thickness;
        }
        divider.setLayoutParams(params);
    }

    /**
     * ProgressBar keeps the value within the bar's own range.
     */
    public static void setProgress(ProgressBar bar, int progress) {
        if (bar != null) {
            bar.setProgress(progress);
        }
    }

    /**
     * The scroll bar is hidden as well as touch scrolling blocked. Programmatic scrolling is not
     * affected.
     */
    public static void setScrollable(ScrollView view, boolean scrollable) {
        if (view != null) {
            view.setVerticalScrollBarEnabled(scrollable);
            // The listener consumes the touches that reach the ScrollView itself, so its
            // onTouchEvent, which does the scrolling, never runs. Passing null restores normal
            // handling.
            view.setOnTouchListener(scrollable ? null : (v, event) -> true);
        }
    }

    /**
     * The cast is unchecked, as in findView. Asking for MarginLayoutParams when the view has plain
     * LayoutParams throws at the caller; getMarginLayoutParams checks first.
     */
    public static <T extends ViewGroup.LayoutParams> T getLayoutParams(View view) {
        return view == null ? null : (T) view.getLayoutParams();
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        ViewGroup.LayoutParams params = getLayoutParams(view);
        // Null both for a null view and for params without margins, so the margin helpers do
        // nothing in either case.
        return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
    }

    /**
     * A null params is ignored rather than passed to setLayoutParams.
     */
    public static void setLayoutParams(View view, ViewGroup.LayoutParams params) {
        if (view != null && params != null) {
            view.setLayoutParams(params);
        }
    }

    /**
     * An alias of setLayoutParams.
     */
    public static void setMarginLayoutParams(View view, ViewGroup.MarginLayoutParams params) {
        setLayoutParams(view, params);
    }

    /**
     * Sets the margins; a negative value keeps that margin. With relative true, left and right are start and end.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom, boolean relative) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params == null) {
            return;
        }
        // With relative true, start and end are set along with left and right, and they take
        // precedence when the params resolve the layout direction. Example: setMargins(v, 8, -1,
        // 16, -1, true) sets left and start to 8 and right and end to 16, and keeps top and
        // bottom.
        if (left >= 0) {
            params.leftMargin = left;
            if (relative) {
                params.setMarginStart(left);
            }
        }
        if (top >= 0) {
            params.topMargin = top;
        }
        if (right >= 0) {
            params.rightMargin = right;
            if (relative) {
                params.setMarginEnd(right);
            }
        }
        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        // Reassigning the params is what requests a new layout; changing the fields alone would
        // not.
        view.setLayoutParams(params);
    }

    public static void setMarginTop(View view, int top) {
        // Passing -1 keeps the other three margins, so only the top changes.
        setMargins(view, -1, top, -1, -1, false);
    }

    /**
     * An alias of setMarginTop.
     */
    public static void setTopMargin(View view, int top) {
        setMarginTop(view, top);
    }

    /**
     * Only the start margin is set; the left field is untouched, and start wins once the layout
     * direction is resolved.
     */
    public static void setMarginStart(View view, int start) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params != null) {
            params.setMarginStart(start);
            view.setLayoutParams(params);
        }
    }

    public static void setMarginEnd(View view, int end) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params != null) {
            params.setMarginEnd(end);
            view.setLayoutParams(params);
        }
    }

    /**
     * Sets both relative margins with a single layout request, leaving the left, right, top and
     * bottom fields as they are.
     */
    public static void setStartAndEnd(View view, int start, int end) {
        ViewGroup.MarginLayoutParams params = getMarginLayoutParams(view);
        if (params != null) {
            params.setMarginStart(start);
            params.setMarginEnd(end);
            view.setLayoutParams(params);
        }
    }

    /**
     * Offsets keep the view clear of the navigation bar: left offset on the start side, horizontal on the end side,
     * vertical at the bottom.
     */
    public static void setLeftOffset(View view, int offset) {
        if (view != null) {
            // Replaces only the start padding and keeps end, top and bottom, so in right-to-left
            // layouts the offset lands on the right.
            view.setPaddingRelative(offset, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    public static void setHorizontalOffset(View view, int offset) {
        if (view != null) {
            // Only the end padding is replaced; start, top and bottom keep their values.
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), offset, view.getPaddingBottom());
        }
    }

    public static void setVerticalOffset(View view, int offset) {
        if (view != null) {
            // Only the bottom padding changes; left, top and right are read back and kept.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), offset);
        }
    }

    /**
     * Absolute left and right, not start and end.
     */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * This two-int overload sets relative start and end and keeps top and bottom. The four-int
     * overload takes absolute sides.
     */
    public static void setPadding(View view, int start, int end) {
        if (view != null) {
            view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
        }
    }

    /**
     * Applies the view's current padding again.
     */
    public static void updatePadding(View view) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(),
                view.getPaddingBottom());
        }
    }

    /**
     * Sets the padding; -1 keeps that side. With relative true, left and right are start and end.
     */
    public static void updatePadding(View view, int left, int top, int right, int bottom, boolean relative) {
        if (view == null) {
            return;
        }
        // Only -1 means keep here; in setMargins any negative value keeps the margin.
        // updatePadding(v, -1, 4, 12, -1, true) keeps start and bottom, and sets top to 4 and end
        // to 12.
        int newTop = top == -1 ? view.getPaddingTop() : top;
        int newBottom = bottom == -1 ? view.getPaddingBottom() : bottom;
        if (relative) {
            view.setPaddingRelative(left == -1 ? view.getPaddingStart() : left, newTop,
                right == -1 ? view.getPaddingEnd() : right, newBottom);
        } else {
            view.setPadding(left == -1 ? view.getPaddingLeft() : left, newTop,
                right == -1 ? view.getPaddingRight() : right, newBottom);
        }
    }

    /**
     * setPaddingAll is an alias of the four-int setPadding.
     */
    public static void setPaddingAll(View view, int left, int top, int right, int bottom) {
        setPadding(view, left, top, right, bottom);
    }

    public static void setPaddingTop(View view, int top) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * An alias of setPaddingTop.
     */
    public static void setTopPadding(View view, int top) {
        setPaddingTop(view, top);
    }

    /**
     * Same as setPadding(View, int, int): relative start and end, with top and bottom kept.
     */
    public static void setHorizontalPadding(View view, int start, int end) {
        if (view != null) {
            view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
        }
    }

    /**
     * Keeps a head button's start padding equal to its end padding.
     */
    public static void adjustHeadPadding(View view) {
        if (view != null) {
            // The end padding is copied to the start: with start 4 and end 12, both become 12.
            view.setPaddingRelative(view.getPaddingEnd(), view.getPaddingTop(), view.getPaddingEnd(),
                view.getPaddingBottom());
        }
    }

    /**
     * Mirrors the back icon in right-to-left layouts.
     */
    public static void adjustView(ImageView view) {
        if (view != null) {
            // A scale of -1 mirrors the view around its pivot, the centre by default.
            // getLayoutDirection gives the resolved direction, so a view not yet attached may
            // still report left-to-right.
            view.setScaleX(view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1f : 1f);
        }
    }

    /**
     * Animates each view to zero height when on (action mode), and back to its recorded height when off.
     */
    public static void animateViewHeights(Map<View, Integer> viewHeights, boolean isOn) {
        if (viewHeights == null) {
            return;
        }
        for (Map.Entry<View, Integer> entry : viewHeights.entrySet()) {
            View view = entry.getKey();
            ViewGroup.LayoutParams params = getLayoutParams(view);
            // Views with no params or no recorded height are skipped.
            if (params == null || entry.getValue() == null) {
                continue;
            }
            // Starts from the current laid-out height, so a view not yet laid out starts from 0.
            int from = view.getHeight();
            int to = isOn ? 0 : entry.getValue();
            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            // Each frame writes into the same params object and reassigns it, which requests a
            // layout. The animator keeps ValueAnimator's default duration and interpolator.
            animator.addUpdateListener(animation -> {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            });
            animator.start();
        }
    }

    public static void setSystemBarColors(Window window, int statusColor, int navigationColor) {
        if (window != null) {
            // Colors are applied as given. They show only when the window draws the system bar
            // backgrounds.
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(navigationColor);
        }
    }

    /**
     * Sets the window flags under mask to the given values.
     */
    public static void applyWindowMask(Window window, int mask, int flags) {
        if (window != null) {
            // Window.setFlags takes the flags first and the mask second, the reverse of this
            // method's order. Bits outside the mask keep their value: mask 0b110 with flags 0b010
            // sets bit 1 and clears bit 2.
            window.setFlags(flags, mask);
        }
    }

    public static boolean isAccessibilityFocusOk(View view) {
        // True only while the view holds accessibility focus; a null view gives false.
        return view != null && view.isAccessibilityFocused();
    }

    public static void sendAccessibilityEventSafe(View view, int eventType) {
        if (view == null) {
            return;
        }
        // The event is sent only when accessibility is enabled, so with no service running the
        // call does nothing.
        AccessibilityManager manager = (AccessibilityManager) view.getContext()
            .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        if (manager != null && manager.isEnabled()) {
            view.sendAccessibilityEvent(eventType);
        }
    }
}
