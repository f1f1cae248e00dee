/*
 * Sizes the normal and hi-fi online song caches from the data partition's capacity and the
 * "online_cache_size" feature switch, then hands both sizes to OnlineSongCacheManager. initConfig
 * is the only public entry point. It measures the partition, then either applies the built-in
 * proportions and bounds or lets parseNormalConfig and parseHiFiConfig overwrite them from JSON.
 * Each size is the partition share, raised to a minimum and capped at a maximum. The configInited
 * and dbInitialized flags on the singleton decide whether later calls redo the work and rescan.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.db.OnlineSongCacheManager;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 缓存大小辅助类
 * 
 */
public class CacheSpaceHelper {
    private static final CacheSpaceHelper INSTANCE = new CacheSpaceHelper();

    private long cacheSize;

    private long hiFiCacheSize;

    /**
     * 2147483648 is 2 GiB in bytes. With the proportion at 0, the hi-fi size equals this minimum
     * until config changes it.
     */
    private long hiFiMin = 2147483648L;

    private long hiFiMax = 2147483648L;

    private float hiFiProportion = 0f;

    private boolean configInited;

    /**
     * Default normal cache bounds are 200 MiB to 2 GiB, with a 5% share of the partition.
     */
    private long normalMin = 209715200L;

    private long normalMax = 2147483648L;

    private float normalProportion = 0.05f;

    private long normalPercentValue = 0;

    private long hiFiPercentValue = 0;

    private boolean dbInitialized;

    private CacheSpaceHelper() {

    }

    public static CacheSpaceHelper getInstance() {
        return INSTANCE;
    }

    private void parseHiFiConfig(JSONObject jsonObject, BigDecimal romSizeDecimal) {
        JSONObject jsonHiFiObj = jsonObject.optJSONObject("hifi_song");
        if (jsonHiFiObj != null) {
            final String hiFiMin = jsonHiFiObj.optString("min");
            // Config gives megabytes, and multiplying by 1048576 turns them into bytes. A missing
            // or non-numeric value becomes 0: a missing min lifts the lower bound, and a missing
            // max forces the clamp below to 0.
            this.hiFiMin = NumberUtils.parseLong(hiFiMin, 0L) * 1048576L;

            final String hiFiMax = jsonHiFiObj.optString("max");
            this.hiFiMax = NumberUtils.parseLong(hiFiMax, 0L) * 1048576L;

            final String hiFiProportion = jsonHiFiObj.optString("proportion");
            this.hiFiProportion = NumberUtils.parseFloat(hiFiProportion, 0.0F);
        }

        // new BigDecimal(float) widens the float to double, so the product keeps the float's
        // binary rounding; longValue then drops the fraction.
        final BigDecimal big = new BigDecimal(hiFiProportion);
        if (romSizeDecimal != null) {
            hiFiPercentValue = romSizeDecimal.multiply(big).longValue();
        }

        // The share is first raised to the min, then capped at the max, so if min exceeds max the
        // max wins.
        hiFiCacheSize = Math.min(Math.max(hiFiPercentValue, hiFiMin),
            hiFiMax);

        AppLogger.debug("CacheSpaceHelper","initCacheSpace, hiFiMin:  " + hiFiMin + "  hiFiMax: " + hiFiMax
            + "  hiFiProportion: " + hiFiProportion + "  hiFiCacheSize: " + hiFiCacheSize
            + "hiFiPercentValue:" + hiFiPercentValue);
    }

    private void parseNormalConfig(JSONObject jsonObject, BigDecimal romSizeDecimal) {
        JSONObject jsonObj = jsonObject.optJSONObject("normal_song");
        if (jsonObj != null) {
            String minSize = jsonObj.optString("min");
            normalMin = NumberUtils.parseLong(minSize, 0L) * 1048576L;

            String maxSize = jsonObj.optString("max");
            normalMax = NumberUtils.parseLong(maxSize, 0L) * 1048576L;

            String proportion = jsonObj.optString("proportion");
            normalProportion = NumberUtils.parseFloat(proportion, 0.0F);
        }

        BigDecimal bigNorm = new BigDecimal(normalProportion);
        if (romSizeDecimal != null) {
            normalPercentValue = romSizeDecimal.multiply(bigNorm).longValue();
        }
        // Example: a 128 GiB partition (137438953472 bytes) at 0.05 gives about 6871947673. That
        // is above the 200 MiB minimum, so the 2 GiB cap is used.
        cacheSize = Math.min(Math.max(normalPercentValue, normalMin),
            normalMax);

        AppLogger.debug("CacheSpaceHelper", "initCacheSpace,"
                + "normalMin: " + normalMin + " normalMax: " + normalMax
                + "  normalProportion: " + normalProportion + "   cacheSize: " + cacheSize + "normalPercentValue:" + normalPercentValue);
    }

    private long getRomSize() {
        // Uses the partition's total capacity (block count times block size), not its free space.
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        final long blockCount = stat.getBlockCountLong();
        final long blockSize = stat.getBlockSizeLong();
        final long romSize = blockCount * blockSize;
        AppLogger.debug("CacheSpaceHelper", "blockCount:" + blockCount + "blockSize:" + blockSize + "romSize:" + romSize);
        return romSize;
    }

    public void initConfig() {
        try {
            if (configInited) {
                AppLogger.warn("CacheSpaceHelper", "initConfig,has already inited ");
                return;
            }

            long romSize = getRomSize();
            BigDecimal romSizeDecimal = new BigDecimal(romSize);

            String cacheSizeConfig = FeatureSwitches.getConfig("online_cache_size");
            AppLogger.debug("CacheSpaceHelper", "initCacheSpace,"+ "cacheSizeConfig: " + cacheSizeConfig);

            if (StringUtils.isEmptyChars(cacheSizeConfig)) {
                // Left false so a later call reads the feature switch again and can replace these
                // default-based sizes.
                configInited = false;

                final BigDecimal bigNormProp = new BigDecimal(normalProportion);
                final BigDecimal bigHiFiProp = new BigDecimal(hiFiProportion);

                final BigDecimal bigNormPercent = romSizeDecimal.multiply(bigNormProp);
                final BigDecimal bigHiFiPercent = romSizeDecimal.multiply(bigHiFiProp);

                normalPercentValue = bigNormPercent.longValue();
                hiFiPercentValue = bigHiFiPercent.longValue();

                cacheSize = Math.min(Math.max(normalPercentValue, normalMin),
                    normalMax);
                hiFiCacheSize = Math.min(Math.max(hiFiPercentValue, hiFiMin),
                    hiFiMax);

                OnlineSongCacheManager.setCacheSizes(cacheSize, hiFiCacheSize);
                // The scan runs only once across repeated empty-config calls, while the sizes are
                // pushed on every call.
                if (!dbInitialized) {
                    OnlineSongCacheManager.getInstance().checkCacheSizeWithScan();
                    dbInitialized = true;
                }

                AppLogger.debug("CacheSpaceHelper", "initCacheSpace,empty config  cacheSize:" + cacheSize + "hiFiCacheSize:" + hiFiCacheSize
                    + "normalPercentValue:" + normalPercentValue + "hiFiPercentValue:" + hiFiPercentValue);
                return;
            }

            JSONObject jsonObject = new JSONObject(cacheSizeConfig);
            // Both parsers must finish before setCacheSizes reads cacheSize and hiFiCacheSize.
            // Each parser writes only its own group of fields.
            parseNormalConfig(jsonObject, romSizeDecimal);
            parseHiFiConfig(jsonObject, romSizeDecimal);

            OnlineSongCacheManager.setCacheSizes(cacheSize, hiFiCacheSize);
            // Set only after both parsers succeed; a JSON error skips it, so the next call
            // retries.
            configInited = true;
            OnlineSongCacheManager.getInstance().checkCacheSizeWithScan();
        } catch (Exception e) {
            AppLogger.error("CacheSpaceHelper", "initCacheSpace,get config err");
        }
    }
}
