/*
 * Dialog-item callback that, when selected, posts its item to the operator's selected-item event,
 * so the operation is carried out by whoever observes that event.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.data.bean.DialogItemBean;

public class ItemOperationAction implements DialogItemBean.ClickCallback {
    private final ItemBean item;
    private final ItemEventSource operator;

    public ItemOperationAction(ItemBean item, ItemEventSource operator) {
        this.item = item;
        this.operator = operator;
    }

    @Override
    public void onSelected() {
        operator.getSelectedItemEvent().postValue(item);
    }
}
