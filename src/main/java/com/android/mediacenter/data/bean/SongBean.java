package com.android.mediacenter.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.mediacenter.core.download.DownloadTaskInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.RenderFileInfo;
import com.android.mediacenter.data.serverbean.SeparationFileInfo;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放用的歌曲数据：列表项字段之外，还有播放地址、缓存、加密和分轨信息。
 * The playback binder passes it as a Parcelable; the download task info is not parcelled.
 */
public class SongBean extends ItemBean implements Parcelable {
    /**
     * Android calls this to rebuild a SongBean on the receiving side; createFromParcel goes
     * through the Parcel constructor, so it reads in the same order writeToParcel writes.
     */
    public static final Creator<SongBean> CREATOR = new Creator<SongBean>() {
        @Override
        public SongBean createFromParcel(Parcel in) {
            return new SongBean(in);
        }

        @Override
        public SongBean[] newArray(int size) {
            return new SongBean[size];
        }
    };

    /**
     * The fileType value getVocalsFilePath looks up in separationFileInfos; the lookup compares it
     * as a string, so an entry's type must be exactly this text.
     */
    private static final String FILE_TYPE_VOCALS = "10";

    /**
     * The fileType value getAccompanimentFilePath looks up, matched the same way as the vocals
     * type.
     */
    private static final String FILE_TYPE_ACCOMPANIMENT = "11";

    /**
     * Each field from here to separationFileInfos is written by writeSongFields and read by
     * readSongFields in this declaration order; a new field must be added to both methods at the
     * same position, or every later field is read from the wrong bytes.
     */
    private String cacheUrl;
    private String catalogType;
    private String copyrightType;
    private String encryptIv;
    private String encryptType;
    private String logoType;
    private String playDrm;
    private long playPositon;
    private String playingLocalPath;
    private String secretKey;
    private String visitControl;
    private String description;
    private String hqSize;
    private String smqSize;
    private String sqSize;
    private String stqSize;
    private String songType;
    private String separationOnLineUrl;
    private String artistPicUrl;
    private int galleryQueryScene;
    private int songRecommendType;
    private boolean hasCache;
    private boolean localToOnline;
    private boolean playingDownloaded;
    private boolean freeLimitedPlay;
    private boolean forceChangeQuality;
    private boolean forcePlayFirst;
    private boolean isGetPlayAddress;
    private boolean outOnlinePlay;
    private boolean playFragmentFlag;
    private boolean videoADUnlock;
    private int addType;

    private String ringtoneCutGuide;

    private String[] bakFileUrls;
    private RenderFileInfo renderFileInfo;
    private List<SeparationFileInfo> separationFileInfos;
    /**
     * Because it is transient and left out of writeSongFields, a SongBean rebuilt from a Parcel
     * has this null, and the copy constructor shares the same object instead of copying it;
     * transient also keeps it out of Java serialization and, by default, out of Gson.
     */
    private transient DownloadTaskInfo downloadItemBean;

    public SongBean() {
    }

    /**
     * Copies the item's fields; a SongBean also gives its playing fields.
     */
    public SongBean(ItemBean item) {
        // The parent part is copied for any ItemBean; a plain ItemBean that is not a SongBean
        // leaves every song field at its default value.
        copyContent(item);
        if (item instanceof SongBean) {
            SongBean song = (SongBean) item;
            // Copying through a Parcel reuses the write and read pair, so the copy never falls out
            // of step with the parcel format, and the copy gets its own string array,
            // RenderFileInfo and separation list instead of sharing the source's objects.
            Parcel parcel = Parcel.obtain();
            try {
                song.writeSongFields(parcel);
                // Rewinds to the start; without this the reads would begin after the last written
                // byte and would not get the values just written.
                parcel.setDataPosition(0);
                readSongFields(parcel);
            } finally {
                parcel.recycle();
            }
            // This is set after the Parcel round trip because the field is never parcelled; the
            // copy and the source share one DownloadTaskInfo.
            downloadItemBean = song.downloadItemBean;
        }
    }

    /**
     * super(in) must come first because writeToParcel writes the parent's fields before
     * writeSongFields.
     */
    protected SongBean(Parcel in) {
        super(in);
        readSongFields(in);
    }

    public static SongBean copy(SongBean song) {
        // A null song gives null instead of throwing, and a non-null one goes through the copy
        // constructor.
        return song == null ? null : new SongBean(song);
    }

    /**
     * The warning is for the unchecked cast of readSerializable's result to ArrayList of
     * SeparationFileInfo.
     */
    @SuppressWarnings("unchecked")
    private void readSongFields(Parcel in) {
        cacheUrl = in.readString();
        catalogType = in.readString();
        copyrightType = in.readString();
        encryptIv = in.readString();
        encryptType = in.readString();
        logoType = in.readString();
        playDrm = in.readString();
        playPositon = in.readLong();
        playingLocalPath = in.readString();
        secretKey = in.readString();
        visitControl = in.readString();
        description = in.readString();
        hqSize = in.readString();
        smqSize = in.readString();
        sqSize = in.readString();
        stqSize = in.readString();
        songType = in.readString();
        separationOnLineUrl = in.readString();
        artistPicUrl = in.readString();
        galleryQueryScene = in.readInt();
        songRecommendType = in.readInt();
        // Booleans travel as one byte each; any non-zero byte reads as true, and these eleven
        // reads must stay in the same order as the writes in writeSongFields.
        hasCache = in.readByte() != 0;
        localToOnline = in.readByte() != 0;
        playingDownloaded = in.readByte() != 0;
        freeLimitedPlay = in.readByte() != 0;
        forceChangeQuality = in.readByte() != 0;
        forcePlayFirst = in.readByte() != 0;
        isGetPlayAddress = in.readByte() != 0;
        outOnlinePlay = in.readByte() != 0;
        playFragmentFlag = in.readByte() != 0;
        videoADUnlock = in.readByte() != 0;
        addType = in.readInt();
        ringtoneCutGuide = in.readString();
        // A null array written by writeStringArray comes back as null, not as an empty array.
        bakFileUrls = in.createStringArray();
        renderFileInfo = in.readParcelable(RenderFileInfo.class.getClassLoader());
        // The cast holds for data from writeSongFields, which always writes an ArrayList or null.
        separationFileInfos = (ArrayList<SeparationFileInfo>) in.readSerializable();
    }

    private void writeSongFields(Parcel dest) {
        dest.writeString(cacheUrl);
        dest.writeString(catalogType);
        dest.writeString(copyrightType);
        dest.writeString(encryptIv);
        dest.writeString(encryptType);
        dest.writeString(logoType);
        dest.writeString(playDrm);
        dest.writeLong(playPositon);
        dest.writeString(playingLocalPath);
        dest.writeString(secretKey);
        dest.writeString(visitControl);
        dest.writeString(description);
        dest.writeString(hqSize);
        dest.writeString(smqSize);
        dest.writeString(sqSize);
        dest.writeString(stqSize);
        dest.writeString(songType);
        dest.writeString(separationOnLineUrl);
        dest.writeString(artistPicUrl);
        dest.writeInt(galleryQueryScene);
        dest.writeInt(songRecommendType);
        dest.writeByte((byte) (hasCache ? 1 : 0));
        dest.writeByte((byte) (localToOnline ? 1 : 0));
        dest.writeByte((byte) (playingDownloaded ? 1 : 0));
        dest.writeByte((byte) (freeLimitedPlay ? 1 : 0));
        dest.writeByte((byte) (forceChangeQuality ? 1 : 0));
        dest.writeByte((byte) (forcePlayFirst ? 1 : 0));
        dest.writeByte((byte) (isGetPlayAddress ? 1 : 0));
        dest.writeByte((byte) (outOnlinePlay ? 1 : 0));
        dest.writeByte((byte) (playFragmentFlag ? 1 : 0));
        dest.writeByte((byte) (videoADUnlock ? 1 : 0));
        dest.writeInt(addType);
        dest.writeString(ringtoneCutGuide);
        dest.writeStringArray(bakFileUrls);
        // Writes with flags 0 instead of passing on the flags given to writeToParcel.
        dest.writeParcelable(renderFileInfo, 0);
        // writeSerializable takes a Serializable, which the List type does not promise, so the
        // list is copied into an ArrayList; the reader's ArrayList cast relies on this.
        dest.writeSerializable(separationFileInfos == null ? null : new ArrayList<>(separationFileInfos));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent first, then the song fields, the same order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        writeSongFields(dest);
    }

    /**
     * These four getters only rename inherited values: the name is the title, the album URL is the
     * album picture URL, and both artist id getters return the same artist code.
     */
    public String getName() {
        return getTitle();
    }

    public String getAlbumUrl() {
        return getAlbumPicUrl();
    }

    public String getArtistID() {
        return getArtistCode();
    }

    public String getSingerId() {
        return getArtistCode();
    }

    /**
     * The id the server knows the song by.
     */
    public String getPlayID() {
        return getContentID();
    }

    /**
     * Local, cached and downloaded songs play without network.
     */
    public boolean canPlayWithoutNet() {
        // True when any one of the three holds; for example, a song that is neither local nor
        // downloaded but has hasCache set returns true.
        return isLocalSong() || hasCache || isDownLoad();
    }

    /**
     * Forgets the key, iv and encrypt type of the file last played.
     */
    public void clearEncryptMsg() {
        secretKey = null;
        encryptIv = null;
        encryptType = null;
    }

    /**
     * true checks the local path being played, false the song's file; content Uris count as
     * existing.
     */
    public boolean isFileExist(boolean playingPath) {
        // Picks the path to check; when the chosen path is null or empty the method returns false
        // without touching the disk.
        String path = playingPath ? playingLocalPath : getFilesUrl();
        if (StringUtils.isEmptyChars(path)) {
            return false;
        }
        return path.startsWith("content://") || FileUtils.isFileExist(path);
    }

    /**
     * Same as isFileExist(false): it checks the song's file URL, not the playing path.
     */
    public boolean isFileExits() {
        return isFileExist(false);
    }

    /**
     * Returns the first non-null entry, in list order, whose file type equals fileType; a null
     * list or no match gives null.
     */
    public SeparationFileInfo getSeparationFileInfo(String fileType) {
        if (separationFileInfos == null) {
            return null;
        }
        for (SeparationFileInfo info : separationFileInfos) {
            if (info != null && StringUtils.equalsSafe(fileType, info.getFileType())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Replaces the info of the same file type, or adds it.
     */
    public void setSeparationFileInfo(SeparationFileInfo info) {
        if (info == null) {
            return;
        }
        // Builds a new list instead of changing the current one, so a list handed in through
        // setSeparationFileInfos or taken from the getter is never altered here.
        List<SeparationFileInfo> infos = separationFileInfos == null ? new ArrayList<>()
            : new ArrayList<>(separationFileInfos);
        // Only the first entry of the same type is found and removed, and the new info goes to the
        // end; for example, [A type 10, B type 11] plus C type 10 gives [B, C].
        SeparationFileInfo old = getSeparationFileInfo(info.getFileType());
        if (old != null) {
            infos.remove(old);
        }
        infos.add(info);
        separationFileInfos = infos;
    }

    /**
     * The free-limited token marks a song that is free for a limited time.
     */
    public boolean isFreeLimited() {
        // A non-empty free-limited token in the song ex-info gives true; null or empty gives
        // false.
        return !StringUtils.isEmptyChars(getSongExInfo().getFreeLimitedToken());
    }

    /**
     * Songs the server marks as without copyright have no code type to play or cache by.
     */
    public boolean isSupportSongCodeType() {
        return StringUtils.isEmptyChars(getSongExInfo().getNoCopyrightType());
    }

    /**
     * Streaming "3": playing any quality needs payment.
     */
    public boolean isNeedPayPlay() {
        return hasFileInfo(false, "3");
    }

    /**
     * Download "3": a paid song (pay type three).
     */
    public boolean isPayThree() {
        return hasFileInfo(true, "3");
    }

    /**
     * download chooses which value of each QualityInfo is compared, getDownload() when true and
     * getStreaming() when false; the method returns true at the first entry whose chosen value
     * equals value, and false for a null list. For example, streaming values "0" then "3" with
     * value "3" give true at the second entry.
     */
    private boolean hasFileInfo(boolean download, String value) {
        List<QualityInfo> infos = getSongExInfo().getFileInfos();
        if (infos == null) {
            return false;
        }
        for (QualityInfo info : infos) {
            // value.equals is called on the argument, so value must not be null; both callers pass
            // "3".
            if (info != null && value.equals(download ? info.getDownload() : info.getStreaming())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasVividQuality() {
        List<QualityInfo> infos = getSongExInfo().getVividFileInfos();
        // A null or empty vivid list gives false.
        return infos != null && !infos.isEmpty();
    }

    /**
     * Explicit content is not played to children.
     */
    public boolean isForbiddenPlayForChildren() {
        // Only the exact text "1" counts; any other explicit value, null included, allows play.
        return "1".equals(getSongExInfo().getExplicit());
    }

    /**
     * An encrypted paid download plays from its decoded file, the local path being played.
     */
    public String getPaySongdecodeFile() {
        // Returns the same field as getPlayingLocalPath.
        return playingLocalPath;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public String getRingtoneCutGuide() {
        return ringtoneCutGuide;
    }

    public void setRingtoneCutGuide(String ringtoneCutGuide) {
        this.ringtoneCutGuide = ringtoneCutGuide;
    }

    public String getAccompanimentFilePath() {
        SeparationFileInfo info = getSeparationFileInfo(FILE_TYPE_ACCOMPANIMENT);
        return info == null ? null : info.getFileURL();
    }

    public String getVocalsFilePath() {
        SeparationFileInfo info = getSeparationFileInfo(FILE_TYPE_VOCALS);
        return info == null ? null : info.getFileURL();
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public String getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getEncryptIv() {
        return encryptIv;
    }

    public void setEncryptIv(String encryptIv) {
        this.encryptIv = encryptIv;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getPlayDrm() {
        return playDrm;
    }

    public void setPlayDrm(String playDrm) {
        this.playDrm = playDrm;
    }

    public long getPlayPositon() {
        return playPositon;
    }

    public void setPlayPositon(long playPositon) {
        this.playPositon = playPositon;
    }

    public String getPlayingLocalPath() {
        return playingLocalPath;
    }

    public void setPlayingLocalPath(String playingLocalPath) {
        this.playingLocalPath = playingLocalPath;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getVisitControl() {
        return visitControl;
    }

    public void setVisitControl(String visitControl) {
        this.visitControl = visitControl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHqSize() {
        return hqSize;
    }

    public void setHqSize(String hqSize) {
        this.hqSize = hqSize;
    }

    public String getSmqSize() {
        return smqSize;
    }

    public void setSmqSize(String smqSize) {
        this.smqSize = smqSize;
    }

    public String getSqSize() {
        return sqSize;
    }

    public void setSqSize(String sqSize) {
        this.sqSize = sqSize;
    }

    public String getStqSize() {
        return stqSize;
    }

    public void setStqSize(String stqSize) {
        this.stqSize = stqSize;
    }

    public String getSongType() {
        return songType;
    }

    public void setSongType(String songType) {
        this.songType = songType;
    }

    public String getSeparationOnLineUrl() {
        return separationOnLineUrl;
    }

    public void setSeparationOnLineUrl(String separationOnLineUrl) {
        this.separationOnLineUrl = separationOnLineUrl;
    }

    public String getArtistPicUrl() {
        return artistPicUrl;
    }

    public void setArtistPicUrl(String artistPicUrl) {
        this.artistPicUrl = artistPicUrl;
    }

    public int getGalleryQueryScene() {
        return galleryQueryScene;
    }

    public void setGalleryQueryScene(int galleryQueryScene) {
        this.galleryQueryScene = galleryQueryScene;
    }

    public int getSongRecommendType() {
        return songRecommendType;
    }

    public void setSongRecommendType(int songRecommendType) {
        this.songRecommendType = songRecommendType;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public boolean isLocalToOnline() {
        return localToOnline;
    }

    public void setLocalToOnline(boolean localToOnline) {
        this.localToOnline = localToOnline;
    }

    public boolean isPlayingDownloaded() {
        return playingDownloaded;
    }

    public void setPlayingDownloaded(boolean playingDownloaded) {
        this.playingDownloaded = playingDownloaded;
    }

    public boolean isFreeLimitedPlay() {
        return freeLimitedPlay;
    }

    public void setFreeLimitedPlay(boolean freeLimitedPlay) {
        this.freeLimitedPlay = freeLimitedPlay;
    }

    public boolean isForceChangeQuality() {
        return forceChangeQuality;
    }

    public void setForceChangeQuality(boolean forceChangeQuality) {
        this.forceChangeQuality = forceChangeQuality;
    }

    public boolean isForcePlayFirst() {
        return forcePlayFirst;
    }

    public void setForcePlayFirst(boolean forcePlayFirst) {
        this.forcePlayFirst = forcePlayFirst;
    }

    public boolean isGetPlayAddress() {
        return isGetPlayAddress;
    }

    public void setIsGetPlayAddress(boolean isGetPlayAddress) {
        this.isGetPlayAddress = isGetPlayAddress;
    }

    public boolean isOutOnlinePlay() {
        return outOnlinePlay;
    }

    public void setOutOnlinePlay(boolean outOnlinePlay) {
        this.outOnlinePlay = outOnlinePlay;
    }

    public boolean getPlayFragmentFlag() {
        return playFragmentFlag;
    }

    public void setPlayFragmentFlag(boolean playFragmentFlag) {
        this.playFragmentFlag = playFragmentFlag;
    }

    public boolean isVideoADUnlock() {
        return videoADUnlock;
    }

    public void setVideoADUnlock(boolean videoADUnlock) {
        this.videoADUnlock = videoADUnlock;
    }

    /**
     * Returns the stored array itself, so changes to it change this song.
     */
    public String[] getBakFileUrls() {
        return bakFileUrls;
    }

    public void setBakFileUrls(String[] bakFileUrls) {
        this.bakFileUrls = bakFileUrls;
    }

    public RenderFileInfo getRenderFileInfo() {
        return renderFileInfo;
    }

    public void setRenderFileInfo(RenderFileInfo renderFileInfo) {
        this.renderFileInfo = renderFileInfo;
    }

    /**
     * Returns the stored list itself; setSeparationFileInfos also stores the caller's list as it
     * is, while setSeparationFileInfo swaps in a new list.
     */
    public List<SeparationFileInfo> getSeparationFileInfos() {
        return separationFileInfos;
    }

    public void setSeparationFileInfos(List<SeparationFileInfo> separationFileInfos) {
        this.separationFileInfos = separationFileInfos;
    }

    public DownloadTaskInfo getDownloadItemBean() {
        return downloadItemBean;
    }

    public void setDownloadItemBean(DownloadTaskInfo downloadItemBean) {
        this.downloadItemBean = downloadItemBean;
    }

    @Override
    public String toString() {
        // Lists only id, content id, title, online state, download state and hasCache; no path,
        // key or encryption field is printed.
        return "SongBean{id=" + getId() + ", contentID=" + getContentID() + ", title=" + getTitle() + ", isOnLine="
            + getIsOnLine() + ", downLoad=" + getDownLoad() + ", hasCache=" + hasCache + '}';
    }
}
