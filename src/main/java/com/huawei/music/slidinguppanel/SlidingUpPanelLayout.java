package com.huawei.music.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layout with a panel that slides up over the main content: child 0 is the main content
 * (sliding_layout_content), child 1 the panel (mini player, and the player when expanded). Collapsed,
 * the panel shows its bottom strip of {@link #setPanelHeight(int, boolean) panel height}; expanded, it covers the
 * layout; hidden, it is below the bottom edge.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    /**
     * State of the panel.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    /**
     * Listener of the panel's movement and state.
     */
    public interface PanelSlideListener {
        /**
         * @param slideOffset 0 collapsed to 1 expanded
         * @param slideOffsetFromNotVisibleToEncroch share of the layout height the panel shows
         */
        void onPanelSlide(View panel, float slideOffset, float slideOffsetFromNotVisibleToEncroch);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final float ANCHOR_POINT = 0.5f;

    private final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    private PanelState panelState = PanelState.COLLAPSED;
    private float slideOffset = 0f;
    private int panelHeight = 0;
    private boolean touchEnabled = true;
    private boolean playListEmpty = false;
    private boolean hasNavigation = false;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        listeners.remove(listener);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    /**
     * Moves the panel to the state (DRAGGING is not a target). The move is made at once either way;
     * noDelayed tells whether the caller wants it without waiting for a layout pass.
     */
    public void setPanelState(PanelState state, boolean noDelayed) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) {
            return;
        }
        float offset;
        switch (state) {
            case EXPANDED:
                offset = 1f;
                break;
            case ANCHORED:
                offset = ANCHOR_POINT;
                break;
            case HIDDEN:
                offset = 0f;
                break;
            default:
                offset = 0f;
                break;
        }
        moveTo(offset, state);
    }

    public void setPanelState(PanelState state) {
        setPanelState(state, false);
    }

    /**
     * Slides the panel to the offset (0 collapsed, 1 expanded).
     *
     * @return whether the panel moved
     */
    public boolean smoothSlideTo(float offset, int velocity) {
        if (!isEnabled() || getPanel() == null) {
            return false;
        }
        PanelState target = offset >= 1f ? PanelState.EXPANDED
            : offset <= 0f ? PanelState.COLLAPSED : PanelState.ANCHORED;
        moveTo(Math.max(0f, Math.min(1f, offset)), target);
        return true;
    }

    private void moveTo(float offset, PanelState state) {
        slideOffset = offset;
        PanelState previous = panelState;
        panelState = state;
        requestLayout();
        View panel = getPanel();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, slideOffset, getVisibleShare());
        }
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private float getVisibleShare() {
        int height = getMeasuredHeight();
        if (height <= 0) {
            return slideOffset;
        }
        return (float) (height - computePanelTop(height)) / height;
    }

    public float getSlideOffset() {
        return slideOffset;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled && getPanel() != null;
    }

    public void setPlayListEmpty(boolean empty) {
        playListEmpty = empty;
    }

    public boolean isPlayListEmpty() {
        return playListEmpty;
    }

    /**
     * Sets the collapsed panel height (the mini bar plus the bottom padding, 0 without a mini bar).
     */
    public void setPanelHeight(int height, boolean navigation) {
        hasNavigation = navigation;
        if (panelHeight != height) {
            panelHeight = height;
            requestLayout();
        }
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int computePanelTop(int height) {
        if (panelState == PanelState.HIDDEN) {
            return height;
        }
        int collapsedTop = height - panelHeight;
        return (int) (collapsedTop - slideOffset * collapsedTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The main content ends above the collapsed panel, which ImmersiveUtils sizes to hold the mini bar.
            int childHeight = i == 0 && panelState != PanelState.HIDDEN ? height - panelHeight : height;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = i == 1 ? computePanelTop(height) : 0;
            child.layout(0, top, width, top + child.getMeasuredHeight());
        }
    }
}
