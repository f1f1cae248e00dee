/*
 * Holds one list entry's song data as plain fields with getters and setters. The data comes from
 * one of three places: a server ContentSimpleInfo, a Parcel, or another item through copyContent.
 * readItemFields and writeItemFields share one fixed field order. The Parcel constructor,
 * writeToParcel and copyContent all rely on that order, so a new field must be added to both
 * methods at the same position. A few derived getters choose an image URL by size, turn the online
 * and download codes into booleans, and read quality or purchase data from the nested ex-info
 * beans.
 */
package com.android.mediacenter.data.bean;

import android.os.Parcel;

import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.serverbean.Category;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.data.serverbean.LocalInfo;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.SongExInfo;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.report.ReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项数据：本地歌曲、在线歌曲、下载歌曲共用的字段
 */
public class ItemBean implements INoProguard {
    private String id;
    private String contentID;
    private int contentType;
    private String title;
    private String subTitle;
    private String subTitleLeftIcon;
    private String singer;
    private String album;
    private String albumID;
    private String artistCode;
    private String albumPicUrl;
    private String bigImageURL;
    private String midImageURL;
    private String smallImageURL;
    private String filesUrl;
    private String onlineUrl;
    private String pingyinName;
    private int duration;
    private long createTime;
    private String dateAdd;
    private String fileSize;
    /**
     * 0 marks a local song and 1 an online one, as read by isLocalSong and isOnlineSong. Any other
     * value, such as 2, makes both of them false. The ContentSimpleInfo constructor sets it to 1.
     */
    private int isOnLine;
    private int downLoad;
    private boolean hide;
    private int portal;
    private String quality;
    private String downloadedQuality;
    private String encryptedState;
    private String columnExInfo;
    private String copyrightState;
    private String fileID;
    private int hifiType;
    private String mediaFileType;
    private String samplingrate;
    private String sourceBitrate;
    private String bitrate;
    private String fpInfo;
    private boolean fromLocal;
    private boolean localFileExist;
    private boolean preferPlayFileUrl;
    private boolean showAlbumView;
    private boolean showArtistView;
    private boolean ignoredMatch;
    /**
     * Boxed so that null can be told apart from false. writeValue and readValue carry the null
     * through a Parcel unchanged.
     */
    private Boolean songStatus;
    /**
     * Boxed for the same reason as songStatus: a track that was never set stays null after a
     * Parcel round trip, instead of turning into 0.
     */
    private Integer track;
    private List<String> downloadedQualityList;
    private List<LocalInfo> localInfoList;
    /**
     * Parcelled as its ordinal, or -1 for null. Reordering the EncryptType constants therefore
     * changes which constant a given written number reads back as.
     */
    private EncryptType downloadedEncryptType;
    /**
     * Starts as an empty SongExInfo, but setSongExInfo or a Parcel read can leave it null.
     * getSongExInfo replaces a null with a new empty one, while getQualityInfo and
     * getVividQualityInfo return null instead.
     */
    private SongExInfo songExInfo = new SongExInfo();
    private ProgramExInfo programExInfo;
    private ContentSimpleInfo contentSimpleInfo;
    private List<Category> categoryList;
    /**
     * The one field left out of the Parcel order. It does not survive writeToParcel and the Parcel
     * constructor, and copyContent copies it separately.
     */
    private List<ItemBean> items;
    private ReportBean reportBean = new ReportBean();
    /**
     * Must be non-null whenever readItemFields or writeItemFields runs, because both call its
     * accessors instead of replacing it. Field initializers run before any constructor body, so
     * the Parcel constructor always finds it ready.
     */
    private SongReviseOrRestoreInfo songReviseOrRestoreInfo = new SongReviseOrRestoreInfo();

    /**
     * Every field keeps its default value except the three beans set by their initializers.
     * isOnLine is 0 here, so isLocalSong reports true.
     */
    public ItemBean() {
    }

    /**
     * Builds an online item from the server's content info.
     */
    public ItemBean(ContentSimpleInfo info) {
        // A null info gives the same result as the no-arg constructor, including isOnLine 0. The
        // item then counts as local, not online.
        if (info == null) {
            return;
        }
        contentSimpleInfo = info;
        // id and contentID both start as the server content ID. Their setters are separate, so
        // they can diverge later.
        id = info.getContentID();
        contentID = info.getContentID();
        // An empty type gives 0, and parseInt also gives 0 for text that is not a number. For
        // example, " 3 " becomes 3 and "mv" becomes 0.
        contentType = StringUtils.isEmptyChars(info.getContentType()) ? 0 : parseInt(info.getContentType());
        title = info.getContentName();
        singer = info.getArtistName();
        album = info.getAlbumName();
        albumID = info.getAlbumID();
        // Makes isOnlineSong true and isLocalSong false for every item built from server data.
        isOnLine = 1;
    }

    /**
     * Reads every field in writeItemFields order. items stays null, because it is never written.
     */
    protected ItemBean(Parcel in) {
        readItemFields(in);
    }

    /**
     * Must read in exactly the order writeItemFields writes. A Parcel holds no field names, so one
     * extra or missing read shifts every value after it.
     */
    private void readItemFields(Parcel in) {
        id = in.readString();
        contentID = in.readString();
        contentType = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        subTitleLeftIcon = in.readString();
        singer = in.readString();
        album = in.readString();
        albumID = in.readString();
        artistCode = in.readString();
        albumPicUrl = in.readString();
        bigImageURL = in.readString();
        midImageURL = in.readString();
        smallImageURL = in.readString();
        filesUrl = in.readString();
        onlineUrl = in.readString();
        pingyinName = in.readString();
        duration = in.readInt();
        createTime = in.readLong();
        dateAdd = in.readString();
        fileSize = in.readString();
        isOnLine = in.readInt();
        downLoad = in.readInt();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        hide = in.readByte() != 0;
        portal = in.readInt();
        quality = in.readString();
        downloadedQuality = in.readString();
        encryptedState = in.readString();
        columnExInfo = in.readString();
        copyrightState = in.readString();
        fileID = in.readString();
        hifiType = in.readInt();
        mediaFileType = in.readString();
        samplingrate = in.readString();
        sourceBitrate = in.readString();
        bitrate = in.readString();
        fpInfo = in.readString();
        fromLocal = in.readByte() != 0;
        localFileExist = in.readByte() != 0;
        preferPlayFileUrl = in.readByte() != 0;
        showAlbumView = in.readByte() != 0;
        showArtistView = in.readByte() != 0;
        ignoredMatch = in.readByte() != 0;
        songStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        track = (Integer) in.readValue(Integer.class.getClassLoader());
        downloadedQualityList = in.createStringArrayList();
        localInfoList = in.createTypedArrayList(LocalInfo.CREATOR);
        int encrypt = in.readInt();
        // -1 is the marker writeItemFields uses for null. Any other number is used as an index
        // into EncryptType.values().
        downloadedEncryptType = encrypt < 0 ? null : EncryptType.values()[encrypt];
        songExInfo = in.readParcelable(SongExInfo.class.getClassLoader());
        programExInfo = in.readParcelable(ProgramExInfo.class.getClassLoader());
        contentSimpleInfo = in.readParcelable(ContentSimpleInfo.class.getClassLoader());
        categoryList = in.createTypedArrayList(Category.CREATOR);
        reportBean = in.readParcelable(ReportBean.class.getClassLoader());
        // Sets values on the existing SongReviseOrRestoreInfo instead of replacing it. After
        // copyContent this item keeps its own instance and only receives the other item's two
        // values.
        songReviseOrRestoreInfo.setHasExInfo(in.readByte() != 0);
        songReviseOrRestoreInfo.setShowOnlineInfo(in.readInt());
    }

    /**
     * Writes every field except the child items; ItemBean(Parcel) reads them back in this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // flags is passed on to every nested writeParcelable call. The child items are not
        // written.
        writeItemFields(dest, flags);
    }

    /**
     * Private so that copyContent can use the same order as writeToParcel. Any change here must be
     * mirrored at the same position in readItemFields.
     */
    private void writeItemFields(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(contentID);
        dest.writeInt(contentType);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(subTitleLeftIcon);
        dest.writeString(singer);
        dest.writeString(album);
        dest.writeString(albumID);
        dest.writeString(artistCode);
        dest.writeString(albumPicUrl);
        dest.writeString(bigImageURL);
        dest.writeString(midImageURL);
        dest.writeString(smallImageURL);
        dest.writeString(filesUrl);
        dest.writeString(onlineUrl);
        dest.writeString(pingyinName);
        dest.writeInt(duration);
        dest.writeLong(createTime);
        dest.writeString(dateAdd);
        dest.writeString(fileSize);
        dest.writeInt(isOnLine);
        dest.writeInt(downLoad);
        dest.writeByte((byte) (hide ? 1 : 0));
        dest.writeInt(portal);
        dest.writeString(quality);
        dest.writeString(downloadedQuality);
        dest.writeString(encryptedState);
        dest.writeString(columnExInfo);
        dest.writeString(copyrightState);
        dest.writeString(fileID);
        dest.writeInt(hifiType);
        dest.writeString(mediaFileType);
        dest.writeString(samplingrate);
        dest.writeString(sourceBitrate);
        dest.writeString(bitrate);
        dest.writeString(fpInfo);
        dest.writeByte((byte) (fromLocal ? 1 : 0));
        dest.writeByte((byte) (localFileExist ? 1 : 0));
        dest.writeByte((byte) (preferPlayFileUrl ? 1 : 0));
        dest.writeByte((byte) (showAlbumView ? 1 : 0));
        dest.writeByte((byte) (showArtistView ? 1 : 0));
        dest.writeByte((byte) (ignoredMatch ? 1 : 0));
        // writeValue is used for the two boxed fields so a null is recorded, not turned into a
        // default primitive.
        dest.writeValue(songStatus);
        dest.writeValue(track);
        dest.writeStringList(downloadedQualityList);
        dest.writeTypedList(localInfoList);
        // Writes -1 for a null type and the enum ordinal otherwise. readItemFields reverses this
        // mapping.
        dest.writeInt(downloadedEncryptType == null ? -1 : downloadedEncryptType.ordinal());
        dest.writeParcelable(songExInfo, flags);
        dest.writeParcelable(programExInfo, flags);
        dest.writeParcelable(contentSimpleInfo, flags);
        dest.writeTypedList(categoryList);
        dest.writeParcelable(reportBean, flags);
        // The nested info is flattened into a byte and an int, not written as a Parcelable.
        // readItemFields reads the same two values back in this order.
        dest.writeByte((byte) (songReviseOrRestoreInfo.isHasExInfo() ? 1 : 0));
        dest.writeInt(songReviseOrRestoreInfo.getShowOnlineInfo());
    }

    /**
     * Trims the value before parsing, so " 12 " gives 12. Text that is not a number, or a number
     * outside the int range such as "99999999999", throws NumberFormatException and gives 0. The
     * only caller checks for an empty string first.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Copies every field of the other item into this one; lists are copied, beans are shared.
     */
    public void copyContent(ItemBean other) {
        // A null source leaves this item completely unchanged.
        if (other == null) {
            return;
        }
        // Copies the fields by writing the other item into a pooled Parcel and reading it back, so
        // copyContent and the Parcel path never list the fields separately. The finally block
        // returns the Parcel to the pool even when a read throws.
        Parcel parcel = Parcel.obtain();
        try {
            other.writeItemFields(parcel, 0);
            // Rewinds to the start. Without this, reading would begin where the write ended and
            // find no data.
            parcel.setDataPosition(0);
            readItemFields(parcel);
        } finally {
            parcel.recycle();
        }
        // A new list that holds the same child ItemBean objects. Adding to or removing from one
        // item's list does not affect the other, but editing a child changes it in both.
        items = other.items == null ? null : new ArrayList<>(other.items);
    }

    public boolean isLocalSong() {
        return isOnLine == 0;
    }

    public boolean isOnlineSong() {
        return isOnLine == 1;
    }

    /**
     * downLoad is 2 for a downloaded song, 1 for a local file, 0 otherwise.
     */
    public boolean isDownLoad() {
        // Only the value 2 counts as downloaded. A local file, where downLoad is 1, returns false.
        return downLoad == 2;
    }

    /**
     * Formats the numeric type as a decimal string, so 0 gives "0", never an empty string.
     */
    public String getContentTypeStr() {
        return String.valueOf(contentType);
    }

    /**
     * Returns contentID, not id. The two are equal after the ContentSimpleInfo constructor but can
     * differ after their setters are called.
     */
    public String getOnlineId() {
        return contentID;
    }

    /**
     * Another name for title: getTitle and getSongName read the same field.
     */
    public String getSongName() {
        return title;
    }

    public void setSongName(String songName) {
        this.title = songName;
    }

    /**
     * Prefers albumPicUrl and falls back to bigImageURL only when it is empty. getImageUrl uses
     * the opposite order, trying bigImageURL before albumPicUrl.
     */
    public String getBigPic() {
        return StringUtils.isEmptyChars(albumPicUrl) ? bigImageURL : albumPicUrl;
    }

    /**
     * Writes albumPicUrl, not bigImageURL, so getBigImageURL does not see the new value.
     */
    public void setBigPic(String picUrl) {
        this.albumPicUrl = picUrl;
    }

    /**
     * 0 gives the small image, 1 the middle one, anything else the big one; an empty one falls
     * back to the next larger, then to the album picture.
     */
    public String getImageUrl(int size) {
        String[] urls = {smallImageURL, midImageURL, bigImageURL, albumPicUrl};
        // The start index is clamped to 0..2. With size 1, an empty mid URL and a big URL of "b",
        // the loop starts at index 1, skips it and returns "b". Size -5 starts at 0 and size 7
        // starts at 2.
        for (int i = Math.max(0, Math.min(size, 2)); i < urls.length; i++) {
            if (!StringUtils.isEmptyChars(urls[i])) {
                return urls[i];
            }
        }
        // Returns an empty string, never null, when all four candidate URLs are empty.
        return "";
    }

    /**
     * The int quality is used as a string key, so 3 looks up "3". The result is null when
     * songExInfo is null.
     */
    public QualityInfo getQualityInfo(int quality) {
        return songExInfo == null ? null : songExInfo.getQualityInfo(String.valueOf(quality));
    }

    public QualityInfo getVividQualityInfo(int quality) {
        return songExInfo == null ? null : songExInfo.getVividQualityInfo(String.valueOf(quality));
    }

    /**
     * False when there is no program ex info, as well as when it reports not bought.
     */
    public boolean hadBought() {
        return programExInfo != null && programExInfo.isBought();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitleLeftIcon() {
        return subTitleLeftIcon;
    }

    public void setSubTitleLeftIcon(String subTitleLeftIcon) {
        this.subTitleLeftIcon = subTitleLeftIcon;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getArtistCode() {
        return artistCode;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public String getAlbumPicUrl() {
        return albumPicUrl;
    }

    public void setAlbumPicUrl(String albumPicUrl) {
        this.albumPicUrl = albumPicUrl;
    }

    public String getBigImageURL() {
        return bigImageURL;
    }

    public void setBigImageURL(String bigImageURL) {
        this.bigImageURL = bigImageURL;
    }

    public String getMidImageURL() {
        return midImageURL;
    }

    public void setMidImageURL(String midImageURL) {
        this.midImageURL = midImageURL;
    }

    public String getSmallImageURL() {
        return smallImageURL;
    }

    public void setSmallImageURL(String smallImageURL) {
        this.smallImageURL = smallImageURL;
    }

    public String getFilesUrl() {
        return filesUrl;
    }

    public void setFilesUrl(String filesUrl) {
        this.filesUrl = filesUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getPingyinName() {
        return pingyinName;
    }

    public void setPingyinName(String pingyinName) {
        this.pingyinName = pingyinName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }

    public int getDownLoad() {
        return downLoad;
    }

    public void setDownLoad(int downLoad) {
        this.downLoad = downLoad;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getPortal() {
        return portal;
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getDownloadedQuality() {
        return downloadedQuality;
    }

    public void setDownloadedQuality(String downloadedQuality) {
        this.downloadedQuality = downloadedQuality;
    }

    public String getEncryptedState() {
        return encryptedState;
    }

    public void setEncryptedState(String encryptedState) {
        this.encryptedState = encryptedState;
    }

    public String getColumnExInfo() {
        return columnExInfo;
    }

    public void setColumnExInfo(String columnExInfo) {
        this.columnExInfo = columnExInfo;
    }

    public String getCopyrightState() {
        return copyrightState;
    }

    public void setCopyrightState(String copyrightState) {
        this.copyrightState = copyrightState;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public int getHifiType() {
        return hifiType;
    }

    public void setHifiType(int hifiType) {
        this.hifiType = hifiType;
    }

    public String getMediaFileType() {
        return mediaFileType;
    }

    public void setMediaFileType(String mediaFileType) {
        this.mediaFileType = mediaFileType;
    }

    public String getSamplingrate() {
        return samplingrate;
    }

    public void setSamplingrate(String samplingrate) {
        this.samplingrate = samplingrate;
    }

    public String getSourceBitrate() {
        return sourceBitrate;
    }

    public void setSourceBitrate(String sourceBitrate) {
        this.sourceBitrate = sourceBitrate;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getFpInfo() {
        return fpInfo;
    }

    public void setFpInfo(String fpInfo) {
        this.fpInfo = fpInfo;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    public boolean isLocalFileExist() {
        return localFileExist;
    }

    public void setLocalFileExist(boolean localFileExist) {
        this.localFileExist = localFileExist;
    }

    public boolean isPreferPlayFileUrl() {
        return preferPlayFileUrl;
    }

    public void setPreferPlayFileUrl(boolean preferPlayFileUrl) {
        this.preferPlayFileUrl = preferPlayFileUrl;
    }

    public boolean isShowAlbumView() {
        return showAlbumView;
    }

    public void setShowAlbumView(boolean showAlbumView) {
        this.showAlbumView = showAlbumView;
    }

    public boolean isShowArtistView() {
        return showArtistView;
    }

    public void setShowArtistView(boolean showArtistView) {
        this.showArtistView = showArtistView;
    }

    public boolean isIgnoredMatch() {
        return ignoredMatch;
    }

    public void setIgnoredMatch(boolean ignoredMatch) {
        this.ignoredMatch = ignoredMatch;
    }

    public Boolean getSongStatus() {
        return songStatus;
    }

    public void setSongStatus(Boolean songStatus) {
        this.songStatus = songStatus;
    }

    public Integer getTrack() {
        return track;
    }

    public void setTrack(Integer track) {
        this.track = track;
    }

    public List<String> getDownloadedQualityList() {
        return downloadedQualityList;
    }

    public void setDownloadedQualityList(List<String> downloadedQualityList) {
        this.downloadedQualityList = downloadedQualityList;
    }

    public List<LocalInfo> getLocalInfoList() {
        return localInfoList;
    }

    public void setLocalInfoList(List<LocalInfo> localInfoList) {
        this.localInfoList = localInfoList;
    }

    public EncryptType getDownloadedEncryptType() {
        return downloadedEncryptType;
    }

    public void setDownloadedEncryptType(EncryptType downloadedEncryptType) {
        this.downloadedEncryptType = downloadedEncryptType;
    }

    /**
     * Never null: a missing ex info is replaced by an empty one.
     */
    public SongExInfo getSongExInfo() {
        // Creates the empty SongExInfo lazily and stores it, so later calls return the same
        // instance.
        if (songExInfo == null) {
            songExInfo = new SongExInfo();
        }
        return songExInfo;
    }

    /**
     * Accepts null. getSongExInfo will then supply a fresh empty instance.
     */
    public void setSongExInfo(SongExInfo songExInfo) {
        this.songExInfo = songExInfo;
    }

    public ProgramExInfo getProgramExInfo() {
        return programExInfo;
    }

    public void setProgramExInfo(ProgramExInfo programExInfo) {
        this.programExInfo = programExInfo;
    }

    public ContentSimpleInfo getContentSimpleInfo() {
        return contentSimpleInfo;
    }

    public void setContentSimpleInfo(ContentSimpleInfo contentSimpleInfo) {
        this.contentSimpleInfo = contentSimpleInfo;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this item.
     */
    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    /**
     * Returns the live instance that readItemFields and writeItemFields update in place.
     */
    public SongReviseOrRestoreInfo getSongReviseOrRestoreInfo() {
        return songReviseOrRestoreInfo;
    }

    /**
     * The new value must not be null, because both the Parcel read and the Parcel write call
     * methods on it.
     */
    public void setSongReviseOrRestoreInfo(SongReviseOrRestoreInfo songReviseOrRestoreInfo) {
        this.songReviseOrRestoreInfo = songReviseOrRestoreInfo;
    }

    /**
     * Whether the song has revised or restored info, and whether the online info is shown.
     */
    public static class SongReviseOrRestoreInfo implements INoProguard {
        /**
         * Sent through a Parcel as one byte by the outer item.
         */
        private boolean hasExInfo;

        /**
         * Sent through a Parcel as an int right after hasExInfo.
         */
        private int showOnlineInfo;

        public boolean isHasExInfo() {
            return hasExInfo;
        }

        public void setHasExInfo(boolean hasExInfo) {
            this.hasExInfo = hasExInfo;
        }

        public int getShowOnlineInfo() {
            return showOnlineInfo;
        }

        public void setShowOnlineInfo(int showOnlineInfo) {
            this.showOnlineInfo = showOnlineInfo;
        }
    }
}
