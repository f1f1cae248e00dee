/*
 * Builds a song detail state from one ItemBean at construction. It copies the item's IDs, titles
 * and file URL, posts a download icon, and picks a picture: the first author avatar from an online
 * sub-item if there is one, otherwise the first sub-item's big picture. Loading is boolean live
 * data set through setLoading, and the integer live data required by SafeLiveDataHolder is the
 * state field.
 */
package unnamed;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.serverbean.AuthorInfo;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataBoolean;
import com.huawei.music.common.lifecycle.safedata.SafeMutableLiveDataInteger;
import com.huawei.music.local.musicbase.R;

import java.util.ArrayList;
import java.util.List;

public class SongDetailViewModel implements SafeLiveDataHolder {
    private SafeMutableLiveDataInteger state = new SafeMutableLiveDataInteger();

    private final SafeMutableLiveDataBoolean loading = new SafeMutableLiveDataBoolean();

    private final SafeMutableLiveDataBoolean flagA = new SafeMutableLiveDataBoolean(false);

    private final SafeMutableLiveDataBoolean flagB = new SafeMutableLiveDataBoolean(false);

    private String id;

    private String title;

    private String source;

    private String displayTitle;

    private String subTitle;

    private final SafeMutableLiveDataInteger downloadState = new SafeMutableLiveDataInteger();

    /**
     * 子项列表
     *
     */
    private List<ItemBean> items;

    private String sourceName;

    private String contentId;

    private String pingyinName;

    private String filesUrl;

    private String bigPic;

    private String albumId;

    private String singer;

    private String pictureUrl;

    private ItemBean item;

    private List<AuthorInfo> authors;

    @SuppressWarnings("unchecked")
    public SongDetailViewModel(ItemBean item) {
        // With a null item every field stays null, including items, so getItems then returns null.
        if (item == null) {
            return;
        }

        contentId = item.getContentID();
        title = item.getTitle();
        subTitle = item.getSubTitle();
        this.item = item;

        // updateDownloadState reads this.item, so it must run after the assignment above.
        updateDownloadState();

        if (item == null) {
            return;
        }

        id = item.getId();
        displayTitle = item.getTitle();
        pingyinName = item.getPingyinName();
        filesUrl = item.getFilesUrl();
        albumId = item.getAlbumID();
        singer = item.getSinger();

        // 音源图优先取作者头像，否则取第一个子项的大图
        items = item.getItems();
        // When there is no first sub-item, the else branch replaces items with an empty list, so a
        // non-null item always leaves items non-null.
        ItemBean extItem = ArrayUtils.getItem(items, 0);
        if (extItem != null) {
            bigPic = extItem.getBigPic();

            List<AuthorInfo> authors = findAuthors(items);

            AuthorInfo author = ArrayUtils.getItem(authors, 0);
            // An author with an empty picture URL falls back to bigPic. For example, with no
            // qualifying online sub-item there are no authors, so pictureUrl equals the first
            // sub-item's big picture.
            if (author != null && !StringUtils.isEmptyChars(author.getPictureUrl())) {
                pictureUrl = author.getPictureUrl();
            } else {
                pictureUrl = bigPic;
            }
        } else {
            items = new ArrayList<>();
        }
    }

    // 查找外部音源的作者信息
    private List<AuthorInfo> findAuthors(List<ItemBean> items) {
        if (!ArrayUtils.isEmpty(items)) {
            for (ItemBean item : items) {
                // Only the first online sub-item whose show-online flag is non-zero supplies
                // authors, because the loop breaks there.
                if (item.isOnlineSong() && item.getSongReviseOrRestoreInfo().getShowOnlineInfo() != 0) {
                    // 只取需要展示在线信息的外部音源
                    authors = item.getSongExInfo().getAuthorInfos();
                    break;
                }
            }
        }
        // The result is also stored in the authors field. With no match, the field keeps its
        // earlier value, which is null on the first call.
        return authors;
    }

    private void updateDownloadState() {
        // A downloaded item takes precedence over a local one. An item that is neither posts
        // nothing, so downloadState stays unset.
        if (item.isDownLoad()) {
            downloadState.postSafeValue(R.drawable.ic_todo);
        } else if (item.isLocalSong()) {
            downloadState.postSafeValue(R.drawable.ic_local_w);
        }
    }

    @Override
    public SafeMutableLiveDataInteger getIntLiveData() {
        return state;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    @Override
    public SafeMutableLiveDataBoolean getBoolLiveData() {
        return null;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public SafeMutableLiveDataBoolean getLoading() {
        return loading;
    }

    public String getFilesUrl() {
        return filesUrl;
    }

    public String getTitle() {
        return title;
    }
}
