/*
 * Represents one downloaded song or program record and converts it between its sources and its
 * consumers: a catalog ItemBean, legacy DownloadItem rows or file tags, the tagged JSON written
 * into a downloaded file, and the ItemBean handed back for playback and display. Structured
 * metadata is kept as JSON strings (contentExInfo, exInfo, columnExInfo, extendInfo). These
 * strings are parsed on demand with Gson into SongExInfo, ProgramExInfo, DownloadReportHolder or
 * AudioBookInfo. The file location is split into relativePath, a directory ending in a separator,
 * and downloadPath, a file name; getFileAbsolutePath joins them. getSongInfoForFile writes the
 * JSON behind STORE_FILE_PREFIX, and createFromFileSongInfo reads it back by skipping that
 * prefix's length.
 */
package com.huawei.music.download.db;

import android.database.Cursor;

import com.android.mediacenter.core.download.EncryptType;
import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.serverbean.AssociationsInfo;
import com.android.mediacenter.data.serverbean.AudioBookExInfo;
import com.android.mediacenter.data.serverbean.AudioBookInfo;
import com.android.mediacenter.data.serverbean.Category;
import com.android.mediacenter.data.serverbean.ContentSimpleInfo;
import com.android.mediacenter.data.serverbean.LocalInfo;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.data.serverbean.SongExInfo;
import com.android.mediacenter.data.serverbean.SongInfo;
import com.google.gson.Gson;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.download.DownloadBusiness;
import com.huawei.music.download.DownloadComponentHelper;
import com.huawei.music.localaudiomanager.utils.ArtistNameUtils;
import com.huawei.music.localaudiomanager.utils.BitrateCalculator;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.DownloadPathGenerator;
import unnamed.PackagePrefixCache;
import unnamed.PicUrlResolver;

/**
 * Download file bean
 */
public class DownloadBean implements INoProguard {
    public static final int DOWNLOAD_LOCAL = 1;//下载到本地
    /**
     * Encryption type tags stored in encryptType. getDownloadEncrypeType maps them to EncryptType
     * values, and getDrmByEncryptType maps them to drm codes. Any other value is treated like
     * ENC_PLAIN by both.
     */
    public static final String ENCRYPT_TYPE_NONE = "ENC_PLAIN";
    public static final String ENCRYPT_TYPE_AES = "AES/OFB";
    public static final String ENCRYPT_TYPE_AT20 = "AT2_0";

    /**
     * 本地下载成功-标题左icon
     */
    public static final String DOWNLOAD_SUCCESS = "download_success";

    /**
     * 写入文件的歌曲信息前缀
     */
    private static final String STORE_FILE_PREFIX = "12_11_0_0_DownloadBean:";
    /**
     * Log tag; getDownloadExtendInfo passes it as the second argument with a literal as the first.
     */
    private static final String TAG = "DownloadBean";
    /**
     * Single shared Gson instance for exInfo, contentExInfo and report serialization. Some paths
     * instead use GsonUtils' own defaults or a caller-supplied Gson.
     */
    private static final Gson GSON = new Gson();

    /**
     * Database row id; createFromFileSongInfo resets it to null, so a bean rebuilt from a file tag
     * carries no row id. toItemBean turns a null id into the string "null".
     */
    private Long id;

    private String onlineId = "";

    private String songName = "";

    private String singer = "";

    private String onlineUrl = "";

    /**
     * Read through getQuality, which returns "1" whenever this is empty. Callers therefore never
     * see an empty quality, even though the field can hold one.
     */
    private String quality = "";

    private String albumPicUrl = "";

    private String singerPicUrl = "";

    private String portal = "";

    /**
     * Built by DownloadDbHelper.buildAudioId from a content or online id plus the quality, so the
     * same song has a different audioId for each quality.
     */
    private String audioId = "";

    /**
     * Compared against numeric codes elsewhere in this class. createFromOld sets 9995, fileExist
     * checks the disk only for 9995, and isDownloadStarted accepts 9991, 9992 and 9998.
     */
    private int state;

    private long downloadSize;

    private long totalSize;

    private long duration;

    private long completedTime;

    /**
     * File name only, for example "song.mp3"; getFileAbsolutePath fills it lazily from
     * DownloadPathGenerator when it is null.
     */
    private String downloadPath = "";

    /**
     * Directory part, stored with a trailing File.separator so FileUtils.joinPath can append
     * downloadPath.
     */
    private String relativePath = "";

    private int errorCode;

    private String encryptType = ENCRYPT_TYPE_NONE;

    private String userId = "";

    private String visitControl = "0";

    private String albumID = "";

    private String artistCode = "";

    private String encryptIv = "";

    private String copyrightType = "0";

    private String secretKey = "";

    /**
     * JSON of a DownloadReportHolder (report plus key); getDownLoadExInfo parses it back and falls
     * back to an empty holder.
     */
    private String exInfo = "";

    private String albumName = "";

    /**
     * JSON whose schema depends on contentType. SongExInfo is used for "1", ProgramExInfo for
     * "19", and ContentSimpleInfo's content extra info for "77".
     */
    private String contentExInfo = "";

    private String contentType = "";

    /**
     * For content types 19 and 20, toItemBean parses this as an AudioBookInfo to recover its
     * AudioBookExInfo.
     */
    private String columnExInfo = "";

    /**
     * Nullable wrapper; getIsHide reports null as false, but copy and the full constructor carry
     * null through unchanged.
     */
    private Boolean isHide = false;

    private String pinYin = "";

    private String explicit = "";

    private Boolean isLocal = false;

    private String fileID = "";

    private String mediaFileType;

    private String lyricAddres;

    /**
     * 版权
     */
    private String copyrightState = "1";

    /**
     * 是否强制隐藏
     */
    private Boolean delHide = false;

    private Boolean songStatus = true;

    private String country = "";

    /**
     * 是否在线播放时缓存的歌曲
     */
    private Boolean isPlayDownload = false;

    /**
     * 所属专辑分类
     */
    protected List<Category> categoryList;

    /**
     * 文件是否存在
     */
    private boolean isFileExist = true;

    /**
     * 下载额外的信息（JSON）
     */
    private String extendInfo = "";

    private DownloadExtraInfo forceInfo;

    public DownloadBean() {

    }

    /**
     * Assigns every parameter directly, so a null argument replaces the field's declared default.
     * Fields absent from the list, such as isPlayDownload, mediaFileType, lyricAddres and
     * isFileExist, keep their declared defaults.
     */
    public DownloadBean(Long id, String onlineId, String songName, String singer, String onlineUrl,
        String quality, String albumPicUrl, String singerPicUrl, String portal, String audioId,
        int state, long downloadSize, long totalSize, long duration, long completedTime,
        String downloadPath, String relativePath, int errorCode, String encryptType,
        String userId, String visitControl, String albumID, String artistCode,
        String encryptIv, String copyrightType, String secretKey, String exInfo, String albumName,
        String contentExInfo, String contentType, String columnExInfo, Boolean isHide,
        String pinYin, String explicit, Boolean isLocal, String fileID, String copyrightState,
        DownloadExtraInfo forceInfo, final Boolean delHide, final Boolean songStatus,
        String country, List<Category> categoryList, String extendInfo) {
        this.id = id;
        this.onlineId = onlineId;
        this.songName = songName;
        this.singer = singer;
        this.onlineUrl = onlineUrl;
        this.quality = quality;

        this.albumPicUrl = albumPicUrl;
        this.singerPicUrl = singerPicUrl;

        this.portal = portal;
        this.audioId = audioId;
        this.state = state;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.duration = duration;
        this.completedTime = completedTime;
        this.downloadPath = downloadPath;
        this.relativePath = relativePath;
        this.errorCode = errorCode;
        this.encryptType = encryptType;
        this.userId = userId;
        this.visitControl = visitControl;
        this.albumID = albumID;
        this.artistCode = artistCode;
        this.encryptIv = encryptIv;
        this.copyrightType = copyrightType;
        this.secretKey = secretKey;
        this.exInfo = exInfo;
        this.albumName = albumName;
        this.contentExInfo = contentExInfo;
        this.contentType = contentType;
        this.columnExInfo = columnExInfo;
        this.isHide = isHide;
        this.pinYin = pinYin;
        this.explicit = explicit;
        this.isLocal = isLocal;
        this.fileID = fileID;
        this.copyrightState = copyrightState;
        this.forceInfo = forceInfo;
        this.delHide = delHide;
        this.songStatus = songStatus;
        this.country = country;
        this.categoryList = categoryList;
        this.extendInfo = extendInfo;
    }

    /**
     * Builds a pending download from a catalog item at the chosen quality. The item's SongExInfo
     * is updated with hi-fi data before it is serialized into contentExInfo. The purchase flag is
     * added to the item's report before that report is serialized into exInfo.
     */
    public DownloadBean(ItemBean itemBean, String quality) {
        super();
        setSongName(itemBean.getTitle());
        // The sort key is derived from the title through PackagePrefixCache, the same call
        // createFromOld uses.
        setPinYin(PackagePrefixCache.getPackagePrefix(itemBean.getTitle()));
        setContentType(itemBean.getContentType() + "");
        setQuality(quality);
        setSingerPicUrl(itemBean.getImageUrl(1));
        setOnlineId(itemBean.getOnlineId());
        setDuration(itemBean.getDuration());
        // The audioId comes from the item's content id, while onlineId comes from getOnlineId, so
        // the two may differ.
        setAudioId(DownloadDbHelper.buildAudioId(itemBean.getContentID(), quality));

        // On a freshly constructed bean onlineUrl still holds its "" default here, so the item's
        // URL is copied whenever it is non-empty.
        if (StringUtils.isEmptyChars(getOnlineUrl()) && !StringUtils.isEmptyChars(itemBean.getOnlineUrl())) {
            setOnlineUrl(itemBean.getOnlineUrl());
        }
        if (null != itemBean.getContentSimpleInfo()) {
            setSongStatus(itemBean.getContentSimpleInfo().getStatus());
        }

        setMediaFileType(itemBean.getMediaFileType());
        // getSongExInfo() is dereferenced without a null check here and again below, so the item
        // must carry a SongExInfo.
        setLyricAddres(itemBean.getSongExInfo().getLyricAddres());

        DownloadReportHolder holder = new DownloadReportHolder();
        ReportBean report = itemBean.getReportBean();
        // Must run before the holder is serialized: it adds the "isBuyed" entry to the same
        // ReportBean that ends up inside exInfo.
        appendBuyedInfos(itemBean, report);
        holder.setReport(report);
        holder.setKey(itemBean.getId());
        setExInfo(GsonUtils.toJsonWithGson(holder, GSON));

        SongExInfo songExInfo = itemBean.getSongExInfo();
        songExInfo.setHifiType(itemBean.getHifiType());
        // With no file qualities the hi-fi data is stored through saveHiFiInfoWithEmptyQuality
        // instead of saveHiFiInfo; both receive the item's sampling rate and source bitrate.
        if (ArrayUtils.isEmpty(songExInfo.getFileInfos())) {
            AppLogger.warn(TAG, "DownloadBean: createDownloadBean with empty qualityInfos--" + itemBean.getContentID());
            songExInfo.saveHiFiInfoWithEmptyQuality(itemBean.getSamplingrate(), itemBean.getSourceBitrate());
        } else {
            songExInfo.saveHiFiInfo(itemBean.getSamplingrate(), itemBean.getSourceBitrate());
        }
        songExInfo.setSongType(itemBean.getHifiType());
        setExplicit(songExInfo.getExplicit());
        // Runs after the hi-fi fields and song type are set on songExInfo, so the JSON it writes
        // into contentExInfo includes them.
        setInfoBySongExInfo(songExInfo, itemBean);

        // For type "19" the program extra info replaces the SongExInfo JSON written just above.
        // For "77" the content simple info's extra info replaces it instead.
        if ("19".equals(getContentType())) {
            setColumnExInfo(itemBean.getColumnExInfo());
            setContentExInfo(GsonUtils.toJsonWithGson(itemBean.getProgramExInfo(), GSON));
        }

        if ("77".equals(getContentType())) {
            setContentExInfo(itemBean.getContentSimpleInfo().getContentExInfo());
        }
        String songCodeType = "";
        // A blank outer song code type becomes portal "0"; otherwise the code type itself becomes
        // the portal.
        if (StringUtils.isBlank(songExInfo.getOuterSongCodetype())) {
            songCodeType = "0";
        } else {
            songCodeType = songExInfo.getOuterSongCodetype();
        }
        setPortal(songCodeType);
        // Portals "0" and "100" take the current user id from DownloadComponentHelper; other
        // portals leave userId as it is.
        if ("0".equals(getPortal()) || "100".equals(getPortal())) {
            userId = DownloadComponentHelper.getInstance().getUserId();
            setUserId(userId);
        } else if (StringUtils.isEmptyChars(userId)) {
            setUserId("");
        }

        // setCategoryList stores its own copy, so later changes to the item's list do not reach
        // this bean.
        setCategoryList(itemBean.getCategoryList());

        AppLogger.debug(TAG, StringUtils.formatString("create from ItemBean:%s \r\nQualityInfo:%s \r\n to DownloadBean:%s",
            itemBean.toString(), quality, this.toString()));
    }

    /**
     * Records in the report whether the item was bought. Type 19 asks the item itself; other types
     * ask DownloadBusiness with song and album ids. When no DownloadBusiness is available the
     * value put is null.
     */
    private void appendBuyedInfos(ItemBean itemBean, ReportBean report) {
        String songId = itemBean.getId();
        String albumId = itemBean.getAlbumID();
        String isBuyed;
        if (itemBean.getContentType() == 19) {
            boolean hadBought = itemBean.hadBought();
            isBuyed = String.valueOf(hadBought);
        } else {
            DownloadBusiness downloadBusiness = DownloadComponentHelper.getInstance().getDownloadBusiness();
            if (downloadBusiness == null) {
                isBuyed = null;
            } else {
                isBuyed = String.valueOf(downloadBusiness.isSongBuyed(songId, albumId));
            }
        }
        report.with("isBuyed", isBuyed);
    }

    /**
     * Used by refreshInfo. Unlike the ItemBean variant, it keeps the current album picture, has no
     * album id fallback, and serializes with toJson.
     */
    private void setInfoBySongExInfo(SongExInfo info) {
        setArtistCode(ArrayUtils.getElement(info.getArtistCodes(), 0));
        setSinger(info.getArtistNames());
        setAlbumID(info.getAlbumCode());
        setAlbumName(info.getAlbumName());
        setContentExInfo(GsonUtils.toJson(info));
    }

    /**
     * Copies artist, album and picture fields from the song extra info and stores it as
     * contentExInfo. When the album code is empty, the item's album id is used instead.
     */
    private void setInfoBySongExInfo(SongExInfo songExInfo, ItemBean bean) {
        setArtistCode(ArrayUtils.getElement(songExInfo.getArtistCodes(), 0));
        setSinger(songExInfo.getArtistNames());
        String albumCode = songExInfo.getAlbumCode();
        if (StringUtils.isEmptyChars(albumCode)) {
            // 没有专辑编码时用ItemBean的专辑id
            albumCode = bean.getAlbumID();
        }
        setAlbumID(albumCode);
        setAlbumName(songExInfo.getAlbumName());
        setAlbumPicUrl(bean.getAlbumPicUrl());
        // For songs (type "1") carrying a free-limited token, the stored JSON comes from
        // copyAndClearFreeLimitedToken's result rather than from songExInfo itself.
        if ("1".equals(getContentType()) && !StringUtils.isEmptyChars(songExInfo.getFreeLimitedToken())) {
            SongExInfo newSongExInfo = songExInfo.copyAndClearFreeLimitedToken();
            AssociationsInfo associationsInfo = newSongExInfo.getAssociationsInfo();
            // The associations object is first turned into a JSON string on the SongExInfo. The
            // outer serialization then writes it as that string.
            if (associationsInfo != null) {
                newSongExInfo.setAssociations(GsonUtils.toJsonWithGson(associationsInfo, GSON));
            }
            setContentExInfo(GsonUtils.toJsonWithGson(newSongExInfo, GSON));
        } else {
            AssociationsInfo associationsInfo = songExInfo.getAssociationsInfo();
            if (associationsInfo != null) {
                songExInfo.setAssociations(GsonUtils.toJsonWithGson(associationsInfo, GSON));
            }
            setContentExInfo(GsonUtils.toJsonWithGson(songExInfo, GSON));
        }
    }

    /**
     * Legacy records are imported only when non-null and at progress 100; anything else makes
     * createFromOld return null.
     */
    private static boolean checkOldDownloadBeanLegal(DownloadItem downloadItem) {
        if (downloadItem == null) {
            return false;
        }
        if (downloadItem.getProgress() != 100) {
            AppLogger.debug(TAG, "createFromOld: progress is not 100, ignore. " + downloadItem.getSongName());
            return false;
        }
        return true;
    }

    /**
     * Reads a legacy row at the cursor's current position, so the cursor must already point at a
     * valid row.
     */
    static DownloadBean createFromOld(Cursor cursor) {
        DownloadItem downloadItem = new DownloadItem(cursor);
        AppLogger.debug(TAG, "create old bean:" + downloadItem.toString());
        return createFromOld(downloadItem);
    }

    /**
     * Converts a finished legacy record into a bean marked with state 9995, whose downloaded and
     * total sizes both equal the file size.
     */
    static DownloadBean createFromOld(DownloadItem downloadItem) {

        if (!checkOldDownloadBeanLegal(downloadItem)) {
            return null;
        }

        DownloadBean bean = new DownloadBean();
        bean.setOnlineId(downloadItem.getOnlineId());
        // 专辑id
        bean.setAlbumID(downloadItem.getAlbumId());
        bean.setSongName(downloadItem.getSongName());
        bean.setSinger(downloadItem.getSinger());
        bean.setOnlineUrl(downloadItem.getOnlineUrl());
        bean.setQuality(downloadItem.getQuality());
        bean.setPortal(downloadItem.getPortal());
        bean.setAudioId(DownloadDbHelper.buildAudioId(downloadItem.getOnlineId(), downloadItem.getQuality()));
        bean.setState(9995);
        bean.setDownloadSize(downloadItem.getFileSize());
        bean.setTotalSize(downloadItem.getFileSize());
        bean.setDuration(downloadItem.getDuration());
        bean.setCompletedTime(downloadItem.getCompleteTime());
        // Splits the legacy path into name and directory. For example "/a/b/song" with extension
        // "mp3" gives downloadPath "song.mp3" and relativePath "/a/b/".
        final File file = new File(downloadItem.getDownloadPath());
        bean.setDownloadPath(file.getName() + "." + downloadItem.getExtension());
        bean.setRelativePath(file.getParent() + File.separator);
        String picUrl = downloadItem.getPicUrl();
        // With no stored picture URL, the picture is resolved from the local file. This must come
        // after both path fields are set, because the resolver gets their joined path.
        if (StringUtils.isEmptyChars(picUrl)) {
            picUrl = PicUrlResolver.resolve(FileUtils.joinPath(bean.getRelativePath(), bean.getDownloadPath()));
        }
        bean.setAlbumPicUrl(picUrl);
        bean.setSingerPicUrl(picUrl);
        bean.setErrorCode(downloadItem.getErrorCode());
        // Legacy records know only encrypted or not: encrypted maps to AT2_0, plain to ENC_PLAIN.
        bean.setEncryptType(downloadItem.isEncrypted() ? ENCRYPT_TYPE_AT20 : ENCRYPT_TYPE_NONE);
        bean.setUserId("");
        bean.setVisitControl("0");
        // 艺人id
        bean.setArtistCode(downloadItem.getArtistId());
        bean.setCopyrightType("0");
        bean.setSecretKey("");
        bean.setExInfo("");
        // 专辑名
        bean.setAlbumName(downloadItem.getAlbum());
        // 根据入口判断contentType
        bean.setContentType(getContentTypeByPortal(downloadItem.getPortal()));
        bean.setPinYin(PackagePrefixCache.getPackagePrefix(downloadItem.getSongName()));
        // Only types "1" and "19" get a contentExInfo, taken from the legacy song or program extra
        // info.
        if ("1".equals(bean.getContentType())) {
            bean.setContentExInfo(downloadItem.getSongExInfo());
        }
        if ("19".equals(bean.getContentType())) {
            bean.setContentExInfo(downloadItem.getProgramExInfo());
        }

        AppLogger.debug(TAG, "createFromOld: " + bean.toString());
        return bean;
    }

    /**
     * Maps a legacy portal to a content type: "7" gives "19", and "8" or any other value, null
     * included, gives "1".
     */
    private static String getContentTypeByPortal(String downloadItem) {
        if ("8".equals(downloadItem)) {
            return "1";
        } else if ("7".equals(downloadItem)) {
            return "19";
        }
        return "1";
    }

    /**
     * Reads the song tag stored in a downloaded file. Legacy formats go through
     * DownloadItem.parse; otherwise the text after STORE_FILE_PREFIX is decoded as this class's
     * JSON. The path fields are rebuilt from the actual file path.
     */
    public static DownloadBean createFromFileSongInfo(String path, String songInfo) {
        DownloadItem item = DownloadItem.parse(path, songInfo);
        if (item == null) {
            AppLogger.info("DownloadBean", "createFromFileSongInfo: new pay20 file.");
            DownloadBean bean = GsonUtils
                .fromJsonWithGson(StringUtils.substringFrom(songInfo, STORE_FILE_PREFIX.length()), DownloadBean.class,
                    GSON);
            // Songs read from the file have contentExInfo reduced by SongExInfo.simplifySongExInfo
            // before use.
            if (bean != null && "1".equals(bean.getContentType())) {
                bean.setContentExInfo(SongExInfo.simplifySongExInfo(bean.getContentExInfo()));
            }
            File file = new File(path);
            if (bean != null) {
                // The id from the tag is dropped. The path fields are rebuilt from the file's
                // current location, so moved files still resolve correctly.
                bean.id = null;
                bean.setDownloadPath(FileUtils.getFileNameWithSuffix(path));
                bean.setRelativePath(file.getParent() + File.separator);
            }
            return bean;
        }
        return createFromOld(item);
    }

    /**
     * Creates a copy of this bean
     *
     * @return the copy
     */
    public DownloadBean copy() {
        // Field-by-field copy. String values are shared and categoryList is the same list object,
        // so changing that list in either bean shows in both.
        DownloadBean bean = new DownloadBean();
        bean.id = id;
        bean.onlineId = onlineId;
        bean.songName = songName;
        bean.singer = singer;
        bean.onlineUrl = onlineUrl;
        bean.quality = quality;
        bean.albumPicUrl = albumPicUrl;
        bean.singerPicUrl = singerPicUrl;
        bean.portal = portal;
        bean.audioId = audioId;
        bean.state = state;
        bean.downloadSize = downloadSize;
        bean.totalSize = totalSize;
        bean.duration = duration;
        bean.completedTime = completedTime;
        bean.downloadPath = downloadPath;
        bean.relativePath = relativePath;
        bean.errorCode = errorCode;
        bean.encryptType = encryptType;
        bean.userId = userId;
        bean.visitControl = visitControl;
        bean.albumID = albumID;
        bean.artistCode = artistCode;
        bean.encryptIv = encryptIv;
        bean.copyrightType = copyrightType;
        bean.secretKey = secretKey;
        bean.exInfo = exInfo;
        bean.albumName = albumName;
        bean.contentExInfo = contentExInfo;
        bean.contentType = contentType;
        bean.columnExInfo = columnExInfo;
        bean.isHide = isHide;
        bean.pinYin = pinYin;
        bean.explicit = explicit;
        bean.isLocal = isLocal;
        bean.fileID = fileID;
        bean.copyrightState = copyrightState;
        bean.delHide = delHide;
        bean.songStatus = songStatus;
        bean.country = country;
        bean.categoryList = categoryList;
        bean.extendInfo = extendInfo;
        return bean;
    }

    /**
     * Snapshot of the four encryption fields. EncryptInfo equality compares all four, so two beans
     * can be checked for matching encryption settings.
     */
    public EncryptInfo createEncryptInfo() {
        return new EncryptInfo(this);
    }

    /**
     * Create the program ex information
     *
     * @return program ex info
     */
    public ProgramExInfo createProgramExInfo() {
        return ProgramExInfo.fromJson(getContentExInfo());
    }

    public SongExInfo createSongExInfo() {
        return createSongExInfo(null);
    }

    /**
     * Parses contentExInfo, optionally with the caller's Gson. If that yields null, it builds a
     * SongExInfo from this bean's own fields with one QualityInfo for the current quality. The
     * result is then filtered by updateQualityInfo.
     */
    public SongExInfo createSongExInfo(Gson gson) {
        SongExInfo songExInfo =
                gson != null ? GsonUtils.fromJson(gson, this.contentExInfo, SongExInfo.class)
                        : GsonUtils.fromJson(this.contentExInfo, SongExInfo.class);
        if (songExInfo == null) {
            songExInfo = new SongExInfo();
            songExInfo.setQuality(this.getQuality());
            songExInfo.setAlbumCode(this.getAlbumID());
            songExInfo.setAlbumName(this.getAlbumName());
            songExInfo.setArtistNames(this.getSinger());
            songExInfo.setArtistCodes(new String[] {this.getArtistCode()});
            // The fallback puts visitControl into the explicit field. The bean's own explicit
            // field is not used here.
            songExInfo.setExplicit(this.getVisitControl());
            QualityInfo qualityInfo = new QualityInfo();
            qualityInfo.setQuality(getQuality());
            qualityInfo.setFileSize(String.valueOf(this.getTotalSize()));
            // The drm value comes from getDrmByEncryptType; for example, an AT2_0 bean gets "12"
            // and a plain one "00".
            qualityInfo.setDrm(getDrmByEncryptType());
            qualityInfo.setDownload("2");
            List<QualityInfo> qualityInfoList = new ArrayList<>();
            qualityInfoList.add(qualityInfo);
            songExInfo.setFileInfos(qualityInfoList);
        }

        updateQualityInfo(songExInfo);
        return songExInfo;
    }

    // 加密方式对应的drm值
    private String getDrmByEncryptType() {
        switch (getEncryptType()) {
            case ENCRYPT_TYPE_AES:
                return "11";
            case ENCRYPT_TYPE_AT20:
                return "12";
            case ENCRYPT_TYPE_NONE:
                return "00";
            default:
                return "00";
        }
    }

    /**
     * Only beans in state 9995 are checked on disk; any other state reports true without touching
     * the file system.
     */
    public boolean fileExist() {
        return getState() != 9995
                || FileUtils.isFileExist(getFileAbsolutePath());
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPicUrl() {
        return albumPicUrl;
    }

    public void setAlbumPicUrl(String albumPicUrl) {
        this.albumPicUrl = albumPicUrl;
    }

    public String getArtistCode() {
        return artistCode;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public String getAudioId() {
        return audioId;
    }

    public final void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Set category list
     *
     * @param categorys the categorys
     */
    public void setCategoryList(List<Category> categorys) {
        // Always clears first, so passing null or an empty list leaves categoryList null rather
        // than empty.
        categoryList = null;
        if (ArrayUtils.isEmpty(categorys)) {
            return;
        }

        categoryList = new ArrayList<Category>();
        categoryList.addAll(categorys);
    }

    public String getColumnExInfo() {
        return columnExInfo;
    }

    public void setColumnExInfo(String columnExInfo) {
        this.columnExInfo = columnExInfo;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public String getContentExInfo() {
        return contentExInfo;
    }

    public void setContentExInfo(String contentExInfo) {
        this.contentExInfo = contentExInfo;
    }

    public String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCopyrightState() {
        return copyrightState;
    }

    public void setCopyrightState(String copyrightState) {
        // Null is ignored and the previous value, "1" by default, is kept.
        if (copyrightState != null) {
            this.copyrightState = copyrightState;
        }
    }

    public String getCopyrightType() {
        return copyrightType;
    }

    public void setCopyrightType(String copyrightType) {
        this.copyrightType = copyrightType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Boolean getDelHide() {
        return delHide;
    }

    public void setDelHide(Boolean delHide) {
        this.delHide = delHide;
    }

    public DownloadReportHolder getDownLoadExInfo() {
        // Unparseable or empty exInfo falls back to a fresh holder, so callers never get null.
        DownloadReportHolder ret = GsonUtils.fromJsonWithGson(exInfo, DownloadReportHolder.class, GSON);
        return ret == null ? (new DownloadReportHolder()) : ret;
    }

    /**
     * download encrype type
     *
     * @return encrype type
     */
    public EncryptType getDownloadEncrypeType() {
        // Compares against the three known tags; anything else, null included, yields Plain.
        if (ENCRYPT_TYPE_NONE.equals(getEncryptType())) {
            return EncryptType.Plain;
        } else if (ENCRYPT_TYPE_AES.equals(getEncryptType())) {
            return EncryptType.HW;
        } else if (ENCRYPT_TYPE_AT20.equals(getEncryptType())) {
            return EncryptType.AT2_0;
        } else {
            return EncryptType.Plain;
        }
    }

    public <T> T getDownloadExtendInfo(Type typeOfT) {
        // Returns null for empty data. A parse failure is logged and also returns null, so callers
        // cannot distinguish the two cases.
        if (StringUtils.isEmptyChars(extendInfo)) {
            return null;
        }

        T ret = null;
        try {
            ret = GsonUtils.fromJsonType(extendInfo, typeOfT);
        } catch (Exception exp) {
            AppLogger.errorWithThrowable("DownloadBean", TAG, exp);
        }

        return ret;
    }

    /**
     * Stores the given object as JSON extension information
     *
     * @param extendObject the extension object, ignored when null
     */
    public void setDownloadExtendInfo(Object extendObject) {
        // Null leaves any earlier extendInfo in place; this method never clears the field.
        if (extendObject != null) {
            extendInfo = GsonUtils.toJson(extendObject);
        }
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public QualityInfo getDownloadQualityInfo() {
        // Looks up the info for getQuality() in the stored SongExInfo. When the JSON or the entry
        // is missing, it returns a fresh QualityInfo with download "2" and the raw quality field.
        SongExInfo songExInfo = GsonUtils.fromJsonWithGson(contentExInfo, SongExInfo.class, GSON);
        QualityInfo downloadInfo = null;

        if (songExInfo != null) {
            downloadInfo = songExInfo.getQualityInfo(getQuality());
        }

        if (downloadInfo == null) {
            downloadInfo = new QualityInfo();
            downloadInfo.setDownload("2");
            downloadInfo.setQuality(quality);
        }

        return downloadInfo;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getExInfo() {
        return exInfo;
    }

    public final void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public String getExplicit() {
        return explicit;
    }

    public final void setExplicit(String explicit) {
        this.explicit = explicit;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    /**
     * Set the extenxion information
     *
     * @param extendInfo extenxion information
     */
    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getFileAbsolutePath() {
        // Only null triggers generation; an empty downloadPath is joined as it is. The generated
        // name is stored, so later calls reuse it.
        if (downloadPath == null) {
            downloadPath = DownloadPathGenerator.generatePath(this);
        }
        return FileUtils.joinPath(relativePath, downloadPath);
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public DownloadExtraInfo getForceInfo() {
        return forceInfo;
    }

    public void setForceInfo(DownloadExtraInfo info) {
        forceInfo = info;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Fills empty picture urls with the picture resolved from the local file
     */
    public void setImgUrlIfOnlineNull() {
        // Resolves the local picture only when at least one URL is empty, and replaces only the
        // empty ones. For example, album "" and singer "x" gives album = resolved path and singer
        // = "x".
        if (StringUtils.isEmptyChars(getAlbumPicUrl()) || StringUtils.isEmptyChars(getSingerPicUrl())) {
            String imagePath = PicUrlResolver.resolve(FileUtils.joinPath(getRelativePath(), getDownloadPath()));
            String singerPicUrl = StringUtils.isEmptyChars(getSingerPicUrl()) ? imagePath : getSingerPicUrl();
            setSingerPicUrl(singerPicUrl);
            String albumPicUrl = StringUtils.isEmptyChars(getAlbumPicUrl()) ? imagePath : getAlbumPicUrl();
            setAlbumPicUrl(albumPicUrl);
        }
    }

    /**
     * Set the hidden
     *
     * @param hide
     */
    public void setIsHide(final Boolean hide) {
        isHide = hide;
    }

    public Boolean getIsHide() {
        return isHide == null ? false : isHide;
    }

    public Boolean getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(Boolean isLocal) {
        this.isLocal = isLocal;
    }

    public Boolean getIsPlayDownload() {
        return isPlayDownload;
    }

    public void setIsPlayDownload(Boolean playDownload) {
        isPlayDownload = playDownload;
    }

    public String getLyricAddres() {
        return lyricAddres;
    }

    public final void setLyricAddres(String lyricAddres) {
        this.lyricAddres = lyricAddres;
    }

    public String getMediaFileType() {
        return mediaFileType;
    }

    public final void setMediaFileType(String mediaFileType) {
        this.mediaFileType = mediaFileType;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public final void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
    }

    public final String getOnlineUrl() {
        return onlineUrl;
    }

    public final void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    /**
     * Obtains the pinyin of the song name
     *
     * @return the pinyin
     */
    public String getPinYin() {
        return pinYin;
    }

    public final void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public final String getPortal() {
        return portal;
    }

    public final void setPortal(String portal) {
        this.portal = portal;
    }

    public String getQuality() {
        // An empty or null stored quality reads as "1". For example, setQuality("") followed by
        // getQuality() returns "1".
        return StringUtils.isEmptyChars(quality) ? "1" : quality;
    }

    public final void setQuality(String quality) {
        this.quality = quality;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSingerPicUrl() {
        return singerPicUrl;
    }

    public final void setSingerPicUrl(String singerPicUrl) {
        this.singerPicUrl = singerPicUrl;
    }

    /**
     * 获取真正的在线id
     *
     * @return 在线id
     */
    public String getSongDownloadOnlineId() {
        // Prefers a non-blank outer song code from contentExInfo and falls back to onlineId when
        // the JSON or the code is missing.
        SongExInfo songExInfo = GsonUtils.fromJson(contentExInfo, SongExInfo.class);
        if (songExInfo == null) {
            return onlineId;
        }

        return !StringUtils.isBlank(songExInfo.getOuterSongCode()) ? songExInfo.getOuterSongCode() : onlineId;
    }

    /**
     * Obtains the song information for file
     *
     * @return Obtains the song information for file
     */
    public String getSongInfoForFile() {
        // Prefix plus this bean's JSON; createFromFileSongInfo skips exactly
        // STORE_FILE_PREFIX.length() characters before parsing it.
        return STORE_FILE_PREFIX + GsonUtils.toJson(this);
    }

    public String getSongName() {
        return songName;
    }

    public final void setSongName(String songName) {
        this.songName = songName;
    }

    public Boolean getSongStatus() {
        return songStatus;
    }

    public void setSongStatus(Boolean songStatus) {
        this.songStatus = songStatus;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVisitControl() {
        return visitControl;
    }

    public void setVisitControl(String visitControl) {
        this.visitControl = visitControl;
    }

    /**
     * 下载是否已经开始
     *
     * @return bool
     */
    public boolean isDownloadStarted() {
        // True only for states 9991, 9992 and 9998.
        return ((getState() == 9991) || (getState() == 9992) || (getState() == 9998));
    }

    /**
     * Check whether file exist or not
     *
     * @return true if file exist; otherwise false;
     */
    public boolean isFileExist() {
        return isFileExist;
    }

    /**
     * Refresh the song information
     *
     * @param songInfo the song information
     */
    public boolean refreshInfo(SongInfo songInfo) {
        // Goes through the single-argument variant, which keeps the current album picture and has
        // no album id fallback.
        setInfoBySongExInfo(songInfo.getSongExInfo());
        return true;
    }

    public void setFileExist(boolean isFileExist) {
        this.isFileExist = isFileExist;
    }

    @Override
    public final String toString() {
        return "DownloadBean{" + "id=" + id + ", onlineId='" + onlineId + '\'' + ", songName='" + songName + '\''
                + ", singer='" + singer + '\'' + ", quality='" + quality + '\'' + ", portal='" + portal
                + '\'' + ", audioId='" + audioId + '\'' + ", state=" + state + ", downloadSize="
                + downloadSize + ", totalSize=" + totalSize + ", duration=" + duration
                + ", completedTime=" + completedTime + ", errorCode=" + errorCode + "''" + ", visitControl='"
                + visitControl + '\'' + ", albumID='" + albumID + '\'' + ", artistCode='" + artistCode
                + '\'' + ", copyrightType='" + copyrightType + '\'' + ", exInfo='" + exInfo + '\''
                + ", albumName='" + albumName + '\'' + ", contentExInfo='" + contentExInfo + '\''
                + ", contentType='" + contentType + '\'' + ", columnExInfo='" + columnExInfo + '\''
                + ", isHide=" + isHide + ", pinYin='" + pinYin + '\'' + ", explicit='" + explicit + '\''
                + ", isLocal=" + isLocal + ", fileID='" + fileID + '\'' + ", copyrightState='"
                + copyrightState + '\'' + '}';
    }

    /**
     * Keeps only entries that are non-null and have a non-empty file size. When fileInfos is null
     * or empty, the SongExInfo is left untouched.
     */
    private void updateQualityInfo(SongExInfo songExInfo) {
        List<QualityInfo> qualityInfos = new ArrayList<>();

        if (songExInfo != null && !ArrayUtils.isEmpty(songExInfo.getFileInfos())) {

            ArrayUtils.forEach(songExInfo.getFileInfos(), (info) -> {
                if (info != null && !StringUtils.isEmptyChars(info.getFileSize())) {
                    qualityInfos.add(info);
                }
            });

            songExInfo.setFileInfos(qualityInfos);
        }
    }

    /**
     * 加密相关的字段
     */
    public static class EncryptInfo {
        private final String copyrightType;
        private final String secretKey;
        private final String encryptIv;
        private final String encryptType;

        private EncryptInfo(DownloadBean bean) {
            copyrightType = bean.getCopyrightType();
            secretKey = bean.getSecretKey();
            encryptIv = bean.getEncryptIv();
            encryptType = bean.getEncryptType();
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            EncryptInfo info = (EncryptInfo) object;
            // Equal only when all four fields match under equalsSafe; hashCode uses the same four
            // fields, keeping it consistent with equals.
            return (!ObjectUtils.equalsSafe(copyrightType, info.copyrightType) || !ObjectUtils
                    .equalsSafe(secretKey, info.secretKey) || !ObjectUtils
                    .equalsSafe(encryptIv, info.encryptIv) || !ObjectUtils
                    .equalsSafe(encryptType, info.encryptType)) ? false : true;
        }

        @Override
        public int hashCode() {
            return ObjectUtils.hashCodeOf(new Object[] {copyrightType, secretKey, encryptIv, encryptType});
        }
    }

    /**
     * convert to itembean
     *
     * @return from this bean generate item bean
     */
    public ItemBean toItemBean() {
        return toItemBean(null);
    }

    /**
     * Rebuilds a playable, local-file ItemBean from the stored fields. The optional Gson is used
     * for every JSON field parsed here. Later steps may overwrite earlier ones, so the order of
     * the type-specific blocks matters.
     */
    public ItemBean toItemBean(Gson gson) {
        ItemBean item = new ItemBean();
        item.setHide(getIsHide());
        // completedTime is divided by 1000 to fill createTime, for example 5000 becomes 5, and
        // dateAdd is its string form.
        item.setCreateTime(getCompletedTime() / 1000L);
        item.setDateAdd(String.valueOf(item.getCreateTime()));

        item.setContentID(getOnlineId());
        item.setContentType(NumberUtils.parseInt(getContentType(), 0));

        // A null id becomes the string "null" through String.valueOf.
        item.setId(String.valueOf(getId()));
        SongExInfo songExInfo = createSongExInfo(gson);
        item.setQuality(songExInfo.getQuality());
        item.setSongExInfo(songExInfo);
        item.setDownloadedQuality(getQuality());
        item.setDownloadedQualityList(new ArrayList<>(Arrays.asList(getQuality())));
        // A single local entry pairs the absolute file path with the download quality and
        // encryption type.
        item.setLocalInfoList(Collections.singletonList(new LocalInfo(getFileAbsolutePath(), getQuality(),
            getDownloadEncrypeType())));
        item.setDownloadedEncryptType(getDownloadEncrypeType());
        item.setPortal(NumberUtils.parseInt(getPortal(), 0));
        item.setIsOnLine(1);
        item.setDownLoad(2);

        item.setSinger(getSinger());
        item.setPingyinName(getPinYin());
        item.setAlbum(getAlbumName());
        item.setFilesUrl(getFileAbsolutePath());
        item.setPreferPlayFileUrl(true);
        item.setFromLocal(true);
        item.setAlbumPicUrl(getAlbumPicUrl());
        item.setBigImageURL(getSingerPicUrl());
        item.setMidImageURL(getSingerPicUrl());
        item.setSmallImageURL(getSingerPicUrl());

        item.setTitle(getSongName());
        item.setSongStatus(getSongStatus());
        item.setLocalFileExist(isFileExist());

        // Type 19 with a blank singer shows only the album name through emptyIfUnknown; every
        // other case combines singer and album.
        item.setSubTitle(
            item.getContentType() == 19 && StringUtils.isBlank(getSinger()) ?
                ArtistNameUtils.emptyIfUnknown(getAlbumName()) :
                ArtistNameUtils.buildDisplayName(getSinger(), getAlbumName()));

        item.setSubTitleLeftIcon(DOWNLOAD_SUCCESS);
        item.setFileSize(String.valueOf(getDownloadSize()));
        // A stored duration of 0 falls back to the first file info's duration multiplied by 1000,
        // for example "245" gives 245000. Otherwise the long is narrowed with longToInt,
        // defaulting to 0.
        if (getDuration() == 0) {
            QualityInfo qualityInfo = ArrayUtils.getItem(songExInfo.getFileInfos(), 0);
            if (qualityInfo != null) {
                item.setDuration(NumberUtils.parseInt(qualityInfo.getDuration(), 0) * 1000);
            }
        } else {
            item.setDuration(NumberUtils.longToInt(getDuration(), 0));
        }
        item.setOnlineUrl(getOnlineUrl());
        item.setPortal(NumberUtils.parseInt(getPortal(), 0));
        item.setColumnExInfo(getColumnExInfo());
        if (!StringUtils.isEmptyChars(getAlbumID())) {
            item.setShowAlbumView(true);
            item.setAlbumID(getAlbumID());
        }

        if (!StringUtils.isEmptyChars(getArtistCode())) {
            item.setShowArtistView(true);
            item.setArtistCode(getArtistCode());
        }

        // AT2_0 and AES/OFB count as encrypted ("1"); plain or unknown tags give "0".
        item.setEncryptedState(ENCRYPT_TYPE_AT20.equals(getEncryptType()) ||
            ENCRYPT_TYPE_AES.equals(getEncryptType()) ? "1" : "0");

        if ("1".equals(getContentType())) {
            item.setSongExInfo(songExInfo);
            songExInfo.attachHiFiInfo(item);
        }

        if ("19".equals(getContentType())) {
            item.setProgramExInfo(createProgramExInfo());
        }

        item.setFileID(fileID);
        item.setCopyrightState(copyrightState);

        // A local bean with portal "-30" overrides the online, download, content type and portal
        // values set above. isLocal is unboxed here.
        if ("-30".equals(getPortal()) && isLocal) {
            item.setIsOnLine(0);
            item.setDownLoad(1);
            item.setContentType(104);
            item.setPortal(-30);
        }

        AudioBookExInfo audioBookExInfo = null;
        ProgramExInfo programExInfo = null;
        // For types 19 and 20 the column info yields audiobook data, and contentExInfo is parsed
        // again as a ProgramExInfo. A successful parse below replaces the ProgramExInfo set
        // earlier for type "19".
        if (item.getContentType() == 19 || item.getContentType() == 20) {
            AudioBookInfo audioBookInfo = AudioBookInfo.fromJson(gson, columnExInfo);
            if (audioBookInfo != null) {
                audioBookExInfo = audioBookInfo.getAudioBookExInfo();
            }
            // 保存的 ProgramExInfo
            programExInfo = GsonUtils.fromJson(gson, this.getContentExInfo(), ProgramExInfo.class);
        }

        ContentSimpleInfo simpleInfo = new ContentSimpleInfo();
        simpleInfo.setContentID(item.getId());
        simpleInfo.setContentName(item.getTitle());
        // songStatus is unboxed, so a null status cannot be used here.
        simpleInfo.setStatus(getSongStatus() ? "1" : "0");
        item.setContentSimpleInfo(simpleInfo);
        if (audioBookExInfo != null) {
            simpleInfo.setAudioBookExInfo(audioBookExInfo);
        }
        if (programExInfo != null) {
            item.setProgramExInfo(programExInfo);
        }

        item.setCategoryList(this.getCategoryList());

        // 比特率
        item.setBitrate(BitrateCalculator.getInstance().calculateBitrate(getTotalSize(), item.getDuration()));

        return item;
    }
}
