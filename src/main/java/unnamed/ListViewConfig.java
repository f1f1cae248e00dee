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
     * Margins default to 0 and are stored as given, with no unit conversion.
     */
    private int marginStart;
    private int marginTop;
    private int marginEnd;

    private int emptyLayoutResId = R.layout.local_empty_scroll_layout;

    private boolean isLoadingEnabled = false;

    private boolean hasDefaultDivider = true;

    @Override
    protected ObjectStringifier createToStringHelper() {
        // Only the boolean flags are printed; margins, the empty layout and the loading flag are
        // left out.
        return super.createToStringHelper()
            .addField("hasIndexList", hasIndexList)
            .addField("isRegContextMenu", regContextMenu)
            .addField("hasMultiView", hasMultiView)
            .addField("isShowMelody", showMelody)
            .addField("hasDefaultDivider", hasDefaultDivider);
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public int getMarginStart() {
        return marginStart;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public int getMarginEnd() {
        return marginEnd;
    }
}
