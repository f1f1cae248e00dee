/*
 * Base class for list fragments that switch into and out of an action (multi-select) mode, moving
 * the host activity's title bar, tabs and back button and animating chosen header views between
 * heights. Subclasses call recordViewHeights once their views exist, then call
 * updateActionBarState on each mode change. updateActionBarState picks a branch by host activity
 * type: a ListAnimBaseActivity goes through updateListActionBar and updateActivityActionBar, and a
 * BaseTabActivity goes through updateTabActionBar. It then passes the heights from
 * collectViewHeights to the height animation. setRecyclerTouchListener is separate and makes a
 * list ignore its first touch gesture.
 */
package com.huawei.music.local.library.fragment;

import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.framework.ui.BaseMvvmFragment;
import com.huawei.music.framework.ui.mvvm.AbsBaseViewModel;
import com.huawei.music.local.library.base.ListAnimBaseActivity;
import com.huawei.music.local.library.base.UserAssetsActivityEnum;
import com.huawei.music.ui.base.BaseActivity;
import com.huawei.music.ui.base.BaseTabActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.BundleConsumer;
import unnamed.ViewUtils;

public abstract class ListAnimMvvmBaseFragment<B extends ViewDataBinding, VM extends AbsBaseViewModel, P extends BundleConsumer>
        extends BaseMvvmFragment<B, VM, P> {

    /**
     * Recorded view to layout-param height. Null until recordViewHeights or setViewHeights runs,
     * and while null updateActionBarState skips the height animation. Values of zero or less, such
     * as MATCH_PARENT (-1) or WRAP_CONTENT (-2), are replaced later by measured heights in
     * collectViewHeights.
     */
    protected Map<View, Integer> viewHeights;

    /**
     * 列表视图变化时调用
     *
     * @param isActionModeOn 动作模式
     */
    protected void onListAnimChanged(boolean isActionModeOn) {

    }

    /**
     * The selection count shown in the title defaults to 1 and is only replaced when the view
     * model's createIdSet returns a Collection; a set of 3 ids gives size 3. Nothing happens
     * unless the host is a ListAnimBaseActivity.
     */
    protected void updateActivityActionBar(boolean isActionModeOn, boolean withAnim) {
        int size = 1;
        if (getViewModel() != null) {
            Object obj = getViewModel().getViewData().createIdSet();
            if (obj instanceof Collection) {
                size = ((Collection<?>)obj).size();
            }
        }
        if (getActivity() instanceof ListAnimBaseActivity) {
            UserAssetsActivityEnum userAssets = getUserAssetsType();
            // DEFAULT means the subclass did not override getUserAssetsType. It is logged as an
            // error but still passed on.
            if (userAssets == UserAssetsActivityEnum.DEFAULT) {
                AppLogger.error(getLogTag(), "updateActivityActionBar: userAssetsTag tag is not initiliazed");
            }
            ((ListAnimBaseActivity) getActivity()).updateTitleMode(isActionModeOn, size, withAnim,
                    userAssets);
        }
    }

    /**
     * Builds a new map that replaces the old one rather than merging into it; null views are
     * skipped. With only null arguments the field becomes an empty map, not null, so the animation
     * helper is still called. Each non-null view must already have layout params.
     */
    protected void recordViewHeights(View... views) {
        Map<View, Integer> map = new HashMap<>();
        for (View view : views) {
            if (view != null) {
                map.put(view, view.getLayoutParams().height);
            }
        }
        setViewHeights(map);
    }

    protected void setViewHeights(Map<View, Integer> viewHeights) {
        this.viewHeights = viewHeights;
    }

    /**
     * 根据多选模式更新标题栏，并调整已记录视图的高度
     */
    protected void updateActionBarState(Boolean isActionModeOn, boolean withAnim) {
        // A detached fragment returns before the height animation as well.
        if (getActivity() == null) {
            return;
        }
        boolean isOn = ObjectUtils.unboxBoolean(isActionModeOn);
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity instanceof ListAnimBaseActivity) {
                updateListActionBar(withAnim, isOn,
                        (ListAnimBaseActivity) activity);
            } else if (activity instanceof BaseTabActivity) {
                updateTabActionBar(isOn, activity);
            }
            // Leaving action mode always restores the back button when an action bar exists,
            // whatever branch ran above.
            if (activity != null && activity.getUIActionBar().getActionBar() != null) {
                if (!isOn) {
                    activity.getUIActionBar().setBackVisible(true);
                }
            }
        }
        if (viewHeights != null) {
            ViewUtils.animateViewHeights(collectViewHeights(), isOn);
        }
    }

    /**
     * Returns a fresh map of usable heights. A recorded height of zero or less falls back to the
     * view's measured height; for example -2 recorded with 120 measured gives 120. That value is
     * also written back into viewHeights so later calls reuse it. A view measuring 0 (not laid out
     * yet) is left out this time and retried on the next call.
     */
    protected Map<View, Integer> collectViewHeights() {
        Map<View, Integer> map = new HashMap<>();
        if (viewHeights == null) {
            return map;
        }
        for (Map.Entry<View, Integer> entry : viewHeights.entrySet()) {
            View view = entry.getKey();
            if (view == null) {
                continue;
            }
            int originalHeight = entry.getValue();
            if (originalHeight <= 0) {
                originalHeight = view.getMeasuredHeight();
                if (originalHeight > 0) {
                    map.put(view, originalHeight);
                    // put on a key that already exists only replaces its value and makes no
                    // structural change, so the entrySet iteration continues without a
                    // ConcurrentModificationException.
                    viewHeights.put(view, originalHeight);
                }
            } else {
                map.put(view, originalHeight);
            }
        }
        return map;
    }

    /**
     * Light mode and tabs are turned off while in action mode. A new cancel listener replaces the
     * activity's listener on every call.
     */
    private void updateListActionBar(boolean withAnim,
            boolean isInActionMode, ListAnimBaseActivity activity) {
        activity.setActionBarLightMode(!isInActionMode);
        activity.setTabVisible(!isInActionMode);
        activity.setSelectionCancelListener(new ListAnimBaseActivity.SelectionCancelListener() {
            @Override
            public void onSelectionCancel() {
                onListAnimChanged(withAnim);
            }
        });
        updateActivityActionBar(isInActionMode, withAnim);
    }

    private void updateTabActionBar(boolean isInActionMode,
            BaseActivity activity) {
        // The tab index is 0 outside action mode and 8 inside it.
        int selectedTab = 0;
        BaseTabActivity tabActivity = (BaseTabActivity) activity;

        if (isInActionMode) {
            selectedTab = 8;
        }
        tabActivity.setSelectedTab(selectedTab);
        tabActivity.setTabVisible(!isInActionMode);
        if (activity.getUIActionBar().getActionBar() != null) {
            // Entering action mode calls showActionBar(false, 1). Leaving it shows the back button
            // and calls showActionBar(true, 2).
            int animType = 1;
            boolean anim = false;
            if (!isInActionMode) {
                anim = true;
                activity.getUIActionBar().setBackVisible(anim);
                animType = 2;
            }
            activity.showActionBar(anim, animType);
        }
    }

    /**
     * Subclasses override this; the DEFAULT result causes updateActivityActionBar to log an error.
     */
    protected UserAssetsActivityEnum getUserAssetsType() {
        return UserAssetsActivityEnum.DEFAULT;
    }

    /**
     * 给recyclerview加监听事件
     */
    public void setRecyclerTouchListener(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {

                // Only the replacement listener installed on ACTION_UP/ACTION_CANCEL uses this,
                // and it returns false so every later event reaches the list.
                private boolean consumeTouch(View v, MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    // Until the first ACTION_UP or ACTION_CANCEL every event is consumed, so the list
                    // ignores that first gesture; then this listener replaces itself with one that
                    // consumes nothing.
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            recyclerView.setOnTouchListener((view, touchEvent) -> consumeTouch(view, touchEvent));
                            return false;
                        default:
                            return true;
                    }
                }
            });
        }
    }
}
