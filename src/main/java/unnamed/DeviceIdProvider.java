/*
 * Supplies device identifiers of several strengths. A UUID id is built lazily once and stored
 * AES-encrypted as hex in a private preferences file. Later runs reuse the stored id when it is
 * present and alphanumeric. When online use is allowed, a core-pool task or a primary-id request
 * loads a system id once, preferring the system UDID, then the IMEI, then the UUID. If the switch
 * configuration enables VUDID, VudidHelper is preloaded and consulted for the primary id. When
 * online use is not allowed, every DeviceId getter returns the UUID id.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.AesCodec;
import com.huawei.music.common.system.EmuiUtils;
import com.huawei.music.common.system.PermissionHelper;
import com.huawei.music.framework.core.context.DeviceId;
import com.huawei.music.framework.core.context.PlatformConfiguration;
import com.huawei.music.framework.core.kernel.RegionPolicy;

/**
 * Provide normal deviceId.
 *
 */
public class DeviceIdProvider implements com.huawei.music.framework.core.context.DeviceIdSource {

    private static final String TAG = "Music_Fwk.DeviceInfo";

    private static final String PREF_FILE_DEV_ID = "DeviceID_Preference";

    /** Lazily built UUID-type device id. */
    private final LazyHolder<DeviceId> deviceIdCache = new LazyHolder<DeviceId>() {
        // Runs on the first getValue call; it resolves the stored or new id through the
        // application context from AppContextHolder.
        @Override
        protected DeviceId createValue() {
            final String deviceId = resolveDeviceIdString(AppContextHolder.getContext());
            return new DeviceId(deviceId, DeviceId.Type.UUID);
        }
    };

    private final Context appContext;
    private final InitService regionProvider;
    final RegionPolicy config;

    /**
     * Written by tryLoadDeviceId, possibly on the core-pool thread, and read by getters and
     * VudidHelper, hence volatile.
     */
    private volatile DeviceId cachedDeviceId;
    /**
     * Guarded by the synchronized tryLoadDeviceId so the system id is loaded at most once.
     */
    private boolean loaded = false;
    private boolean vudidEnabled = false;
    /**
     * Used by isCnRegion when the region provider's country code is not CN; it stays true when no
     * SwitchInfo is configured.
     */
    private boolean defaultCnRegion = true;
    private final VudidHelper vudidHelper;

    /**
     * applyConfig runs before the background task is submitted, so tryLoadDeviceId sees the
     * configured vudidEnabled value.
     */
    public DeviceIdProvider(Context context,
                            AppConfigManager configManager,
                            RegionPolicy config,
                            PlatformConfiguration platformConfig,
                            InitService regionProvider) {
        this.appContext = context;
        this.config = config;
        this.regionProvider = regionProvider;

        applyConfig(platformConfig);

        vudidHelper = new VudidHelper(configManager, regionProvider, this);

        // In offline mode, cachedDeviceId is set to the UUID id and no system lookup is scheduled.
        if (!config.allowOnline()) {
            final String deviceId = deviceIdCache.getValue().getDeviceId();
            cachedDeviceId = new DeviceId(deviceId, DeviceId.Type.UUID);
            AppLogger.warn(TAG, "MobileInfoLazyStartup: context = null or enable = false, build UUID only.");
            return;
        }

        // Submit background task.
        BackgroundTaskUtils.submitToCorePool(this::tryLoadDeviceId);
    }

    /**
     * Read/create a DeviceID. legal format(alphanumeric)
     * 1)Return cachedDeviceID if already in the cache, otherwise generate a new one
     *
     */
    private String resolveDeviceIdString(Context context) {
        // Yields "" unless a stored type of 6 is found with a decryptable id.
        String deviceID = readCachedDeviceId(context);
        // check whether the string is a legal device_id, otherwise generate a new one
        if (StringUtils.isEmptyChars(deviceID) || !ReflectUtil.isAlphanumeric(deviceID)) {
            deviceID = generateUuid();
        }

        // The id is written back on every resolution, including when it was just read from
        // storage.
        saveDeviceId(context, deviceID);

        return deviceID;
    }

    /**
     * Stores the UUID type value with the hex-encrypted id; a null encryption result is stored as
     * "", and apply commits asynchronously.
     */
    private void saveDeviceId(final Context context, final String deviceID) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_DEV_ID, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("deviceType", DeviceId.Type.UUID.getValue());
        final String enString = AesCodec.encryptToHex(deviceID);
        editor.putString("encodedDeviceID6110", (enString == null) ? "" : enString);
        editor.apply();
    }

    /**
     * Without a SwitchInfo entry, vudidEnabled stays false and defaultCnRegion stays true.
     */
    private void applyConfig(PlatformConfiguration configuration) {
        final PlatformConfiguration.SwitchInfo info =
                (PlatformConfiguration.SwitchInfo) configuration.getConfiguration(PlatformConfiguration.SwitchInfo.class);
        if (info != null) {
            vudidEnabled = info.getEnabled();
            defaultCnRegion = info.getVisible();
        }
    }

    /**
     * Returns -1 when no type has been stored.
     */
    private int readDeviceType(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_DEV_ID, Context.MODE_PRIVATE);
        return preferences.getInt("deviceType", -1);
    }

    private String readCachedDeviceId(Context context) {
        String deviceId = "";
        final int deviceType = readDeviceType(context);
        // Any stored type other than 6 leaves the id empty, which makes resolveDeviceIdString
        // generate a new UUID.
        if (6 == deviceType) {
            deviceId = readEncodedDeviceId(context);
        }

        return deviceId;
    }

    private String readEncodedDeviceId(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_DEV_ID, Context.MODE_PRIVATE);
        final String deviceId = preferences.getString("encodedDeviceID6110", "");
        String value = null;
        if (!StringUtils.isEmptyChars(deviceId)) {
            value = AesCodec.decryptFromHex(deviceId);
        }
        // A missing entry or a failed decryption (null) both become "".
        return value == null ? "" : value;
    }

    /**
     * Read UDID from system (BuildEx.getUDID).
     */
    public static String getUdid() {
        // Reflective no-argument static call; the result may be null or empty and is returned as
        // is for callers to test.
        final String udid = (String) ReflectionUtils.invokeStaticMethod(
                "com.huawei.android.os.BuildEx", "getUDID", new Class<?>[0]);
        if (StringUtils.isEmptyChars(udid)) {
            AppLogger.error(TAG, "getUDID fail, value is " + (udid == null ? "null" : "empty"));
        }
        AppLogger.info(TAG, "getUDID success");
        return udid;
    }

    /**
     * Touches the UUID holder first so the fallback id exists before the system lookup, which may
     * return it.
     */
    private synchronized void tryLoadDeviceId() {
        deviceIdCache.getValue();
        if (!loaded) {
            AppLogger.info(TAG, "tryLoadDeviceId: read DeviceId from Sys.");
            cachedDeviceId = loadDeviceIdFromSys();
            loaded = true;
            // Preloading runs after cachedDeviceId is set because VudidHelper.getVudid reads it.
            if (vudidEnabled) {
                vudidHelper.preLoadVudid();
            }
            AppLogger.debug(TAG, "MobileInfoLazyStartup: load deviceInfo success:" + cachedDeviceId);
        }
    }

    /**
     * Load deviceId from system.
     */
    private DeviceId loadDeviceIdFromSys() {
        // System ids are tried when VUDID is disabled or when the EMUI version string is
        // non-empty; otherwise the UUID is used directly.
        if (!vudidEnabled || !StringUtils.isEmptyChars(EmuiUtils.SystemInfo.EMUI_VERSION)) {
            final String udid = getUdid();
            if (!StringUtils.isEmptyChars(udid)) {
                AppLogger.info(TAG, "getDeviceIdFromSys: get UDID success.");
                return new DeviceId(udid, DeviceId.Type.UDID);
            }
            final String imei = readImei();
            if (!StringUtils.isEmptyChars(imei)) {
                AppLogger.info(TAG, "getDeviceIdFromSys: get IMEI success.");
                return new DeviceId(imei, DeviceId.Type.IMEI);
            }
        }

        return deviceIdCache.getValue();
    }

    private String readImei() {
        String errorMsg;
        // Returns "" and logs why when the permission is missing, the telephony service is null,
        // or getDeviceId throws.
        final boolean phoneStateGranted = PermissionHelper.hasPermission(Manifest.permission.READ_PHONE_STATE);
        if (!phoneStateGranted) {
            errorMsg = "READ_PHONE_STATE not granted.";
        } else {
            final TelephonyManager telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                errorMsg = "telManager is null";
            } else {
                try {
                    return telManager.getDeviceId();
                } catch (Exception e) {
                    errorMsg = "READ_PRIVILEGED_PHONE_STATE not granted." + e;
                }
            }
        }
        AppLogger.error(TAG, errorMsg);
        return "";
    }

    /**
     * @return random UUID without dashes.
     */
    private String generateUuid() {
        // Removing the dashes leaves 32 hex characters, which pass the alphanumeric check on the
        // next read.
        return java.util.UUID.randomUUID().toString().replaceAll("-", "");
    }

    private boolean isCnRegion() {
        if ("CN".equals(regionProvider.getCountryCode())) {
            return true;
        }

        return defaultCnRegion;
    }

    @Override
    public DeviceId getPrimaryDeviceId() {
        // Calls the synchronized loader inline, so this can block until a background load in
        // progress finishes.
        if (config.allowOnline()) {
            tryLoadDeviceId();
            // When VUDID is enabled, VudidHelper decides between the VUDID and the system id.
            if (vudidEnabled) {
                return vudidHelper.getVudid();
            }
            return cachedDeviceId;
        }
        AppLogger.warn(TAG, "getNormalDeviceID: enable = false, return UUID only.");
        return deviceIdCache.getValue();
    }

    @Override
    public String getDeviceTag() {
        final String deviceString = deviceIdCache.getValue().getDeviceId();
        return (deviceString == null) ? "" : deviceString;
    }

    @Override
    public DeviceId getSecondaryDeviceId() {
        // Requires both the policy's China flag and a CN country or the configured default;
        // otherwise the UUID id is returned.
        if (config.isChinaRegion() && isCnRegion()) {
            return getPrimaryDeviceId();
        }
        return deviceIdCache.getValue();
    }

    @Override
    public DeviceId getTertiaryDeviceId() {
        return deviceIdCache.getValue();
    }

    /**
     * Package-private accessor used by VudidHelper.getVudid to compare the loaded id's type.
     */
    DeviceId getCachedDeviceId() {
        return cachedDeviceId;
    }
}
