/*
 * Builds and sends playback metrics reports. executeWithReport wraps one HTTP Submit. It records
 * an errorcode for a thrown exception, a null response or a non-OK response, and hands the map to
 * NetworkReportUtil before returning or rethrowing. reportPlay copies song-derived values (album,
 * content, URLs, quality, logo type) into a PlayReportBean. reportPlayOrDownload then turns the
 * bean into an ordered key/value map and sends it as event OM102, using joinNonEmpty and
 * buildErrorDetail* for the pipe- and colon-separated values.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.CollectionUtils;
import com.huawei.music.common.core.utils.ParseUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.report.ReportBuilder;
import com.huawei.music.framework.core.report.ReportFactory;
import com.huawei.music.service.PlayServiceHelper;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Reporter of play back om data
 *
 */
public class PlayBackOmDataReportUtils {
    /**
     * the response is null error.
     */
    private static final String RESPONSE_IS_NULL_ERROR = "-1:response is null";
    private static final String TAG = "PlayBackOmDataReportUtils";

    /**
     * compute Speed kbps
     *
     * @param dataLen  dataLen.
     * @param timeCost timeCost.
     * @return compute speed.
     */
    public static long computeSpeedKbps(long dataLen, long timeCost) {
        // Delegates to PlayBackUtil.calcSpeedKb; reportPlayOrDownload passes the span between the
        // bean's start time and the current SystemClock.elapsedRealtime as timeCost.
        return PlayBackUtil.calcSpeedKb(dataLen, timeCost);
    }

    /**
     * 通信统计辅助方法，替代submit.execute()
     *
     * @param submit Submit
     * @return Response.
     */
    public static Response<ResponseBody> executeWithReport(Submit<ResponseBody> submit) throws IOException {
        Response<ResponseBody> response = null;
        // LinkedHashMap keeps insertion order, so opType is always the first extra and errorcode,
        // when set, the second.
        final LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("opType", "play");
        try {
            // A null submit throws NullPointerException here. The catch below reports it as
            // "-9:submit is null" and then rethrows it.
            response = submit.execute();
        } catch (Throwable e) {
            if (submit != null) {
                // The request-finished info only chooses the error text: when it is present, a
                // thrown exception is recorded with the same code used for a null response.
                if (submit.getRequestFinishedInfo() != null) {
                    reportMap.put("errorcode", RESPONSE_IS_NULL_ERROR);
                } else {
                    reportMap.put("errorcode", "-9:requestFinishedInfo is null");
                }
            } else {
                reportMap.put("errorcode", "-9:submit is null");
            }
            // The report goes out before the rethrow, so a failed call still produces one metrics
            // record and the caller still sees the original exception.
            NetworkReportUtil.reportOm207WithExtras(submit, reportMap);
            throw e;
        }
        // A successful call leaves only opType in the map. A non-OK response records code and
        // message, for example 404 and "Not Found" give "404:Not Found".
        if (response == null || !response.isOK()) {
            if (submit != null) {
                if (submit.getRequestFinishedInfo() != null) {
                    String errorCode = (response != null ? response.getCode() + ":" + response.getMessage()
                            : RESPONSE_IS_NULL_ERROR);
                    reportMap.put("errorcode", errorCode);
                } else {
                    reportMap.put("errorcode", "-9:requestFinishedInfo is null");
                }
            } else {
                reportMap.put("errorcode", "-9:submit is null");
            }
        }
        // Reached for both OK and non-OK responses, so every call that returns normally reports
        // exactly once.
        NetworkReportUtil.reportOm207WithExtras(submit, reportMap);
        return response;
    }

    /**
     * 功能描述 : 获取cp code
     *
     * @param searchFrom 搜索来源
     * @return cp code
     */
    public static String getSourceCode(int searchFrom) {
        // Maps the listed search-source numbers to fixed code strings and any other number to
        // empty text. reportPlayOrDownload parses with a default of 0, so non-numeric searchFrom
        // text ends up in the case-0 branch.
        String source;
        switch (searchFrom) {
            case 100:
                source = "hwaudiobook";
                break;
            case 8:
                source = "ut";
                break;
            case 10:
                source = "sina";
                break;
            case 9:
                source = "qtfm";
                break;
            case 7:
                source = "kting";
                break;
            case 0:
                source = "esg";
                break;
            default:
                source = "";
                break;
        }
        return source;
    }

    /**
     * Produces "type:msg:start:end" with no prefix; for example type 5, message "x" and times
     * "100" and "250" give "5:x:100:250".
     */
    public static String buildErrorDetail(int errType, String errMsg, String startTime, String endTime) {
        return buildErrorDetailWithPrefix(false, null, errType, errMsg, startTime, endTime);
    }

    /**
     * Empty parts are dropped and the second part is preceded by "|". If only the second is set,
     * the result starts with "|", for example ("", "B") gives "|B".
     */
    public static String joinNonEmpty(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(first) ? "" : first);
        sb.append(StringUtils.isEmpty(second) ? "" : "|" + second);
        return sb.toString();
    }

    /**
     * Same rule for three parts: ("A", "", "C") gives "A|C".
     */
    public static String joinNonEmpty(String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(first) ? "" : first);
        sb.append(StringUtils.isEmpty(second) ? "" : "|" + second);
        sb.append(StringUtils.isEmpty(third) ? "" : "|" + third);
        return sb.toString();
    }

    /**
     * The prefix is appended directly before the error type with no separator. For example, prefix
     * "low" with type 5, message "m" and times "1" and "2" gives "low5:m:1:2".
     */
    public static String buildErrorDetailWithPrefix(
            boolean containsPrefix, String prefix, int errorType, String errMsg, String startTime, String endTime) {
        StringBuilder sb = new StringBuilder();
        if (containsPrefix) {
            sb.append(prefix);
        }
        sb.append(errorType).append(":")
                .append(errMsg).append(":")
                .append(startTime).append(":")
                .append(endTime);
        return sb.toString();
    }

    /**
     * 播放上报
     */
    public static void reportPlay(PlayReportBean pb) {
        // Both the bean and its song are required; if either is missing, a warning is logged and
        // nothing is reported.
        if (pb == null) {
            Logger.warn(TAG, "reportBean is null ");
            return;
        }
        SongBean song = pb.getSongBean();
        if (song == null) {
            Logger.warn(TAG, "reportPlay,songbean is null");
            return;
        }
        String albumInfo = joinNonEmpty(song.getAlbumID(), song.getArtistCode());
        String contentIdInfo = joinNonEmpty(song.getContentID(), song.getTitle(), song.getSubTitle());
        ProgramExInfo programExInfo = song.getProgramExInfo();
        // The bean's quality chooses which streaming and download URLs are looked up, and it is
        // written back unchanged.
        int streamingType = pb.getQuality();
        String stream = SongUtils.getStreamingUrl((ItemBean) song, streamingType);
        String download = SongUtils.getDownloadUrl((ItemBean) song, streamingType);
        String quality = "";
        // A requested quality of 0 is reported as empty text rather than "0".
        if (pb.getRequestedQuality() != 0) {
            quality = String.valueOf(pb.getRequestedQuality());
        }
        pb.setContentInfo(contentIdInfo);
        pb.setAlbumInfo(albumInfo);
        pb.setProgramExInfo(programExInfo);
        pb.setOnlineUrl(song.getOnlineUrl());
        pb.setPortal(String.valueOf(song.getPortal()));
        // Type "play" makes reportPlayOrDownload add the play-only keys: isUserForcePlay,
        // qualityImproveMode and those from addPlayExtras.
        pb.setType("play");
        pb.setReportBean(song.getReportBean());
        pb.setCatalogType(song.getCatalogType());
        pb.setLogoType(SongUtils.getLogoType(song));
        pb.setQuality(streamingType);
        pb.setStream(stream);
        pb.setDownload(download);
        pb.setRequestedQuality(quality);
        reportPlayOrDownload(pb);
    }

    /**
     * Acts only for type "play". playlistCreateTime is always put, while each source and sound
     * field is put only when non-empty, so absent fields are left out of the report rather than
     * sent empty.
     */
    private static void addPlayExtras(PlayReportBean pb, String type, LinkedHashMap<String, String> result) {
        if ("play".equals(type)) {
            String playListTime = pb.getPlaylistCreateTime();
            String isBluetooth = String.valueOf(pb.getWiredBluetoothConnect());
            Logger.debug(TAG, "play list time: " + playListTime);
            result.put("playlistCreateTime", playListTime);
            String playSource = pb.getPlaySource();
            Logger.info(TAG, "reportPlay playSource: " + playSource);
            if (!StringUtils.isEmpty(playSource)) {
                result.put("playSource", playSource);
            }
            if (!StringUtils.isEmpty(isBluetooth)) {
                result.put("isWiredBluetoothConnect", isBluetooth);
            }
            String playName = pb.getSoundName();
            if (!StringUtils.isEmpty(playName)) {
                result.put("soundName", playName);
            }
            String playId = pb.getSoundId();
            if (!StringUtils.isEmpty(playId)) {
                result.put("soundId", playId);
            }
            String playType = pb.getSoundType();
            if (!StringUtils.isEmpty(playType)) {
                result.put("soundType", playType);
            }
            String playBrand = pb.getSoundBrand();
            if (!StringUtils.isEmpty(playBrand)) {
                result.put("soundBrand", playBrand);
            }
            String soundSceneName = pb.getSoundSceneName();
            if (!StringUtils.isEmpty(soundSceneName)) {
                result.put("soundSceneName", soundSceneName);
            }
            String subOperation = pb.getSubOperation();
            if (!StringUtils.isEmpty(subOperation)) {
                result.put("subOperation", subOperation);
            }
            String dlFrom = pb.getDlFrom();
            if (!StringUtils.isEmpty(dlFrom)) {
                result.put("dlFrom", dlFrom);
            }
        }
    }

    /**
     * isWiredBluetoothConnect is always written here. When addPlayExtras already put it, the
     * LinkedHashMap keeps the key's first position and overwrites the value.
     */
    private static void addDeviceInfo(PlayReportBean pb, LinkedHashMap<String, String> result) {
        result.put("isWiredBluetoothConnect", String.valueOf(pb.getWiredBluetoothConnect()));
        String braceletName = pb.getDeviceName();
        if (!StringUtils.isEmpty(braceletName)) {
            result.put("deviceName", braceletName);
        }
        String deviceType = pb.getDeviceType();
        if (!StringUtils.isEmpty(deviceType)) {
            result.put("deviceType", deviceType);
        }
        String deviceSubType = pb.getDeviceSubType();
        if (!StringUtils.isEmpty(deviceSubType)) {
            result.put("deviceSubType", deviceSubType);
        }
    }

    /**
     * Report play or download.
     *
     * @param pb (PlayReportBean)
     */
    private static void reportPlayOrDownload(PlayReportBean pb) {
        if (pb == null) {
            Logger.warn(TAG, "reportPlayOrDownload ,empty data");
            return;
        }
        // endts and the speed both come from this single reading, so they describe the same
        // interval measured from the bean's start time.
        long curTime = SystemClock.elapsedRealtime();
        long dataLen = pb.getDataLen();
        long startTime = pb.getStartTime();
        String type = pb.getType();
        long speed = computeSpeedKbps(dataLen, curTime - startTime);
        Logger.info(TAG, "reportPlayOrDownload type: " + type + ", speed : " + speed + " datalen: " + dataLen);
        String free = "", bought = "";
        ProgramExInfo programExInfo = pb.getProgramExInfo();
        if (programExInfo != null) {
            free = programExInfo.getFree();
            bought = programExInfo.getBought();
        }
        String netType = pb.getSearchFrom();
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        // Songs for which SongUtils.isContentType72 is true report "ARN". Otherwise searchFrom is
        // parsed as an int and mapped by getSourceCode.
        String cpCode = SongUtils.isContentType72(pb.getSongBean()) ? "ARN" :
                getSourceCode(ParseUtils.parseInt(netType, 0));
        result.put("CP", cpCode);
        result.put("logoType", pb.getLogoType());
        result.put("ver", "1.0");
        result.put("type", type);
        if ("play".equals(type)) {
            result.put("isUserForcePlay", pb.isUserForcePlay() ? "User" : "Auto");
            result.put("qualityImproveMode", String.valueOf(pb.getQualityImproveMode()));
        }
        // An explicit buy state on the bean wins. Only when it is empty is the flag derived from
        // the song, giving "true" or "false".
        String isBought = StringUtils.isEmpty(pb.getBuyState())
                ? String.valueOf(SongUtils.isBoughtSong(pb.getSongBean()))
                : pb.getBuyState();
        result.put("isBuyed", isBought);
        // Operation-specific extras: offline songs info only for "offlinePlay", and play and cache
        // durations only for "cachePlayFailed".
        if ("offlinePlay".equals(pb.getOperation())) {
            result.put("offlineSongsInfo", pb.getOfflineSongsInfo());
        }
        if ("cachePlayFailed".equals(pb.getOperation())) {
            result.put("playDuration ", String.valueOf(pb.getPlayDuration()));
            result.put("cacheDuration ", String.valueOf(pb.getCacheDuration()));
        }
        result.put("startts", String.valueOf(startTime));
        result.put("endts", String.valueOf(curTime));
        result.put("datalen", String.valueOf(dataLen));
        result.put("speed", String.valueOf(speed));
        result.put("contentinfo", pb.getContentInfo());
        result.put("songinfo", pb.getSongInfo());
        result.put("catalogtype", pb.getCatalogType());
        result.put("onlydlna", "" + pb.getOnlyDlna());
        // free and bought come from ProgramExInfo when it is present and are left out when empty.
        if (!StringUtils.isEmpty(free)) {
            result.put("free", "" + free);
        }
        if (!StringUtils.isEmpty(bought)) {
            result.put("bought", "" + bought);
        }
        int quality = pb.getQuality();
        // Quality 0 is treated as unset and left out.
        if (quality != 0) {
            result.put("quality", "" + quality);
        }
        String url = pb.getUrl();
        if (!StringUtils.isEmpty(url)) {
            result.put("url", url);
        }
        result.put("operation", pb.getOperation());
        addPlayExtras(pb, type, result);
        if (StringUtils.isEqual(pb.getOperation(), "downloadResult")) {
            result.put("downloadLen", String.valueOf(pb.getDownloadLen()));
            result.put("played", String.valueOf(pb.getPlayed()));
        }
        // A non-zero error code adds playerr. A missing message is filled from ErrorCodeUtils, and
        // a low-level message, when present, becomes the prefix. For example, code 3 with times
        // 100 and 400 and no low-level message gives "3:<msg>:100:400".
        int errorCode = pb.getErrorCode();
        if (errorCode != 0) {
            String errorMsg = pb.getErrorMsg();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = ErrorCodeUtils.getErrorMessage(errorCode);
            }
            String lowErrMsg = pb.getLowErrorMsg();
            String playErr = StringUtils.isEmpty(lowErrMsg)
                    ? buildErrorDetail(errorCode, errorMsg, String.valueOf(startTime), String.valueOf(curTime))
                    : buildErrorDetailWithPrefix(true, lowErrMsg, errorCode,
                    errorMsg, String.valueOf(startTime), String.valueOf(curTime));
            result.put("playerr", playErr);
        }
        result.put("stream", pb.getStream());
        result.put("download", pb.getDownload());
        result.put("isPreUrl", String.valueOf(pb.isPreUrl()));
        result.put("preGetUrlTime", String.valueOf(pb.getPreGetUrlTime()));
        // agentType is set to restclient whenever the playback business reports a non-empty list
        // of supported rest-client APIs.
        if (!CollectionUtils.isEmpty((Collection) PlayServiceHelper.getPlayBackBusiness()
                .getSupportRestClientApi())) {
            result.put("agentType", "restclient");
        }
        if (!StringUtils.isEmpty(pb.getCachePlayType())) {
            result.put("cachePlayType", pb.getCachePlayType());
        }
        addDeviceInfo(pb, result);
        result.put("contentType", getContentType(pb));
        result.put("isSeparationSong", pb.getSeparationSongFlag());
        // Runs after addPlayExtras, so for a limited-free song "limitFreeSong" replaces any
        // playSource put there.
        if (pb.getSongBean() != null && pb.getSongBean().isFreeLimitedPlay()) {
            result.put("playSource", "limitFreeSong");
        }
        // Sends all collected extras as event OM102 together with the song's report bean copied in
        // by reportPlay.
        ReportFactory.newReportBuilder().setEventId("OM102").reportBean(pb.getReportBean()).addExtras(result).report();
    }

    /**
     * Returns empty text when the bean or its song is missing.
     */
    private static String getContentType(PlayReportBean reportBean) {
        if (reportBean != null && reportBean.getSongBean() != null) {
            return reportBean.getSongBean().getContentTypeStr();
        }
        return "";
    }
}
