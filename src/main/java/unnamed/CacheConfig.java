/*
 * Holds cache-check settings read from the "cache_check_configs" feature switch, a JSON string,
 * when the eagerly created singleton is built. The constructor runs loadConfig, which fills the
 * fields when the string parses and otherwise leaves their initial values. The getters only return
 * fields, so the config is never read again in the process.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.NumberUtils;
import com.huawei.music.common.core.utils.StringUtils;

import org.json.JSONObject;

/**
 * config 限制进行缓存的配置
 * 
 *
 */
public class CacheConfig {
    /**
     * Created at class initialization, so the config is read the first time any member of this
     * class is touched.
     */
    private static final CacheConfig INSTANCE = new CacheConfig();

    private int checkTime = 5;

    private int checkSpeed = 10;

    private int multiCheckSize = 50;

    private boolean switchOn;

    private boolean initialized;

    private CacheConfig() {
        loadConfig();
    }

    /**
     * getInstance
     *
     * @return CacheConfig
     */
    public static CacheConfig getInstance() {
        return INSTANCE;
    }

    private void loadConfig() {
        try {
            if (initialized) {
                AppLogger.warn("CacheConfigHelper", "initConfig,has already inited ");
                return;
            }
            String preCacheConfig = FeatureSwitches.getConfig("cache_check_configs");
            AppLogger.debug("CacheConfigHelper", "initPreConfig,preCacheConfig: " + preCacheConfig);
            if (StringUtils.isEmptyChars(preCacheConfig)) {
                AppLogger.warn("CacheConfigHelper", "initPreConfig,empty config");
                initialized = false;
                return;
            }

            JSONObject jsonObject = new JSONObject(preCacheConfig);

            final String checkSwitch = jsonObject.optString("cache_check_configs_switch");

            // Only the exact string "1" turns the switch on; a missing key yields an empty string
            // and leaves it off.
            switchOn = "1".equals(checkSwitch);

            final String checkTimeStr = jsonObject.optString("cache_check_time");

            // Config seconds become milliseconds: "8" gives 8000, while a missing or non-numeric
            // value falls back to 5 and gives 5000.
            checkTime = NumberUtils.parseInt(checkTimeStr, 5) * 1000;

            final String checkSpeedStr =
                jsonObject.optString("cache_check_speed");
            checkSpeed = NumberUtils.parseInt(checkSpeedStr, 10);

            final String checkSize =
                jsonObject.optString("multi_cache_check_size");
            // The value is scaled by 1024, so "64" gives 65536 and an unparsable value gives
            // 51200.
            multiCheckSize = NumberUtils.parseInt(checkSize, 50) * 1024;

            AppLogger.info("CacheConfigHelper", "initPreConfig," + "mCheckTime: " + checkTimeStr
                + " mCheckSpeed: " + checkSpeedStr + " multiCheckSize: " + checkSize
                + " configSwitch: " + checkSwitch + " mMultiCheckSize: " + multiCheckSize
                + " mCheckSpeed: " + checkSpeed);
            initialized = true;
        } catch (Exception e) {
            AppLogger.error("CacheConfigHelper", "initPreConfig,get config err");
        }
    }

    /**
     * getCheckTime
     *
     * @return int
     */
    public int getCheckTime() {
        return checkTime;
    }

    /**
     * getCheckSpeed
     *
     * @return int
     */
    public int getCheckSpeed() {
        return checkSpeed;
    }

    /**
     * getMultiCheckSize
     *
     * @return int
     */
    public int getMultiCheckSize() {
        return multiCheckSize;
    }

    /**
     * isSwitchOn
     *
     * @return boolean
     */
    public boolean isSwitchOn() {
        return switchOn;
    }
}
