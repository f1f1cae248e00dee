/*
 * Switches a dialog's bottom buttons from a horizontal row to a vertical stack when the last line
 * of the content text is cut off with an ellipsis. initBottomBtnsOrientation checks its inputs,
 * reads the ellipsis count from the text Layout and passes it to bottomBtnsAutoVertical. When the
 * count is positive, bottomBtnsAutoVertical changes the orientation, makes the divider and both
 * buttons full width with no weight, and applies the divider visibility. A layout that is already
 * vertical only has its divider visibility updated.
 */
package unnamed;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.music.common.core.log.AppLogger;

public class CampaignHelper {

    private static final String TAG = "CampaignHelper";

    /**
     * 底部按钮的横竖排列处理
     */
    public static void initBottomBtnsOrientation(Layout capitalText, LinearLayout buttonLayout, View divider,
                                                 TextView positiveButton, TextView negativeButton, boolean isNeedShowDivider) {
        boolean hasNullViews = hasNullViews(capitalText, buttonLayout, divider);
        if (hasNullViews || positiveButton == null || negativeButton == null) {
            AppLogger.error(TAG, "initBottomBtnsOrientation view is null");
            return;
        }
        //先判断内容区域文本是否折行，如果折行则多余的文本会被省略显示。
        int ellipsisCount = capitalText.getEllipsisCount(capitalText.getLineCount() - 1);
        AppLogger.info(TAG, "initBottomBtnsOrientation$mPositiveButton$ellipsisCount = " + ellipsisCount);
        bottomBtnsAutoVertical(buttonLayout, divider,
                positiveButton, negativeButton, ellipsisCount, isNeedShowDivider);
    }

    /**
     * positive等按钮在横纵切换时需要修改权重
     */
    private static void resetButtonWeight(View v) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = ViewUtils.getLayoutParams(v);
        if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
            return;
        }
        // In a vertical LinearLayout the weight would share out height, so a weight left over from
        // the horizontal row is cleared and the width is set to fill the parent.
        LinearLayout.LayoutParams linearParams = ((LinearLayout.LayoutParams) layoutParams);
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearParams.weight = 0;
        v.setLayoutParams(linearParams);
    }

    private static void bottomBtnsAutoVertical(LinearLayout buttonLayout, View divider, TextView positiveButton,
                                               TextView negativeButton, int ellipsisCount, boolean isNeedShowDivider) {
        AppLogger.info(TAG, "bottomBtnsAutoVertical: isNeedShowDivider = " + isNeedShowDivider);
        // A null layout also takes this branch, so only the divider visibility is applied.
        if (buttonLayout == null || buttonLayout.getOrientation() == LinearLayout.VERTICAL) {
            //分割线显示处理
            ViewUtils.setDividerVisible(divider, isNeedShowDivider);
            return;
        }
        //横向排列，且有文本被省略时，改成竖向排列
        if (ellipsisCount <= 0) {
            return;
        }
        AppLogger.info(TAG, "bottomBtnsAutoVertical: ellipsisCount = " + ellipsisCount);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        resetButtonWeight(divider);
        ViewUtils.setStyle(divider, 1);
        //分割线显示处理
        ViewUtils.setDividerVisible(divider, isNeedShowDivider);
        resetButtonWeight(positiveButton);
        resetButtonWeight(negativeButton);
    }

    private static boolean hasNullViews(Layout capitalText, LinearLayout buttonLayout, View divider) {
        return capitalText == null || buttonLayout == null || divider == null;
    }
}
