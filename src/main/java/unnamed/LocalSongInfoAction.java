/*
 * Song-info dialog callback. A main selection goes to the same selected-item event as
 * ItemOperationAction, and a child selection is only logged.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.data.bean.SongInfoDialogItemBean;

public class LocalSongInfoAction implements SongInfoDialogItemBean.ChildClickCallback {

    private ItemBean item;
    private ItemEventSource operator;

    public LocalSongInfoAction(ItemBean item, ItemEventSource operator) {
        this.item = item;
        this.operator = operator;
    }

    @Override
    public void onSelected() {
        // 复用条目操作事件进行处理
        ItemOperationAction operation = new ItemOperationAction(item, operator);
        // A new ItemOperationAction is built for each selection, so the item posted is always the
        // one this action was constructed with.
        operation.onSelected();
    }

    @Override
    public void onChildSelected() {
        AppLogger.info("LocalSongInfoAction", "extAction");
    }
}
