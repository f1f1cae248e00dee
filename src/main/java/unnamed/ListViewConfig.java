package unnamed;

import com.huawei.music.common.core.utils.ObjectStringifier;
import com.huawei.music.local.library.R;

/**
 * 视图配置
 */
public class ListViewConfig
    extends BaseToStringHolder {
    /** 是否关联index 字母索引列表 */
    private boolean hasIndexList;

    /** 关联上下文菜单 */
    private boolean regContextMenu;

    /** 是否是多视图 */
    private boolean hasMultiView;

    /** 是否显示音符 */
    private boolean showMelody;
    /**
     * Resource ids for the no-data view: the message text, the status icon and the button text.
     * They default to 0.
     */
    private int emptyTextId;
    private int statusId;
    private int buttonText;

    private int emptyLayoutResId = R.layout.local_empty_scroll_layout;

    private boolean isLoadingEnabled = false;

    private boolean hasDefaultDivider = true;

    @Override
    protected ObjectStringifier createToStringHelper() {
        // Only the boolean flags are printed; the resource ids, the empty layout and the loading flag are
        // left out.
        return super.createToStringHelper()
            .addField("hasIndexList", hasIndexList)
            .addField("isRegContextMenu", regContextMenu)
            .addField("hasMultiView", hasMultiView)
            .addField("isShowMelody", showMelody)
            .addField("hasDefaultDivider", hasDefaultDivider);
    }

    public void setEmptyTextId(int emptyTextId) {
        this.emptyTextId = emptyTextId;
    }

    public int getEmptyTextId() {
        return emptyTextId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setButtonText(int buttonText) {
        this.buttonText = buttonText;
    }

    public int getButtonText() {
        return buttonText;
    }
}
