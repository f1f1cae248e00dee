/*
 * Widens a view's left and right padding by RingUtils' safe insets on ring phones. It can also
 * record the original padding in a list of ListItem entries so the padding can be re-applied or
 * undone later. A string tag on the view under tag_safe_insets marks it as handled, and a view
 * carrying it is skipped by both adding methods. restoreSafeInsetsPadding replays the list: in
 * landscape it sets the recorded original padding, and in other orientations it adds the inset
 * again to the sides enabled at recording time.
 */
package unnamed;

import android.view.View;

import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.local.common.R;

import java.util.List;

/**
 * Place for safe insets support on RingPhones.
 *
 */
public class SafeInsetsUtils {

    /**
     * 设置安全区域的左右边距
     *
     * @param view 指定View
     */
    public static void addSafeInsetsPadding(View view) {
        if (view == null || !RingUtils.isRingPhone() || "alreadyAddSafeInsets".equals(view.getTag(R.id.tag_safe_insets))) {
            // 如果已经设置过安全区域的边距，就不再重复设置.
            return;
        }
        // The tag is set before the padding changes, so a later call on the same view exits at the
        // check above.
        view.setTag(R.id.tag_safe_insets, "alreadyAddSafeInsets");
        // The left side uses the left inset and the right side the right inset; isRingPhone is
        // already known true here, so getSafeInset returns the left value.
        int left = view.getPaddingLeft() + RingUtils.getSafeInset(RingUtils.isRingPhone());
        int right = view.getPaddingRight() + RingUtils.getRightSafeInset();
        // 可以直接设置，原始值叠加即可.
        ViewUtils.setPadding(view, left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    /**
     * 往某一侧Padding增加安全区域的边距
     *
     * @param view
     * @param paddingList
     */
    public static void addSafeInsetsPaddingRecorded(View view, List<ListItem> paddingList) {
        addSafeInsetsPaddingWithFlags(view, paddingList, true, true);
    }

    /**
     * 往某一侧Padding增加安全区域的边距, 并可以设置在哪些方向(左, 右)生效
     *
     * @param view view
     * @param paddingList padding
     * @param isLeftEnable 左侧是否生效
     * @param isRightEnable 右侧是否生效
     */
    public static void addSafeInsetsPaddingWithFlags(View view, List<ListItem> paddingList,
        boolean isLeftEnable, boolean isRightEnable) {
        if (view == null || paddingList == null || !RingUtils.isRingPhone()
            || "alreadyAddSafeInsets".equals(view.getTag(R.id.tag_safe_insets))) {
            // 如果已经设置过安全区域的边距，就不再重复设置.
            return;
        }
        view.setTag(R.id.tag_safe_insets, "alreadyAddSafeInsets");
        // Only the right inset is read, and it is added to whichever sides are enabled.
        int inset = RingUtils.getRightSafeInset();
        // ListItem's fields serve as a record: itemIndex holds the original left padding,
        // itemCount the original right, itemType the inset, selected the left flag and enabled the
        // right flag. restoreSafeInsetsPadding reads them back by the same mapping.
        ListItem addContainerPadding = new ListItem();
        addContainerPadding.setView(view);
        addContainerPadding.setItemIndex(view.getPaddingLeft());
        addContainerPadding.setItemCount(view.getPaddingRight());
        addContainerPadding.setItemType(inset);
        addContainerPadding.setSelected(isLeftEnable);
        addContainerPadding.setEnabled(isRightEnable);
        paddingList.add(addContainerPadding);

        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int right = isRightEnable ? (paddingRight + inset) : paddingRight;
        // Example: left 16, right 16 and inset 80 with only the right side enabled gives left 16
        // and right 96.
        int left = isLeftEnable ? (paddingLeft + inset) : paddingLeft;
        // 可以直接设置，原始值叠加即可.
        ViewUtils.setPadding(view, left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    /**
     * 恢复到上面处理安全区域的边距时之前记录的安全区域的边距
     *
     * @param paddingList 记录安全区域边距的集合
     */
    public static void restoreSafeInsetsPadding(List<ListItem> paddingList) {
        if (ArrayUtils.isEmpty(paddingList)) {
            return;
        }
        for (int i = 0; i < paddingList.size(); i++) {
            ListItem addContainerPadding = paddingList.get(i);
            if (addContainerPadding != null) {
                View container = addContainerPadding.getView();
                // Null entries and entries without a view are skipped.
                if (container == null) {
                    continue;
                }

                int left;
                int right;
                // Landscape puts back the padding from before the insets, which drops them.
                if (ScreenUtils.isLandscapeOrientation()) {
                    left = addContainerPadding.getItemIndex();
                    right = addContainerPadding.getItemCount();
                } else {
                    // Otherwise the inset is added again to the recorded originals, not to the
                    // current padding, so repeated restores do not keep growing it; 16 plus 80
                    // gives 96 each time.
                    left = addContainerPadding.isSelected()
                        ? (addContainerPadding.getItemIndex() + addContainerPadding.getItemType())
                        : addContainerPadding.getItemIndex();
                    right = addContainerPadding.isEnabled()
                        ? (addContainerPadding.getItemCount() + addContainerPadding.getItemType())
                        : addContainerPadding.getItemCount();
                }
                ViewUtils.setPadding(container, left, container.getPaddingTop(), right, container.getPaddingBottom());
            }
        }
    }
}
