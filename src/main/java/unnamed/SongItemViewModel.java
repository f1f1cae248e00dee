/*
 * View model for one content row in a catalog list. It combines a ContentSimpleInfo for display
 * text, an optional ItemBean and a dismiss callback. Playback state is an integer live value set
 * by the show methods, visibility and enabled state are boolean live values, and the catalog id
 * and type come from name and subName. The subtitle is built by highlighting dimmed keywords in
 * the content name.
 */
package unnamed;

import android.text.SpannableString;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.local.library.R;
import com.huawei.music.ui.Action;

import java.util.ArrayList;
import java.util.List;

public class SongItemViewModel implements CatalogItem, SafeLiveDataHolder {

    /**
     * 用于外部song歌曲的播放状态
     */
    private final SafeMutableLiveDataInteger state = new SafeMutableLiveDataInteger();

    private final SafeMutableLiveDataBoolean loading = new SafeMutableLiveDataBoolean(false);

    private final SafeMutableLiveDataBoolean enabled = new SafeMutableLiveDataBoolean();

    private ContentSimpleInfo contentInfo;

    private ItemBean item;

    private String name;

    private String subName;

    private Action callback;

    private SafeMutableLiveDataBoolean expanded = new SafeMutableLiveDataBoolean(false);

    private final SafeMutableLiveDataBoolean visible = new SafeMutableLiveDataBoolean(true);

    /**
     * The no-argument constructor leaves contentInfo, item and callback null, and the null-safe
     * getters below cover that case.
     */
    public SongItemViewModel() {

    }

    public SongItemViewModel(ContentSimpleInfo info, Action callback, ItemBean exinfo) {
        this.contentInfo = info;
        this.item = exinfo;
        this.callback = callback;
        // visible already starts as true, so this call only sets it to true again.
        setVisible(true);
    }

    @Override
    public SafeMutableLiveDataInteger getIntLiveData() {
        return state;
    }

    public SongItemViewModel setVisible(boolean visible) {
        this.visible.setValue(visible);
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public SafeMutableLiveDataBoolean getBoolLiveData() {
        return enabled;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getContentName() {
        // Returns an empty string rather than null when no content info is set, so callers can use
        // the result directly as text.
        if (getContentInfo() == null) {
            return "";
        }
        return getContentInfo().getContentName();
    }

    public String getContentSubTitle() {
        if (getContentInfo() == null) {
            return "";
        }
        return getContentInfo().getSubTitle();
    }

    public void dismiss() {
        if (callback != null) {
            callback.execute();
        }
    }

    public SafeMutableLiveDataBoolean getVisibleState() {
        return visible;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getCatalogId() {
        return name;
    }

    @Override
    public String getCatalogType() {
        return subName;
    }

    @Override
    public boolean isOnlineCatalog() {
        return false;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public ItemBean getItem() {
        // A null item yields a new, empty ItemBean on each call, so changes made to the returned
        // bean are not kept.
        return item != null ? item : new ItemBean();
    }

    /**
     * 判断文件是否存在
     *
     * @return 文件是否存在
     */
    public boolean isLocalFile() {
        // The check uses getItem(), so with no item set it checks the file path of an empty bean.
        return FileUtils.isFileExist(getItem().getFilesUrl());
    }

    @Override
    public void showPlaying() {
        // The state codes are 0 for stopped, 1 for buffering, 2 for playing and 3 for paused.
        state.setValue(2);
    }

    @Override
    public void showPaused() {
        state.setValue(3);
    }

    @Override
    public void showStopped() {
        state.setValue(0);
    }

    @Override
    public void showBuffering() {
        state.setValue(1);
    }

    @Override
    public boolean isSongOnly() {
        return false;
    }

    public SafeMutableLiveDataBoolean getEnabledState() {
        return enabled;
    }

    public ContentSimpleInfo getContentInfo() {
        return contentInfo;
    }

    @SuppressWarnings({"MagicNumber", "unchecked", "rawtypes"})
    public SpannableString buildSubtitleSpannable() {
        // Without content info the dimmed list stays empty and the content name is "", so the
        // result carries no highlight.
        List subTitleDimmedList = new ArrayList<>();
        if (getContentInfo() != null) {
            subTitleDimmedList = getContentInfo().getSongExInfo().getDimmedField();
        }
        // Highlighting is applied to the content name from getContentName, colored with the
        // subtitle color.
        return StringUtils.highlightKeywords(
                getSubTitleColor(), getContentName(), subTitleDimmedList);
    }

    /**
     * 获取字体颜色
     *
     * @return 字体颜色
     */
    public int getSubTitleColor() {
        // The color is read from resources on every call rather than cached.
        return ResUtils.getColorValue(R.color.uiplus_listitem_sub_text_color);
    }
}
