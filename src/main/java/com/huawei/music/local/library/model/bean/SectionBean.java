/*
 * A serializable model of one content section (column): its identity, layout and display flags,
 * title texts, banner images and a list of ItemBean entries. Most members are plain accessors, but
 * a few getters supply defaults: extras is created on first read, subtitle never comes back null,
 * and the key name falls back to the title. makePlayBean is where the data is consumed. It
 * converts each item through itemBean2SongBean and keeps only content types "1" and "104". It then
 * re-maps the requested start position onto the filtered list and wraps the result, together with
 * the section's column type, id, title and small banner, into a PlayInfoBean.
 */
package com.huawei.music.local.library.model.bean;

import android.text.TextUtils;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.PlayInfoBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionBean implements Serializable {
    public static final int IMAGE_INDEX_BIG = 1;
    public static final int IMAGE_INDEX_MIDDLE = 2;
    public static final int IMAGE_INDEX_SMALL = 3;
    public static final int FIRST_PAGE = 1;
    public static final int SECOND_PAGE = 2;
    public static final int THIRD_PAGE = 3;

    private static final long serialVersionUID = 1L;
    private String columnID;
    private int columnType;
    /**
     * 栏目"更多"事件的地址
     */
    private String moreAction;
    /**
     * 栏目下组件的排列方式,如列表、表格、网格、轮播等;
     */
    private String viewType;
    //是否显示详细信息
    private int showDetail = 1;
    /**
     * 是否显示序号
     */
    private boolean showNum;
    //控制广告图片显示的大小
    private int imageIndex;
    //是否显示该栏目标题
    private boolean showTitle = true;
    //是否显示该栏目播放按钮
    private boolean showPlayButton;
    /**
     * 栏目标题名称
     */
    private String title;
    //子标题
    private String subTitle;
    /**
     * 是否显示更多按钮
     */
    private boolean showMore;
    /**
     * 最大列数.
     */
    private int maxNumOfColumns;
    /**
     * 最大行数
     */
    private int maxNumOfRows;
    /**
     * 是否显示下载所有按钮
     */
    private boolean showDownloadAllSwitch;

    /**
     * 是否显示播放全部按钮
     */
    private boolean showPlayAllButton;
    /**
     * 是否显示随机全部播放按钮
     */
    private boolean showShufflePlayButton;
    /**
     * 查看全部按钮
     */
    private boolean showViewAllButon;
    /**
     * 搜索字
     */
    private List<String> keywords;
    /**
     * 栏目内容列表
     */
    private List<ItemBean> items;
    /**
     * 收藏状态图标
     */
    private int favoriteIcon;
    /**
     * 是否显示标志的状态;
     */
    private int followIconIndex;

    private String date;

    private boolean isCheckMode = false;

    private boolean noLeftImage;

    /**
     * 额外参数
     */
    private HashMap<String, String> extras;

    private int itemPosition;

    private String bigBannerImageURL;
    private String midBannerImageURL;
    private String smallBannerImageURL;
    private String contentSubType;
    //左图显示的文字内容
    private String times;
    private String rootAlgId;
    private String subAlgId;
    // 推荐内容字段
    private String rcmField = "";
    private boolean hasBadge;
    private String contentExInfo;
    /**
     * Three-state switch read by makePlayBean. The default -1 leaves the PlayInfoBean's
     * force-start flag untouched, 1 sets it to true, and any other value sets it to false.
     */
    private int isNeedForceStartPlayActivity = -1;
    //为空时使用title
    private String keyName;
    /**
     * Opaque payload. This class only stores it and hands it back, and never looks inside it.
     */
    private Object metadata;
    private String contentDescriptionNum;
    //音质类型
    private String qualityType;

    public SectionBean() {

    }

    /**
     * Never returns null: a null item yields a fresh, empty SongBean. Otherwise the generic
     * content is copied first, and then the id (taken from contentID), the three image URLs and
     * the quality are set on top of it.
     */
    public static SongBean itemBean2SongBean(ItemBean item) {
        SongBean song = new SongBean();
        if (item == null) {
            return song;
        }
        song.copyContent(item);
        song.setId(item.getContentID());
        song.setSmallImageURL(item.getSmallImageURL());
        song.setMidImageURL(item.getMidImageURL());
        song.setBigImageURL(item.getBigImageURL());
        song.setQuality(item.getQuality());
        // String.valueOf turns the content type into text so it can be compared with "104". Only
        // for that type is the song marked not online (0) and given the item's files URL.
        if ("104".equals(String.valueOf(item.getContentType()))) {
            song.setIsOnLine(0);
            song.setFilesUrl(item.getFilesUrl());
        }
        return song;
    }

    public String getAlbumAuthor() {
        return albumAuthor;
    }

    /**
     * Declared among the accessors instead of with the other fields, and left out of toString.
     */
    private String albumAuthor;

    public String getBigBannerImageURL() {
        return bigBannerImageURL;
    }

    public String getColumnId() {
        return columnID;
    }

    public int getColumnType() {
        return columnType;
    }

    public String getContentDescriptionNum() {
        return contentDescriptionNum;
    }

    public String getContentExInfo() {
        return contentExInfo;
    }

    public String getContentSubType() {
        return contentSubType;
    }

    public String getDate() {
        return date;
    }

    /**
     * Creates the map lazily, so callers never get null and can put entries straight into the
     * returned map. A later setExtras(null) just makes the next call create a new, empty map.
     */
    public HashMap<String, String> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    public int getFavoriteIcon() {
        return favoriteIcon;
    }

    public int getFollowIconIndex() {
        return followIconIndex;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    /**
     * May be null until setItems is called, and makePlayBean treats null as "no songs".
     */
    public List<ItemBean> getItems() {
        return items;
    }

    public String getKeyName() {
        // A null, empty or blank keyName falls back to title, which may itself be null.
        return StringUtils.isBlank(keyName) ? title : keyName;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * 获取最大列数
     *
     * @return 最大列数
     */
    public int getMaxNumOfColumns() {
        return maxNumOfColumns;
    }

    /**
     * 获取最大行数
     *
     * @return 最大行数
     */
    public int getMaxNumOfRows() {
        return maxNumOfRows;
    }

    public Object getMetadata() {
        return metadata;
    }

    public String getMidBannerImageURL() {
        return midBannerImageURL;
    }

    public String getMoreAction() {
        return moreAction;
    }

    /**
     * 获取音质类型
     *
     * @return 音质类型
     */
    public String getQualityType() {
        return qualityType;
    }

    public String getRcmField() {
        return rcmField;
    }

    public String getRootAlgId() {
        return rootAlgId;
    }

    /**
     * 获取显示详情
     *
     * @return 显示详情
     */
    public int getShowDetail() {
        return showDetail;
    }

    public String getSmallBannerImageURL() {
        return smallBannerImageURL;
    }

    public String getSubAlgId() {
        return subAlgId;
    }

    public String getSubTitle() {
        // Maps a null subtitle to "" so display code can use it without a null check.
        return subTitle == null ? "" : subTitle;
    }

    /**
     * 获取与标题相关的播放描述
     *
     * @return 播放描述
     */
    public String getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public String getViewType() {
        return viewType;
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    public boolean isHasBadge() {
        return hasBadge;
    }

    /**
     * 是否强制启动播放页面的意图.
     *
     * @return 是否强制启动播放页面的意图
     */
    public int isNeedForceStartPlayActivity() {
        return isNeedForceStartPlayActivity;
    }

    public boolean isNoLeftImage() {
        return noLeftImage;
    }

    public boolean isShowDownloadAllSwitch() {
        return showDownloadAllSwitch;
    }

    /**
     * 是否显示MORE按钮
     *
     * @return 是否显示MORE按钮
     */
    public boolean isShowMore() {
        return showMore;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public boolean isShowPlayAllButton() {
        return showPlayAllButton;
    }

    public boolean isShowPlayButton() {
        return showPlayButton;
    }

    public boolean isShowShufflePlayButton() {
        return showShufflePlayButton;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isShowViewAllButon() {
        return showViewAllButon;
    }

    /**
     * 根据下标创建PlayInfoBean
     *
     * @param startIndex 指定下标
     * @return PlayInfoBean
     */
    public PlayInfoBean makePlayBean(int startIndex) {
        // How the result is built: with items [A(type 1), B(type 5), C(type 104)] and startIndex
        // 2, the list becomes [A, C] and the start index becomes 1. With startIndex 1 (B is
        // filtered out), or with an out-of-range index, the start index stays 0.
        List<SongBean> songList = new ArrayList<>();
        // When items is null, the caller's startIndex is passed on unchanged, along with an empty
        // song list.
        int index = startIndex;
        if (items != null) {
            // The start item is captured by reference before filtering, because filtering shifts
            // the positions. The check must use the original list, which is why the index is
            // tested against items.
            ItemBean currentItem = ArrayUtils.isValidIndex(items, startIndex) ? items.get(startIndex) : null;
            index = 0;
            for (ItemBean itemBean : items) {
                SongBean songBean = itemBean2SongBean(itemBean);
                // 仅保留内容类型为"1"或"104"的条目
                if (TextUtils.equals(songBean.getContentTypeStr(), "1")
                        || TextUtils.equals(songBean.getContentTypeStr(), "104")) {
                    songList.add(songBean);
                    // Matching is by identity. If the same ItemBean object appears more than once
                    // and is kept, the last kept occurrence sets the index.
                    if (itemBean == currentItem) {
                        index = songList.size() - 1;
                    }
                }
            }
        }
        PlayInfoBean playInfo = new PlayInfoBean();
        // Only an explicit setting overrides the PlayInfoBean's own default for forcing the play
        // screen.
        if (isNeedForceStartPlayActivity() != -1) {
            playInfo.setForceStartPlayActivity(isNeedForceStartPlayActivity == 1);
        }
        // columnType is passed as its decimal string, and columnID identifies the source alongside
        // it.
        playInfo.init(-1004L, columnType + "", columnID,
                songList, index);
        playInfo.setCoverName(title);
        playInfo.setCoverUrl(smallBannerImageURL);
        // Asks the player to open the play screen even when the chosen song is already the one
        // playing.
        playInfo.setIsStartPlayActivityWhenPlayTheSameSong(true);
        return playInfo;
    }

    public void setAlbumAuthor(String albumAuthor) {
        this.albumAuthor = albumAuthor;
    }

    public void setBigBannerImageURL(String bigBannerImageURL) {
        this.bigBannerImageURL = bigBannerImageURL;
    }

    public void setCheckMode(boolean checkMode) {
        this.isCheckMode = checkMode;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void setContentDescriptionNum(String contentDescriptionNum) {
        this.contentDescriptionNum = contentDescriptionNum;
    }

    public void setContentExInfo(String contentExInfo) {
        this.contentExInfo = contentExInfo;
    }

    public void setContentSubType(String contentSubType) {
        this.contentSubType = contentSubType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setFavoriteIcon(int favoriteIcon) {
        this.favoriteIcon = favoriteIcon;
    }

    public void setFollowIconIndex(int followIconIndex) {
        this.followIconIndex = followIconIndex;
    }

    public void setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public <T extends ItemBean> void setItems(List<T> items) {
        // Keeps the caller's list object itself, not a copy, so later changes to that list show up
        // in items and in makePlayBean.
        this.items = (List<ItemBean>) items;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setMaxNumOfColumns(int maxNumOfColumns) {
        this.maxNumOfColumns = maxNumOfColumns;
    }

    public void setMaxNumOfRows(int maxNumOfRows) {
        this.maxNumOfRows = maxNumOfRows;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public void setMidBannerImageURL(String midBannerImageURL) {
        this.midBannerImageURL = midBannerImageURL;
    }

    public void setMoreAction(String moreAction) {
        this.moreAction = moreAction;
    }

    /**
     * Accepts the three-state value described on the field. Pass -1 to restore "no override".
     */
    public void setNeedForceStartPlayActivity(int isNeedForceStartPlayActivity) {
        this.isNeedForceStartPlayActivity = isNeedForceStartPlayActivity;
    }

    public void setNoLeftImage(boolean noLeftImage) {
        this.noLeftImage = noLeftImage;
    }

    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    public void setRcmField(String rcmField) {
        this.rcmField = rcmField;
    }

    public void setRootAlgId(String rootAlgId) {
        this.rootAlgId = rootAlgId;
    }

    public void setShowDetail(int showDetail) {
        this.showDetail = showDetail;
    }

    public void setShowDownloadAllSwitch(boolean showDownloadAllSwitch) {
        this.showDownloadAllSwitch = showDownloadAllSwitch;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public void setShowPlayAllButton(boolean showPlayAllButton) {
        this.showPlayAllButton = showPlayAllButton;
    }

    public void setShowPlayButton(boolean showPlayButton) {
        this.showPlayButton = showPlayButton;
    }

    public void setShowShufflePlayButton(boolean showShufflePlayButton) {
        this.showShufflePlayButton = showShufflePlayButton;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowViewAllButon(boolean showViewAllButon) {
        this.showViewAllButon = showViewAllButon;
    }

    public void setSmallBannerImageURL(String smallBannerImageURL) {
        this.smallBannerImageURL = smallBannerImageURL;
    }

    public void setSubAlgId(String subAlgId) {
        this.subAlgId = subAlgId;
    }

    /**
     * Stores the number as text, for example 12 becomes "12". This overload is picked whenever an
     * int is passed instead of a String.
     */
    public void setSubTitle(int totalNo) {
        this.subTitle = String.valueOf(totalNo);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Covers the identity, layout flags, title texts, keywords, items and extras. The banner
        // URLs, algorithm ids, rcmField, metadata, quality type, albumAuthor and the force-start
        // setting do not appear in the output.
        return "SectionBean{" + "columnID='" + columnID + '\'' + ", columnType=" + columnType + ", moreAction='"
                + moreAction + '\'' + ", viewType='" + viewType + '\'' + ", showDetail=" + showDetail + ", showNum="
                + showNum + ", imageIndex=" + imageIndex + ", showTitle=" + showTitle + ", showPlayButton="
                + showPlayButton + ", title='" + title + '\'' + ", subTitle='" + subTitle + '\''
                + ", showMore=" + showMore + ", maxNumOfColumns=" + maxNumOfColumns + ", maxNumOfRows="
                + maxNumOfRows + ", showDownloadAllSwitch=" + showDownloadAllSwitch + ", showPlayAllButton="
                + showPlayAllButton + ", showShufflePlayButton=" + showShufflePlayButton + ", showViewAllButon="
                + showViewAllButon + ", keywords=" + keywords + ", items=" + items + ", favoriteIcon=" + favoriteIcon
                + ", followIconIndex=" + followIconIndex + ", date='" + date + '\'' + ", isCheckMode=" + isCheckMode
                + ", noLeftImage=" + noLeftImage + ", extras=" + extras + '}';
    }
}
