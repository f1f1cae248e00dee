/*
 * Fetches the server app configuration and tags each request with two "1"/"0" flags: one for a
 * first launch ever and one for a first launch after a version change. requestConfig reads the
 * version code stored in key-value storage and derives both flags from it. It then overwrites the
 * stored value with the current version code and passes everything to the inner remote helper. The
 * helper registers itself with the network manager under the API interface and obtains the REST
 * service through getValue, whose value comes from createValue. It then submits the GET call from
 * a network pool task and routes the result to the caller's callback.
 */
package unnamed;

import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Query;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.serverbean.QueryAppConfigDetailResp;
import com.huawei.music.framework.core.storage.KeyValueStorage;

class AppConfigFetcher {
    private final AppConfigRemote remote;

    AppConfigFetcher(NetworkManager networkManager) {
        this.remote = new AppConfigRemote(networkManager);
    }

    public static String getStartupVersion() {
        return KeyValueStorage.getString("app_startup_version", "");
    }

    public static void saveStartupVersion() {
        KeyValueStorage.putString("app_startup_version", PackageUtils.getVersionCode());
    }

    /**
     * Flags by case: no stored version gives appFirstTime "1" and versionFirstTime "1". A stored
     * version equal to the current one gives "0" and "0". A stored version that differs, for
     * example "100" stored with "101" current, gives "0" and "1".
     */
    private void requestConfig(ResultCallback<QueryAppConfigDetailResp> queryAppConfigDetailRespResultCallback) {
        String appFirstTime;
        String versionFirstTime;
        String startupVersion = AppConfigFetcher.getStartupVersion();
        if (StringUtils.isEmptyChars(startupVersion)) {
            appFirstTime = "" + 1;
            versionFirstTime = "" + 1;
        } else {
            boolean versionChanged = !startupVersion.equals(
                    PackageUtils.getVersionCode());
            appFirstTime = "" + 0;
            // When the version is unchanged, versionFirstTime reuses appFirstTime, which is "0"
            // here.
            versionFirstTime = versionChanged ? "" + 1 : appFirstTime;
        }

        // The current version is saved before the request is made, so a launch counts as seen even
        // if the request later fails. The next call then reports "0" flags.
        AppConfigFetcher.saveStartupVersion();
        // The type query parameter is always sent as an empty string from this path.
        this.remote.fetchAppConfig(PackageUtils.getVersionCode(),
                appFirstTime, versionFirstTime, "", queryAppConfigDetailRespResultCallback);
    }

    void fetch(ResultCallback<QueryAppConfigDetailResp> callback) {
        requestConfig(callback);
    }

    private static class AppConfigRemote extends LazyProvider {
        private final NetworkManager networkManager;

        private AppConfigRemote(NetworkManager networkManager) {
            this.networkManager = networkManager;
            // The helper passes itself to the network manager together with the API interface
            // class, before any request is built.
            this.networkManager.registerSerializer(AppConfigApi.class, this);
        }

        private void requestApi(
                String appVersion,
                String appFirstTime,
                String versionFirstTime,
                String type,
                ResultCallback<QueryAppConfigDetailResp> callback) {
            // getValue returns Object, so the result is cast to AppConfigApi. createValue supplies
            // that object by creating the service from the root API.
            Submit<QueryAppConfigDetailResp> submit =
                    ((AppConfigApi) getValue())
                            .getAppConfigDetail(appVersion, appFirstTime, versionFirstTime, type);
            submit(submit, callback);
        }

        protected AppConfigApi getApi() {
            return networkManager.getRootApi().createService(AppConfigApi.class);
        }

        void fetchAppConfig(
                String appVersion,
                String appFirstTime,
                String versionFirstTime,
                String type,
                ResultCallback<QueryAppConfigDetailResp> callback) {
            // The request is built and submitted inside a network pool task, so fetchAppConfig
            // returns at once on the calling thread.
            BackgroundTaskUtils.submitToNetworkPool(
                    () ->
                            requestApi(
                                    appVersion, appFirstTime, versionFirstTime, type, callback));
        }

        @Override
        protected Object createValue() {
            return getApi();
        }

        interface AppConfigApi {
            @GET("music-odpapp-service/v1/service/appconfig/detail/all")
            Submit<QueryAppConfigDetailResp> getAppConfigDetail(
                    @Query("appVersion") String appVersion,
                    @Query("appFirstTime") String appFirstTime,
                    @Query("versionFirstTime") String versionFirstTime,
                    @Query("type") String type);
        }
    }
}
