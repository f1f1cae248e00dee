/*
 * Hides every sibling of a view from accessibility services, and the siblings of each ancestor up
 * to the android.R.id.content container, so a screen reader reaches only that view's branch; it
 * can later put them back. One shared instance, built lazily on first getInstance, keeps each
 * hidden view's earlier importance in a weak map. switchToNoHideDescendants fills that map on the
 * way up, and restoreFromNoHideDescendants walks the same chain, reads each value back and removes
 * its entry. Both calls do nothing while ScreenReaderHelper reports the reader as off, so a
 * restore made with the reader off leaves the recorded views hidden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.huawei.music.common.core.log.AppLogger;

import java.util.WeakHashMap;

/**
 * 无障碍工具类，用于处理视图的强制阅读/不阅读.
 *
 */
public class AccessibilityHelper {
    private static final String TAG = "AccessibilityHelper";

    /**
     * Builds the single instance only when getInstance first asks for it; the constructor is
     * private, so this holder is the only way to obtain one.
     */
    private static LazyHolder<AccessibilityHelper> instanceHolder = new LazyHolder<AccessibilityHelper>() {
        @Override
        protected AccessibilityHelper createValue() {
            return new AccessibilityHelper();
        }
    };

    /**
     * Maps each hidden view to its importantForAccessibility value from before hiding; weak keys
     * let a detached view be collected without an explicit restore.
     */
    private WeakHashMap<View, Integer> hiddenViewImportance = new WeakHashMap();

    private AccessibilityHelper() {
        AppLogger.info(TAG, "init");
    }

    public static AccessibilityHelper getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * 将view的兄弟节点切换到不遮挡，并逐级向上处理直到content
     *
     * @param view 到不遮挡兄弟节点的节点
     */
    public void switchToNoHideDescendants(View view) {
        if (view == null) {
            AppLogger.info(TAG, "switchToNoHideDescendants failure! view is null.");
            return;
        }

        if (!ScreenReaderHelper.isEnabled()) {
            return;
        }
        AppLogger.info(TAG, "switchToNoHideDescendants, view:" + view);

        ViewGroup parent = null;
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            parent = (ViewGroup) viewParent;
        }

        if (parent == null) {
            AppLogger.info(TAG, "switchToNoHideDescendants failure! parentTemp:" + viewParent);
            return;
        } else {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View indexView = parent.getChildAt(i);

                if (indexView != null && indexView != view) {
                    // A sibling already in the map was hidden by an earlier call; recording it
                    // again would store NO_HIDE_DESCENDANTS as its original value and lose the
                    // real one.
                    if (hiddenViewImportance.containsKey(indexView)) {
                        continue;
                    }

                    int importance = indexView.getImportantForAccessibility();

                    // NO_HIDE_DESCENDANTS removes the sibling and its whole subtree from the
                    // accessibility tree.
                    indexView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    hiddenViewImportance.put(indexView, importance);
                }
            }

            AppLogger.info(TAG, "switchToNoHideDescendants success!");

            //兄弟节点已经Content了,不能再向上查找了
            if (parent.getId() == android.R.id.content) {
                AppLogger.info(TAG, "switchToNoHideDescendants failure! parent's id  is android.R.id.content.");
                return;
            }

            // Repeats one level up. For content > list > row, a call on the row hides the list's
            // other children, then content's other children, then stops because the parent is
            // content; the climb also stops when a parent is not a ViewGroup.
            switchToNoHideDescendants(parent);
        }
    }

    /**
     * 恢复视图到遮挡
     *
     * @param view 到不遮挡兄弟节点的节点
     */
    public void restoreFromNoHideDescendants(View view) {
        if (view == null) {
            AppLogger.info(TAG, "restoreFromNoHideDescendants failure! view is null.");
            return;
        }

        if (!ScreenReaderHelper.isEnabled()) {
            AppLogger.debug(TAG, "current not ReadMode");
            return;
        }
        AppLogger.info(TAG, "restoreFromNoHideDescendants, view:" + view);

        ViewGroup parent = null;
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            parent = (ViewGroup) viewParent;
        }

        if (parent == null) {
            AppLogger.info(TAG, "restoreFromNoHideDescendants failure! parentTemp:" + viewParent);
            return;
        } else {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View indexView = parent.getChildAt(i);

                if (indexView != null && indexView != view) {
                    // remove both reads and drops the record, so each saved value is restored once
                    // and a later switch records the current value afresh.
                    Integer importanceWrapper = hiddenViewImportance.remove(indexView);
                    if (importanceWrapper != null) {
                        indexView.setImportantForAccessibility(importanceWrapper);
                    }
                }
            }
            AppLogger.info(TAG, "restoreFromNoHideDescendants success!");

            //兄弟节点已经Content了,不能再向上查找了
            if (parent.getId() == android.R.id.content) {
                AppLogger.info(TAG, "restoreFromNoHideDescendants failure! parent's id  is android.R.id.content.");
                return;
            }

            // Walks the same ancestor chain as switchToNoHideDescendants, so calling it with the
            // same view undoes the levels that call hid, as long as the tree has not changed.
            restoreFromNoHideDescendants(parent);
        }
    }
}
