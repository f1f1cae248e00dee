/*
 * Collects playback stall statistics for one song and sends them as a report. Callers invoke
 * startRecord when playback begins, wrap each buffering or error pause in startPause and endPause,
 * and finally call reportPlayResult. endPause measures each stall from its startPause stamp, sorts
 * it into a duration bucket, records long stalls in a track keyed by seconds since start, and adds
 * it to the total. reportPlayResult turns the buckets and track into strings and sends them with
 * song, quality and URL details as event OM221 and as APMS event MusicOM221.
 */
package unnamed;

import android.os.SystemClock;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.framework.core.report.ReportBean;
import com.android.mediacenter.data.bean.SongBean;
import com.android.mediacenter.data.serverbean.ProgramExInfo;
import com.android.mediacenter.data.serverbean.SongExInfo;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.core.utils.TimeUtils;
import com.huawei.music.download.entity.DownloadKeys;
import com.huawei.music.framework.core.report.HiAnalyticsUtil;
import com.huawei.music.framework.core.report.ReportFactory;
import com.huawei.music.framework.core.report.SafeConcurrentHashMap;
import com.huawei.music.service.PlayServiceHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放卡顿数据统计
 *
 */
public class PlayCartonReport {
    private static final String TAG = "PlayCartonReport";

    // 开始播放时间
    private String startTimestamp;

    // 卡顿次数
    private long stallingCount;

    // 上一次卡顿次数
    private long lastStallingCount;

    // 卡顿总时长，单位毫秒
    private long stallingDuration;

    // 卡顿时长在0~3秒的次数
    private int stall3sCount;

    // 卡顿时长在3~5秒的次数
    private int stall5sCount;

    // 卡顿时长在5~8秒的次数
    private int stall8sCount;

    // 卡顿时长在8~10秒的次数
    private int stall10sCount;

    // 卡顿时长在10~20秒的次数
    private int stall20sCount;

    // 卡顿时长超过20秒的次数
    private int stallOver20sCount;

    // 卡顿直方图集合信息
    private final List<Integer> stallingHistogramList = new CopyOnWriteArrayList<>();

    // 卡顿轨迹集合信息
    private final ConcurrentHashMap<Integer, Object> stallingTrackMap = new ConcurrentHashMap<>();

    /**
     * Song being measured; when null, reportPlayResult logs a warning and sends nothing.
     */
    private final SongBean songBean;

    // 开始播放时刻
    private long startElapsed;

    // 开始暂停时间
    private long pauseStartElapsed;

    // 开始暂停原因
    private String pauseReason;

    // 播放错误码
    private int errorCode;

    /**
     * No clock starts here; startRecord must be called to set the start stamps, otherwise
     * startElapsed stays 0 and track keys count seconds from device boot.
     */
    public PlayCartonReport(SongBean songBean) {
        this.songBean = songBean;
    }

    /**
     * Sorts one stall into the bucket whose upper bound includes it: 3000 ms goes to the 0–3 s
     * bucket, 4200 ms to the 3–5 s bucket, and a duration of 0 or less is counted in none.
     */
    private void recordStallBucket(long duration) {
        if (duration > 0 && duration <= 3000) {
            stall3sCount++;
        } else if (duration > 3000 && duration <= 5000) {
            stall5sCount++;
        } else if (duration > 5000 && duration <= 8000) {
            stall8sCount++;
        } else if (duration > 8000 && duration <= 10000) {
            stall10sCount++;
        } else if (duration > 10000 && duration <= 20000) {
            stall20sCount++;
        } else if (duration > 20000) {
            stallOver20sCount++;
        }
    }

    /**
     * 开始播放时调用
     */
    public void startRecord() {
        AppLogger.info(TAG, "startRecord");
        startTimestamp = TimeUtils.formatUtcNow();
        // Monotonic clock that keeps counting through deep sleep, so endPause's
        // seconds-since-start are unaffected by wall-clock changes.
        startElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * 设置播放错误码
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 开始暂停卡顿，在进行缓冲或出现异常时调用。
     *
     * @param pauseReason 暂停原因
     */
    public void startPause(String pauseReason) {
        AppLogger.info(TAG, "startPause");
        // Counted on entry; if no endPause follows, the stall stays counted unless no stall time
        // was measured at all, in which case reportPlayResult reports 0.
        stallingCount++;
        // Calling startPause twice before endPause counts two stalls but measures time only from
        // the later call.
        pauseStartElapsed = SystemClock.elapsedRealtime();
        this.pauseReason = pauseReason;
    }

    /**
     * 上报日志
     *
     * @param dlFrom 下载来源
     * @param playCacheType 缓存类型
     * @param playSource 播放渠道
     * @param cdnTrack cdn 轨迹
     * @param speed 速度
     */
    public void reportPlayResult(String dlFrom, int playCacheType, String playSource,
        String cdnTrack, long speed) {
        AppLogger.info(TAG, "report playCacheType: " + playCacheType);
        if (songBean == null) {
            AppLogger.warn(TAG, "mSongBean is null ");
            return;
        }

        // Appends the six bucket counts from shortest to longest; each call appends six more, so a
        // second call reports twelve values. E.g. counts 1,0,2,0,0,0 give the list text [1, 0, 2,
        // 0, 0, 0], which becomes 1, 0, 2, 0, 0, 0 once the brackets are stripped.
        stallingHistogramList.add(stall3sCount);
        stallingHistogramList.add(stall5sCount);
        stallingHistogramList.add(stall8sCount);
        stallingHistogramList.add(stall10sCount);
        stallingHistogramList.add(stall20sCount);
        // Below, the track map's text form is rewritten character by character: a single entry
        // {5=1200|buffer} becomes (5,1200,buffer), and the comma between entries becomes '):('.
        stallingHistogramList.add(stallOver20sCount);

        // 卡顿直方图集合信息
        String stallingHistogram = StringUtils.createStringBuilderChain(
            stallingHistogramList.toString()).
            replace("[", "").
            replace("]", "").build();

        // 卡顿轨迹集合信息
        String stallingTrack = StringUtils.createStringBuilderChain(stallingTrackMap.toString())
            .replace("{", "(")
            .replace("}", ")")
            .replace(",", "):(")
            .replace("=", ",")
            .replace("|", ",").build();

        ReportBean reportBean = songBean.getReportBean();
        int duration = songBean.getDuration();

        SongExInfo songExInfo = songBean.getSongExInfo();
        String outerSongCodeType = songExInfo.getOuterSongCodetype();
        String outerSongCode = songExInfo.getOuterSongCode();
        String logoType = SongUtils.getLogoType(songBean);

        // 专辑信息
        String contentInfo = DownloadKeys.join(songBean.getAlbumID(), songBean.getArtistCode());
        // 歌曲信息
        String songInfo = DownloadKeys.join(songBean.getContentID(), songBean.getTitle(),
            songBean.getSubTitle());
        ProgramExInfo programExInfo = songBean.getProgramExInfo();

        // 音质
        String qualityStr = String.valueOf(
            ListenQualityController.getInstance().getCurPlayQuality());

        String streamingUrl = SongUtils.getStreamingUrlByQuality(songBean, qualityStr);
        String downloadUrl = SongUtils.getDownloadUrlByQuality(songBean, qualityStr);
        String onlineUrl = songBean.getOnlineUrl();
        String free = "";
        String bought = "";
        // free and bought stay empty without program info, and blank values are left out of the
        // report below.
        if (programExInfo != null) {
            free = programExInfo.getFree();
            bought = programExInfo.getBought();
        }

        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("contentinfo", contentInfo);
        reportMap.put("songinfo", songInfo);
        if (!StringUtils.isBlank(free)) {
            reportMap.put("free", free + "");
        }
        if (!StringUtils.isBlank(bought)) {
            reportMap.put("bought", bought + "");
        }
        reportMap.put("quality", qualityStr);
        if (!StringUtils.isEmptyChars(onlineUrl)) {
            reportMap.put("url", onlineUrl);
        }

        // With no measured stall time the count is forced to 0, so pauses that were started but
        // never ended, or that all lasted 0 ms, report as no stalls; both reports below read the
        // adjusted count.
        if (stallingDuration == 0) {
            stallingCount = 0;
        }

        reportMap.put("stream", streamingUrl);
        reportMap.put("download", downloadUrl);
        reportMap.put("outerCodeType", outerSongCodeType);
        reportMap.put("outerCode", outerSongCode);
        reportMap.put("logoType", logoType);
        reportMap.put("startts", startTimestamp);
        reportMap.put("stallingCount", stallingCount + "");
        reportMap.put("stallingDuration", stallingDuration + "");
        reportMap.put("stallingHistogram", stallingHistogram + "");
        reportMap.put("stallingTrack", stallingTrack);
        reportMap.put("duration", duration + "");
        reportMap.put("errorcode", errorCode + "");
        // Empty playSource is reported as totalSong and empty dlFrom as unknown.
        reportMap.put("playSource",
                StringUtils.isEmptyChars(playSource) ? "totalSong" : playSource);
        reportMap.put("cdnTrack", cdnTrack);
        reportMap.put("dlFrom",
            StringUtils.isEmptyChars(dlFrom) ? "unknown" : dlFrom);
        reportMap.put("cachePlayType", "" + playCacheType);
        reportMap.put("contentType", songBean.getContentTypeStr());
        reportMap.put("playlistCreateTime",
            PlayServiceHelper.getPlayServiceInter().getPlaylistCreateTime());

        // Sends event OM221 with the song bean's own report infos plus these extras.
        ReportFactory.newReportBuilder().
            setEventId("OM221").
            addInfos(reportBean.getInfos()).
            addExtras(reportMap).
            report();

        // apms 上报
        SafeConcurrentHashMap<String, String> apmsMap = new SafeConcurrentHashMap<>();
        // The APMS map carries a smaller set, adds speed, and drops quality for radio content.
        apmsMap.put("contentType", songBean.getContentTypeStr());
        if (!SongUtils.isRadioContent((ItemBean) songBean)) {
            apmsMap.put("quality", qualityStr);
        }
        apmsMap.put("outerCodeType", outerSongCodeType);
        apmsMap.put("logoType", logoType);
        apmsMap.put("dlFrom",
            StringUtils.isEmptyChars(dlFrom) ? "unknown" : dlFrom);
        apmsMap.put("cachePlayType", "" + playCacheType);
        apmsMap.put("speed", speed + "");
        apmsMap.put("stallingCount", stallingCount + "");
        apmsMap.put("stallingDuration", stallingDuration + "");
        apmsMap.put("errorcode", errorCode + "");
        AppLogger.info(TAG, "MusicOM221playResultMap:" + apmsMap);
        HiAnalyticsUtil.getInstance().recordApmsEvent("MusicOM221", apmsMap);
    }

    /**
     * 结束暂停卡顿，在缓冲结束或处理异常后调用。
     */
    public void endPause() {
        // Only the first endPause after a startPause counts: the two counters differ only when
        // startPause ran since the last endPause, so repeated endPause calls return here without
        // adding time.
        if (lastStallingCount == stallingCount) {
            AppLogger.info(TAG, "endPause return");
            return;
        }
        lastStallingCount = stallingCount;
        // E.g. with playback started at 10000 ms and this call at 75500 ms elapsed, the key is
        // (75500-10000)/1000 = 65 seconds, truncated; with the pause begun at 74300 ms the stall
        // lasts 1200 ms and its track value is 1200| followed by the pause reason.
        long timeElapsed = SystemClock.elapsedRealtime();

        // 本次卡顿距开始播放的秒数
        int keyTime = (int) ((timeElapsed - startElapsed) / 1000);
        // 计算本次卡顿时间
        long currentStallingTime = timeElapsed - pauseStartElapsed;
        // 卡顿时长与原因
        String reason = currentStallingTime + "|" + pauseReason;
        // 记录卡顿的时间分布
        recordStallBucket(currentStallingTime);
        // Only stalls over 200 ms enter the track, with at most 20 keys; a second stall ending in
        // the same second replaces the earlier entry. Bucket counts and the total include every
        // stall.
        if (currentStallingTime > 200 && stallingTrackMap.size() < 20) {
            stallingTrackMap.put(keyTime, reason);
        }
        stallingDuration += currentStallingTime;
        AppLogger.info(TAG, "endPause stallingDuration:" + stallingDuration);
    }
}
