/*
 * Finds storage volumes and classifies paths by volume. getStoragePath walks StorageManager's
 * volume list and returns the first usable volume with the requested emulated flag, skipping empty
 * paths and USB disks. The directory getters fall back to the default external storage path, and
 * isSdCardPath and getStorageDescription build on them. The StorageManager and the fallback path
 * are captured when the class loads, through ContextProvider.getContext().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.PathUtils;
import com.huawei.music.common.core.utils.ResUtils;

public class StorageUtils {

    private static final String TAG = "SDStorageUtils" ;
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

    private static StorageManager storageManager = (StorageManager) ContextProvider.getContext().getSystemService(Context.STORAGE_SERVICE);


    public static String getStoragePath(boolean isEmulated) {
        String path;
        StorageVolume[] arrayOfStorageVolume = getStorageVolumes();
        if (arrayOfStorageVolume == null) {
            return null;
        }
        for (StorageVolume storageVolume : arrayOfStorageVolume) {
            // XOR of two equal booleans is false, so this keeps volumes whose emulated flag equals
            // the argument.
            if (!(storageVolume.isEmulated() ^ isEmulated)) {
                path = storageVolume.getPath();
                // The first matching volume with a non-empty, non-USB path wins, so volume list
                // order decides.
                if (!isUnavailableVolume(path, storageVolume)) {
                    return path;
                }
            }
        }

        return null;

    }

    /**
     * True only when a usable non-emulated volume exists and StorageManager reports it mounted.
     */
    public static boolean hasExternalSdCard() {
        return isVolumeMounted(getStoragePath(false));
    }

    private static boolean isUsbVolume(StorageVolume storageVolume, String path) {

        // On API 22 and below, only the fixed /mnt/usb path counts as USB. Later versions look the
        // volume up by UUID and ask its disk; a missing UUID, volume or disk means not USB.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return ("/mnt/usb".equals(path));
        }

        String uuid = storageVolume.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        VolumeInfo volumeInfo = storageManager.findVolumeByUuid(uuid);
        if (volumeInfo == null) {
            return false;
        }
        DiskInfo diskInfo = volumeInfo.getDisk();
        return diskInfo != null && diskInfo.isUsb();

    }

    public static boolean isSdCardPath(String path) {
        // Without a mounted non-emulated volume, a path counts as SD card when it lies outside
        // both the emulated volume directory and the data directory. With one, the path must lie
        // under that volume.
        if(!hasExternalSdCard()) {
            return !PathUtils.isSubPath(path, getSdCardDirectory()) && !PathUtils.isSubPath(path, Environment.getDataDirectory().getAbsolutePath());
        }
        return PathUtils.isSubPath(path, getStorageDirectory());
    }

    /**
     * Where a folder is: on the SD card or in the phone's storage.
     */
    public static String getStorageDescription(String path) {
        return ResUtils.getStringSafe(isSdCardPath(path) ? R.string.sd_card : R.string.phone_storage);
    }

    private static boolean isUnavailableVolume(String path, StorageVolume storageVolume) {
        return TextUtils.isEmpty(path) || isUsbVolume(storageVolume, path);
    }

    /**
     * Returns the emulated volume's path, falling back to the external storage path read at class
     * load.
     */
    public static String getSdCardDirectory() {
        String path = getStoragePath(true);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        return externalStoragePath;
    }

    private static boolean isVolumeMounted(String path) {
        // An empty path or no StorageManager counts as not mounted; otherwise the state must equal
        // MEDIA_MOUNTED.
        if (!TextUtils.isEmpty(path) && storageManager != null) {
            String state = storageManager.getVolumeState(path);
            AppLogger.debug("SDStorageUtils", "isSdCardAvailable state:" + state);
            return Environment.MEDIA_MOUNTED.equals(state);
        }
        return false;
    }

    /**
     * Returns an empty array, not null, when the manager is missing or getVolumeList throws.
     */
    public static StorageVolume[] getStorageVolumes() {
        if (storageManager == null) {
            return new StorageVolume[0];
        }
        try {
            return storageManager.getVolumeList();
        } catch (Exception e) {
            AppLogger.error("SDStorageUtils", "getVolumeList exception");
            return new StorageVolume[0];
        }
    }

    /**
     * Like getSdCardDirectory, but for the first non-emulated volume, with the same fallback.
     */
    public static String getStorageDirectory() {
        String path = getStoragePath(false);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return externalStoragePath;
    }

    public static boolean isSdCardStorageSelected() {

        // Reads the boolean "storagepath" setting; a missing key or null preferences yields true.
        SharedPreferences preferences = ContextProvider.getContext().getSharedPreferences("share_prefrence_settings", Context.MODE_PRIVATE);
        boolean isSdCard = true;
        if (preferences != null) {
            isSdCard = preferences.getBoolean("storagepath",isSdCard);
        }

        AppLogger.debug(TAG, "isStorageSdCardState isSdCard:" + isSdCard);

        return isSdCard;
    }

}
