/*
 * Holds the extra data of a song item as read from JSON: album and artist data, per-quality file
 * lists for plain and vivid audio, fragment and sample data, lyric addresses, HiFi details and a
 * free-limited token. Gson fills it from JSON and writes it back in simplifySongExInfo and
 * copyAndClearFreeLimitedToken, while writeToParcel and the protected constructor carry it between
 * components in one fixed field order. Quality lookups share one linear scan, findIn, over either
 * file list, and attachHiFiInfo copies the HiFi fields saved here onto an ItemBean.
 */
package com.android.mediacenter.data.serverbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.mediacenter.data.bean.ItemBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.music.common.core.utils.GsonUtils;

import java.util.List;

/**
 * 歌曲类内容的扩展信息：专辑、歌手、各音质文件、歌词地址、试听与 HiFi 信息
 */
public class SongExInfo implements Parcelable {
    public static final Creator<SongExInfo> CREATOR = new Creator<SongExInfo>() {
        @Override
        public SongExInfo createFromParcel(Parcel in) {
            return new SongExInfo(in);
        }

        @Override
        public SongExInfo[] newArray(int size) {
            return new SongExInfo[size];
        }
    };

    @SerializedName("quality")
    @Expose
    private String quality;

    @SerializedName("albumCode")
    @Expose
    private String albumCode;

    @SerializedName("albumName")
    @Expose
    private String albumName;

    /**
     * A JSON array of codes, parceled with writeStringArray and createStringArray, while
     * artistNames is a single string.
     */
    @SerializedName("artistCodes")
    @Expose
    private String[] artistCodes;

    @SerializedName("artistNames")
    @Expose
    private String artistNames;

    /**
     * Raw JSON text; getAssociationsInfo parses it on each call rather than caching the result.
     */
    @SerializedName("associations")
    @Expose
    private String associations;

    @SerializedName("authorInfos")
    @Expose
    private List<AuthorInfo> authorInfos;

    @SerializedName("explicit")
    @Expose
    private String explicit;

    @SerializedName("fileInfos")
    @Expose
    private List<QualityInfo> fileInfos;

    /**
     * Same element type as fileInfos; getVividQualityInfo searches this list, and the other two
     * lookups search fileInfos.
     */
    @SerializedName("vividFileInfos")
    @Expose
    private List<QualityInfo> vividFileInfos;

    @SerializedName("fragmentInfo")
    @Expose
    private FragmentInfo fragmentInfo;

    /**
     * Cleared by clearFreeLimitedToken and left out of copies made by
     * copyAndClearFreeLimitedToken.
     */
    @SerializedName("freeLimitedToken")
    @Expose
    private String freeLimitedToken;

    @SerializedName("logoType")
    @Expose
    private String logoType;

    /**
     * The JSON key is lyricAddress while the field and its accessors are spelled lyricAddres; Gson
     * matches the key, not the field name.
     */
    @SerializedName("lyricAddress")
    @Expose
    private String lyricAddres;

    @SerializedName("lyricHmrcAddress")
    @Expose
    private String lyricHmrcAddress;

    /**
     * memberType, hifiType and songType are the only ints here; each is parceled with writeInt and
     * readInt in its own slot.
     */
    @SerializedName("memberType")
    @Expose
    private int memberType;

    @SerializedName("mvID")
    @Expose
    private String mvID;

    @SerializedName("noCopyrightType")
    @Expose
    private String noCopyrightType;

    @SerializedName("outerSongCode")
    @Expose
    private String outerSongCode;

    @SerializedName("outerSongCodetype")
    @Expose
    private String outerSongCodetype;

    @SerializedName("sampleUrl")
    @Expose
    private String sampleUrl;

    @SerializedName("vividSampleUrl")
    @Expose
    private String vividSampleUrl;

    @SerializedName("hasSample")
    @Expose
    private String hasSample;

    /**
     * Not set by saveHiFiInfo; attachHiFiInfo copies whatever JSON, the parcel or setHifiType left
     * here, 0 if none did.
     */
    @SerializedName("hifiType")
    @Expose
    private int hifiType;

    @SerializedName("songType")
    @Expose
    private int songType;

    @SerializedName("playFragmentFlag")
    @Expose
    private String playFragmentFlag;

    @SerializedName("samplingRate")
    @Expose
    private String samplingRate;

    @SerializedName("sourceBitrate")
    @Expose
    private String sourceBitrate;

    @SerializedName("dimmedField")
    @Expose
    private List<String> dimmedField;

    public SongExInfo() {
    }

    /**
     * Must read all twenty-nine fields in writeToParcel's order; one misplaced read shifts every
     * field after it.
     */
    protected SongExInfo(Parcel in) {
        quality = in.readString();
        albumCode = in.readString();
        albumName = in.readString();
        artistCodes = in.createStringArray();
        artistNames = in.readString();
        associations = in.readString();
        authorInfos = in.createTypedArrayList(AuthorInfo.CREATOR);
        explicit = in.readString();
        fileInfos = in.createTypedArrayList(QualityInfo.CREATOR);
        vividFileInfos = in.createTypedArrayList(QualityInfo.CREATOR);
        // The FragmentInfo class loader is needed to find the nested class by the name
        // writeParcelable stored; a null fragmentInfo reads back as null.
        fragmentInfo = in.readParcelable(FragmentInfo.class.getClassLoader());
        freeLimitedToken = in.readString();
        logoType = in.readString();
        lyricAddres = in.readString();
        lyricHmrcAddress = in.readString();
        memberType = in.readInt();
        mvID = in.readString();
        noCopyrightType = in.readString();
        outerSongCode = in.readString();
        outerSongCodetype = in.readString();
        sampleUrl = in.readString();
        vividSampleUrl = in.readString();
        hasSample = in.readString();
        hifiType = in.readInt();
        songType = in.readInt();
        playFragmentFlag = in.readString();
        samplingRate = in.readString();
        sourceBitrate = in.readString();
        dimmedField = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in declaration order; lists use writeTypedList or writeStringList and
        // fragmentInfo uses writeParcelable, each paired with the matching create or read call in
        // the constructor.
        dest.writeString(quality);
        dest.writeString(albumCode);
        dest.writeString(albumName);
        dest.writeStringArray(artistCodes);
        dest.writeString(artistNames);
        dest.writeString(associations);
        dest.writeTypedList(authorInfos);
        dest.writeString(explicit);
        dest.writeTypedList(fileInfos);
        dest.writeTypedList(vividFileInfos);
        dest.writeParcelable(fragmentInfo, flags);
        dest.writeString(freeLimitedToken);
        dest.writeString(logoType);
        dest.writeString(lyricAddres);
        dest.writeString(lyricHmrcAddress);
        dest.writeInt(memberType);
        dest.writeString(mvID);
        dest.writeString(noCopyrightType);
        dest.writeString(outerSongCode);
        dest.writeString(outerSongCodetype);
        dest.writeString(sampleUrl);
        dest.writeString(vividSampleUrl);
        dest.writeString(hasSample);
        dest.writeInt(hifiType);
        dest.writeInt(songType);
        dest.writeString(playFragmentFlag);
        dest.writeString(samplingRate);
        dest.writeString(sourceBitrate);
        dest.writeStringList(dimmedField);
    }

    /**
     * Re-serializes the ex info through this bean, dropping what it does not hold; text that
     * does not parse is kept as it is.
     */
    public static String simplifySongExInfo(String json) {
        SongExInfo info = GsonUtils.fromJson(json, SongExInfo.class);
        // Only a null parse result keeps the input; any parsed bean, even one with no fields set,
        // is written back out.
        return info == null ? json : GsonUtils.toJson(info);
    }

    public AssociationsInfo getAssociationsInfo() {
        // Builds a new AssociationsInfo from the stored text on every call, so changes to the
        // returned object are not saved back into associations.
        return GsonUtils.fromJson(associations, AssociationsInfo.class);
    }

    /**
     * Same lookup as getQualityInfo: both search fileInfos only, never vividFileInfos.
     */
    public QualityInfo findQualityInfo(String quality) {
        return findIn(fileInfos, quality);
    }

    public QualityInfo getQualityInfo(String quality) {
        return findIn(fileInfos, quality);
    }

    public QualityInfo getVividQualityInfo(String quality) {
        return findIn(vividFileInfos, quality);
    }

    /**
     * Scans the list in order and returns the first non-null entry whose quality equals the
     * argument; a null list or quality, or no match, gives null. With entries [null, {quality
     * "2"}, {quality "2"}] and quality "2", the null is skipped and the second element is
     * returned, so a later duplicate is never seen.
     */
    private static QualityInfo findIn(List<QualityInfo> infos, String quality) {
        if (infos == null || quality == null) {
            return null;
        }
        for (QualityInfo info : infos) {
            // Calling equals on the argument keeps an entry with a null quality from throwing;
            // such entries never match.
            if (info != null && quality.equals(info.getQuality())) {
                return info;
            }
        }
        return null;
    }

    /**
     * true gives the hmrc lyric address, false the lrc one.
     */
    public String getLyricAddress(boolean hmrc) {
        return hmrc ? lyricHmrcAddress : lyricAddres;
    }

    /**
     * Takes the hmrc address first and the lrc one second; passing them swapped makes
     * getLyricAddress(true) return the lrc address.
     */
    public void setLyricAddress(String hmrcAddress, String lrcAddress) {
        this.lyricHmrcAddress = hmrcAddress;
        this.lyricAddres = lrcAddress;
    }

    /**
     * Sets only samplingRate and sourceBitrate; hifiType keeps its value.
     */
    public void saveHiFiInfo(String samplingRate, String sourceBitrate) {
        this.samplingRate = samplingRate;
        this.sourceBitrate = sourceBitrate;
    }

    /**
     * For ex info without quality entries the HiFi details are kept on the ex info alone.
     */
    public void saveHiFiInfoWithEmptyQuality(String samplingRate, String sourceBitrate) {
        // Delegates to saveHiFiInfo, so it has exactly the same effect on this object.
        saveHiFiInfo(samplingRate, sourceBitrate);
    }

    /**
     * Gives the item the HiFi type, sampling rate and source bitrate saved here.
     */
    public void attachHiFiInfo(ItemBean item) {
        // A null item is ignored; otherwise all three values are copied even when they are null or
        // 0, overwriting what the item had.
        if (item == null) {
            return;
        }
        item.setHifiType(hifiType);
        item.setSamplingrate(samplingRate);
        item.setSourceBitrate(sourceBitrate);
    }

    public void clearFreeLimitedToken() {
        // Touches only this field; a parcel written afterwards carries a null token.
        freeLimitedToken = null;
    }

    /**
     * A copy through JSON without the free-limited token; this ex info keeps its token.
     */
    public SongExInfo copyAndClearFreeLimitedToken() {
        // The copy is parsed from new JSON text, so it shares no lists with this object and holds
        // only what survives the Gson round trip.
        SongExInfo copy = GsonUtils.fromJson(GsonUtils.toJson(this), SongExInfo.class);
        if (copy == null) {
            // A failed round trip still gives a non-null result: an empty ex info with no token.
            copy = new SongExInfo();
        }
        copy.clearFreeLimitedToken();
        return copy;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getAlbumCode() {
        return albumCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String[] getArtistCodes() {
        return artistCodes;
    }

    public void setArtistCodes(String[] artistCodes) {
        this.artistCodes = artistCodes;
    }

    public String getArtistNames() {
        return artistNames;
    }

    public void setArtistNames(String artistNames) {
        this.artistNames = artistNames;
    }

    public String getAssociations() {
        return associations;
    }

    public void setAssociations(String associations) {
        this.associations = associations;
    }

    public List<AuthorInfo> getAuthorInfos() {
        return authorInfos;
    }

    public void setAuthorInfos(List<AuthorInfo> authorInfos) {
        this.authorInfos = authorInfos;
    }

    public String getExplicit() {
        return explicit;
    }

    public void setExplicit(String explicit) {
        this.explicit = explicit;
    }

    public List<QualityInfo> getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(List<QualityInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public List<QualityInfo> getVividFileInfos() {
        return vividFileInfos;
    }

    public void setVividFileInfos(List<QualityInfo> vividFileInfos) {
        this.vividFileInfos = vividFileInfos;
    }

    public FragmentInfo getFragmentInfo() {
        return fragmentInfo;
    }

    public void setFragmentInfo(FragmentInfo fragmentInfo) {
        this.fragmentInfo = fragmentInfo;
    }

    /**
     * Null after clearFreeLimitedToken, and on a copy from copyAndClearFreeLimitedToken.
     */
    public String getFreeLimitedToken() {
        return freeLimitedToken;
    }

    public void setFreeLimitedToken(String freeLimitedToken) {
        this.freeLimitedToken = freeLimitedToken;
    }

    public String getLogoType() {
        return logoType;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public String getLyricAddres() {
        return lyricAddres;
    }

    /**
     * Sets the same field that getLyricAddress(false) returns.
     */
    public void setLyricAddres(String lyricAddres) {
        this.lyricAddres = lyricAddres;
    }

    public String getLyricHmrcAddress() {
        return lyricHmrcAddress;
    }

    /**
     * Sets the field that getLyricAddress(true) returns.
     */
    public void setLyricHmrcAddress(String lyricHmrcAddress) {
        this.lyricHmrcAddress = lyricHmrcAddress;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getMvID() {
        return mvID;
    }

    public void setMvID(String mvID) {
        this.mvID = mvID;
    }

    public String getNoCopyrightType() {
        return noCopyrightType;
    }

    public void setNoCopyrightType(String noCopyrightType) {
        this.noCopyrightType = noCopyrightType;
    }

    public String getOuterSongCode() {
        return outerSongCode;
    }

    public void setOuterSongCode(String outerSongCode) {
        this.outerSongCode = outerSongCode;
    }

    public String getOuterSongCodetype() {
        return outerSongCodetype;
    }

    public void setOuterSongCodetype(String outerSongCodetype) {
        this.outerSongCodetype = outerSongCodetype;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public String getVividSampleUrl() {
        return vividSampleUrl;
    }

    public void setVividSampleUrl(String vividSampleUrl) {
        this.vividSampleUrl = vividSampleUrl;
    }

    public String getHasSample() {
        return hasSample;
    }

    public void setHasSample(String hasSample) {
        this.hasSample = hasSample;
    }

    public int getHifiType() {
        return hifiType;
    }

    /**
     * The value attachHiFiInfo passes to an ItemBean; saveHiFiInfo does not change it.
     */
    public void setHifiType(int hifiType) {
        this.hifiType = hifiType;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public String getPlayFragmentFlag() {
        return playFragmentFlag;
    }

    public void setPlayFragmentFlag(String playFragmentFlag) {
        this.playFragmentFlag = playFragmentFlag;
    }

    public String getSamplingRate() {
        return samplingRate;
    }

    /**
     * Also set by saveHiFiInfo, together with sourceBitrate.
     */
    public void setSamplingRate(String samplingRate) {
        this.samplingRate = samplingRate;
    }

    public String getSourceBitrate() {
        return sourceBitrate;
    }

    public void setSourceBitrate(String sourceBitrate) {
        this.sourceBitrate = sourceBitrate;
    }

    public List<String> getDimmedField() {
        return dimmedField;
    }

    /**
     * Stores the given list, not a copy; the parcel writes it with writeStringList as the last
     * field.
     */
    public void setDimmedField(List<String> dimmedField) {
        this.dimmedField = dimmedField;
    }
}
