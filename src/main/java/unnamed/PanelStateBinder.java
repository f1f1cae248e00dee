/*
 * Ties a sliding-up panel's state changes to accessibility handling. attachPanelListener registers
 * an adapter that starts from the panel's current state and routes each reported change to
 * onPanelStateChanged. That method acts on the view the provider supplies. Opening moves
 * (collapsed to dragging, or arriving at expanded) call switchToNoHideDescendants, and closing
 * moves (expanded to dragging, or arriving at collapsed) call restoreFromNoHideDescendants.
 */
package unnamed;

import android.view.View;

import com.huawei.music.slidinguppanel.PanelSlideAdapter;
import com.huawei.music.slidinguppanel.SlidingUpPanelLayout;

public class PanelStateBinder {

    private SlidingUpPanelLayout panelLayout;
    private PanelViewProvider viewProvider;

    public PanelStateBinder(SlidingUpPanelLayout layout, PanelViewProvider provider) {
        this.panelLayout = layout;
        viewProvider = provider;
    }

    /**
     * 滑动播放界面
     *
     * @param previousState 之前的状态
     * @param newState 滑动后未到状态
     */
    private void onPanelStateChanged(SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Arriving at EXPANDED is tested first, so it never reaches the restore branch. Changes
        // that match neither branch, such as dragging to dragging, do nothing.
        if ((previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // With no provider, the helper receives null.
            View view = viewProvider != null ? viewProvider.getPanelView() : null;
            AccessibilityHelper.getInstance().switchToNoHideDescendants(view);
        } else if ((previousState == SlidingUpPanelLayout.PanelState.EXPANDED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) || newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            View view = viewProvider != null ? viewProvider.getPanelView() : null;
            AccessibilityHelper.getInstance().restoreFromNoHideDescendants(view);
        }
    }

    public void attachPanelListener() {
        PanelSlideAdapter listener = new PanelSlideAdapter() {
            @Override
            protected void dispatchStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                PanelStateBinder.this.onPanelStateChanged(previousState, newState);
            }
        };
        listener.setState(panelLayout.getPanelState());
        panelLayout.addPanelSlideListener(listener);
    }

    public interface PanelViewProvider {

        View getPanelView();
    }
}
