/*
 * Obtains a VUDID through the TSS client and keeps it in a volatile DeviceId that cacheVudid sets
 * at most once. getOrLoadVudid returns an empty VUDID when online use is off, when the server flag
 * is not "1", on AOSP, or when the country or delivery country is not CN. Otherwise it runs a
 * one-shot fallback that reads the encrypted preference cache and then queries the SDK in the
 * background, waiting up to 300 ms on a latch. A cache hit, an SDK success or a failure each count
 * the latch down, and SDK success also writes the cache.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;
import com.huawei.hms.support.api.tss.HmsTss;
import com.huawei.hms.support.api.tss.TssClient;
import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.system.os.OSTypeUtils;
import com.huawei.music.framework.base.common.AsyncValueHolder;
import com.huawei.music.framework.base.common.LazyValue;
import com.huawei.music.framework.base.common.PreferenceHelper;
import com.huawei.music.framework.base.common.ValueSupplier;
import com.huawei.music.framework.core.context.DeviceId;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Provide VUDID.
 *
 */
public final class VudidHelper {

    private static final String VUDID_TAG = "VUDIDHelper";

    private static final String PREF_FILE_DEV_ID = "DeviceID_Preference";

    private static final String VUDID_CACHE_KEY = "vUDIDCacheKey";

    // VUDID
    private final AsyncValueHolder<String> vudidCache = new AsyncValueHolder<>(
            new VudidCacheReader(),
            new VudidCacheWriter());

    /**
     * Count of one: the first cache hit, SDK result, failure or timeout opens it, and later awaits
     * return at once.
     */
    private final CountDownLatch loadLatch = new CountDownLatch(1);
    /**
     * Serializes the slow path of getOrLoadVudid so the fallback starts only once.
     */
    private final Object loadLock = new Object();
    /**
     * Separate lock for the set-once write in cacheVudid, which SDK callbacks reach without
     * holding loadLock.
     */
    private final Object cacheLock = new Object();
    /**
     * Evaluated on the first get, reading the server config at most once.
     */
    private final LazyValue<Boolean> vudidEnabledFlag;
    private final InitService regionProvider;
    /**
     * Once non-null it is never replaced; every reader after that sees the same id.
     */
    private volatile DeviceId vudid;
    /**
     * Taken and cleared under loadLock, so the cache read and SDK request start at most once.
     */
    private volatile Action fallbackCallback = this::loadVudidFromCache;
    private final DeviceIdProvider deviceIdProvider;

    VudidHelper(AppConfigManager configManager,
                InitService regionProvider,
                DeviceIdProvider deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
        this.vudidEnabledFlag = new LazyValue<>(
                () -> isVudidEnabled(configManager));
        this.regionProvider = regionProvider;
    }

    /**
     * Save vudid.
     *
     * @param vudidString the vudid string.
     * @return DeviceId.
     */
    private DeviceId cacheVudid(String vudidString) {
        // Double-checked: the first stored string wins, and a later call with another string
        // returns the existing id unchanged.
        DeviceId vudidId = vudid;

        if (vudidId == null) {
            synchronized (cacheLock) {
                vudidId = vudid;
                if (vudidId == null) {
                    vudidId = new DeviceId(vudidString, DeviceId.Type.VUDID);
                    vudid = vudidId;
                }
            }
        }

        return vudidId;
    }

    private static Boolean isVudidEnabled(AppConfigManager configManager) {
        // A missing key defaults to "1", so VUDID is enabled unless the server sets another value.
        final boolean enabled = "1".equals(configManager.getServerConfigStore()
                .getServerConfig("maintenance_base_enable_vudid", "1"));
        AppLogger.debug(VUDID_TAG, "enableVudId::" + enabled);
        return enabled;
    }

    /**
     * Keeps the response value only when its id type equals the VUDID type value; otherwise the
     * string stays "".
     */
    private void onVudidSuccess(long start, GetDeviceIdResp getDeviceIdResp) {
        AppLogger.info(VUDID_TAG, "#getVUDID onSuccess cost::" + (SystemClock.elapsedRealtime() - start));
        String vudidString = "";
        try {
            if (getDeviceIdResp == null) {
                AppLogger.error(VUDID_TAG, "#getVUDID onSuc getDeviceIdResp is null !");
            } else {
                AppLogger.info(VUDID_TAG, "#getVUDID onSuc code::"
                        + getDeviceIdResp.getRtnCode()
                        + "; type:" + getDeviceIdResp.getIdType());

                if (DeviceId.Type.VUDID.getValue() == getDeviceIdResp.getIdType()) {
                    vudidString = getDeviceIdResp.getIdValue();
                }
            }
        } catch (Throwable e) {
            AppLogger.infoWithThrowable(VUDID_TAG, "#getVUDID onSuc err", e);
        } finally {
            // Runs even if reading the response throws, so the id is stored and the latch always
            // opens.
            cacheVudid(vudidString);
            // The string, empty included, goes to the holder whose writer stores it encrypted.
            vudidCache.setValue(vudidString);
            loadLatch.countDown();
        }
    }

    /**
     * Logs status details for ApiException and the throwable otherwise, then runs the callback in
     * finally so waiters are released.
     */
    private static void onVudidFailure(long start, Action callback, Exception e) {
        AppLogger.info(VUDID_TAG, "#getVUDID onErr cost::" + (SystemClock.elapsedRealtime() - start));
        try {
            if (e instanceof ApiException) {
                ApiException exception = (ApiException) e;
                AppLogger.error(VUDID_TAG, "#getVUDID onErr statusCode" + exception.getStatusCode()
                        + "message" + exception.getLocalizedMessage());
            } else {
                AppLogger.infoWithThrowable(VUDID_TAG, "#getVUDID onErr ", e);
            }
        } catch (Throwable error) {
            AppLogger.infoWithThrowable(VUDID_TAG, "#getVUDID onFail err", error);
        } finally {
            Functions.runAction(callback);
        }
    }

    /**
     * A non-empty cached value becomes the id with timestamp -1 and opens the latch, yet the SDK
     * is still queried in the background.
     */
    private void loadVudidFromCache() {
        AppLogger.info(VUDID_TAG, "#getVUDID #loadVUDIDFromSDKFun start");
        final String localValue = vudidCache.get();
        if (!TextUtils.isEmpty(localValue)) {
            AppLogger.info(VUDID_TAG, "#getVUDID get from cache.");
            cacheVudid(localValue).withTimestamp(-1L);
            loadLatch.countDown();
        }
        BackgroundTaskUtils.runInBackground(this::loadVudidFromSdk);
    }

    /**
     * createEmptyVudid is the fallback for a null context, a thrown error and the failure listener
     * alike.
     */
    private void loadVudidFromSdk() {
        final Action callback = this::createEmptyVudid;
        try {
            AppLogger.info(VUDID_TAG, "#getVUDID loadVUDIDFromSDKFun");
            final Context context = AppContextHolder.getContext();
            if (context == null) {
                AppLogger.error(VUDID_TAG, "#getVUDID context is null !");
                Functions.runAction(callback);
                return;
            }
            final TssClient tssClient = HmsTss.getTssClient(context);
            AppLogger.info(VUDID_TAG, "#getVUDID start");
            final long start = SystemClock.elapsedRealtime();
            // Listeners fire asynchronously, after the caller may already have stopped waiting.
            tssClient.getDeviceId(new GetDeviceIdRequ())
                    .addOnSuccessListener(resp -> onVudidSuccess(start, (GetDeviceIdResp) resp))
                    .addOnFailureListener(err -> onVudidFailure(start, callback, err));
        } catch (Throwable error) {
            AppLogger.infoWithThrowable(VUDID_TAG, "#getVUDID onFail sdk err", error);
            Functions.runAction(callback);
        }
    }

    /**
     * Stores an empty VUDID if none is set yet and releases waiters.
     */
    private void createEmptyVudid() {
        AppLogger.info(VUDID_TAG, "#getVUDID #createEmptyVUDIDFun");
        cacheVudid("");
        loadLatch.countDown();
    }

    /**
     * Called from DeviceIdProvider's loader, so the up to 300 ms wait happens there instead of in
     * a later getter.
     */
    public void preLoadVudid() {
        AppLogger.info(VUDID_TAG, "#perLoadVUDID vudid:");
        final DeviceId id = getOrLoadVudid();
        AppLogger.info(VUDID_TAG, "#perLoadVUDID vudid:" + id);
    }

    /**
     * Get VUDID.
     *
     * @return VUDID.
     */
    public DeviceId getVudid() {
        // Only an IMEI system id is replaced, and only by a non-empty VUDID; UDID and UUID ids are
        // returned unchanged.
        final DeviceId deviceId = deviceIdProvider.getCachedDeviceId();
        if (DeviceId.Type.IMEI.equals(deviceId.getType())) {
            final DeviceId vudidId = getOrLoadVudid();
            if (!TextUtils.isEmpty(vudidId.getDeviceId())) {
                return vudidId;
            }
        }
        return deviceId;
    }

    /**
     * Load VUDID.
     *
     * @return DeviceId.
     */
    DeviceId getOrLoadVudid() {
        // Lock-free fast path once any value, empty or not, has been stored.
        DeviceId vudidValue = vudid;
        if (vudidValue != null) {
            return vudidValue;
        }

        // Offline mode gets a fresh empty VUDID each call and stores nothing.
        if (!deviceIdProvider.config.allowOnline()) {
            return new DeviceId("", DeviceId.Type.VUDID);
        }

        synchronized (loadLock) {
            vudidValue = vudid;
            if (vudidValue != null) {
                return vudidValue;
            }

            // Each gate below stores an empty VUDID, so later calls return it from the fast path.
            if (!vudidEnabledFlag.get()) {
                AppLogger.info(VUDID_TAG, "#getVUDID !enableVudId");
                return cacheVudid("");
            }

            if (OSTypeUtils.isAosp()) {
                AppLogger.info(VUDID_TAG, "#getVUDID is aosp");
                return cacheVudid("");
            }

            if (!"CN".equals(regionProvider.getCountryCode())) {
                AppLogger.info(VUDID_TAG, "#getVUDID !isCN");
                return cacheVudid("");
            }

            if (!"CN".equals(regionProvider.getDeliveryCountryCode())) {
                AppLogger.info(VUDID_TAG, "#getVUDID !isCNDeliveryRegion");
                return cacheVudid("");
            }

            final long start = SystemClock.elapsedRealtime();

            AppLogger.info(VUDID_TAG, "#getVUDID load VUDID start::" + start);

            // Reading and clearing under loadLock lets only the first caller start loading.
            final Action callback = this.fallbackCallback;
            this.fallbackCallback = null;
            Functions.runAction(callback);

            // Waits at most 300 ms; the countDown afterwards opens the latch so later calls skip
            // the wait.
            if (loadLatch.getCount() > 0L) {
                try {
                    final boolean countDown = loadLatch.await(300L, TimeUnit.MILLISECONDS);
                    AppLogger.info(VUDID_TAG, "#getVUDID await countDown::" + countDown);
                } catch (InterruptedException e) {
                    AppLogger.infoWithThrowable(VUDID_TAG, "#getVUDID await err", e);
                }
                loadLatch.countDown();
            }

            final long cost = SystemClock.elapsedRealtime() - start;
            AppLogger.info(VUDID_TAG, "#getVUDID load VUDID cost::" + cost);

            // Returns the stored id if a result arrived, or stores an empty one when none came
            // within the wait, and records the elapsed cost.
            vudidValue = cacheVudid("");
            vudidValue.withTimestamp(cost);
            return vudidValue;
        }
    }

    /**
     * Persists the VUDID encrypted under the shared device-id preference file and cache key.
     */
    private static class VudidCacheWriter implements ValueAction {
        @Override
        public void apply(Object value) {
            saveToCache((String) value);
        }

        public void saveToCache(String value) {
            AppLogger.debug(VUDID_TAG, "#vUDIDCache set vudid:" + value);
            PreferenceHelper.putEncryptedString(PREF_FILE_DEV_ID, VUDID_CACHE_KEY, value);
        }
    }

    /**
     * Reads the encrypted VUDID back, yielding "" when nothing is stored.
     */
    private static class VudidCacheReader implements ValueSupplier {
        @Override
        public Object apply() {
            return readCache();
        }

        public String readCache() {
            final String value = PreferenceHelper.getEncryptedString(PREF_FILE_DEV_ID, VUDID_CACHE_KEY, "");
            AppLogger.debug(VUDID_TAG, "#vUDIDCache get vudid:" + value);
            return value;
        }
    }
}
