/*
 * Builds and sends playback analytics reports. Each public report method checks its input, gathers
 * song, quality, sound effect, headset and separation details into an insertion-ordered string map
 * or a report bean, and passes it to a report builder keyed by an event id or op key. Several
 * helpers fill the same fields in different shapes: putSoundInfo, fillSoundInfoOffline and
 * putPlayResultBase each map the active sound effect, while fillHeadSetInfo,
 * fillHeadSetInfoOffline and the copyHeadSet methods carry headset state. The offline path reads
 * quality and headset state on the calling thread and builds the song list on ReportExecutor.
 * reportPlayForm defers all of its reads by 1000 ms onto a worker. The only shared state is the
 * static quality tag table, which is written once at class load.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.android.mediacenter.data.serverbean.QualityInfo;
import com.android.mediacenter.playback.controller.PlaybackController;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.MapUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.TimeUtils;
import com.huawei.music.download.entity.DownloadKeys;
import com.huawei.music.framework.core.report.HiAnalyticsUtil;
import com.huawei.music.framework.core.report.ReportFactory;
import com.huawei.music.framework.core.report.SafeConcurrentHashMap;
import com.huawei.music.playback.IAccountApi;
import com.huawei.music.playback.IHeadSetBluetoothApi;
import com.huawei.music.playback.ISeparationApi;
import com.huawei.music.playback.IVividApi;
import com.huawei.music.playback.impl.PlayBusinessHelper;
import com.huawei.music.service.PlayServiceHelper;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffect;
import com.huawei.music.soundeffectapi.soundeffect.SoundEffectHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only report helper with no instance fields; every method reads live state from
 * controllers and service helpers at call time.
 */
public final class PlayBackReportHelper {
    private static final String TAG = "PlayBackReportHelper";

    /**
     * Maps a play quality code to the SONG-TYPE tag. Only 0 to 4 and 13 are present, and get
     * returns null for any other code, so reportPlay then stores a null value under SONG-TYPE. The
     * initial capacity of 6 matches the six entries.
     */
    private static final SparseArray<String> qualityTags = new SparseArray<>(6);

    static {
        // Filled once in the static initializer. The keys skip 5 to 12, which a SparseArray holds
        // without empty slots.
        qualityTags.put(0, "PLAY-QUALITY-FLUENT");
        qualityTags.put(1, "PLAY-QUALITY-NORMAL");
        qualityTags.put(2, "PLAY-QUALITY-HIGH");
        qualityTags.put(3, "PLAY-QUALITY-LOSSLESS");
        qualityTags.put(4, "PLAY-QUALITY-HIRES");
        qualityTags.put(13, "PLAY-QUALITY-VIVID");
    }

    /**
     * Wraps the vivid check in a method that getDrm passes as a lambda to
     * PlayServiceHelper.applyOnIVividApiBoolean.
     */
    private static Boolean checkVividPlay(int paramQuality, IVividApi iVividApi) {
        return iVividApi.isVividPlay(paramQuality);
    }

    private static Boolean checkCacheSeparation(SongBean songBean, ISeparationApi separationApi) {
        return separationApi.isSupportCacheSeparation(songBean);
    }

    /**
     * Returns null for any quality with no tag in the table.
     */
    private static String getQualityTag(int quality) {
        return qualityTags.get(quality);
    }

    /**
     * Chooses where to look up quality info by whether the quality counts as vivid play. Vivid
     * qualities use getVividQualityInfo; other qualities use the song's ex info, keyed by the
     * quality number as a string (quality 2 looks up "2"). On both paths, a missing entry returns
     * the fallback "00".
     */
    private static String getDrm(SongBean songBean, int quality) {
        if (PlayServiceHelper.applyOnIVividApiBoolean(iVividApi -> checkVividPlay(quality, iVividApi))) {
            final QualityInfo qualityInfo = songBean.getVividQualityInfo(quality);
            if (qualityInfo == null) {
                return "00";
            }
            return qualityInfo.getDrm();
        } else {
            final QualityInfo qualityInfo = songBean.getSongExInfo().findQualityInfo(String.valueOf(quality));
            if (qualityInfo == null) {
                return "00";
            }
            return qualityInfo.getDrm();
        }
    }


    /**
     * Returns the effect id as a string, except for 3D space modes, which always report 210
     * whatever their id. A null effect gives "", which fillSoundInfoOffline turns into 0 through
     * parseInt's default.
     */
    private static String getSoundTypeCode(SoundEffect soundEffect) {
        if (soundEffect == null) {
            return "";
        }
        return String.valueOf(SoundEffectHelper.is3DSpaceEffect(soundEffect.getMode())
                ? 210 : soundEffect.getId());
    }

    /**
     * Report local playback information
     *
     * @param songBean Song object
     * @param errorKey start time put into the error message
     * @param errorCode Error code
     */
    public static void reportLocalPlay(SongBean songBean, long errorKey, int errorCode,boolean whatIsThis) {
        // A null song is logged and nothing is sent; otherwise exactly one OM109 event goes out
        // per call.
        if (songBean == null) {
            AppLogger.warn(TAG, " song is null");
            return;
        }
        AppLogger.info(TAG, "reportOMLocalPlay errorCode: " + errorCode);
        // The autoplay value is the whatIsThis flag as "true" or "false", and songinfo is the file
        // suffix of the song's local file URL.
        LinkedHashMap values = new LinkedHashMap();
        values.put("type", "songplay");
        values.put("autoplay", "" + whatIsThis);
        values.put("songinfo", FileUtils.getFileSuffix(songBean.getFilesUrl()));
        values.put("quality", songBean.getDownloadedQuality());
        // Noise detection runs only when pre-decode is supported, because getNoiseType stats the
        // file and calls the sound effect noise check on every report.
        if (SongUtils.checkPreDecodeSupport(songBean)) {
            //Detect whether it is noisy
            values.put("isNoiseFile", "" + getNoiseType(songBean.getFilesUrl()));
        }
        // A nonzero errorCode adds failure diagnostics: whether the file exists, whether it is on
        // external storage, whether it was downloaded, and an error key. That key is built from
        // type "R", the code, its description, errorKey as the start value and the current
        // elapsedRealtime as the end value.
        if (errorCode != 0) {
            values.put("exist", "" + FileUtils.isFileExist(songBean.getFilesUrl()));
            values.put("isSDCard", "" + MusicStorageUtils.isExternalPath(songBean.getFilesUrl()));
            values.put("isDownload", "" + songBean.isDownLoad());
            values.put("errorcode", PlayBackUtil.buildKey(true, "R", errorCode, PlayErrorHelper.getErrorDesc(errorCode),
                    String.valueOf(errorKey), String.valueOf(SystemClock.elapsedRealtime())));
        }
        AppLogger.debug(TAG, "rePortLocalPlay values: " + values.toString());
        // The report builder receives the song's report bean alongside the map, so bean-level
        // fields travel with the event.
        ReportFactory.newReportBuilder().eventId("OM109").values(values).reportBean(songBean.getReportBean()).report();
    }

    public static void reportPlay(PlayRecord playRecord) {
        if (playRecord == null) {
            return;
        }
        // The song is used without a null check, so a non-null record must carry a song.
        final SongBean songBean = playRecord.getSongBean();
        // Gallery background tones and MV playback return before any value is read, so neither
        // ever produces a report here.
        if (songBean.getGalleryQueryScene() > 0) {
            AppLogger.info(TAG, "The background tone of the gallery is played and does not need "
                    + "to be reported.");
            return;
        }
        if (playRecord.isPlayMv()) {
            AppLogger.info(TAG, "reportPlay now is play mv return");
            return;
        }
        // Portal 9 sets isAtmosSong, which takes the singer id from the artist code and the name
        // from getSinger instead of the ex info artist names.
        boolean isAtmosSong = false;
        if (songBean.getPortal() == 9) {
            isAtmosSong = true;
        }
        String singerId = songBean.getSingerId();
        String singer = songBean.getSongExInfo().getArtistNames();
        if (isAtmosSong) {
            singerId = songBean.getArtistCode();
            singer = songBean.getSinger();
        }
        boolean isReportStartPlay = playRecord.isReportStartPlay();
        AppLogger.info(TAG, "reportPlay,isReportStartPlay: " + isReportStartPlay);
        // The same openKey decides which event the map below is sent under, and isReportStartPlay
        // also gates the fields added for K037.
        String openKey = isReportStartPlay ? "K302" : "K037";
        int quality = playRecord.getQuality();
        LinkedHashMap values = new LinkedHashMap();
        String sourceTag = SongUtils.getSourceTypeName(songBean);
        if (!isReportStartPlay) {
            values.put("netWorkType", playRecord.getNetWorkType());
        }
        if (!StringUtils.isEmptyChars(playRecord.getTraceId())) {
            values.put("xTraceId", playRecord.getTraceId());
        }
        values.put("createTime", "" + TimeUtils.getUtcTimeMillis());
        values.put("SONGID", songBean.getContentID());
        // For LOCAL sources, singer is reassigned before both puts, so SONGNAME and SINGER are
        // both sent as LOCAL_SONG.
        if (StringUtils.equalsSafe(sourceTag, "LOCAL")) {
            singer = "LOCAL_SONG";
            values.put("SONGNAME", singer);
        } else {
            values.put("SONGNAME", songBean.getTitle());
        }
        values.put("SINGER", singer);
        values.put("SINGERID", singerId);
        if (!isReportStartPlay) {
            // Times are divided by 1000. PLAYTIME and DUALRATION round (1499 becomes 1, 1500
            // becomes 2), while REALPLAYTIME floors (1999 becomes 1).
            values.put("PLAYTIME", "" + Math.round(playRecord.getPlayTime() / 1000.0F));
            values.put("REALPLAYTIME", "" + (int) Math.floor(playRecord.getRealPlayTime() / 1000.0F));
            values.put("DUALRATION", "" + Math.round(playRecord.getDuration() / 1000.0F));
            if (songBean.getContentSimpleInfo() != null) {
                final boolean status = songBean.getContentSimpleInfo().getStatus();
                String statusStr = status ? "1" : "0";
                values.put("status", statusStr);
                AppLogger.info(TAG, "status: " + status);
            }
            String logoType = songBean.getLogoType();
            if (!StringUtils.isEmptyChars(logoType)) {
                values.put("copyrightFrom", logoType);
                AppLogger.info(TAG, "copyrightFrom:" + logoType);
            }
        }
        // For a quality missing from qualityTags, this stores null under SONG-TYPE.
        values.put("SONG-TYPE", getQualityTag(quality));
        if (playRecord.isPlayMv()) {
            values.put("ON-OFF", "PlayWithMV");
        } else {
            values.put("ON-OFF", sourceTag);
        }
        // OUTER marks songs that are local or were converted from local; every other song is
        // INNER.
        boolean onOff = songBean.isLocalToOnline() || songBean.isLocalSong();
        values.put("sourceFrom", onOff ? "OUTER" : "INNER");
        String streaming = getStreaming(songBean, quality);
        values.put("streaming", streaming);
        // Quality 13, the code tagged PLAY-QUALITY-VIVID, takes its pay type from the vivid pay
        // type lookup; every other quality uses the song pay type.
        String isPay = quality == 13
                ? PlayServiceHelper.getPlayBackBusiness().getVividPayType(songBean)
                : PlayServiceHelper.getPlayBackBusiness().getSongPayType(songBean);
        values.put("IS-PAY", isPay);
        String drmStr = getDrm(songBean, quality);
        values.put("drm", drmStr);
        String songUrl = songBean.getOnlineUrl();
        // The fragment flag is computed from the online URL. If that URL is empty and the song has
        // a cache, the cache URL is tested instead.
        if (StringUtils.isEmptyChars(songUrl) && songBean.isHasCache()) {
            AppLogger.info(TAG, "reportPlay, get url empty,get from cache url");
            songUrl = songBean.getCacheUrl();
        }
        String fragmentFlag = SongUtils.isFtdMp3Url(songUrl) ? "1" : "0";
        values.put("fragmentFlag", fragmentFlag);
        String changeMode = playRecord.isUserChange() ? "User" : "Auto";
        values.put("changeMode", changeMode);
        values.put("startPlayMode", "" + playRecord.getStartPlayMode());
        values.put("endPlayMode", "" + playRecord.getEndPlayMode());
        // Radio content reports CONTENTTYPE 2; everything else reports 1.
        String contentType = SongUtils.isRadioContent(songBean) ? "2" : "1";
        values.put("CONTENTTYPE", contentType);
        values.put("CPTYPE", "" + songBean.getPortal());
        final String playlistCreateTime = playRecord.getPlaylistCreateTime();
        values.put("playlistCreateTime", TimeUtils.formatMillisString(playlistCreateTime));
        // An empty playlist create time reports -1 without calling the date helpers. Otherwise
        // this is the day count between now and the compact-formatted create time.
        String playlistCreateTimeDiffDays = StringUtils.isEmptyChars(playlistCreateTime) ? "-1"
                : String.valueOf(TimeUtils.daysBetweenWithFallback(TimeUtils.formatCurrentTime(),
                TimeUtils.formatCompactTime(playlistCreateTime)));
        values.put("playlistCreateTimeDiffDays", playlistCreateTimeDiffDays);
        // opSource comes from the report bean's info map, and is null when that key is absent.
        values.put("opSource", MapUtils.getOrDefault(songBean.getReportBean().getInfos(), "opSource", null));
        // Add subscription field
        values.put("subscription", PlayServiceHelper.applyOnIAccountApiR(IAccountApi::getSubscription));
        values.put("qualityImproveMode", "" + playRecord.getQualityImproveMode());
        if (playRecord.getSubAlgId() != null) {
            values.put("subAlgId", playRecord.getSubAlgId());
        }
        // Sound keys are added only while a sound effect is active; see putSoundInfo.
        putSoundInfo(values);
        boolean isWiredBluetoothConnect = PlayServiceHelper
                .applyOnIHeadSetBluetoothApiBoolean(IHeadSetBluetoothApi::getIsWiredBluetoothConnect);

        values.put("isWiredBluetoothConnect", String.valueOf(isWiredBluetoothConnect));
        final String deviceType = PlayServiceHelper.applyOnIHeadSetBluetoothR(IHeadSetBluetoothApi::getDeviceType);
        if (!StringUtils.isEmptyChars(deviceType)) {
            values.put("deviceType", deviceType);
        }
        final String deviceName = PlayServiceHelper.applyOnIHeadSetBluetoothR(IHeadSetBluetoothApi::getDeviceName);
        // Device name and subtype are left out both when they are empty and when the device type
        // is WireHeadSet.
        if (!StringUtils.isEmptyChars(deviceName) && !StringUtils.equalsSafe(deviceType, "WireHeadSet")) {
            values.put("deviceName", deviceName);
        }
        final String deviceSubType = PlayServiceHelper
                .applyOnIHeadSetBluetoothR(IHeadSetBluetoothApi::getDeviceSubType);
        if (!StringUtils.isEmptyChars(deviceSubType) && !StringUtils.equalsSafe(deviceType, "WireHeadSet")) {
            values.put("deviceSubType", deviceSubType);
        }


        // The separation flag is "1" when the separation api reports cache separation support for
        // this song, and "0" otherwise.
        final boolean isSeparationSong = PlayServiceHelper.applyOnISeparationApiBoolean(iSeparationApi -> checkSeparationSupport(songBean, iSeparationApi));
        final String separationFlag = isSeparationSong ? "1" : "0";
        values.put("isSeparationSong", separationFlag);
        //put audioBook info
        putAudiobookInfo(values, songBean);
        final boolean isCarBluetoothConnect = PlayServiceHelper
                .applyOnIHeadSetBluetoothApiBoolean(IHeadSetBluetoothApi::isCarBluetoothConnected);

        // The car connection is sent as "1" or "0", unlike isWiredBluetoothConnect above, which is
        // sent as "true" or "false".
        values.put("isCarBluetoothConnect", (isCarBluetoothConnect ? "1" : "0"));
        values.put("isFreeLimitedPlay", songBean.isFreeLimitedPlay() ? "1" : "0");

        AppLogger.info(TAG, "reportPlay,reportKey: " + openKey);
        ReportFactory.newOpReportBuilder().key(openKey).withReportBean(songBean.getReportBean()).addParams(values).report();
    }

    /**
     * Sends K220 with the trigger source and the play or pause state of the current song. Songs
     * rejected by shouldSkipReport send nothing, and an empty where defaults to "8".
     */
    public static void reportPlayForm(String where) {
        final SongBean songBean = PlaybackController.getCurrentSong();
        if (shouldSkipReport(songBean)) {
            return;
        }

        String fromWhere = where;
        if (StringUtils.isEmptyChars(fromWhere)) {
            AppLogger.info(TAG, "where is null ,set default");
            fromWhere = "8";
        }
        // A separate final copy is needed because the anonymous Runnable can capture only
        // effectively final locals, and fromWhere is reassigned above.
        final String from = fromWhere;
        // Everything inside run, including play state and headset state, is read after the 1000 ms
        // delay on the worker. Playing or buffering counts as "play".
        BackgroundTaskUtils.postDelayedOnWorker(new Runnable() {
            @Override
            public void run() {
                AppLogger.info(TAG, "reportPlayForm");
                String type = PlaybackController.isPlaying()
                        || PlaybackController.isBuffering() ? "play" : "pause";
                AppLogger.debug(TAG, "where: " + from + " type: " + type);
                boolean isWiredBluetoothConnect = PlayServiceHelper
                        .applyOnIHeadSetBluetoothApiBoolean(IHeadSetBluetoothApi::getIsWiredBluetoothConnect);
                final String deviceType = PlayServiceHelper
                        .applyOnIHeadSetBluetoothR(IHeadSetBluetoothApi::getDeviceType);
                // Unlike reportPlay, a WireHeadSet sends deviceName and deviceSubType as empty
                // strings rather than leaving the keys out.
                ReportFactory.newOpReportBuilder().key("K220").addParam("FromWhere", from).addParam("type", type)
                        .addParam("isWiredBluetoothConnect", String.valueOf(isWiredBluetoothConnect))
                        .addParam("deviceType", deviceType)
                        .addParam("deviceName", StringUtils.equalsSafe(deviceType, "WireHeadSet") ? "" :
                                PlayServiceHelper.applyOnIHeadSetBluetoothR(IHeadSetBluetoothApi::getDeviceName))
                        .addParam("deviceSubType", StringUtils.equalsSafe(deviceType, "WireHeadSet") ? "" :
                                PlayServiceHelper
                                        .applyOnIHeadSetBluetoothR(IHeadSetBluetoothApi::getDeviceSubType))
                        .report();
            }
        }, 1000);
    }

    /**
     * Sends K334 only for a non-empty action; pageName is passed through unchecked and may be null
     * or empty.
     */
    public static void reportK334Click(String action, String pageName) {
        if (StringUtils.isEmptyChars(action)) {
            AppLogger.info(TAG, "reportK334Click action is null");
            return;
        }
        AppLogger.info(TAG, "reportK334Click action is -->" + action);
        ReportFactory.newOpReportBuilder().key("K334").addParam("pageName", pageName).addParam("action", action).report();
    }

    /**
     * Maps the active effect into three cases. Id 20501 gives soundName "custom" and soundId
     * "custom". A 3D space mode gives the localized space name, subOperation set to the mode, and
     * soundId "3D_Space". Any other effect gives its resId as the name and its mode as the id. Id
     * 209 also adds soundSceneName.
     */
    private static void putSoundInfo(LinkedHashMap<String, String> values) {
        final SoundEffect nowUsingSoundEffect = SoundEffectHelper.getNowUsingSoundEffect();
        if (nowUsingSoundEffect != null) {
            String soundName = "custom";
            String soundId = "";
            if (nowUsingSoundEffect.getId() == 20501) {
                soundId = "custom";
                values.put("soundName", soundId);
            } else {
                if (nowUsingSoundEffect.getId() == 209) {
                    values.put("soundSceneName", nowUsingSoundEffect.getIcon());
                }
                if (SoundEffectHelper.is3DSpaceEffect(nowUsingSoundEffect.getMode())) {
                    soundName = ResUtils.getStringSafe(PlayServiceHelper.getStringProvider().getSpaceSoundNameRes());
                    soundId = nowUsingSoundEffect.getMode();
                    values.put("soundName", soundName);
                    values.put("subOperation", soundId);
                    // soundId first carries the mode into subOperation and is then overwritten, so
                    // the soundId key receives "3D_Space".
                    soundId = "3D_Space";
                } else {
                    soundName = nowUsingSoundEffect.getResId();
                    soundId = nowUsingSoundEffect.getMode();
                    values.put("soundName", soundName);
                }
            }
            // soundId, soundType and soundBrand are written for every active effect, whichever
            // branch ran.
            values.put("soundId", soundId);
            values.put("soundType", PlayBackReportHelper.getSoundTypeCode(nowUsingSoundEffect));
            values.put("soundBrand", nowUsingSoundEffect.getTitle());
        }
    }

    /**
     * Only radio content gets audiobook keys. The subscription comes from the LiveData's current
     * value, and a null LiveData, an empty value or an empty bought flag leaves its key out.
     */
    private static void putAudiobookInfo(LinkedHashMap<String, String> values, SongBean songBean) {
        if (SongUtils.isRadioContent(songBean)) {
            final LiveData<String> radioProductCode = PlayServiceHelper.applyOnIAccountApiR(IAccountApi::getRadioProductCode);
            if (radioProductCode != null && !TextUtils.isEmpty(radioProductCode.getValue())) {
                values.put("audiobookSubscription", radioProductCode.getValue());
            }

            final ProgramExInfo programExInfo = songBean.getProgramExInfo();
            if (programExInfo != null && !TextUtils.isEmpty(programExInfo.getBought())) {
                values.put("isBought", programExInfo.getBought());
            }
        }
    }

    /**
     * Quality and headset state are captured on the calling thread before the list is encoded on
     * ReportExecutor. A null or empty list is logged and returns.
     */
    public static void reportOffLineSongs(final List<SongBean> songBeanList, final String opSource) {
        if (ArrayUtils.isEmpty(songBeanList)) {
            AppLogger.info(TAG, "reportOffLineSongs, list is empty");
            return;
        }

        final int quality = ListenQualityController.getInstance().getCurPlayQuality();
        final PlayReportBean reportBeanForOffline = new PlayReportBean();

        fillHeadSetInfoOffline(reportBeanForOffline);
        ReportExecutor.execute(() -> buildOffLineSongsReport(songBeanList, reportBeanForOffline, quality, opSource));
    }

    /**
     * Encodes each song as id|name|singer|album, with empty fields written as "null", and joins
     * songs with ":" and no trailing separator. Two songs might give "1|A|B|null:2|C|D|E". The
     * finished bean goes to uploadOffLineReport.
     */
    private static void buildOffLineSongsReport(final List<SongBean> songBeanList,
            final PlayReportBean reportBeanForOffline, final int quality, final String opSource) {
        StringBuilder sb = new StringBuilder();
        final int size = ArrayUtils.size(songBeanList);
        AppLogger.info(TAG, "reportOffLineSongs,size:  " + size);
        for (int index = 0; index < size; index++) {
            final SongBean itemSongBean = songBeanList.get(index);
            sb.append(nullIfEmpty(itemSongBean.getContentID())).append("|");
            sb.append(nullIfEmpty(itemSongBean.getSongName())).append("|");
            sb.append(nullIfEmpty(itemSongBean.getSinger())).append("|");
            sb.append(nullIfEmpty(itemSongBean.getAlbum()));
            if (index != size - 1) {
                sb.append(":");
            }
        }
        // The playing scenario
        reportBeanForOffline.setScene("offlinePlay");
        // The first song stands for the batch. reportOffLineSongs has already returned on an empty
        // list before posting this task.
        reportBeanForOffline.setSongBean(songBeanList.get(0));
        reportBeanForOffline.setQuality(quality);
        reportBeanForOffline.setOpSource(opSource);
        reportBeanForOffline.setOnlinePlay(false);
        reportBeanForOffline.setSongList(sb.toString());
        uploadOffLineReport(reportBeanForOffline);
    }

    /**
     * fill sound info
     */
    public static void fillSoundInfoOffline(PlayReportBean playReportBean) {
        // Applies the same three-way effect mapping as putSoundInfo, but through bean setters, and
        // stores soundType as an int parsed with default 0.
        final SoundEffect nowUsingSoundEffect = SoundEffectHelper.getNowUsingSoundEffect();
        if (nowUsingSoundEffect != null) {
            if (nowUsingSoundEffect.getId() == 20501) {
                final String customName = "custom";
                playReportBean.setSoundName(customName);
                playReportBean.setSoundId(customName);
            } else {
                if (nowUsingSoundEffect.getId() == 209) {
                    playReportBean.setSoundSceneName(nowUsingSoundEffect.getIcon());
                }
                if (SoundEffectHelper.is3DSpaceEffect(nowUsingSoundEffect.getMode())) {
                    playReportBean.setSoundName(ResUtils.getStringSafe(PlayServiceHelper.getStringProvider().getSpaceSoundNameRes()));
                    playReportBean.setSoundId("3D_Space");
                    playReportBean.setSubOperation(nowUsingSoundEffect.getMode());
                } else {
                    playReportBean.setSoundName(nowUsingSoundEffect.getResId());
                    playReportBean.setSoundId(nowUsingSoundEffect.getMode());
                }
            }
            final String soundType = PlayBackReportHelper.getSoundTypeCode(nowUsingSoundEffect);
            playReportBean.setSoundType(NumberUtils.parseInt(soundType, 0));
            playReportBean.setSoundBrand(nowUsingSoundEffect.getTitle());
        }
    }

    /**
     * Sends OM227 through the report builder, then a smaller map as MusicOM227 through
     * recordApmsEvent. A null result, a null song or a local song is logged as an error, and
     * neither event is sent.
     */
    public static void reportPlayResult(PlayResult playResult) {
        if (playResult == null) {
            AppLogger.error(TAG, "reportPlayResult err reportBean");
            return;
        }
        final SongBean songBean = playResult.getSongBean();
        if (songBean == null) {
            AppLogger.error(TAG, "reportPlayResult err songBean");
            return;
        }

        if (songBean.isLocalSong()) {
            AppLogger.error(TAG, "reportPlayResult ,local song");
            return;
        }
        LinkedHashMap values = new LinkedHashMap();
        // putPlayResultBase also writes the sound name, id and sub-operation back onto playResult,
        // so it must run before anything reads those.
        putPlayResultBase(playResult, songBean, values);
        // A free limited play overrides the play source with limitFreeSong; the APMS map below
        // applies the same override.
        final String playSource = songBean.isFreeLimitedPlay() ? "limitFreeSong" : playResult.getPlaySource();
        values.put("playSource", playSource);
        values.put("dlFrom", playResult.getDlFrom());
        if (songBean.isVideoADUnlock()) {
            values.put("playScene", playResult.getPlayScene());
        }
        values.put("cdnTrack", playResult.getCdnTrack());
        // startts and endts are converted to strings once and shared by both maps and by the error
        // key.
        String startts = String.valueOf(playResult.getStartTs());
        String endts = String.valueOf(playResult.getEndTs());
        values.put("startts", startts);
        values.put("endts", endts);
        final int errorCode = playResult.getErrorCode();
        // buildKey stays empty on success and is reused in the APMS map only when errorCode is
        // nonzero.
        String buildKey = "";
        if (errorCode != 0) {
            values.put("errorStage", playResult.getErrorStage());
            values.put("errorCode", String.valueOf(playResult.getErrorCode()));
            buildKey = PlayBackUtil.buildKey(true, playResult.getErrorType(), errorCode,
                    PlayErrorHelper.getErrorDesc(errorCode), startts, endts);
            values.put("errorMsg", buildKey);
        }
        final String isBuyed = String.valueOf(SongUtils.isBoughtSong(songBean));
        values.put("isBuyed", isBuyed);
        values.put("contentType", songBean.getContentTypeStr());
        values.put("playlistCreateTime", PlayServiceHelper.getPlayServiceInter().getPlaylistCreateTime());
        values.put("cachePercentage", playResult.getCachePercentage() + "");
        final String isSeparationSong = playResult.getSeparationSong();
        values.put("isSeparationSong", isSeparationSong);

        ReportFactory.newReportBuilder().eventId("OM227").reportBean(songBean.getReportBean()).values(values).report();

        SafeConcurrentHashMap mapForApms = new SafeConcurrentHashMap();
        mapForApms.put("contentType", songBean.getContentTypeStr());
        mapForApms.put("startts", startts);
        mapForApms.put("endts", endts);
        // As in the OM227 map, radio content leaves out quality.
        if (!SongUtils.isRadioContent(songBean)) {
            mapForApms.put("quality", String.valueOf(playResult.getQuality()));
        }

        mapForApms.put("outerCodeType", SongUtils.getReportLogoType(songBean));
        mapForApms.put("logoType", SongUtils.getLogoType(songBean));

        mapForApms.put("isSeparationSong", isSeparationSong);
        mapForApms.put("dlFrom", playResult.getDlFrom());
        mapForApms.put("playSource", songBean.isFreeLimitedPlay() ? "limitFreeSong" : playResult.getPlaySource());
        mapForApms.put("cachePlayType", playResult.getCachePlayType());
        // Speed is computed from the downloaded bytes and the download window, end time minus
        // start time.
        mapForApms.put("speed", "" + PlayBackUtil.calcSpeedKb(playResult.getDownloadBytes(),
                playResult.getDownloadEndTime() - playResult.getDownloadStartTime()));
        if (errorCode != 0) {
            // Error code
            mapForApms.put("errorCode", String.valueOf(playResult.getErrorCode()));
            mapForApms.put("errorMsg", buildKey);
        }
        HiAnalyticsUtil.getInstance().recordApmsEvent("MusicOM227", mapForApms);
    }

    /**
     * Writes the fields shared by OM227 and OM301 into values, and mirrors the sound mapping onto
     * the result. cp is ARN for content type 72, karaoke_ugc for type 76, and otherwise the
     * portal's source tag.
     */
    private static void putPlayResultBase(PlayResult playResult, SongBean songBean,
            LinkedHashMap<String, String> values) {
        String cp = SongUtils.isContentType72(songBean) ? "ARN"
                : SongUtils.isContentType76(songBean) ? "karaoke_ugc" : PlayBackUtil.getSourceTag(songBean.getPortal());
        values.put("cp", cp);
        final SoundEffect nowUsingSoundEffect = SoundEffectHelper.getNowUsingSoundEffect();
        if (nowUsingSoundEffect != null) {
            String soundName = "custom";
            String soundId = "";
            String subOperation = "";
            // Unlike putSoundInfo, id 209 adds no scene name here. subOperation stays empty except
            // for 3D space modes.
            if (nowUsingSoundEffect.getId() == 20501) {
                soundName = "custom";
                soundId = "custom";
            } else if (SoundEffectHelper.is3DSpaceEffect(nowUsingSoundEffect.getMode())) {
                soundName = ResUtils.getStringSafe(PlayServiceHelper.getStringProvider().getSpaceSoundNameRes());
                subOperation = nowUsingSoundEffect.getMode();
                soundId = "3D_Space";
                values.put("subOperation", subOperation);
            } else {
                soundName = nowUsingSoundEffect.getResId();
                soundId = nowUsingSoundEffect.getMode();
            }
            playResult.setSoundName(soundName);
            playResult.setSoundId(soundId);
            playResult.setSubOperation(subOperation);
            values.put("soundName", soundName);
            values.put("soundBrand", nowUsingSoundEffect.getTitle());
            values.put("soundType", PlayBackReportHelper.getSoundTypeCode(nowUsingSoundEffect));
            values.put("soundId", soundId);
            // subOperation is always put, as "" for non-3D effects, which replaces the value the
            // 3D branch put earlier with the same mode string.
            values.put("subOperation", subOperation);
        } else {
            AppLogger.info(TAG, "reportPlayResult,  no sound info");
        }
        values.put("songInfo", DownloadKeys.join(songBean.getContentID(), songBean.getTitle(), songBean.getSubTitle()));
        String[] bakFiles = songBean.getBakFileUrls();
        String url = playResult.getFileUrl();
        // url becomes a JSON object holding the file URL and the display form of the backup file
        // URLs. If building it throws, the raw file URL is reported instead.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("file", playResult.getFileUrl());
            jsonObject.put("bakfiles", ArrayUtils.toDisplayString(bakFiles));
            url = jsonObject.toString();
        } catch (JSONException jsonExcetion) {
            AppLogger.warn(TAG, "reportPlayResult,get url json error");
        }
        values.put("url", url);

        values.put("isWiredBluetoothConnect", String.valueOf(playResult.isWiredBluetoothConnect()));

        String cacheType = playResult.getCachePlayType();
        AppLogger.info(TAG, "reportPlayResult,cacheType: " + cacheType);
        if (!StringUtils.isEmptyChars(cacheType)) {
            values.put("cachePlayType", cacheType);
        }
        // Radio content leaves out quality.
        if (!SongUtils.isRadioContent(songBean)) {
            values.put("quality", String.valueOf(playResult.getQuality()));
        }
        String logoType = SongUtils.getLogoType(songBean);
        values.put("logoType", logoType);
    }

    /**
     * Snapshots current headset state into headSet. A null headSet or an unavailable bluetooth api
     * leaves it unchanged. A WireHeadSet device type blanks the name and subtype, and
     * getDeviceType is read separately for each check.
     */
    public static void fillHeadSetInfo(HeadSet headSet) {
        if (headSet == null) {
            return;
        }
        final IHeadSetBluetoothApi headSetBluetoothApi = PlayServiceHelper.getIHeadSetBluetoothApi();
        if (headSetBluetoothApi == null) {
            return;
        }
        headSet.setWiredBluetoothConnect(headSetBluetoothApi.getIsWiredBluetoothConnect());
        headSet.setDeviceType(headSetBluetoothApi.getDeviceType());
        headSet.setDeviceName(
                StringUtils.equalsSafe(headSetBluetoothApi.getDeviceType(), "WireHeadSet")
                        ? ""
                        : headSetBluetoothApi.getDeviceName()
        );
        headSet.setDeviceSubType(
                StringUtils.equalsSafe(headSetBluetoothApi.getDeviceType(), "WireHeadSet")
                        ? ""
                        : headSetBluetoothApi.getDeviceSubType()
        );
    }

    /**
     * Copies the four headset fields onto the offline bean; a null on either side copies nothing.
     */
    public static void copyHeadSetToOffline(HeadSet headSet, PlayReportBean report) {
        if (headSet == null || report == null) {
            return;
        }
        report.setWiredBluetoothConnect(headSet.isWiredBluetoothConnect());
        report.setDeviceType(headSet.getDeviceType());
        report.setDeviceName(headSet.getDeviceName());
        report.setDeviceSubType(headSet.getDeviceSubType());
    }

    /**
     * Copies the four headset fields onto the result; a null on either side copies nothing.
     */
    public static void copyHeadSetToResult(HeadSet headSet, PlayResult playResult) {
        if (headSet == null || playResult == null) {
            return;
        }
        playResult.setWiredBluetoothConnect(headSet.isWiredBluetoothConnect());
        playResult.setDeviceType(headSet.getDeviceType());
        playResult.setDeviceName(headSet.getDeviceName());
        playResult.setDeviceSubType(headSet.getDeviceSubType());
    }

    /**
     * Sends OM301 for the end of a playback attempt. A null song or a local song returns early;
     * the call reads the current play quality, the cache state, preview and trial URLs, separation
     * support and the success or failure outcome.
     */
    public static void reportPlayEnd(boolean success, boolean isReport, int errorCode, int playTime, SongBean songBean,
            int cacheType, String msg, boolean isAuto, String cdnTrack, String playSource, long playDuration,
            String dlFrom, String errorTrack) {

        if (songBean == null) {
            AppLogger.info(TAG, "reportPlayEnd mCurrentSong==NULL.....");
            return;
        }
        // All later reads use this copy, and the separation lambda captures it. Only the
        // speed-rate lookup gets the original songBean.
        SongBean songBeanToUse =SongBean.copy(songBean);

        if (songBeanToUse.isLocalSong()) {
            AppLogger.error(TAG, "reportPlayEnd ,local song");
            return;
        }
        PlayEndResult playEnd = new PlayEndResult();
        playEnd.setSongBean(songBeanToUse);
        playEnd.setAutoPlay(String.valueOf(isAuto));
        long currentTime = SystemClock.elapsedRealtime();
        // Only failed plays with a nonzero code are recorded in PlayErrorHelper, keyed by the
        // current elapsedRealtime.
        if (!success && errorCode != 0) {
            PlayErrorHelper.recordError(currentTime, errorCode, true);

        }
        int quality = ListenQualityController.getInstance().getCurPlayQuality();
        playEnd.setQuality(quality);
        // A song with a cache reports cache state "2"; otherwise the cacheType argument is used.
        String cacheState = songBeanToUse.isHasCache() ? "2" : "" + cacheType;
        playEnd.setCacheType(cacheState);
        playEnd.setFileUrl(songBeanToUse.getOnlineUrl());
        QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(songBeanToUse, quality);
        if (qualityInfo != null) {
            playEnd.setPreUrl(qualityInfo.getPreviewURL());
        }
        // Trial listening
        if (("shiting").equals(playSource)) {
            playEnd.setTrialUrl(songBeanToUse.getOnlineUrl());
        }

        float curSpeedRate = PlaySpeedManager.getInstance().getSpeedRate(songBean);
        // Success stores "0" with the isReport flag as 1 or 0. Failure stores "1" with the error
        // code as a string, plus the error track.
        if (success) {
            playEnd.setPlayResult("0", String.valueOf(isReport ? 1 : 0), "");
        } else {
            playEnd.setPlayResult("1", "", String.valueOf(errorCode));
            playEnd.setErrorTrack(errorTrack);
        }
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // PlayEndResult is passed where a PlayResult is expected, so the shared base fields and
        // sound write-back apply to it as well.
        putPlayResultBase(playEnd, songBeanToUse, values);
        String sampleUrl = playEnd.getSampleUrl();
        String preUrl = playEnd.getPreUrl();
        if (!StringUtils.isEmptyChars(sampleUrl)) {
            values.put("sampleUrl", sampleUrl);
        }
        if (!StringUtils.isEmptyChars(preUrl)) {
            values.put("preUrl", preUrl);
        }
        String outerCodeType = songBeanToUse.getSongExInfo().getOuterSongCodetype();
        values.put("outerCodeType", outerCodeType);
        String outerCode = songBeanToUse.getSongExInfo().getOuterSongCode();
        values.put("outerCode", outerCode);
        values.put("playSource", playSource);
        values.put("playSpeedRate", String.valueOf(curSpeedRate));
        // The playTime argument is sent as playDuration, and the playDuration argument as
        // startPlayDuration.
        values.put("playDuration", String.valueOf(playTime));
        values.put("startPlayDuration", String.valueOf(playDuration));
        if (!StringUtils.isEmptyChars(cdnTrack)) {
            values.put("cdnTrack", cdnTrack);
        }
        if (!StringUtils.isEmptyChars(dlFrom)) {
            values.put("dlFrom", dlFrom);
        }

        if (!StringUtils.isEmptyChars(errorTrack)) {
            values.put("errorTrack", errorTrack);
        }
        values.put("playResult", playEnd.getPlayResult().toString());
        values.put("contentType", songBeanToUse.getContentTypeStr());
        values.put("playlistCreateTime", PlayServiceHelper.getPlayServiceInter().getPlaylistCreateTime());

        final boolean isSeparationSong = PlayServiceHelper.applyOnISeparationApiBoolean(iSeparationApi -> checkCacheSeparation(songBeanToUse, iSeparationApi));
        final String separationFlag = isSeparationSong ? "1" : "0";
        values.put("isSeparationSong", separationFlag);

        // msg is attached as param only when it is non-empty.
        if (!StringUtils.isEmptyChars(msg)) {
            values.put("param", msg);
        }
        ReportFactory.newReportBuilder().eventId("OM301").reportBean(songBeanToUse.getReportBean()).values(values).report();
    }

    /**
     * Skips a null song, and a local song while no user is logged in; every other song passes.
     */
    private static boolean shouldSkipReport(SongBean songBean) {
        if (songBean == null) {
            AppLogger.warn(TAG, "songBean is null ");
            return true;
        }

        if (songBean.isLocalSong() && !PlayBusinessHelper.getInstance().isLoggedIn()) {
            AppLogger.info(TAG, "reportPlayForm not report oversea local song");
            return true;
        }
        return false;
    }


    /**
     * Detect noise
     *
     * @param filePath Path to detect
     * @return 1 if the file is detected as noise, 0 if it is not, -1 otherwise
     */
    private static int getNoiseType(String filePath) {

        String errMsg;
        if (!StringUtils.isBlank(filePath)) {
            File file = new File(filePath);
            if (FileUtils.isValidFile(file)) {
                // The noise check receives the path plus the file size and modification time as
                // strings. A result above 4 maps to 1 and exactly 0 maps to 0; 1 to 4 and
                // negatives map to -1 (5 gives 1, 3 gives -1).
                int notiseDetection = SoundEffectHelper
                        .getNoiseResult(filePath, String.valueOf(file.length()), String.valueOf(file.lastModified()));
                AppLogger.info(TAG, "getNotiseDetection : " + notiseDetection);
                if (notiseDetection > 4) {
                    return 1;
                } else if (notiseDetection == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
            // An invalid file falls through to the warning and returns -1, the same value as an
            // empty or blank path.
            errMsg = "#isNotiseDetection() file not exists";
        } else {
            errMsg = "#isNotiseDetection() file path is null";
        }
        AppLogger.warn(TAG, errMsg);
        return -1;
    }

    private static Boolean checkSeparationSupport(SongBean songBean, ISeparationApi separationApi) {
        return separationApi.isSupportCacheSeparation(songBean);
    }

    private static String getStreaming(SongBean data, int needQuality) {

        // Missing quality info reports streaming "1"; otherwise the quality info's own streaming
        // value is used.
        final QualityInfo qualityInfo = VividPlayUtils.getQualityInfoForType(data, needQuality);
        if (qualityInfo == null) {
            return "1";
        }
        return qualityInfo.getStreaming();
    }


    public static void uploadOffLineReport(PlayReportBean playReportBean) {
        // The offline bean is handed to PlayBackOmDataReportUtils.reportPlay, which sends it.
        PlayBackOmDataReportUtils.reportPlay(playReportBean);
    }

    /**
     * Returns the specified string if it is not empty, the text "null" otherwise
     *
     * @param str String to be verified
     * @return The string itself if it is not empty, otherwise "null"
     */
    private static String nullIfEmpty(String str) {
        // Keeps the pipe-separated song fields positional, since an empty field still fills its
        // slot with "null".
        return StringUtils.isEmptyChars(str) ? "null" : str;
    }

    //Fill in headset information
    public static void fillHeadSetInfoOffline(PlayReportBean playReportBean) {
        // Same rules as fillHeadSetInfo, applied to the offline bean. reportOffLineSongs calls it
        // before posting the background task.
        if (playReportBean == null) {
            return;
        }
        final IHeadSetBluetoothApi headSetBluetoothApi = PlayServiceHelper.getIHeadSetBluetoothApi();
        if (headSetBluetoothApi == null) {
            return;
        }
        playReportBean.setWiredBluetoothConnect(headSetBluetoothApi.getIsWiredBluetoothConnect());
        playReportBean.setDeviceType(headSetBluetoothApi.getDeviceType());
        playReportBean.setDeviceName(
                StringUtils.equalsSafe(headSetBluetoothApi.getDeviceType(), "WireHeadSet")
                        ? ""
                        : headSetBluetoothApi.getDeviceName()
        );
        playReportBean.setDeviceSubType(
                StringUtils.equalsSafe(headSetBluetoothApi.getDeviceType(), "WireHeadSet")
                        ? ""
                        : headSetBluetoothApi.getDeviceSubType()
        );
    }
}
