/*
 * Implements the UIActionBar contract over a header layout that it inflates into a ViewGroup
 * supplied by the caller. setCustomView must run first: it creates mActionBar, inflates
 * base_activity_head_layout, finds the title, back, logo and right-hand button views, and installs
 * a back click that finishes the Activity. After that, the title and icon setters write into those
 * views. Clicks on the two end buttons are debounced and reported as ONEND or ONENDSECOND to the
 * listener set through setActionListener. setBarBackgroundColor recolours the bar background and
 * picks black or white colours for the back icon and title.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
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
import com.huawei.music.widget.customui.AlphaChangedImageView;
import com.huawei.music.widget.customui.UIActionBar;

/**
 * Wraps a custom header view in a StubActionBar; most setters do nothing or only log until
 * setCustomView has installed that bar.
 */
public final class CustomActionBar implements UIActionBar {
    /**
     * Read only when the tint posted by setIconRes runs. When it is true, the second end icon is
     * tinted white_only.
     */
    private boolean mIsNeedSkinChange;
    /**
     * Last colour pushed to mActionBar as its background, written by setTranslucentStatus and
     * setBarBackgroundColor.
     */
    private int mBarBackgroudColor;
    private Activity mContext;
    private AlphaChangedImageView mEndBtn;
    private ImageView mEndBtnSecond;
    private TextView mHeadCenterTitle;
    /**
     * Receives the debounced end-button actions. When it is null, sendActionEvent drops them.
     */
    private UIActionBar.ActionListener mIcoOnEndClickListener;
    private ImageView mIconHead;
    private ImageView mLogoHead;
    /**
     * Set by the constructor. When it is true, setCustomView sets equal start and end margins on
     * the header and adds safe-inset padding.
     */
    private boolean mIsHeadbtnOnTheRight;
    private LinearLayout mLLLeft;
    /**
     * Null until setCustomView runs. isActionBarAvailable tests only this field.
     */
    private android.app.ActionBar mActionBar;
    private boolean mIsTransBar = false;
    private ImageView mTagHead;
    private ImageView mThirdHead;
    private TextView mTitleHead;

    /**
     * Created at most once, in setBarBackgroundColor.
     */
    private Observer<Boolean> mObserver;

    public CustomActionBar(Activity context) {
        this(context, false);
    }

    public CustomActionBar(Activity context, boolean isBarOnTheRight) {
        mContext = context;
        mIsHeadbtnOnTheRight = isBarOnTheRight;
    }

    /**
     * Returns normalColor unless a skin change is requested and the API level is above KitKat. In
     * that case it returns a zero-opacity white or black. Example: setBarBackgroundColor always
     * passes true, so on API 21 any input colour resolves to a fully transparent colour.
     */
    private int getColors(boolean inPlayerUi, boolean isSkinChange, int normalColor) {
        return (!isSkinChange || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) ? normalColor : ResUtils.getColorValue(inPlayerUi ? R.color.white_0_opacity : R.color.black_0_opacity);
    }

    /**
     * Moves a solid colour from the custom view onto the bar and sets the view's own background to
     * 0, which is transparent. Backgrounds that are not a ColorDrawable are left untouched.
     * mActionBar must be non-null; both callers reach this only inside the mActionBar null check.
     */
    private void setTranslucentStatus(View v) {
        if (v == null) {
            return;
        }
        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            mBarBackgroudColor = ((ColorDrawable) bg).getColor();
            mActionBar.setBackgroundDrawable(new ColorDrawable(mBarBackgroudColor));
            v.setBackgroundColor(0);
        }
    }

    private void sendActionEvent(UIActionBar.Action action) {
        if (mIcoOnEndClickListener != null) {
            mIcoOnEndClickListener.onAction(action);
        }
    }

    private boolean isActionBarAvailable() {
        return mActionBar != null;
    }

    @Override
    public int getActionBarHeight() {
        return mBarBackgroudColor;
    }

    /**
     * The tag is stored before the drawable lookup, so it stays even when the lookup throws. While
     * the tag is present, setEndIcon applies its tint. A missing resource is logged and the
     * current icon is kept.
     */
    @Override
    public void setEndIconRes(int menuRes) {
        if (mEndBtn == null) {
            return;
        }
        mEndBtn.setTag(R.id.actionbar_mEndBtn_tag, Integer.valueOf(menuRes));
        Drawable icon;
        try {
            icon = ResUtils.getDrawableCompat(menuRes);
        } catch (Resources.NotFoundException ex) {
            AppLogger.error("CustomActionBar", "setStartIcon error : " + ex.toString());
            return;
        }
        setEndIcon(icon);
    }

    @Override
    public void setBarBackgroundColor(int statusBarColor, boolean forcePlayerTint, boolean needStatusBarTint) {
        boolean isLightColor;
        final View customView = this.getCustomView();

        // isLightColor is true for dark colours and for zero-opacity white. Example: a dark colour
        // with forcePlayerTint false gives useDarkIcons true, so the back icon and title use the
        // black resources.
        boolean isDark = ColorUtils.isDarkColor(statusBarColor);
        if (isDark || statusBarColor == ResUtils.getColorValue(R.color.white_0_opacity)) {
            isLightColor = true;
        } else {
            isLightColor = false;
        }
        AppLogger.info("CustomActionBar", " setBarBackgroundColor: color1 = " + Integer.toHexString(statusBarColor) + ";color2 = " + Integer.toHexString(ResUtils.getColorValue(R.color.actionbar_background_color)) + ";mIsNeedSkinChange = " + needStatusBarTint + ";isLightColor = " + isLightColor);
        if (mActionBar != null) {
            // This branch is skipped only when the colour equals actionbar_background_color and
            // needStatusBarTint is true. The default colour with needStatusBarTint false still
            // takes this branch.
            if (statusBarColor != ResUtils.getColorValue(R.color.actionbar_background_color) || !needStatusBarTint) {
                AppLogger.info("CustomActionBar", "setTransBackgroud mBar");
                int resolvedColor = getColors(isLightColor, true, statusBarColor);
                mActionBar.setBackgroundDrawable(new ColorDrawable(resolvedColor));
                boolean useDarkIcons = isLightColor && !forcePlayerTint;
                Drawable backIcon = ResUtils.getDrawableCompat(R.drawable.uiplus_ic_public_music_back);
                ViewUtils.tintDrawable(backIcon, ResUtils.getColorValue(useDarkIcons ? R.color.actionbar_backtitle_color_black : R.color.actionbar_backtitle_color_white));
                ViewUtils.setImageDrawable(this.mIconHead, backIcon);
                TextViewUtils.setTextColorRes(this.mTitleHead, useDarkIcons ? R.color.actionbar_backtitle_color_black : R.color.actionbar_backtitle_color_white);
                mBarBackgroudColor = resolvedColor;
                return;
            }
            // On the default-colour path the untinted back icon is restored. A context that is not
            // a LifecycleOwner has the view's colour moved onto the bar at once.
            ViewUtils.setImageResource(this.mIconHead, R.drawable.uiplus_ic_public_music_back);
            if (mContext instanceof androidx.lifecycle.LifecycleOwner) {
                androidx.lifecycle.LifecycleOwner lifecycleOwner = (androidx.lifecycle.LifecycleOwner) mContext;
                if (mObserver == null) {
                    // The observer captures customView from this call. Because it is created only
                    // once, later calls keep the view captured by the first call.
                    mObserver = new Observer() {
                        public void onStateChanged(Boolean colorMode) {
                            CustomActionBar.this.setTranslucentStatus(customView);
                        }

                        @Override
                        public void onChanged(Object changedValue) {
                            onStateChanged((Boolean) changedValue);
                        }
                    };
                }
            } else {
                setTranslucentStatus(customView);
            }
        }
    }

    /**
     * Shows the end button with the icon. The tint is applied whenever the tag from
     * setEndIconRes is present, and that tag is never cleared here. Clicks are debounced and
     * sent as ONEND to the listener held at click time.
     */
    public void setEndIcon(Drawable icon) {
        if (!isActionBarAvailable()) {
            AppLogger.error("CustomActionBar", "setEndIcon error : !isActionBarAvailable()");
        } else if (mEndBtn == null) {
        } else {
            mEndBtn.setVisibility(View.VISIBLE);
            mEndBtn.setImageDrawable(icon);
            if (mEndBtn.getTag(R.id.actionbar_mEndBtn_tag) instanceof Integer) {
                DrawableCompat.setTintList(icon, AppContextHolder.getContext().getResources().getColorStateList(R.color.common_list_item_title_text_color));
            }
            mEndBtn.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendActionEvent(UIActionBar.Action.ONEND);
                }
            }));
        }
    }

    /**
     * A null listener installs the default, a debounced finish() of the Activity. A non-null
     * listener is installed as given, without debouncing.
     */
    public void setBackClickListener(View.OnClickListener listener) {
        if (this.mIconHead == null) {
            return;
        }
        ImageView imageView = this.mIconHead;
        if (listener == null) {
            listener = new NoDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.finish();
                }
            });
        }
        imageView.setOnClickListener(listener);
    }

    @Override
    public void setCustomView(ViewGroup customView) {
        // The stub is created before the null checks below. isActionBarAvailable therefore turns
        // true even if this method returns early, while the view fields keep their previous
        // values.
        this.mActionBar = new StubActionBar();
        this.mActionBar.setCustomView(customView);
        if (mContext == null || customView == null) {
            return;
        }
        ViewUtils.setVisible(customView, true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View customActionBarView = LayoutInflaterUtils.inflateWithTiming(inflater, R.layout.base_activity_head_layout, customView, false);
        customView.addView(customActionBarView);
        if (customActionBarView == null) {
            AppLogger.warn("CustomActionBar", "ActionBar customview is null!");
            return;
        }
        // After addView, this parent is customView. Turning off clipping lets the header's
        // children draw outside its bounds. The horizontal padding is zeroed and the vertical
        // padding is kept.
        ViewParent containerParent = customActionBarView.getParent();

        if (containerParent instanceof ViewGroup) {
            ViewGroup containerGroup = (ViewGroup) containerParent;
            containerGroup.setClipChildren(false);
            containerGroup.setClipToPadding(false);
            containerGroup.setPadding(0, containerGroup.getPaddingTop(), 0, containerGroup.getPaddingBottom());
        }
        mLLLeft = (LinearLayout) ViewUtils.findView(customActionBarView, R.id.head_left_linear);
        mHeadCenterTitle = (TextView) ViewUtils.findView(customActionBarView, R.id.head_center_title);
        FontsUtils.applyTypefaceBelowApi9(mHeadCenterTitle);
        mTitleHead = (TextView) ViewUtils.findView(customActionBarView, R.id.head_title);
        FontsUtils.applyTypefaceBelowApi9(mTitleHead);
        FontsUtils.applyTypefaceApi10(mHeadCenterTitle);
        FontsUtils.applyChineseMediumTypeface(mTitleHead);
        mThirdHead = (ImageView) ViewUtils.findView(customActionBarView, R.id.head_left_start_btn);
        mEndBtn = (AlphaChangedImageView) ViewUtils.findView(customActionBarView, R.id.head_right_btn);
        mEndBtnSecond = (ImageView) ViewUtils.findView(customActionBarView, R.id.head_right_second);
        mTagHead = (ImageView) ViewUtils.findView(customActionBarView, R.id.head_right_third);
        mLogoHead = (ImageView) ViewUtils.findView(customActionBarView, R.id.head_logo);
        mIconHead = (ImageView) ViewUtils.findView(customActionBarView, R.id.head_left_btn);
        if (mIsHeadbtnOnTheRight) {
            // Example: the margin is music_more_end_margin minus actionbar_left_right, and it is
            // applied to both the start and the end.
            int mEndBtnMegin = ResUtils.getDimensionPixelSizeValue(R.dimen.music_more_end_margin) - ResUtils.getDimensionPixelSizeValue(R.dimen.actionbar_left_right);
            ViewUtils.setStartAndEnd(customActionBarView, mEndBtnMegin, mEndBtnMegin);
            SafeInsetsUtils.addSafeInsetsPadding(customActionBarView);
        }
        // Installs the default back behaviour, a debounced finish() of the Activity.
        setBackClickListener(null);
    }

    @Override
    public void setActionListener(UIActionBar.ActionListener action) {
        mIcoOnEndClickListener = action;
    }

    /**
     * Needs mHeadCenterTitle and mLLLeft from setCustomView. INVISIBLE hides the centre title but
     * keeps its layout space, and the title is also set on the Activity.
     */
    @Override
    public void setTitle(String title) {
        if (!isActionBarAvailable()) {
            AppLogger.error("CustomActionBar", "setTitle error : !isActionBarAvailable()");
            return;
        }
        mHeadCenterTitle.setVisibility(View.INVISIBLE);
        mLLLeft.setVisibility(View.VISIBLE);
        if (mTitleHead != null) {
            mTitleHead.setText(title);
        }
        mContext.setTitle(title);
    }

    @Override
    public void setBackVisible(boolean visible) {
        if (mIconHead == null) {
            return;
        }
        if (visible) {
            ViewUtils.adjustView(mIconHead);
        }
    }

    @Override
    public android.app.ActionBar getActionBar() {
        return mActionBar;
    }

    @Override
    public void setIconRes(int iconResId) {
        if (mEndBtnSecond == null) {
            return;
        }
        // The drawable is looked up before the availability check. A null drawable leaves the
        // button unchanged.
        Drawable secondIcon = ResUtils.getDrawableCompat(iconResId);

        if (secondIcon == null) {
        } else if (!isActionBarAvailable()) {
            AppLogger.error("CustomActionBar", "setStartIcon error : !isActionBarAvailable()");
        } else {
            mEndBtnSecond.setVisibility(View.VISIBLE);
            // The tint runs on a later pass of the UI loop, after setImageDrawable below. It reads
            // mIsNeedSkinChange at that time, not at call time.
            mEndBtnSecond.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsNeedSkinChange) {
                        DrawableCompat.setTint(secondIcon, ResUtils.getColorValue(R.color.white_only));
                    }
                }
            });
            mEndBtnSecond.setImageDrawable(secondIcon);
            mEndBtnSecond.setOnClickListener(new NoDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendActionEvent(UIActionBar.Action.ONENDSECOND);
                }
            }));
        }
    }

    @Override
    public void setEndButtonVisible(boolean visible) {
        if (!isActionBarAvailable()) {
            return;
        }
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a hidden end button keeps its layout
        // space.
        int visibility = visible ? 0 : 4;
        if (mEndBtn != null) {
            mEndBtn.setVisibility(visibility);
        }
    }

    /**
     * Returns null before setCustomView.
     */
    public View getCustomView() {
        if (!isActionBarAvailable()) {
            return null;
        }
        return mActionBar.getCustomView();
    }

    @Override
    public void setTitleRes(int id) {
        if (!isActionBarAvailable()) {
            AppLogger.error("CustomActionBar", "setTitle error : !isActionBarAvailable()");
            return;
        }
        // Same steps as setTitle, but with a string resource id.
        mHeadCenterTitle.setVisibility(View.INVISIBLE);
        mLLLeft.setVisibility(View.VISIBLE);
        if (mTitleHead != null) {
            mTitleHead.setText(id);
        }
        mContext.setTitle(id);
    }

    @Override
    public void setSearchVisible(boolean visible) {
        if (!isActionBarAvailable()) {
            return;
        }
        // The search toggle acts on the second end button, the same view that setIconRes fills.
        ViewUtils.setVisible(mEndBtnSecond, visible);
    }

    @Override
    public TextView getTitleView() {
        return mTitleHead;
    }

    /**
     * Replaces the back icon image with resource menuRes.
     */
    @Override
    public void setBackIconRes(int menuRes) {
        if (!isActionBarAvailable()) {
            AppLogger.error("CustomActionBar", "setTitle error : !isActionBarAvailable()");
            return;
        }
        ViewUtils.setImageResource(mIconHead, menuRes);
    }

    @Override
    public ImageView getIconView() {
        return mIconHead;
    }
}
