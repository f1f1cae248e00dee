/*
 * Works out a device identifier and hands it out through the static getDeviceId. The eagerly built
 * singleton loads a UUID from private preferences, or creates and stores one, and keeps it as the
 * fallback identity. It then asks the system for a serial-number hash, a UDID or an IMEI, in an
 * order that depends on EmuiUtils.BuildProperties.EMUI_VERSION. The "online_service_state"
 * preference decides which identity callers get, and it is read again on every request. A non-null
 * Checker whose shouldUseUuid is true forces the UUID.
 */
package com.huawei.music.common.system;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.DeviceId;
import com.huawei.music.common.core.utils.ReflectionUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.AesCodec;
import com.huawei.music.common.encrypt.HmacSha256Encrypter;

import java.util.UUID;

import unnamed.AppContextHolder;

/**
 * 设备ID提供者
 */
public final class DeviceIdProvider {
    private static final String TAG = "MobileInfoLazyStartup";

    /**
     * Built during class initialization, so the constructor's preference reads and system queries
     * run on the first access to this class.
     */
    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    /**
     * Set exactly once in the constructor and used as the fallback identity on every path that
     * finds no system identifier.
     */
    private final DeviceId uuidDeviceId;

    private DeviceId deviceId;

    /**
     * Only loadSysDeviceId sets this. It stays false when the constructor takes the UUID-only
     * path, so getNormalDeviceId can load the system identifier later if the online service is
     * switched on.
     */
    private boolean initialized = false;

    private Checker cache;

    private DeviceIdProvider() {
        Context context = AppContextHolder.getAppContext();
        // If the Context is null or the online service is disabled, only UUID is generated
        if (context == null || !isOnlineServiceEnabled()) {
            // On this path nothing is written to preferences, so the UUID changes with each
            // process start.
            String uuid = generateUuid();
            deviceId = uuidDeviceId = new DeviceId(uuid, DeviceId.Type.UUID);
            AppLogger.warn(TAG, "MobileInfoLazyStartup: context = null or enable = false, build UUID only.");
            return;
        }

        // Has to run before loadSysDeviceId, because that method returns uuidDeviceId whenever no
        // system identifier is found.
        String uuid = loadOrCreateDeviceId(context);
        uuidDeviceId = new DeviceId(uuid, DeviceId.Type.UUID);

        deviceId = loadSysDeviceId(context);

        AppLogger.debug(TAG, "MobileInfoLazyStartup: load deviceInfo success:" + deviceId);
    }

    private DeviceId loadSysDeviceId(Context context) {
        // Set before any lookup, so a lookup that falls back to the UUID still counts as done and
        // is never retried.
        initialized = true;
        // non EMUI use SN first
        if (StringUtils.isEmptyChars(EmuiUtils.BuildProperties.EMUI_VERSION)) {
            String serialNo = getSerialNumber();
            if (!StringUtils.isEmptyChars(serialNo)) {
                AppLogger.info(TAG, "getDeviceIdFromSys: get SN success.");
                return new DeviceId(serialNo, DeviceId.Type.SN);
            }

            return uuidDeviceId;
        }

        String udidStr = getUdid();
        if (!StringUtils.isEmptyChars(udidStr)) {
            AppLogger.info(TAG, "getDeviceIdFromSys: get UDID success.");
            return new DeviceId(udidStr, DeviceId.Type.UDID);
        }

        // IMEI is the second choice, used only when the reflective UDID lookup gives an empty or
        // null value.
        String imeiStr = getImei(context);
        if (!StringUtils.isEmptyChars(imeiStr)) {
            AppLogger.info(TAG, "getDeviceIdFromSys: get IMEI success.");
            return new DeviceId(imeiStr, DeviceId.Type.IMEI);
        }

        return uuidDeviceId;
    }

    private void saveDeviceType(Context context, int type) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DeviceID_Preference", 0).edit();
        editor.putInt("deviceType", type);
        editor.apply();
    }

    private void saveEncodedDeviceId(Context context, String deviceId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("DeviceID_Preference", 0).edit();
        String encodedDeviceId = AesCodec.encryptToHex(deviceId);
        // A null encryption result is stored as an empty string, which loadStoredDeviceId treats
        // as absent, so a new UUID is created on the next start.
        encodedDeviceId = (encodedDeviceId == null) ? "" : encodedDeviceId;
        editor.putString("encodedDeviceID6110", encodedDeviceId);
        editor.apply();
    }

    /**
     * get device id
     *
     * @return device id
     */
    public static String getDeviceId() {
        return INSTANCE.getCurrentDeviceId().getDeviceId();
    }

    private String loadOrCreateDeviceId(Context context) {
        String deviceId = getStoredDeviceId(context);
        if (StringUtils.isEmptyChars(deviceId)) {
            deviceId = generateUuid();
        }

        // Both the type marker and the encrypted ID are written on every start. getStoredDeviceId
        // reads the ID back only when the stored type is exactly 6.
        saveDeviceType(context, 6);
        saveEncodedDeviceId(context, deviceId);
        return deviceId;
    }

    /**
     * getUdid
     *
     * @return udid string
     */
    public static String getUdid() {
        // The hidden system method is called by reflection, so the result can be null where the
        // class or method is absent.
        String res = (String) ReflectionUtils.invokeStaticMethod(
                "com.huawei.android.os.BuildEx", "getUDID", new Class[0]);
        if (StringUtils.isEmptyChars(res)) {
            AppLogger.error(
                    TAG,
                    "getUDID fail, value is "
                            + (res == null ? "null" : "empty"));
        }
        AppLogger.info(TAG, "getUDID success");
        return res;
    }

    private String getStoredDeviceId(Context context) {
        int deviceType = getStoredDeviceType(context);
        // Any other stored type, including the -1 default when no type was ever saved, counts as
        // no stored ID.
        if (6 != deviceType) {
            return "";
        }
        return loadStoredDeviceId(context);
    }

    /**
     * 获取设备sn
     *
     * @return serial number
     */
    public static String getSerialNumber() {
        String serialNumber = null;
        // Before Android O the serial field is read without any permission check. From O on it
        // needs READ_PHONE_STATE, and a denied permission or a SecurityException leaves the value
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serialNumber = android.os.Build.SERIAL;
        } else {
            if (PermissionHelper.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    serialNumber = android.os.Build.getSerial();
                } catch (SecurityException ex) {
                    AppLogger.error(TAG, "Got sn failed");
                }
            }
        }

        if (!StringUtils.isEmptyChars(serialNumber)) {
            serialNumber = HmacSha256Encrypter.sha256Hex(serialNumber);
            // Keeps two thirds of the digest. For a 64-character hex string the end index is 128 /
            // 3 = 42 by integer division.
            serialNumber = StringUtils.substringRange(serialNumber, 0, (serialNumber.length() * 2) / 3);
        }
        return serialNumber;
    }

    /**
     * getIMEI
     *
     * @param context context
     * @return IMEI string
     */
    private static String getImei(Context context) {
        if (!PermissionHelper.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            AppLogger.error(TAG, "READ_PHONE_STATE not granted.");
            return "";
        }
        TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        try {
            // TelephonyManager.getDeviceId can still throw SecurityException after the permission
            // check. That case maps to an empty string, so the caller falls back to the UUID.
            return manager.getDeviceId();
        } catch (SecurityException ex) {
            AppLogger.error(TAG, "Got imei failed");
            return "";
        }
    }

    private DeviceId getCurrentDeviceId() {
        if (cache != null && cache.shouldUseUuid()) {
            return uuidDeviceId;
        }

        return getNormalDeviceId();
    }

    private String loadStoredDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences("DeviceID_Preference", Context.MODE_PRIVATE);

        String key = "encodedDeviceID6110";
        String encodedDeviceId = pref.getString(key, "");
        String decodeResult = null;
        if (!StringUtils.isEmptyChars(encodedDeviceId)) {
            decodeResult = AesCodec.decryptFromHex(encodedDeviceId);
        }

        // A failed decryption (null) becomes an empty string, so the caller generates a new UUID.
        return (decodeResult != null) ? decodeResult : "";
    }

    private int getStoredDeviceType(Context context) {
        SharedPreferences pref = context.getSharedPreferences("DeviceID_Preference", Context.MODE_PRIVATE);
        String key = "deviceType";
        return pref.getInt(key, -1);
    }

    private String generateUuid() {
        // A random UUID prints as 36 characters with four hyphens, so the stored ID is 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private boolean isOnlineServiceEnabled() {
        SharedPreferences sp = AppContextHolder.getAppContext()
                .getSharedPreferences("share_prefrence_settings", Context.MODE_PRIVATE);
        // A missing preference counts as disabled, which limits the identity to the UUID.
        return sp.getBoolean("online_service_state", false);
    }

    public DeviceId getNormalDeviceId() {
        // The setting is checked on every call, so switching it at runtime changes between the
        // system identifier and the UUID without a restart.
        if (isOnlineServiceEnabled()) {
            if (!initialized) {
                AppLogger.info(TAG, "getNormalDeviceID: read DeviceId from Sys.");
                deviceId = loadSysDeviceId(AppContextHolder.getAppContext());
            }

            return deviceId;
        }

        AppLogger.warn(TAG, "getNormalDeviceID: enable = false, return UUID only.");
        return uuidDeviceId;
    }
}
