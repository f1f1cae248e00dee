/*
 * Holds the metadata of a song or playlist to be shared and passes part of it between Android
 * components as a Parcel. Most members are plain getters and setters over private fields, and
 * several aliases read or write the same field under another name. writeToParcel and the CREATOR
 * must keep the same field order, because a Parcel has no field names and is read back only by
 * position. Fields outside that set, such as songName, contentId, portal and contentType, come
 * back at their defaults after a round trip.
 */
package com.android.mediacenter.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享实体
 *
 */
public class ShareBean implements Parcelable {

    private static final long serialVersionUID = 1L;
    /**
     * Rebuilds an instance by reading strings and ints in exactly the order writeToParcel wrote
     * them, from singerId first to relateXiamiStatus last.
     */
    public static final Parcelable.Creator<ShareBean> CREATOR =
            new Parcelable.Creator<ShareBean>() {

                public ShareBean createFromParcel(Parcel in) {

                    // Starts from the no-argument constructor, so every field not read below keeps
                    // its Java default of null or 0.
                    ShareBean shareBean = new ShareBean();
                    shareBean.singerId = in.readString();
                    shareBean.album = in.readString();
                    shareBean.albumID = in.readString();
                    // duration is the first int in the stream; reading it as a string or moving it
                    // would shift every later value, so lrcLink and all the fields after it would
                    // get the wrong data.
                    shareBean.duration = in.readInt();
                    shareBean.lrcLink = in.readString();
                    shareBean.onlineUrl = in.readString();
                    shareBean.playlistId = in.readString();
                    shareBean.isPay = in.readString();
                    shareBean.singer = in.readString();
                    shareBean.catalogId = in.readString();
                    shareBean.catalogType = in.readString();
                    shareBean.playlistCatalogID = in.readString();
                    // albumPicUrl comes after playlistCatalogID here even though it is declared
                    // near album; the order that counts is the one in writeToParcel, not the order
                    // of the field declarations.
                    shareBean.albumPicUrl = in.readString();
                    shareBean.rootCatalogName = in.readString();
                    shareBean.isEncrypted = in.readString();
                    shareBean.relateXiamiStatus = in.readInt();
                    return shareBean;
                }

                // Returns an array of nulls of the requested size, as Parcelable.Creator needs for
                // typed arrays.
                public ShareBean[] newArray(int size) {
                    return new ShareBean[size];
                }
            };
    /**
     * Not written to the Parcel, like songName, contentId, fileUrl, onlineId, contentType,
     * bigImageURL and artistPicUrl; it is set only through setPortal.
     */
    private int portal;
    private String songName;
    private String contentId;
    private String singerId;
    private String fileUrl;
    private String album;
    private String albumPicUrl;
    private String albumID;
    private int duration;
    private String lrcLink;
    private String onlineId;
    private String onlineUrl;
    private String playlistId;
    private int contentType;
    private String isPay;
    private String singer;
    private String catalogId;
    // 播放歌单列表时，需要传歌单ID
    private String playlistCatalogID;
    // 二级目录名
    private String rootCatalogName;
    /**
     * Separate from albumPicUrl: setBigPic does not write it, only setBigImageURL does.
     */
    private String bigImageURL;

    private String artistPicUrl;
    // 加密标记
    private String isEncrypted;

    private String catalogType;

    // 虾米歌曲标识，默认为0
    private int relateXiamiStatus = 0;

    /**
     * Leaves every field at its default; callers fill it through setters, and the CREATOR creates
     * it this way before reading from the Parcel.
     */
    public ShareBean() {
    }

    /**
     * Returns the constant 1L declared above; it is static and is not written into the Parcel.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * 0 means the flattened form holds no file descriptors.
     */
    public int describeContents() {
        return 0;

    }

    /**
     * Accepts only ShareBean instances and then defers to Object.equals, so two beans are equal
     * only when they are the same object, whatever their field values.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ShareBean) {
            return super.equals(obj);
        }
        return false;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getAlbumPicUrl() {
        return albumPicUrl;
    }

    /**
     * Alias of getAlbumPicUrl; both read albumPicUrl.
     */
    public String getAlbumUrl() {
        return albumPicUrl;
    }

    public String getArtistPicUrl() {
        return this.artistPicUrl;
    }


    public String getBigImageURL() {
        return this.bigImageURL;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogType() {
        return this.catalogType;
    }

    public String getContentId() {
        return this.contentId;
    }

    public int getContentType() {
        return this.contentType;
    }

    /**
     * 获取专辑id
     *
     * @return String
     */
    public String getCurAlbumId() {
        // Reads the same albumID field as getAlbumID.
        return albumID;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getIsEncrypted() {
        return isEncrypted;
    }

    public String getIsPay() {
        return this.isPay;
    }

    public String getLrcLink() {
        return lrcLink;
    }

    public String getOnlineId() {
        return this.onlineId;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    /**
     * method getPlaylistCatalogID
     * return String
     */
    public String getPlaylistCatalogID() {
        return playlistCatalogID;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    public int getPortal() {
        return portal;
    }

    public int getRelateXiamiStatus() {
        return relateXiamiStatus;
    }

    /**
     * method getRootCatalogName
     * return String
     */
    public String getRootCatalogName() {
        return rootCatalogName;
    }

    /**
     * Alias of getRootCatalogName; both return rootCatalogName.
     */
    public String getRootName() {
        return rootCatalogName;
    }

    public String getSinger() {
        return singer;
    }

    public String getSingerId() {
        return singerId;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * Uses Object.hashCode, which matches the identity-based equals, so two beans with equal
     * fields are still separate keys in a HashMap or HashSet.
     */
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * setAlbum
     *
     * @param album 专辑名
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * setAlbumID
     *
     * @param albumID albumID
     */
    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    /**
     * setAlbumPicUrl
     *
     * @param albumPicUrl albumPicUrl
     */
    public void setAlbumPicUrl(String albumPicUrl) {
        this.albumPicUrl = albumPicUrl;
    }

    public void setArtistPicUrl(String artistPicUrl) {
        this.artistPicUrl = artistPicUrl;
    }


    public void setBigImageURL(String bigImageURL) {
        this.bigImageURL = bigImageURL;
    }

    /**
     * 设置专辑图片
     *
     * @param picUrl 图片URL
     */
    public void setBigPic(String picUrl) {
        // Writes albumPicUrl, not bigImageURL: after setBigPic("x"), getAlbumPicUrl and
        // getAlbumUrl both return "x" and getBigImageURL is unchanged.
        albumPicUrl = picUrl;
    }

    /**
     * setCatalogId
     *
     * @param catalogId catalogId
     */
    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    /**
     * setCatalogType
     *
     * @param catalogType catalogType
     */
    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }


    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * 设置专辑id
     *
     * @param curAlbumId curAlbumId
     */
    public void setCurAlbumId(String curAlbumId) {
        // Writes the same field as setAlbumID, so whichever of the two is called last decides the
        // value.
        this.albumID = curAlbumId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * method setIsEncrypted
     *
     * @param isEncrypted 加密标记
     */
    public void setIsEncrypted(String isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setLrcLink(String lrcLink) {
        this.lrcLink = lrcLink;
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    /**
     * method setPlaylistCatalogID
     *
     * @param playlistCatalogID 歌单目录ID
     */
    public void setPlaylistCatalogID(String playlistCatalogID) {
        this.playlistCatalogID = playlistCatalogID;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    public void setRelateXiamiStatus(int relateXiamiStatus) {
        this.relateXiamiStatus = relateXiamiStatus;
    }

    /**
     * method setRootCatalogName
     *
     * @param rootCatalogName rootCatalogName
     */
    public void setRootCatalogName(String rootCatalogName) {
        this.rootCatalogName = rootCatalogName;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * Writes 14 strings and 2 ints in a fixed order that createFromParcel follows; a new field has
     * to go at the same position in both places. The flags argument is not used.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(singerId);
        out.writeString(album);
        out.writeString(albumID);
        out.writeInt(duration);
        out.writeString(lrcLink);
        out.writeString(onlineUrl);
        out.writeString(playlistId);
        out.writeString(isPay);
        out.writeString(singer);
        out.writeString(catalogId);
        out.writeString(catalogType);
        out.writeString(playlistCatalogID);
        out.writeString(albumPicUrl);
        out.writeString(rootCatalogName);
        out.writeString(isEncrypted);
        // Last value in the stream; createFromParcel reads it as an int right after isEncrypted.
        out.writeInt(relateXiamiStatus);

    }

}
