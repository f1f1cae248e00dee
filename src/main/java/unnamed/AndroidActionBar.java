/*
 * Wraps the activity's platform ActionBar in a custom head layout and exposes it through
 * UIActionBar. The constructor turns off the built-in logo, home and title, inflates the head
 * layout, looks up its title and button views, and installs a default left button that finishes
 * the activity. Title and icon setters write into those views. The second and end buttons report
 * taps to one ActionListener as ONENDSECOND and ONEND. setBarBackgroundColor either moves the
 * custom view's solid color onto the bar, or paints the bar itself and tints the back icon and
 * title for contrast, recording the applied color in backgroundColor.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.UIActionBar;

/**
 * android actionbar manager
 *
 */
public final class AndroidActionBar implements UIActionBar {
    /**
     * TAG.
     */
    private static final String TAG = "AndroidActionBar";

    /**
     * Layout holding the left part of the head.
     */
    private LinearLayout headLeftLayout;

    /**
     * Title.
     */
    private TextView centerTitle;

    /**
     * Title text in the left head layout; setTitle and setTitleRes write here and hide centerTitle.
     */
    private TextView titleView;

    /**
     * secondButton image view.
     */
    private ImageView secondButton;

    /**
     * end Button image view.
     */
    private AlphaChangedImageView endButton;

    /**
     * leftButton image view.
     */
    private ImageView leftButton;

    /**
     * thirdButton.
     */
    private ImageView thirdButton;

    /**
     * custom actionbar logo view.
     */
    private ImageView logoView;

    /**
     * leftStartButton.
     */
    private ImageView leftStartButton;

    /**
     * ActionBar.
     */
    private ActionBar actionBar;

    /**
     * Kept for the title, the lifecycle check in setBarBackgroundColor and the default left button, which
     * finishes it.
     */
    private Activity activity;

    /**
     * ActionBar tint.
     */
    private boolean tintEnabled;

    /**
     * backgroundColor.
     */
    private int backgroundColor;

    /**
     * Callback to host.
     */
    private ActionListener actionListener;

    private boolean isStarted = false;

    /**
     * Built at most once, on the first themed setBarBackgroundColor call for an androidx.lifecycle.LifecycleOwner
     * activity; later calls reuse it.
     */
    private Observer<Boolean> backgroundObserver;

    /**
     * default constructor.
     * @param activity activity
     */
    public AndroidActionBar(Activity activity) {
        // Passes false, so the custom view keeps its layout paddings and gets no safe-inset
        // padding.
        this(activity, false);
    }

    /**
     * default constructor.
     * @param activity activity
     * @param isHwListActivity whether to adjust the start and end paddings of the custom view
     */
    public AndroidActionBar(Activity activity, boolean isHwListActivity) {
        this.activity = activity;
        // Without a platform action bar every view field stays null; the public methods check
        // isActionBarAvailable or the view itself before touching them.
        actionBar = activity.getActionBar();
        if (actionBar == null) {
            return;
        }
        // Every built-in part of the bar is switched off and only the custom view is shown, so all
        // head content comes from base_activity_head_layout.
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setCustomView(R.layout.base_activity_head_layout);
        final View actionBarView = actionBar.getCustomView();
        if (actionBarView == null) {
            AppLogger.warn(TAG, "ActionBar customview is null!");
            return;
        }
        // The parent is the bar's own container. Turning off clipping lets head views draw past
        // its bounds. Its horizontal padding is zeroed while the top and bottom padding read just
        // before are kept.
        final ViewParent actionBarParent = actionBarView.getParent();
        if (actionBarParent instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) actionBarParent;
            viewParent.setClipChildren(false);
            viewParent.setClipToPadding(false);
            int top = viewParent.getPaddingTop();
            int bottom = viewParent.getPaddingBottom();
            viewParent.setPadding(0,
                    top, 0,
                    bottom);
        }

        headLeftLayout = ViewUtils.findView(actionBarView, R.id.head_left_linear);
        centerTitle = ViewUtils.findView(actionBarView, R.id.head_center_title);
        FontsUtils.applyTypefaceBelowApi9(centerTitle);
        titleView = ViewUtils.findView(actionBarView, R.id.head_title);
        FontsUtils.applyTypefaceBelowApi9(titleView);
        FontsUtils.applyTypefaceApi10(centerTitle);
        FontsUtils.applyChineseMediumTypeface(titleView);
        leftStartButton = ViewUtils.findView(actionBarView, R.id.head_left_start_btn);
        endButton = ViewUtils.findView(actionBarView, R.id.head_right_btn);
        secondButton = ViewUtils.findView(actionBarView, R.id.head_right_second);
        thirdButton = ViewUtils.findView(actionBarView, R.id.head_right_third);
        logoView = ViewUtils.findView(actionBarView, R.id.head_logo);
        leftButton = ViewUtils.findView(actionBarView, R.id.head_left_btn);
        // The margin is the end-margin dimension minus the action-bar side dimension. It is
        // applied equally to start and end, and safe-inset padding is then added to the custom
        // view.
        if (isHwListActivity) {
            int margin = ResUtils.getDimensionPixelSizeValue(R.dimen.music_more_end_margin)
                    - ResUtils.getDimensionPixelSizeValue(R.dimen.actionbar_left_right);
            ViewUtils.setHorizontalPadding(actionBarView, margin, margin);
            SafeInsetsUtils.addSafeInsetsPadding(actionBarView);
        }
        // Passing null installs the default listener, so the left button finishes the activity
        // until a host sets its own.
        setLeftButtonListener(null);
    }

    /**
     * Returns a transparent color when a skin change applies on newer APIs, otherwise the given color.
     */
    private int resolveBackgroundColor(boolean isLightColor,
                                       boolean isNeedSkinChange, int defaultColor) {
        // Both conditions are needed. With a skin change above KITKAT, a light color yields
        // transparent white and any other yields transparent black. Otherwise defaultColor is
        // returned unchanged.
        if (isNeedSkinChange && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return ResUtils.getColorValue((isLightColor
                     ? R.color.white_0_opacity : R.color.black_0_opacity));
        } else {
            return defaultColor;
        }
    }

    /**
     * Moves a solid background from the custom view to the bar. The color is recorded in
     * backgroundColor and painted on the bar before the view is cleared, so the visible color
     * stays the same. Non-color backgrounds are left untouched.
     */
    private void transferBackgroundColor(View actionBarView) {
        if (actionBarView == null) {
            return;
        }
        Drawable background = actionBarView.getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
            actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            actionBarView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Action listener.
     * @param action action
     */
    private void dispatchAction(Action action) {
        // With no listener set, taps on the second and end buttons are dropped.
        if (actionListener != null) {
            actionListener.onAction(action);
        }
    }

    /**
     * get the current background color of the ActionBar.
     * @return the current background color
     */
    @Override
    public int getActionBarHeight() {
        // Returns the last color recorded by setBarBackgroundColor or transferBackgroundColor; 0 before
        // either runs.
        return backgroundColor;
    }

    @Override
    public void setEndIconRes(int drawableId) {
        if (endButton == null) {
            return;
        }
        // The tag is set before the drawable is loaded, so setEndIcon sees an Integer tag and
        // tints the icon. The tag stays after a failed load and for every later setEndIcon call.
        endButton.setTag(R.id.actionbar_mEndBtn_tag, drawableId);
        Drawable drawable = null;
        try {
            drawable = ResUtils.getDrawableCompat(drawableId);
        } catch (Resources.NotFoundException e) {
            AppLogger.error(TAG, "setStartIcon error : " + e.toString());
            // A missing resource leaves the button's image, visibility and listener unchanged.
            return;
        }
        setEndIcon(drawable);
    }

    @Override
    public void setBarBackgroundColor(int color, boolean isDarkBackGround, boolean isNeedSkinChange) {
        // Captured once so the observer below works on the view that was current at this call.
        final View actionBarView = getActionBarView();
        // isLightColor is true when ColorUtils.isDarkColor reports true or when the color equals
        // white_0_opacity. It later picks both the transparent bar color and the black or white
        // tint.
        boolean isLightColor = ColorUtils.isDarkColor(color)
                || color == ResUtils.getColorValue(R.color.white_0_opacity);
        AppLogger.info(TAG, " setBarBackgroundColor: color1 = "
                + Integer.toHexString(color) + ";color2 = "
                + Integer.toHexString(ResUtils
                .getColorValue(R.color.actionbar_background_color))
                + ";mIsNeedSkinChange = " + isNeedSkinChange
                + ";isLightColor = " + isLightColor);
        // The themed path is taken only when the color equals actionbar_background_color and a
        // skin change is requested. Any other combination goes to the painting branch.
        boolean isUseActionbarTheme = (color == ResUtils
                .getColorValue(R.color.actionbar_background_color)) && isNeedSkinChange;
        // This returns after the log, so with no bar nothing is changed and backgroundColor keeps
        // its old value.
        if (actionBar == null) {
            return;
        }
        if (isUseActionbarTheme) {
            // In the themed path the back icon is reset to the untinted resource. The title color
            // is left as is.
            ViewUtils.setImageResource(leftButton, R.drawable.uiplus_ic_public_music_back);
            // For an androidx.lifecycle.LifecycleOwner activity only the observer is prepared here; for any
            // other activity the background moves right away.
            if (activity instanceof androidx.lifecycle.LifecycleOwner) {
                androidx.lifecycle.LifecycleOwner lifecycleOwner = (androidx.lifecycle.LifecycleOwner) activity;
                if (backgroundObserver == null) {
                    // Created only once and reused on later calls. When it fires, it moves the
                    // captured view's background onto the bar.
                    backgroundObserver = new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            transferBackgroundColor(actionBarView);
                        }
                    };
                }
            } else {
                // Activities that are not lifecycle owners get the background moved immediately.
                transferBackgroundColor(actionBarView);
            }
        } else {
            AppLogger.info(TAG, "setTransBackgroud mBar");
            boolean isEnable;
            // isNeedSkinChange is forced to true here. Above KITKAT the bar therefore becomes
            // transparent white or black whatever color was passed. At KITKAT or lower the given
            // color is used.
            color = resolveBackgroundColor(isLightColor, true, color);
            //当前背景色给更新下
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
            // Black icons and title are used only on a light color over a light background. For
            // example, isLightColor true with isDarkBackGround false gives black, while
            // isDarkBackGround true gives white.
            if (isLightColor && !isDarkBackGround) {
                isEnable = true;
            } else {
                isEnable = false;
            }
            Drawable drawable = ResUtils.getDrawableCompat(
                    R.drawable.uiplus_ic_public_music_back);
            ViewUtils.tintDrawable(drawable, ResUtils.getColorValue(
                    isEnable ? R.color.actionbar_backtitle_color_black
                            : R.color.actionbar_backtitle_color_white));
            ViewUtils.setImageDrawable(leftButton, drawable);
            TextViewUtils.setTextColorRes(titleView,
                    isEnable
                            ? R.color.actionbar_backtitle_color_black :
                            R.color.actionbar_backtitle_color_white);
            // The resolved value is stored, not the argument, so getActionBarHeight reports the
            // color actually painted.
            backgroundColor = color;
        }
    }

    private boolean isActionBarAvailable() {
        return actionBar != null;
    }

    /**
     * Sets actionBar end image resource(set second button).
     * @param resId res Id
     */
    @Override
    public void setIconRes(int resId) {
        // Each guard returns silently except the bar check. A missing button, missing drawable or
        // missing bar leaves the second button untouched.
        if (secondButton == null) {
            return;
        }
        final Drawable drawable = ResUtils.getDrawableCompat(resId);
        if (drawable == null) {
            return;
        }
        if (!isActionBarAvailable()) {
            AppLogger.error(TAG, "setStartIcon error : !isActionBarAvailable()");
            return;
        }
        secondButton.setVisibility(View.VISIBLE);
        // The tint runs on a later pass of the main loop, after setImageDrawable below, and reads
        // tintEnabled at that moment.
        secondButton.post(new Runnable() {
            @Override
            public void run() {
                if (tintEnabled) {
                    DrawableCompat.setTint(drawable, ResUtils.getColorValue(
                            R.color.white_only));
                }
            }
        });
        secondButton.setImageDrawable(drawable);

        //get listener from host (Activity...)
        secondButton.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Action action = Action.ONENDSECOND;
                dispatchAction(action);
            }
        }));
    }

    /**
     * Sets action bar title from a string resource.
     */
    @Override
    public void setTitleRes(int resId) {
        if (!isActionBarAvailable()) {
            AppLogger.error(TAG, "setTitle error : !isActionBarAvailable()");
            return;
        }
        // The center title is hidden with INVISIBLE, keeping its space, and the text is shown in
        // the left layout instead.
        centerTitle.setVisibility(View.INVISIBLE);
        headLeftLayout.setVisibility(View.VISIBLE);
        if (titleView != null) {
            titleView.setText(resId);
        }
        // The activity title is set as well, so it matches the bar text.
        activity.setTitle(resId);
    }

    /**
     * Shows or hides the end button.
     * @param visible visible
     */
    @Override
    public void setEndButtonVisible(boolean visible) {
        if (!isActionBarAvailable()) {
            return;
        }
        // INVISIBLE keeps the button's space, so hiding it does not shift the other head views.
        final int flag = visible ? View.VISIBLE : View.INVISIBLE;

        if (endButton != null) {
            endButton.setVisibility(flag);
        }
    }

    /**
     * Sets action bar text title.
     */
    @Override
    public void setTitle(String title) {
        if (!isActionBarAvailable()) {
            AppLogger.error(TAG, "setTitle error : !isActionBarAvailable()");
            return;
        }
        centerTitle.setVisibility(View.INVISIBLE);
        headLeftLayout.setVisibility(View.VISIBLE);
        if (titleView != null) {
            titleView.setText(title);
        }
        activity.setTitle(title);
    }

    /**
     * Shows the left button when requested.
     */
    @Override
    public void setBackVisible(boolean visible) {
        if (leftButton == null) {
            return;
        }
        // Only showing is handled; passing false leaves the left button as it is.
        if (visible) {
            ViewUtils.show(leftButton);
        }
    }

    /**
     * Shows or hides the second end button.
     */
    @Override
    public void setSearchVisible(boolean visble) {
        if (!isActionBarAvailable()) {
            return;
        }
        ViewUtils.setVisible(secondButton, visble);
    }

    @Override
    public ImageView getIconView() {
        return leftButton;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Sets the left button image resource.
     */
    @Override
    public void setBackIconRes(int text) {
        if (!isActionBarAvailable()) {
            AppLogger.error(TAG, "setTitle error : !isActionBarAvailable()");
            return;
        }

        ViewUtils.setImageResource(leftButton, text);
    }

    /**
     * Does nothing for the native action bar.
     */
    @Override
    public void setCustomView(ViewGroup view) {
    }

    public void setEndIcon(Drawable drawable) {
        if (!isActionBarAvailable()) {
            AppLogger.error(TAG, "setEndIcon error : !isActionBarAvailable()");
            return;
        }
       if (endButton == null) {
           return;
       }

        // The tint check reads a tag that setEndIconRes sets and never clears. Once any resource
        // id has been set, every drawable passed here is tinted too.
        endButton.setVisibility(View.VISIBLE);
        endButton.setImageDrawable(drawable);
        // icons set from a resource id get the title text tint
        if (endButton.getTag(R.id.actionbar_mEndBtn_tag) instanceof Integer) {
            DrawableCompat.setTintList(drawable,
                    ContextProvider.getContext().getResources().getColorStateList(
                            R.color.common_list_item_title_text_color));
        }
        //get listener from host (Activity...)
        endButton.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Action action = Action.ONEND;
                dispatchAction(action);
            }
        }));
    }

    /**
     * Sets action listener.
     */
    @Override
    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * Sets left button listener; without one the button finishes the activity.
     */
    public void setLeftButtonListener(final View.OnClickListener listener) {
        if (leftButton == null) {
            return;
        }
        // A non-null listener replaces the default. Calling again with null restores the finishing
        // behaviour.
        leftButton.setOnClickListener(listener != null ? listener : new NoDoubleClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                }));
    }

    @Override
    public ActionBar getActionBar() {
        return actionBar;
    }

    public View getActionBarView() {
        if (!isActionBarAvailable()) {
            return null;
        } else {
            // This can still be null when the bar exists but has no custom view; callers such as
            // setBarBackgroundColor pass it on as is.
            return actionBar.getCustomView();
        }
    }
}
