/*
 * Decides whether playback should keep blocking while an online file is still downloading. The
 * constructor reads an "a:b/c:d/..." strategy string from the feature switch under the given key
 * and builds an ordered list of cache ranges. waitForCache then polls the player position once a
 * second and asks shouldWaitForCache whether the downloaded size meets the range that applies. The
 * volatile cancelled flag and waitingChecker let other threads end a wait, and once cancelled the
 * helper never waits again.
 */
package unnamed;

import com.android.common.components.security.SeekableDataSource;
import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.system.NetworkStartup;
import com.huawei.music.service.PlayServiceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存辅助类
 * 
 */
public class PlaybackCacheHelper {
    /**
     * Filled only by the constructor, in strategy order; each kept entry has both values larger
     * than the entry before it in the string.
     */
    private final List<CacheRange> cacheRanges = new ArrayList<>();

    private final String strategyKey;

    private volatile boolean cancelled = false;

    private volatile SeekableDataSource waitingChecker;

    /**
     * 播放缓存类
     *
     * @param strategyKey 缓存策略key
     */
    public PlaybackCacheHelper(String strategyKey) {
        this.strategyKey = strategyKey;
        initCacheRanges();
    }

    /**
     * 解析"a:b"格式的缓存配置，结果换算为毫秒
     *
     * @param time 当前时间刻度
     * @param isPre true取冒号后的值，false取冒号前的值
     * @return 缓存配置
     */
    private int parseCacheTime(String time, boolean isPre) {
        if (StringUtils.isEmptyChars(time)) {
            return 0;
        }

        String[] pair = StringUtils.splitSafe(time, ":");
        if (ArrayUtils.isEmpty(pair)) {
            return 0;
        }

        if (pair.length < 2) {
            return 0;
        }

        // Both halves are seconds, returned as milliseconds. For "30:10", isPre true gives 10000
        // and false gives 30000. Fewer than two parts or a non-numeric half gives 0.
        return NumberUtils.parseInt(isPre ? pair[1] : pair[0], 0) * 1000;
    }

    /**
     * 从剩余播放时间和未播放量决定是否要等待
     *
     * @param contentLength 缓存文件的总长度
     * @param fileLength 当前以下载的大小
     * @param position 当前播放位置
     * @param duration 当前时长
     * @return 需要等待返回true
     */
    private boolean shouldWaitForCache(long contentLength, long fileLength, long position,
        long duration) {
        if (contentLength <= 0 || fileLength <= 0 || duration <= 0
            || ArrayUtils.isEmpty(cacheRanges)) {
            return false;
        }

        // Uses the first range whose position limit is above the current position, so list order
        // decides which range applies.
        for (int i = 0; i < cacheRanges.size(); i++) {
            CacheRange range = cacheRanges.get(i);

            final boolean isOutOfRange = position < range.getPositionLimit();
            if (isOutOfRange) {
                // The byte threshold is the total length scaled by the range's cache time over the
                // duration. For example, 10,000,000 bytes, 20,000 ms and a 200,000 ms duration
                // give 1,000,000.
                return fileLength >= contentLength * range.getCacheTime() / duration;
            }
        }
        return false;
    }

    /**
     * 缓存时间
     */
    private void initCacheRanges() {
        AppLogger.info("PlayBackCacheHelper", "initCacheList ");
        String strategy = getCacheStrategy();
        String[] splits = StringUtils.splitSafe(strategy, "/");
        if (ArrayUtils.isEmpty(splits)) {
            AppLogger.warn("PlayBackCacheHelper", " cache list is null");
            return;
        }

        for (int i = 0; i < splits.length; i++) {
            int upper = parseCacheTime(splits[i], true);
            int lower = parseCacheTime(splits[i], false);

            // A missing or zero half, or a second half larger than the first, stops parsing, and
            // every later entry is ignored.
            if ((upper <= 0 || lower <= 0) || (upper > lower)) {
                break;
            }

            if (i == 0) {
                cacheRanges.add(new CacheRange(lower, upper));
            } else if (upper > parseCacheTime(splits[i - 1], true)) {
                if (lower > parseCacheTime(splits[i - 1], false)) {
                    cacheRanges.add(new CacheRange(lower, upper));
                }
            }
        }

        AppLogger.debug("PlayBackCacheHelper", " size : " + cacheRanges.size());
    }

    /**
     * 缓存开关
     */
    private boolean isCacheDisabled() {
        return false;
    }

    /**
     * 获取缓存策略
     *
     * @return 缓存策略字符串
     */
    private String getCacheStrategy() {
        String strategy = FeatureSwitches.getConfigOrDefault(strategyKey, "");

        AppLogger.info("PlayBackCacheHelper", "getPlayBackCacheStrategy:  " + strategy);
        return strategy;
    }

    /**
     * 取消等待
     */
    public void cancelWait() {
        AppLogger.info("PlayBackCacheHelper", "cancelCacheWait");
        // No reset is shown, so after this call every later waitForCache returns at once.
        cancelled = true;
    }

    /**
     * 等待缓存，联网时最多等待50次，每次1秒
     *
     * @param duration 文件时长
     * @param position 当前播放位置
     * @param contentLength 总文件长度
     * @param fileSize 已缓存文件长度
     */
    public void waitForCache(long duration, PlaybackPositionProvider position, long contentLength,
        long fileSize) {
        if (position == null || cancelled) {
            return;
        }

        int sleepTime = 0;
        long time = 0;
        try {
            // fileSize stays fixed for the whole call and only the position is re-read each pass.
            // The loop ends on cancellation, on loss of network, or once shouldWaitForCache turns
            // false as the position moves.
            while (!cancelled && sleepTime <= 50 && NetworkStartup.isNetworkConnected()) {
                // A data source reporting that it is waiting for cache ends the wait and cancels
                // the helper for good.
                if (waitingChecker != null && waitingChecker.isWaitingCache()) {
                    AppLogger.info("PlayBackCacheHelper", "Cancel sleep for cannot play, position" + time
                        + ", sleepTime:" + sleepTime);
                    cancelled = true;
                    break;
                }
                time = position.getPosition();

                if (shouldWaitForCache(contentLength, fileSize, time, duration)) {
                    sleepTime++;

                    AppLogger.info("PlayBackCacheHelper", "Need wait, sleepTime: " + sleepTime);
                    Thread.sleep(1000L);
                    // After 50 one-second sleeps the helper cancels itself, which ends the loop at
                    // its next check.
                    if (sleepTime >= 50) {
                        AppLogger.info("PlayBackCacheHelper", "Cancel sleep for cannot play, position" + time
                            + ", sleepTime:" + sleepTime);
                        cancelled = true;
                    }
                } else {
                    break;
                }
            }
        } catch (InterruptedException e) {
            AppLogger.error("PlayBackCacheHelper", " cache wait interrupt");
        }
    }

    /**
     * 设置waitingChecker
     *
     * @param waitingChecker 用于判断是否在等待缓存
     */
    public void setWaitingChecker(SeekableDataSource waitingChecker) {
        this.waitingChecker = waitingChecker;
    }

    /**
     * 是否启用缓存策略
     *
     * @param song 歌曲
     * @param currentPlaylistId 播放列表
     * @return 是否启用
     */
    public boolean isCacheStrategyEnabled(SongBean song, String currentPlaylistId) {
        if (!isCacheDisabled()) {
            AppLogger.info("PlayBackCacheHelper", " cache switch off");
            return false;
        }

        final boolean isNoNet =
            SongUtils.isMusicContentType((ItemBean) song) && !PlayServiceHelper.getISongApi()
                .isRunningPlayList(currentPlaylistId);
        if (!isNoNet) {
            AppLogger.info("PlayBackCacheHelper", " song not support cacheStrategy");
            return false;
        }

        boolean isCacheToDownLoadOn =
            PlayServiceHelper.getPlayBackBusiness().getLibPaySongData()
                || PlayServiceHelper.getPlayBackBusiness()
                    .getListenSaveFreeSongData();
        AppLogger.info("PlayBackCacheHelper", "isCacheStrategyEnable,isCacheToDownLoadOn: " + isCacheToDownLoadOn);

        return !isCacheToDownLoadOn;
    }
}
