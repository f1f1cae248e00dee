/*
 * ContentNanoInfo holds one content item (song, album, chart, program and so on) as read from
 * server JSON. Gson fills the @Expose fields, and then buildContentExInfo parses the raw
 * contentExInfo JSON into the typed extra-info object that matches contentType. The extendInfo
 * string is parsed on first use and cached in extendInfoObject. The Parcel constructor and
 * writeToParcel must read and write fields in the same order, since instances move between
 * components through Parcels. Getters such as getSongExInfo and getRankInfo put a default back in
 * place when the field is null, so callers get an object instead of null.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.music.framework.core.report.ReportBean;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.AssertUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ContentNanoInfo extends BaseContentInfo implements Parcelable {
    /**
     * A shared empty instance; setters on it change it for every holder of this reference.
     */
    public static final ContentNanoInfo DEFAULT = new ContentNanoInfo();
    /**
     * Required by Parcelable; createFromParcel goes through the protected Parcel constructor, so
     * reads follow writeToParcel's order.
     */
    public static final Creator<ContentNanoInfo> CREATOR =
            new Creator<ContentNanoInfo>() {
                @Override
                public ContentNanoInfo createFromParcel(Parcel in) {
                    return new ContentNanoInfo(in);
                }

                @Override
                public ContentNanoInfo[] newArray(int size) {
                    return new ContentNanoInfo[size];
                }
            };
    @SerializedName("artistID")
    @Expose
    private List<String> artistID;
    private String letter;
    /**
     * Not filled by Gson; it is carried only through the Parcel, after extendInfoObject's
     * neighbours.
     */
    private ReportBean reportBean = new ReportBean();
    private ArtistInfo artistInfo;
    private ChartExInfo chartExInfo;
    private UserExInfo userExInfo;
    @SerializedName("contentID")
    @Expose
    private String contentID = "";
    @SerializedName("contentName")
    @Expose
    private String contentName = "";
    @SerializedName("contentType")
    @Expose
    private String contentType = "";
    @SerializedName("albumID")
    @Expose
    private String albumID = "";
    @SerializedName("artistName")
    @Expose
    private String artistName = "";
    @SerializedName("albumName")
    @Expose
    private String albumName = "";
    @SerializedName("bannerExInfo")
    @Expose
    private BannerExInfo bannerExInfo = BannerExInfo.DEFAULT;
    @SerializedName("layoutExInfo")
    @Expose
    private com.huawei.music.framework.base.serverbean.LayoutExInfo layoutExInfo =
            com.huawei.music.framework.base.serverbean.LayoutExInfo.EMPTY;
    @SerializedName("extendInfo")
    @Expose
    private String extendInfo = "";
    /**
     * Cache of extendInfo parsed into an object; getExtendInfos(Gson) fills it once and then
     * always returns it.
     */
    private ExtendInfo extendInfoObject;
    @SerializedName("actionExInfo")
    @Expose
    private ActionExInfo actionExInfo = ActionExInfo.DEFAULT;

    @SerializedName("campaignExInfo")
    @Expose
    private CampaignExInfo campaignExInfo = CampaignExInfo.DEFAULT;
    /**
     * Raw JSON whose shape depends on contentType; buildContentExInfo turns it into songExInfo,
     * chartExInfo, artistInfo and the other typed fields.
     */
    @SerializedName("contentExInfo")
    @Expose
    private String contentExInfo = "";
    @SerializedName("keyName")
    @Expose
    private String keyName = "";

    @SerializedName("subAlgId")
    @Expose
    private String subAlgId = "";

    @SerializedName("maskingURL")
    @Expose
    private String maskingURL = "";

    @SerializedName("rankInfo")
    @Expose
    private RankInfo rankInfo = RankInfo.DEFAULT;

    @SerializedName("portal")
    @Expose
    private String portal = "";

    @SerializedName("qualityType")
    @Expose
    private String qualityType = "";
    @SerializedName("programCode")
    @Expose
    private String programCode = "";
    private SongExInfo songExInfo = new SongExInfo();
    private ProgramExInfo programExInfo = ProgramExInfo.DEFAULT;
    private AudioBookExInfo audioBookExInfo = AudioBookExInfo.DEFAULT;
    private PlayListInfo playListInfo;
    private AlbumExInfo albumExInfo = AlbumExInfo.DEFAULT;
    private FMRadioExInfo fmRadioExInfo = FMRadioExInfo.DEFAULT;
    private String rootAlgId = "";
    private String subScenario = "";

    @SerializedName("tips")
    @Expose
    private Tips tips = Tips.DEFAULT;

    public ContentNanoInfo() {}

    /**
     * Field initializers run before this body, so any field not read here keeps its initial value.
     * After unparceling, maskingURL, portal and rankInfo keep their defaults, as do albumExInfo,
     * fmRadioExInfo, artistInfo, chartExInfo and userExInfo.
     */
    protected ContentNanoInfo(Parcel in) {
        // The base class state comes first, matching super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        letter = in.readString();
        rootAlgId = in.readString();
        subScenario = in.readString();
        contentID = in.readString();
        contentName = in.readString();
        contentType = in.readString();
        albumID = in.readString();
        artistID = in.createStringArrayList();
        artistName = in.readString();
        albumName = in.readString();
        bannerExInfo = in.readParcelable(BannerExInfo.class.getClassLoader());
        layoutExInfo = in.readParcelable(
                com.huawei.music.framework.base.serverbean.LayoutExInfo.class.getClassLoader());
        extendInfo = in.readString();
        extendInfoObject = in.readParcelable(ExtendInfo.class.getClassLoader());
        actionExInfo = in.readParcelable(ActionExInfo.class.getClassLoader());
        campaignExInfo = in.readParcelable(CampaignExInfo.class.getClassLoader());
        contentExInfo = in.readString();
        keyName = in.readString();
        subAlgId = in.readString();
        songExInfo = in.readParcelable(SongExInfo.class.getClassLoader());
        programExInfo = in.readParcelable(ProgramExInfo.class.getClassLoader());
        audioBookExInfo = in.readParcelable(AudioBookExInfo.class.getClassLoader());
        playListInfo = in.readParcelable(PlayListInfo.class.getClassLoader());
        tips = in.readParcelable(Tips.class.getClassLoader());
        qualityType = in.readString();
        reportBean = in.readParcelable(ReportBean.class.getClassLoader());
        programCode = in.readString();
    }

    /**
     * Returns true for an empty list. It returns false as soon as one item's getStatus() is true,
     * so the result is true only when every item's status is false.
     */
    public static boolean isAllOffLine(List<ContentNanoInfo> contentNanoInfos) {
        if (ArrayUtils.isEmpty(contentNanoInfos)) {
            return true;
        }
        for (ContentNanoInfo contentNanoInfo : contentNanoInfos) {
            if (contentNanoInfo.getStatus()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses with the Gson from GsonUtils.getExposeGson(), which BaseDeserializer also reaches
     * through this method.
     */
    public void buildContentExInfo() {
        buildContentExInfo(GsonUtils.getExposeGson());
    }

    /**
     * Each contentType check is separate, and a type with no branch leaves every typed field
     * untouched. When parsing returns null, the field keeps its previous value, usually its
     * DEFAULT. For example, contentType "7" parses contentExInfo as ChartExInfo and stores it in
     * chartExInfo, which getChartExInfo then hands out.
     */
    public void buildContentExInfo(Gson gson) {
        // Fills the extendInfoObject cache with the same Gson before the per-type parsing.
        getExtendInfos(gson);
        // Song-like content: "1" and "23" are matched directly, and the last test is left to
        // StringUtils.emptyArgOrEqual with "72".
        if ("1".equals(getContentType())
                || "23".equals(getContentType())
                || StringUtils.emptyArgOrEqual(getContentType(), String.valueOf(72))) {
            SongExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), SongExInfo.class);
            if (temp != null) {
                songExInfo = temp;
            }
        }

        if ("19".equals(getContentType())) {
            ProgramExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), ProgramExInfo.class);
            if (temp != null) {
                programExInfo = temp;
            }
        }

        if ("20".equals(getContentType())) {
            AudioBookExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), AudioBookExInfo.class);
            if (temp != null) {
                audioBookExInfo = temp;
            }
        }

        if ("2".equals(getContentType())) {
            AlbumExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), AlbumExInfo.class);
            if (temp != null) {
                albumExInfo = temp;
            }
        }

        // Both "7" and "33" parse into ChartExInfo.
        if ("7".equals(getContentType()) || "33".equals(getContentType())) {
            ChartExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), ChartExInfo.class);
            if (temp != null) {
                chartExInfo = temp;
            }
        }

        if ("3".equals(getContentType())) {
            ArtistInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), ArtistInfo.class);
            if (temp != null) {
                artistInfo = temp;
            }
        }

        if ("4".equals(getContentType())) {
            PlayListInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), PlayListInfo.class);
            if (temp != null) {
                playListInfo = temp;
            }
        }

        if ("58".equals(getContentType())) {
            UserExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), UserExInfo.class);
            if (temp != null) {
                userExInfo = temp;
            }
        }

        if ("63".equals(getContentType())) {
            FMRadioExInfo temp =
                    GsonUtils.fromJsonType(gson, getContentExInfo(), FMRadioExInfo.class);
            if (temp != null) {
                fmRadioExInfo = temp;
            }
        }
    }

    /**
     * Parses contentExInfo again on every call into any class the caller names; the result is
     * neither cached nor stored in the typed fields.
     */
    public <T> T createContentExInfo(Class<T> clss) {
        return GsonUtils.fromJson(contentExInfo, clss);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the Parcel.
        return 0;
    }

    public ActionExInfo getActionExInfo() {
        return actionExInfo;
    }

    public AlbumExInfo getAlbumExInfo() {
        // A null set through setAlbumExInfo is replaced by AlbumExInfo.DEFAULT on read, so callers
        // never see null here.
        if (albumExInfo == null) {
            albumExInfo = AlbumExInfo.DEFAULT;
        }
        return albumExInfo;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getArtistID() {
        return artistID;
    }

    public ArtistInfo getArtistInfo() {
        // The fallback ArtistInfo is built on every call, even when artistInfo is set, because
        // Java evaluates the argument first.
        return AssertUtils.assertNotNull(new ArtistInfo(), artistInfo);
    }

    public String getArtistName() {
        return artistName;
    }

    public AudioBookExInfo getAudioBookExInfo() {
        return AssertUtils.assertNotSame(AudioBookExInfo.DEFAULT, audioBookExInfo);
    }

    public BannerExInfo getBannerExInfo() {
        return bannerExInfo;
    }

    public CampaignExInfo getCampaignExInfo() {
        return campaignExInfo;
    }

    public ChartExInfo getChartExInfo() {
        // As with getArtistInfo, a new ChartExInfo is created on each call as the fallback
        // argument.
        return AssertUtils.assertNotNull(new ChartExInfo(), chartExInfo);
    }

    public String getContentExInfo() {
        return contentExInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public ExtendInfo getExtendInfos() {
        // Uses the same cache as buildContentExInfo. If that has already run, this returns the
        // object parsed there; otherwise it parses with a null Gson handed to GsonUtils.fromJson.
        return getExtendInfos(null);
    }

    public FMRadioExInfo getFmRadioExInfo() {
        if (fmRadioExInfo == null) {
            fmRadioExInfo = FMRadioExInfo.DEFAULT;
        }
        return fmRadioExInfo;
    }

    public String getKeyName() {
        // Falls back to contentName when keyName is blank. For example, keyName "" with
        // contentName "Song A" returns "Song A", while toString still prints the raw keyName
        // field.
        return StringUtils.isBlank(keyName) ? contentName : keyName;
    }

    public com.huawei.music.framework.base.serverbean.LayoutExInfo getLayoutExInfo() {
        return layoutExInfo;
    }

    public String getLetter() {
        return letter;
    }

    public String getMaskingURL() {
        return maskingURL;
    }

    public PlayListInfo getPlayListInfo() {
        // A new PlayListInfo is allocated as the fallback on every call.
        return AssertUtils.assertNotNull(new PlayListInfo(), playListInfo);
    }

    public String getPortal() {
        return portal;
    }

    public String getProgramCode() {
        return programCode;
    }

    public ProgramExInfo getProgramExInfo() {
        return AssertUtils.assertNotSame(ProgramExInfo.DEFAULT, programExInfo);
    }

    public String getQualityType() {
        return qualityType;
    }

    public RankInfo getRankInfo() {
        // Unlike the other lazy defaults, a null here is replaced by a new RankInfo rather than
        // RankInfo.DEFAULT, so each repaired item gets its own object.
        if (rankInfo == null) {
            rankInfo = new RankInfo();
        }
        return rankInfo;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    public String getRootAlgId() {
        return rootAlgId;
    }

    public SongExInfo getSongExInfo() {
        // A null from setSongExInfo is replaced by a fresh SongExInfo that stays in the field, so
        // later writes to it persist.
        if (songExInfo == null) {
            songExInfo = new SongExInfo();
        }
        return songExInfo;
    }

    public String getSubAlgId() {
        return subAlgId;
    }

    public String getSubScenario() {
        return subScenario;
    }

    public Tips getTips() {
        return tips;
    }

    public UserExInfo getUserExInfo() {
        // Replaces null with UserExInfo.DEFAULT, which stays until buildContentExInfo parses type
        // "58" or setUserExInfo is called.
        if (userExInfo == null) {
            userExInfo = UserExInfo.DEFAULT;
        }
        return userExInfo;
    }

    public void setActionExInfo(ActionExInfo actionExInfo) {
        this.actionExInfo = actionExInfo;
    }

    public void setAlbumExInfo(AlbumExInfo albumExInfo) {
        this.albumExInfo = albumExInfo;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistID(List<String> artistID) {
        this.artistID = artistID;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAudioBookExInfo(AudioBookExInfo audioBookExInfo) {
        this.audioBookExInfo = audioBookExInfo;
    }

    public void setBannerExInfo(BannerExInfo bannerExInfo) {
        this.bannerExInfo = bannerExInfo;
    }

    public void setCampaignExInfo(CampaignExInfo campaignExInfo) {
        this.campaignExInfo = campaignExInfo;
    }

    public void setContentExInfo(String contentExInfo) {
        // Changing the raw JSON does not update the typed fields; buildContentExInfo must run
        // again for them to follow.
        this.contentExInfo = contentExInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentType(String contentType) {
        // Typed extra info is chosen by this value only when buildContentExInfo runs.
        this.contentType = contentType;
    }

    public void setExtendInfo(String extendInfo) {
        // Once extendInfoObject is cached, a new extendInfo string is not parsed again by
        // getExtendInfos.
        this.extendInfo = extendInfo;
    }

    public void setFmRadioExInfo(FMRadioExInfo fmRadioExInfo) {
        this.fmRadioExInfo = fmRadioExInfo;
    }

    public void setKeyName(final String keyName) {
        this.keyName = keyName;
    }

    public void setLayoutExInfo(com.huawei.music.framework.base.serverbean.LayoutExInfo layoutExInfo) {
        this.layoutExInfo = layoutExInfo;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setMaskingURL(String maskingURL) {
        this.maskingURL = maskingURL;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public void setProgramExInfo(ProgramExInfo programExInfo) {
        this.programExInfo = programExInfo;
    }

    public void setQualityType(String qualityType) {
        this.qualityType = qualityType;
    }

    public void setRankInfo(RankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public void setRootAlgId(String rootAlgId) {
        this.rootAlgId = rootAlgId;
    }

    public void setSongExInfo(SongExInfo songExInfo) {
        this.songExInfo = songExInfo;
    }

    public void setSubAlgId(String subAlgId) {
        this.subAlgId = subAlgId;
    }

    public void setSubScenario(String subScenario) {
        this.subScenario = subScenario;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }

    public void setUserExInfo(UserExInfo userExInfo) {
        this.userExInfo = userExInfo;
    }

    @Override
    public String toString() {
        // Only the server-facing fields are printed; the typed extra-info objects and the cached
        // ExtendInfo are left out.
        return "ContentNanoInfo{"
                + "contentID='"
                + contentID
                + '\''
                + ", contentName='"
                + contentName
                + '\''
                + ", contentType='"
                + contentType
                + '\''
                + ", albumID='"
                + albumID
                + '\''
                + ", artistID="
                + artistID
                + ", bannerExInfo="
                + bannerExInfo
                + ", layoutExInfo="
                + layoutExInfo
                + ", extendInfo='"
                + extendInfo
                + '\''
                + ", actionExInfo="
                + actionExInfo
                + ", campaignExInfo="
                + campaignExInfo
                + ", contentExInfo='"
                + contentExInfo
                + '\''
                + ", keyName='"
                + keyName
                + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field by field; adding a field means adding it
        // at the same position in both.
        super.writeToParcel(dest, flags);
        dest.writeString(letter);
        dest.writeString(rootAlgId);
        dest.writeString(subScenario);
        dest.writeString(contentID);
        dest.writeString(contentName);
        dest.writeString(contentType);
        dest.writeString(albumID);
        dest.writeStringList(artistID);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeParcelable(bannerExInfo, flags);
        dest.writeParcelable(layoutExInfo, flags);
        dest.writeString(extendInfo);
        // The cached ExtendInfo is written too, so a receiver gets it without parsing extendInfo
        // again.
        dest.writeParcelable(extendInfoObject, flags);
        dest.writeParcelable(actionExInfo, flags);
        dest.writeParcelable(campaignExInfo, flags);
        dest.writeString(contentExInfo);
        dest.writeString(keyName);
        dest.writeString(subAlgId);
        dest.writeParcelable(songExInfo, flags);
        dest.writeParcelable(programExInfo, flags);
        dest.writeParcelable(audioBookExInfo, flags);
        dest.writeParcelable(playListInfo, flags);
        dest.writeParcelable(tips, flags);
        dest.writeString(qualityType);
        dest.writeParcelable(reportBean, flags);
        dest.writeString(programCode);
    }

    private ExtendInfo getExtendInfos(Gson gson) {
        // Returns the cache without looking at the Gson passed in, so only the first call's Gson
        // is used.
        if (extendInfoObject != null) {
            return extendInfoObject;
        }
        // An empty extendInfo gives an empty ExtendInfo without parsing. A parse that yields null
        // is also turned into an empty ExtendInfo below, so the cache is never null after this
        // method.
        extendInfoObject =
                TextUtils.isEmpty(extendInfo)
                        ? new ExtendInfo()
                        : GsonUtils.fromJson(gson, extendInfo, ExtendInfo.class);
        if (extendInfoObject == null) {
            extendInfoObject = new ExtendInfo();
        }
        return extendInfoObject;
    }

    /**
     * Turns a JSON element into a ContentNanoInfo subtype in two steps. The element is printed
     * back to a string and parsed as getType() through GsonUtils.fromJsonTyped; then
     * buildContentExInfo fills the typed extra info. A null parse result yields createDefault()
     * instead, so callers get an empty object rather than null.
     */
    protected abstract static class BaseDeserializer<T extends ContentNanoInfo>
            implements JsonDeserializer<T> {
        @Override
        public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            ContentNanoInfo returnModel =
                    GsonUtils.fromJsonTyped(json.toString(), getType());
            if (returnModel == null) {
                return createDefault();
            }
            // Without this step only the raw contentExInfo string would be set, and typed fields
            // such as songExInfo would keep their defaults.
            returnModel.buildContentExInfo();
            // Unchecked cast: it holds only when getType() names T or a subclass of it.
            return (T) returnModel;
        }

        /**
         * Called when parsing yields null; it must return a new, empty T.
         */
        abstract T createDefault();

        /**
         * The concrete type parsed; it should match T so the cast in deserialize holds.
         */
        abstract Type getType();
    }

    /**
     * Parses into ContentNanoInfo itself and answers a failed parse with a new empty
     * ContentNanoInfo.
     */
    public static class Deserializer extends BaseDeserializer<ContentNanoInfo> {
        @Override
        ContentNanoInfo createDefault() {
            return new ContentNanoInfo();
        }

        @Override
        Type getType() {
            return ContentNanoInfo.class;
        }
    }
}
