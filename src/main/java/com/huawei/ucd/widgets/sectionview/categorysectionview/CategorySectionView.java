/*
 * Shows a header row (title, subtitle, optional title icon, and a "more" group with text and icon)
 * above a RecyclerView whose adapter subclasses supply through setAdapter, which wraps it in a
 * HeaderViewRecyclerAdapter. Header text, colours and visibility come from SectionView attributes,
 * and views are inflated before the column mode is first computed. When a layout pass changes the
 * width, onLayoutChange stores it and posts a Choreographer frame callback. That callback pushes
 * the width to the adapter, recomputes the column count from HwColumnSystem or the context,
 * rearranges the header with ConstraintSet, and then notifies data changes, retrying while the
 * RecyclerView is computing a layout.
 */
package com.huawei.ucd.widgets.sectionview.categorysectionview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.ucd.widgets.uikit.HwColumnSystem;
import com.huawei.ucd.widgets.uikit.HwRecyclerView;

import java.util.List;

import unnamed.ColumnSystemHelper;
import unnamed.ColumnUtils;
import unnamed.DefaultRejectedHandler;
import unnamed.ISectionView;
import unnamed.LogHelper;
import unnamed.R;
import unnamed.RejectedHandler;
import unnamed.RejectedHandlerFactory;
import unnamed.ScreenUtils;
import unnamed.ViewInflater;
import unnamed.ViewUtils;

/**
 * 分类SectionView
 */
public abstract class CategorySectionView extends LinearLayout implements ISectionView, View.OnLayoutChangeListener {
    /**
     * TAG
     */
    private static final String TAG = CategorySectionView.class.getSimpleName();

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 分类子适配器
     */
    protected CategorySectionAdapter adapter;

    /**
     * 间距
     */
    protected int itemSpace;

    /**
     * 栅格系统
     */
    protected HwColumnSystem hwColumnSystem;

    /**
     * 是否开启栅格系统
     */
    protected boolean hwColumnEnabled;

    /**
     * 是否去除左右间距
     */
    protected boolean withoutSpace = false;

    /**
     * RecyclerView，需要protected
     */
    protected HwRecyclerView recyclerView;

    /**
     * 是否采用SnapHelper
     */
    protected boolean notAttachSnapHelper;
    /**
     * 分栏模式
     */
    protected int mode;
    /**
     * Kept so that setAdapter can hand it to an adapter that is set after the listener.
     */
    private CategorySectionAdapter.OnItemClickListener itemClickListener;
    /**
     * Only created when the ucd_rejectedEnable attribute is true; while it is non-null and
     * shouldSkip returns true, updateScreenMode returns before touching the columns or the header.
     */
    private RejectedHandler rejectedHandler;
    /**
     * Width from the last layout change; it stays 0 until the first layout pass.
     */
    private int width;
    private OnNotifyListener onNotifyListener;
    private ConstraintLayout rightGroup;

    private TextView titleView;

    private TextView moreTextView;

    private ImageView moreIconView;

    private View titleContainer = null;

    /**
     * The adapter actually installed on the RecyclerView; it wraps the subclass adapter, and the
     * header and footer counts are read from it.
     */
    private HeaderViewRecyclerAdapter headerAdapter = new HeaderViewRecyclerAdapter();
    private boolean enableSkin;
    private Configuration configuration = new Configuration();
    private TextView subTitleView;
    private TextView subTitleInfoView;
    /**
     * Bound to the looper of the thread that constructs the view; notifyDataChanged uses it to
     * retry later.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private boolean titleIconVisible = false;
    private ImageView titleIcon;
    /**
     * Pushes the width to the adapter, recomputes the column mode and title layout, then rebinds.
     * updateScreenMode runs before updateTitleLayout so the title uses the fresh mode when no
     * rejected handler skips it.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (adapter != null) {
                adapter.setWidth(width);
            }
            // A null context makes updateScreenMode fall back to the context stored by initViews.
            updateScreenMode(null);
            updateTitleLayout(mode == 0);
            // setWidth has already rebound the adapter if the width differed; this call also
            // reaches onNotifyListener and is delayed while a layout is being computed.
            notifyDataChanged();
        }
    };

    /**
     * Constructor
     *
     * @param context context
     */
    public CategorySectionView(Context context) {
        // With no attributes, the views are inflated while enableSkin still holds its default of
        // false, hwColumnSystem and rejectedHandler stay null, and configRecyclerView is not
        // called.
        super(context);
        initViews(context);
        this.setOrientation(VERTICAL);
        updateScreenMode(context);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs   attributes
     */
    public CategorySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before updateScreenMode, because updateTitleLayout reads this.context and
        // titleContainer, which are only set once initViews inflates the layout.
        readAttributes(context, attrs);
        this.setOrientation(VERTICAL);
        updateScreenMode(context);
    }

    /**
     * 构造函数
     *
     * @param context context
     * @param attrs   attributes
     * @param style   style
     */
    public CategorySectionView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        readAttributes(context, attrs);
        this.setOrientation(VERTICAL);
        updateScreenMode(context);
    }

    /**
     * With null attributes it only inflates the views; otherwise it reads every SectionView
     * attribute, recycles the TypedArray, and applies the values through applyViewData, which
     * inflates the views.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            initViews(context);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SectionView);
        String title = typedArray.getString(R.styleable.SectionView_title);
        String moreText = typedArray.getString(R.styleable.SectionView_moreText);
        Drawable moreDrawable = typedArray.getDrawable(R.styleable.SectionView_moreDrawable);
        // Defaults when unset: the "more" group, its icon and the header are shown, the "more"
        // text is hidden, and nested scrolling is off.
        boolean moreVisibility = typedArray.getBoolean(R.styleable.SectionView_moreVisibility, true);

        boolean headerViewVisibility = typedArray.getBoolean(R.styleable.SectionView_headerViewVisibility, true);
        boolean moreTextVisibility = typedArray.getBoolean(R.styleable.SectionView_moreTextVisibility, false);
        boolean moreDrawableVisibility = typedArray.getBoolean(R.styleable.SectionView_moreDrawableVisibility,
                true);
        boolean nestedScrollingEnabled = typedArray.getBoolean(R.styleable.SectionView_nestedScrollingEnabled,
                false);
        int moreIconTintColor = typedArray.getColor(R.styleable.SectionView_moreTintColor,
                context.getResources().getColor(R.color.more_icon_color));
        int defaultMoreTextColor =
                context.getResources().getColor(R.color.ucd_lib_setctionview_black_50_opacity);
        int moreTextColor = typedArray.getColor(R.styleable.SectionView_moreTextColor, defaultMoreTextColor);
        int defaultTextSize =
                context.getResources().getDimensionPixelSize(R.dimen.ucd_lib_common_subheading_text_size);
        // The pixel size is widened to float because applyViewData passes it to setTextSize in
        // COMPLEX_UNIT_PX.
        float moreTextSize =
                typedArray.getDimensionPixelSize(R.styleable.SectionView_moreTextSize, defaultTextSize);

        String subTitle = typedArray.getString(R.styleable.SectionView_subtitle);

        // Read before applyViewData calls initViews, because ViewInflater receives this flag when
        // it inflates the layout.
        enableSkin = typedArray.getBoolean(R.styleable.SectionView_enableSkin, true);
        withoutSpace = typedArray.getBoolean(R.styleable.SectionView_withoutSpace, false);
        int defaultSpace = context.getResources().getDimensionPixelSize(R.dimen.ucd_lib_spacing_tiny);
        // itemSpace falls back to the tiny spacing dimension when the attribute is absent.
        itemSpace = typedArray.getDimensionPixelSize(R.styleable.SectionView_itemSpace, defaultSpace);

        hwColumnEnabled = typedArray.getBoolean(R.styleable.SectionView_hwColumnEnabled, false);
        notAttachSnapHelper = typedArray.getBoolean(R.styleable.SectionView_notAttachSnapHelper, false);
        titleIconVisible = typedArray.getBoolean(R.styleable.SectionView_titleIconVisibility, false);
        String subTitleInfo = null;
        // Stays null when the attribute is absent, and applyViewData then leaves subTitleInfoView
        // as inflated.
        if (typedArray.hasValue(R.styleable.SectionView_subtitleInfo)) {
            subTitleInfo = typedArray.getString(R.styleable.SectionView_subtitleInfo);
        }
        int subTitleColor = typedArray.getColor(R.styleable.SectionView_subtitleColor,
            getResources().getColor(R.color.sectionview_subtitle));

        boolean ucdRejectedEnable = typedArray.getBoolean(R.styleable.SectionView_ucd_rejectedEnable, false);
        if (ucdRejectedEnable) {
            String ucdRejectedUpdateHandler = typedArray.getString(R.styleable.SectionView_ucd_rejectedUpdateHandler);
            // The factory picks a handler by the configured name; when it returns null, the
            // default handler is used, so an enabled flag always yields a handler.
            rejectedHandler = RejectedHandlerFactory.create(context, ucdRejectedUpdateHandler);
            if (rejectedHandler == null) {
                rejectedHandler = new DefaultRejectedHandler(context);
            }
        }

        // Every value has been copied out by this point, so recycling before applyViewData is safe
        // for the later steps.
        typedArray.recycle();

        applyViewData(context, title, subTitle, moreText, subTitleInfo, subTitleColor, moreDrawable, moreTextSize,
                moreTextColor, moreVisibility, moreDrawableVisibility, moreTextVisibility,
                headerViewVisibility, nestedScrollingEnabled);
        // The tint is applied last because moreIconView only exists after applyViewData has
        // inflated the layout.
        ViewUtils.setColor(moreIconView, moreIconTintColor);

    }

    /**
     * For text shorter than 8 characters, the right group's minimum width becomes length times
     * text size plus the base spacing. For example, 4 characters at 42px plus 12px spacing gives
     * 180px. Null text or text of 8 characters or more returns early and keeps any earlier
     * minimum. titleContainer must be a ConstraintLayout for the casts below.
     */
    private void updateMoreTextConstraint(Context context, String moreText) {
        if (moreText == null || moreText.length() >= 8) {
            return;
        }
        float textSize = moreTextView.getTextSize();
        int toEnd = (int) (moreText.length() * textSize
                + ResUtils.getDimensionFromContext(context, R.dimen.ucd_lib_spacing_base));
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) titleContainer);
        constraintSet.constrainMinWidth(R.id.uiplus_right_group, toEnd);
        constraintSet.applyTo((ConstraintLayout) titleContainer);
    }

    /**
     * Fills the freshly inflated header views from the attribute values, then sets the visibility
     * of the "more" parts and the RecyclerView flags.
     */
    private void applyViewData(Context context, String title, String subTitle, String moreText,
            String subTitleInfo, int subTitleColor, Drawable moreDrawable, float moreTextSize, int moreTextColor,
            boolean moreVisibility, boolean moreDrawableVisibility, boolean moreTextVisibility,
            boolean headerViewVisibility, boolean nestedScrollingEnabled) {
        // Created before initViews and configRecyclerView so updateScreenMode can use it. When
        // disabled it stays null and columns come from the context.
        if (hwColumnEnabled) {
            hwColumnSystem = new HwColumnSystem(context);
        }

        AppLogger.info(TAG, "hwColumnEnabled：" + hwColumnEnabled);
        // Inflation happens here, after hwColumnSystem is created and after enableSkin has been
        // read.
        initViews(context);
        // An empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            ViewUtils.setText(titleView, title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setText(subTitleView, subTitle);
            ViewUtils.setVisibility(subTitleView, VISIBLE);
        } else {
            // An empty subtitle hides its view, so no blank row is left.
            ViewUtils.setVisibility(subTitleView, GONE);
        }

        if (!TextUtils.isEmpty(moreText)) {
            ViewUtils.setText(moreTextView, moreText);
        }
        // The subtitle info view and its colour are only touched when text is present.
        if (!TextUtils.isEmpty(subTitleInfo)) {
            ViewUtils.setVisible(subTitleInfoView, true);
            ViewUtils.setText(subTitleInfoView, subTitleInfo);
            setSubTitleInfoColor(subTitleColor);
        }
        if (moreDrawable != null) {
            ViewUtils.setDrawable(moreIconView, moreDrawable);
        }
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTextSize);
        // Runs after setTextSize, so the minimum width is computed from the new text size.
        updateMoreTextConstraint(context, moreText);
        ViewUtils.setColor(moreTextView, moreTextColor);
        // setMoreVisibility first sets the group, icon and text together. The finer flags are
        // applied only when the group is shown, icon before text, because setMoreTextVisibility
        // checks whether the icon is visible.
        setMoreVisibility(moreVisibility);
        if (moreVisibility) {
            setMoreDrawableVisibility(moreDrawableVisibility);
            setMoreTextVisibility(moreTextVisibility);
        }
        setHeaderViewVisibility(headerViewVisibility);
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
            // Nested scrolling follows the attribute, and scroll-to-top is turned off for this
            // list.
            recyclerView.setScrollTopEnable(false);
        }
        // Subclasses may override configRecyclerView; the default disables physical fling and
        // overscroll.
        configRecyclerView();
    }

    /**
     * Only acts when the header container is a ConstraintLayout. On landscape or pad screens with
     * a one-column flag, the title group and the "more" group are stacked, each spanning the
     * parent width. Otherwise they sit in one row: title after the title icon, "more" group after
     * the title and pinned to the end.
     */
    private void updateTitleLayout(boolean oneColumn) {
        if (titleContainer instanceof ConstraintLayout) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) titleContainer);
            if (ScreenUtils.isLandscapeOrPad(context) && oneColumn) {
                View titleGroup = findViewById(R.id.title_group);
                if (titleGroup instanceof LinearLayout) {
                    ViewUtils.setPadding((LinearLayout) titleGroup,
                            getResources().getDimensionPixelOffset(R.dimen.ucd_lib_spacing_bigger), 0);
                }
                // Side numbers are the ConstraintSet constants 3 top, 4 bottom, 6 start and 7 end.
                // Here the title spans the parent and its bottom sits on the top of the "more"
                // group.
                constraintSet.connect(R.id.title_group, 6, ConstraintLayout.LayoutParams.PARENT_ID,
                        6);
                constraintSet.connect(R.id.title_group, 7, ConstraintLayout.LayoutParams.PARENT_ID,
                        7);
                constraintSet.connect(R.id.title_group, 3, ConstraintLayout.LayoutParams.PARENT_ID,
                        3);
                constraintSet.connect(R.id.title_group, 4, R.id.uiplus_right_group,
                        3);
                // The "more" group spans the parent width and rests on the parent's bottom, below
                // the title.
                constraintSet.connect(R.id.uiplus_right_group, 6, ConstraintLayout.LayoutParams.PARENT_ID,
                        6);
                constraintSet.connect(R.id.uiplus_right_group, 7, ConstraintLayout.LayoutParams.PARENT_ID,
                        7);
                constraintSet.connect(R.id.uiplus_right_group, 4,
                        ConstraintLayout.LayoutParams.PARENT_ID, 4);
            } else {
                // Both groups are cleared before reconnecting, so connections left from the
                // stacked layout do not remain.
                constraintSet.clear(R.id.uiplus_right_group);
                constraintSet.clear(R.id.title_group);
                // A bias of 1.0 on both axes pushes the "more" group to the end and bottom within
                // its constraints.
                constraintSet.setHorizontalBias(R.id.uiplus_right_group, 1.0F);
                constraintSet.setVerticalBias(R.id.uiplus_right_group, 1.0F);
                ViewUtils.setPadding(findViewById(R.id.uiplus_right_group), 0, 0);
                constraintSet.connect(R.id.uiplus_right_group, 7, ConstraintLayout.LayoutParams.PARENT_ID,
                        7);
                constraintSet.connect(R.id.uiplus_right_group, 3, ConstraintLayout.LayoutParams.PARENT_ID,
                        3);
                constraintSet.connect(R.id.uiplus_right_group, 4,
                        ConstraintLayout.LayoutParams.PARENT_ID, 4);
                constraintSet.connect(R.id.uiplus_right_group, 6, R.id.title_group,
                        7);
                // The title starts after the title icon and ends at the "more" group's start, so
                // the row reads icon, title, "more".
                constraintSet.connect(R.id.title_group, 6, R.id.title_icon, 7);
                constraintSet.connect(R.id.title_group, 3, ConstraintLayout.LayoutParams.PARENT_ID,
                        3);
                constraintSet.connect(R.id.title_group, 4,
                        ConstraintLayout.LayoutParams.PARENT_ID, 4);
                constraintSet.connect(R.id.title_group, 7, R.id.uiplus_right_group,
                        6);
                constraintSet.setVerticalBias(R.id.title_group, 1.0F);
                // The title wraps its content instead of stretching between its anchors.
                constraintSet.constrainWidth(R.id.title_group, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            constraintSet.applyTo((ConstraintLayout) titleContainer);
            // ConstraintSet 1.1 has no constrainedWidth(): the right group's flag is set on its params.
            ((ConstraintLayout.LayoutParams) rightGroup.getLayoutParams()).constrainedWidth =
                    !(ScreenUtils.isLandscapeOrPad(context) && oneColumn);
            // These two depend only on landscape or pad, not on the column count, so they run on
            // every pass.
            updateMoreLayout();
            setTitleIconLayout(ScreenUtils.isLandscapeOrPad(context));
        }

    }

    /**
     * Inflates the layout into this view, caches its child views, and stores the context used
     * later by updateScreenMode and the layout helpers.
     */
    private void initViews(Context context) {
        this.context = context;
        ViewInflater.inflate(context, R.layout.uiplus_categorysectionview_layout, this, enableSkin);
        rightGroup = findViewById(R.id.uiplus_right_group);
        titleView = findViewById(R.id.uiplus_title);
        moreTextView = findViewById(R.id.uiplus_right_text);
        moreIconView = findViewById(R.id.uiplus_right_icon);
        recyclerView = findViewById(R.id.uiplus_category_recycleview);
        titleContainer = findViewById(R.id.uiplus_title_container);
        titleIcon = findViewById(R.id.title_icon);
        subTitleView = findViewById(R.id.uiplus_subTitle);
        subTitleInfoView = findViewById(R.id.subtitle);
        // The cast expects the RecyclerView's default animator. Turning off change animations
        // makes the frequent notifyDataSetChanged calls rebind without a change cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        configuration.setTo(this.context.getResources().getConfiguration());
        // Registered here so width tracking starts before attachment; onAttachedToWindow adds the
        // listener again after onDetachedFromWindow removed it.
        this.addOnLayoutChangeListener(this);
    }

    /**
     * On landscape or pad screens, the "more" group width is 0 (match constraints) and its text is
     * start-aligned with a bias of 0. Elsewhere the group wraps its content with a bottom margin,
     * and the text is end-aligned against the icon's start. The layout params are set before
     * applyTo so both changes take effect together.
     */
    private void updateMoreLayout() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rightGroup);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) rightGroup.getLayoutParams();
        if (ScreenUtils.isLandscapeOrPad(context)) {
            lp.width = 0;
            constraintSet.setHorizontalBias(R.id.uiplus_right_text, 0.0F);
            constraintSet.connect(R.id.uiplus_right_text, 6, ConstraintLayout.LayoutParams.PARENT_ID,
                    6);
            constraintSet.connect(R.id.uiplus_right_text, 3, ConstraintLayout.LayoutParams.PARENT_ID,
                    3);
            constraintSet.connect(R.id.uiplus_right_text, 4,
                    ConstraintLayout.LayoutParams.PARENT_ID, 4);
            constraintSet.connect(R.id.uiplus_right_text, 7,
                    ConstraintLayout.LayoutParams.PARENT_ID, 7);
        } else {
            lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.ucd_lib_spacing_margin5);
            constraintSet.setHorizontalBias(R.id.uiplus_right_text, 1.0F);
            constraintSet.connect(R.id.uiplus_right_text, 6, ConstraintLayout.LayoutParams.PARENT_ID,
                    6);
            constraintSet.connect(R.id.uiplus_right_text, 3, ConstraintLayout.LayoutParams.PARENT_ID,
                    3);
            constraintSet.connect(R.id.uiplus_right_text, 4,
                    ConstraintLayout.LayoutParams.PARENT_ID, 4);
            constraintSet.connect(R.id.uiplus_right_text, 7, R.id.uiplus_right_icon, 6);
        }
        rightGroup.setLayoutParams(lp);
        constraintSet.applyTo(rightGroup);
    }

    /**
     * With the title icon enabled, the title uses text size level 1 and the icon shows only on
     * small screens. Without it, the title uses level 2 and the icon stays hidden.
     */
    private void setTitleIconLayout(boolean isBigScreen) {
        if (titleIconVisible) {
            ViewUtils.setTextSizeLevel(titleView, 1);
            if (!isBigScreen) {
                ViewUtils.setVisibility(titleIcon, VISIBLE);
            } else {
                ViewUtils.setVisibility(titleIcon, GONE);
            }
        } else {
            ViewUtils.setTextSizeLevel(titleView, 2);
            ViewUtils.setVisibility(titleIcon, GONE);
        }
    }

    /**
     * 通知数据更新了
     */
    public void notifyDataChanged() {
        // Nothing happens until an adapter is set.
        if (adapter == null) {
            return;
        }
        // RecyclerView throws IllegalStateException when notified while computing a layout, so in
        // that case the call is retried every 50 ms until the layout finishes.
        boolean isComputingLayout = recyclerView.isComputingLayout();
        if (!isComputingLayout) {
            adapter.notifyDataSetChanged();
            LogHelper.create(TAG, 3).source(this)
                    .message("notifyDataSetChanged").put("width", width).put("mode", mode).log();
            // 给到APP层
            if (onNotifyListener != null) {
                onNotifyListener.onNotify();
            }
            return;
        }
        // 正在计算布局时稍后再通知
        handler.postDelayed(this::notifyDataChanged, 50);
    }

    /**
     * 更新分栏的模式
     */
    public void updateScreenMode(Context context) {
        // A null argument falls back to the stored context; if that is also null, no views have
        // been inflated and the method returns.
        if (context == null) {
            context = this.context;
        }
        if (context == null) {
            return;
        }
        if (rejectedHandler != null && rejectedHandler.shouldSkip(this)) {
            AppLogger.info(TAG, "updateScreenMode(), not Folded Screen, not Multi Window, phone landscape not update size");
            return;
        }
        // The column system is refreshed with the current configuration and width before the count
        // is read.
        ColumnSystemHelper.updateColumns(hwColumnSystem, getResources().getConfiguration(), width, getContext(), "CategorySectionView.updateScreenMode");
        int columnCount;
        // The column count comes from HwColumnSystem when the attribute enabled it, and from the
        // context otherwise.
        if (hwColumnSystem != null) {
            columnCount = (ColumnUtils.getColumnCount(hwColumnSystem));
        } else {
            columnCount = ColumnUtils.getColumnCountByContext(context);
        }

        // mode holds the column count, and a count of 0 is the one-column case for the header
        // layout.
        this.mode = columnCount;
        updateTitleLayout(columnCount == 0);

    }

    /**
     * 移除notify回调数据
     */
    protected void removeNotifyCallBack() {
        // Cancels only a pending frame callback; retries already posted by notifyDataChanged go
        // through the handler instead.
        LogHelper.create(TAG, 2).source(this).message("removeNotifyCallBack").log();
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    /**
     * 设置RecyclerView的属性
     */
    protected void configRecyclerView() {
        // Default settings applied once after inflation from attributes; subclasses may override
        // to change them.
        recyclerView.enablePhysicalFling(false);
        recyclerView.enableOverScroll(false);
    }

    /**
     * 当{@link #notAttachSnapHelper}改变时调用
     */
    protected void onSnapHelperChanged() {
    }

    public CategorySectionAdapter getAdapter() {
        return adapter;
    }

    /**
     * 获取关联尾数量
     *
     * @return 关联数量
     */
    public int getFooterViewCount() {
        // Returns 0 when there is no header adapter; otherwise it reports the wrapping adapter's
        // footer count.
        return headerAdapter == null ? 0 : headerAdapter.getFooterCount();
    }

    /**
     * 获取关联头数量
     *
     * @return 关联数量
     */
    public int getHeaderViewCount() {
        return headerAdapter == null ? 0 : headerAdapter.getHeaderCount();
    }

    public HwColumnSystem getHwColumnSystem() {
        return hwColumnSystem;
    }

    /**
     * 获取监听回调
     *
     * @return 监听回调
     */
    public CategorySectionAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 获取MoreText
     *
     * @return moreText
     */
    public String getMoreText() {
        return moreTextView.getText().toString();
    }

    /**
     * 获取MoreTextView对象
     *
     * @return MoreTextView对象
     */
    public TextView getMoreTextView() {
        return moreTextView;
    }

    /**
     * 获取RecyclerView
     *
     * @return RecyclerView
     */
    public HwRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean getSkinEnable() {
        return enableSkin;
    }

    /**
     * 获取SubTitleText
     *
     * @return subTitleText
     */
    public String getSubTitleText() {
        return subTitleView.getText().toString();
    }

    public ColorStateList getSubTitleTextColor() {
        return subTitleView.getTextColors();
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    /**
     * 获取TitleText
     *
     * @return titleText
     */
    public String getTitleText() {
        return titleView.getText().toString();
    }

    public ColorStateList getTitleTextColor() {
        return titleView.getTextColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogHelper.create(TAG, 2).source(this)
                .message("onAttachedToWindow").log();
        // Covers an adapter set before the first layout (given width 0) whose frame callback was
        // cancelled by a detach; e.g. width 1080 is pushed here on reattach.
        if (adapter != null && adapter.width == 0 && width != 0) {
            adapter.setWidth(width);
        }
        // Restores the listener that onDetachedFromWindow removed, so width changes are tracked
        // again.
        addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogHelper.create(TAG, 2).source(this)
                .message("onDetachedFromWindow").log();
        // The listener and any pending frame callback are removed before super runs, so no width
        // update reaches a detached view.
        removeOnLayoutChangeListener(this);
        removeNotifyCallBack();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Only width matters; a change in height alone posts nothing.
        int newWidth = right - left;
        if (newWidth != width) {
            width = newWidth;
            // Removing before posting collapses several changes within one frame into one
            // callback. For example, widths 1080 then 1000 in the same frame give a single doFrame
            // that uses 1000.
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * 设置adapter 初始化adapter，设置到RecyclerView
     *
     * @param adapter CategorySectionAdapter
     */
    protected void setAdapter(CategorySectionAdapter adapter) {
        // A null adapter is ignored and the current one is kept.
        if (adapter != null) {
            LogHelper.create(TAG, 3).source(this)
                    .put("setAdapter", adapter).put("width", width).put("mode", mode).log();
            this.adapter = adapter;
            this.adapter.setWidth(width);  //setAdapter的时候，把宽度传进去
            this.adapter.setSectionView(this);
            // Passes on a listener that was set before this adapter existed.
            if (itemClickListener != null) {
                this.adapter.setItemClickListener(itemClickListener);
            }
            headerAdapter.setAdapter(this.adapter);
            // The RecyclerView receives the wrapping adapter, not the subclass adapter itself.
            recyclerView.setAdapter(headerAdapter);
            // The width has already been pushed directly, so any frame callback still pending is
            // cancelled.
            removeNotifyCallBack();
        }
    }

    /**
     * 设置数据
     *
     * @param items 数据源
     */
    public void setDataSource(List<?> items) {
        if (adapter != null) {
            // Without an adapter the items are dropped, and the adapter ignores null or empty
            // lists.
            adapter.setItems(items);
        }
    }

    /**
     * 设置 enableSkin 值
     */
    public void setEnableSkin(boolean enableSkin) {
        this.enableSkin = enableSkin;
    }

    /**
     * 设置是否显示 Header View
     *
     * @param visibility visibility
     */
    public void setHeaderViewVisibility(boolean visibility) {
        // Hides or shows the whole header container, including the title and the "more" group.
        ViewUtils.setVisibility(titleContainer, visibility ? VISIBLE : GONE);
    }

    /**
     * 设置图标显示
     * 如果显示，则标题会变小
     *
     * @param show 是否显示图标
     */
    public void setIsShowTitleIcon(boolean show) {
        this.titleIconVisible = show;
        // The icon layout is reapplied immediately using the current screen class.
        setTitleIconLayout(ScreenUtils.isLandscapeOrPad(context));
    }

    /**
     * 设置间距
     *
     * @param itemSpace itemSpace
     */
    public void setItemSpace(int itemSpace) {
        // Only stores the protected field for subclasses; nothing here triggers a relayout.
        this.itemSpace = itemSpace;
    }

    /**
     * 设置MoreView点击监听
     *
     * @param listener listener
     */
    public void setMoreClickListener(View.OnClickListener listener) {
        // The click target is the whole "more" group, not only its text or icon.
        ViewUtils.setOnClickListener(rightGroup, listener);
    }

    /**
     * 设置 More 的 Drawable
     *
     * @param id drawableID
     */
    public void setMoreDrawable(int id) {
        ViewUtils.setImageRes(moreIconView, id);
    }

    /**
     * 设置 More 的 Drawable
     *
     * @param drawable drawable
     */
    public void setMoreDrawable(Drawable drawable) {
        ViewUtils.setDrawable(moreIconView, drawable);
    }

    /**
     * 设置 More 的 Drawable 显示隐藏
     *
     * @param visibility 默认显示
     */
    public void setMoreDrawableVisibility(boolean visibility) {
        // Also passes the flag to rightGroup; setMoreTextVisibility keeps the group shown while the
        // icon is visible.
        ViewUtils.setVisible(rightGroup, visibility);
        ViewUtils.setVisibility(moreIconView, visibility ? VISIBLE : GONE);
    }

    /**
     * 设置 More 的 图标的Tint 颜色
     *
     * @param colorId colorId
     */
    public void setMoreIconTintColor(int colorId) {
        ViewUtils.setColor(moreIconView, colorId);
    }

    /**
     * 设置 More 的 Text
     *
     * @param text moreText
     */
    public void setMoreText(String text) {
        ViewUtils.setText(moreTextView, text);
        // Only text shorter than 8 characters updates the group's minimum width; longer or null
        // text keeps the previous minimum.
        updateMoreTextConstraint(context, text);
    }

    /**
     * 设置 More 的 Text 的颜色
     *
     * @param colorId colorId
     */
    public void setMoreTextColor(int colorId) {
        moreTextView.setTextColor(colorId);
    }

    /**
     * 设置 More 的 Text显示隐藏
     *
     * @param visibility 默认隐藏
     */
    public void setMoreTextVisibility(boolean visibility) {
        // The group stays visible while the icon is visible, so hiding only the text does not hide
        // the icon with it.
        ViewUtils.setVisible(rightGroup, visibility || moreIconView.getVisibility() == VISIBLE);
        ViewUtils.setVisibility(moreTextView, visibility ? VISIBLE : GONE);
    }

    /**
     * 设置 More 显示隐藏
     *
     * @param visibility 默认显示
     */
    public void setMoreVisibility(boolean visibility) {
        // Sets the group, icon and text together, overriding their individual visibility flags.
        ViewUtils.setVisibility(rightGroup, visibility ? VISIBLE : GONE);
        ViewUtils.setVisibility(moreIconView, visibility ? VISIBLE : GONE);
        ViewUtils.setVisibility(moreTextView, visibility ? VISIBLE : GONE);
    }

    /**
     * 设置是否采用SnapHelper
     *
     * @param notAttachSnapHelper notAttachSnapHelper
     */
    public void setNotAttachSnapHelper(boolean notAttachSnapHelper) {
        this.notAttachSnapHelper = notAttachSnapHelper;
        // Subclasses react to the new flag through onSnapHelperChanged, which does nothing by
        // default.
        onSnapHelperChanged();
    }

    /**
     * 设置条目监听
     *
     * @param listener CategorySectionAdapter.OnItemClickListener
     */
    public void setOnItemClickListener(CategorySectionAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Forwarded right away when an adapter exists; otherwise setAdapter forwards it later.
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    /**
     * 设置回调
     *
     * @param listener OnNotifyListener
     */
    public void setOnNotifyListener(OnNotifyListener listener) {
        this.onNotifyListener = listener;
    }

    /**
     * 设置SubTitle值
     *
     * @param text subtitle
     */
    public void setSubTitle(String text) {
        ViewUtils.setText(subTitleView, text);
        // An empty text also hides the view, matching the behaviour of applyViewData.
        ViewUtils.setVisibility(subTitleView, TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setSubTitleInfo(String subTitleInfo) {
        // An empty value hides the info view but keeps its old text.
        if (TextUtils.isEmpty(subTitleInfo)) {
            ViewUtils.setVisible(subTitleInfoView, false);
        } else {
            ViewUtils.setVisible(subTitleInfoView, true);
            ViewUtils.setText(subTitleInfoView, subTitleInfo);
        }
    }

    /**
     * 设置subTitle颜色
     *
     * @param subTitleColor subTitleColor
     */
    public void setSubTitleInfoColor(@ColorInt int subTitleColor) {
        ViewUtils.setColor(subTitleInfoView, subTitleColor);
    }

    /**
     * 设置SubTitle 的颜色
     *
     * @param colorId colorId
     */
    public void setSubTitleTextColor(int colorId) {
        ViewUtils.setColor(subTitleView, colorId);
    }

    /**
     * 设置 TitleViews的 主题
     *
     * @param themeId themeId
     */
    public void setTheme(int themeId) {
    }

    /**
     * 设置TitleText
     *
     * @param text 标题名称
     */
    public void setTitle(String text) {
        ViewUtils.setText(titleView, text);
    }

    /**
     * 设置 Title 的颜色
     *
     * @param colorId colorId
     */
    public void setTitleTextColor(int colorId) {
        ViewUtils.setColor(titleView, colorId);
    }

    /**
     *  设置 Title 的字体大小
     *
     * @param sizePx size in pixels
     */
    public void setTitleTextSize(int sizePx) {
        // Size is in pixels, not scaled units.
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    /**
     * Told after each data notification that reached the adapter.
     */
    public interface OnNotifyListener {
        void onNotify();
    }
}
