/*
 * Declares getters for the selected-item event and the dialog event that a holder exposes to
 * observers.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.ui.mvvm.livedata.SingleLiveEvent;
import com.huawei.music.ui.components.dialog.DialogInfo;

public interface ItemEventSource {
    /**
     * 获取选中的item事件
     *
     * @return 选中的item事件
     */
    SingleLiveEvent<ItemBean> getSelectedItemEvent();

    SingleLiveEvent<DialogInfo> getDialogEvent();
}
