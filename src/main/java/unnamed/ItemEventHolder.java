/*
 * Holds one event object for items and one for dialogs, each created on its first getter call and
 * then returned unchanged, so all callers share one instance. Creation isn't synchronized, so
 * concurrent first calls may each build one.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.ui.mvvm.livedata.SingleLiveEvent;
import com.huawei.music.ui.components.dialog.DialogInfo;

public class ItemEventHolder
        implements ItemEventSource {
    private SingleLiveEvent<ItemBean> itemEvent;
    private SingleLiveEvent<DialogInfo> dialogEvent;

    @Override
    public SingleLiveEvent<ItemBean> getSelectedItemEvent() {
        if (itemEvent == null) {
            itemEvent = new SingleLiveEvent<>();
        }
        return itemEvent;
    }

    @Override
    public SingleLiveEvent<DialogInfo> getDialogEvent() {
        if (dialogEvent == null) {
            dialogEvent = new SingleLiveEvent<>();
        }
        return dialogEvent;
    }
}
