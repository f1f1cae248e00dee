/*
 * Resolves service URLs through a GRS client once privacy terms allow it. The constructor
 * registers onlineInit for startup and rebuildGrsClient for TMS GRS init, so both run later when a
 * snapshot fires those notifiers; if terms are already agreed, online init also starts at once.
 * The client lives in a lazy holder whose createValue builds one for the agreement country, and a
 * TMS GRS notification hands the holder a builder for the country passed in. Every public entry
 * point rechecks the terms and returns or fails without touching the client when they are not
 * agreed.
 */
package unnamed;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;

import java.util.HashMap;
import java.util.Map;

public class KernelRemoteInnerServerImpl implements RemoteServer {
  private static final String TAG = "Music_Fwk_Init.KernelRemoteInnerServerImpl";
  private final KernelPrivacyStates privacyStates;
  final LazyValue<GrsClient> grsClientHolder;
  final AppInfo appInfo;

  public KernelRemoteInnerServerImpl(AppInfo appInfo, KernelPrivacyStates privacyStates) {
    this.appInfo = appInfo;
    this.privacyStates = privacyStates;
    privacyStates.registerStartup(this::onlineInit, TAG);
    privacyStates.registerTmsGrsInit(this::rebuildGrsClient, TAG);
    this.grsClientHolder = new KernelRemoteInnerServerImpl.GrsClientHolder(appInfo, privacyStates);
    // With terms already agreed, online init starts now instead of waiting for a startup
    // notification.
    if (this.isTermsAgreed()) {
      this.onlineInit();
    }
  }

  private void rebuildGrsClient(String country) {
    AppLogger.info(TAG, "rebuild grsClient");
    this.refreshGrsClient(country);
  }

  private boolean isTermsAgreed() {
    // Terms count as agreed also when only the CN-base service state is set.
    return this.privacyStates.isTermsAgreed() || this.privacyStates.isCnBaseService();
  }

  private void refreshGrsClient(String country) {
    // The supplier builds a client for the given country rather than the agreement country used by
    // GrsClientHolder.
    this.grsClientHolder.refresh(() -> {
      return this.buildGrsClient(country);
    });
  }

  private GrsClient buildGrsClient(String country) {
    GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
    grsBaseInfo.setAppName(this.appInfo.getAppName());
    // Registration and service country are both set to the same value, for example "CN" for both.
    grsBaseInfo.setRegCountry(country);
    grsBaseInfo.setSerCountry(country);
    AppLogger.info(TAG, "build grsClient for appName:" + this.appInfo.getAppName() + ", HC:" + country);
    return new GrsClient(ContextProvider.getContext(), grsBaseInfo);
  }

  @Override
  public String syncGetUrl(String server) {
    AppLogger.info(TAG, "syncGetUrl, " + server);
    // Without agreed terms the result is "" rather than null, so callers need a blank check.
    if (!this.isTermsAgreed()) {
      AppLogger.error(TAG, "syncGetUrl: terms is not agreed!");
      return "";
    } else {
      return this.grsClientHolder.get().synGetGrsUrl(this.appInfo.getAppName(), server);
    }
  }

  public void onlineInit() {
    if (!this.isTermsAgreed()) {
      AppLogger.error(TAG, "onlineInit: terms is not agreed!");
    } else {
      // The init work runs through TaskRunner rather than on the calling thread, so this method
      // returns at once.
      TaskRunner.execute(new OnlineInitTask(this));
    }
  }

  @Override
  public void asyncGetUrls(String[] server, ResponseCallback<Map<String, String>> callback) {
    AppLogger.info(TAG, "asyncGetUrls.");
    // With no callback there is nowhere to report, so the request is dropped after logging.
    if (callback == null) {
      AppLogger.error(TAG, "asyncGetUrl: callback is null.");
    } else if (!this.isTermsAgreed()) {
      AppLogger.error(TAG, "asyncGetUrls: terms is not agreed!");
      // The terms failure and the empty-server failure both use code -1, unlike the GRS error
      // codes passed on by onCallBackFail.
      callback.onFailure(-1, "terms is not agreed!");
    } else if (ArrayUtils.isEmpty(server)) {
      AppLogger.error(TAG, "asyncGetUrl: server is null.");
      callback.onFailure(-1, "asyncGetUrl: server is null.");
    } else {
      this.grsClientHolder.get().ayncGetGrsUrls(this.appInfo.getAppName(), new KernelRemoteInnerServerImpl.GrsUrlsCallback(server, callback));
    }
  }

  private static class GrsUrlsCallback implements IQueryUrlsCallBack {
    private final String[] serverNames;
    private final ResponseCallback<Map<String, String>> callback;

    public GrsUrlsCallback(String[] server, ResponseCallback<Map<String, String>> callback) {
      this.serverNames = server;
      this.callback = callback;
    }

    /**
     * Hands on the urls of the requested servers; servers without a url are left out.
     */
    @Override
    public void onCallBackSuccess(Map<String, String> urls) {
      Map<String, String> result = new HashMap<>();
      for (String name : serverNames) {
        // A null map from GRS is treated as having no URLs, so onSuccess receives an empty map.
        String url = urls == null ? null : urls.get(name);
        if (url != null) {
          result.put(name, url);
        }
      }
      callback.onSuccess(result);
    }

    @Override
    public void onCallBackFail(int errorCode) {
      AppLogger.error(TAG, "asyncGetUrls failed: " + errorCode);
      callback.onFailure(errorCode, "grs query failed");
    }
  }

  static class EmptyMarker {
    EmptyMarker() {
    }
  }

  private static class GrsClientHolder extends LazyValue<GrsClient> {
    private final AppInfo appInfo;
    private final KernelPrivacyStates privacyStates;

    public GrsClientHolder(AppInfo appInfo, KernelPrivacyStates privacyStates) {
      this.appInfo = appInfo;
      this.privacyStates = privacyStates;
    }

    @Override
    protected GrsClient createValue() {
      return this.createGrsClient();
    }

    protected GrsClient createGrsClient() {
      GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
      grsBaseInfo.setAppName(this.appInfo.getAppName());
      // The country is read from storage each time a client is created, so it reflects the
      // agreement at that moment.
      grsBaseInfo.setRegCountry(this.privacyStates.getCountry());
      grsBaseInfo.setSerCountry(this.privacyStates.getCountry());
      AppLogger.info(TAG, "build grsClient for appName:" + this.appInfo.getAppName() + ", HC:" + this.privacyStates.getCountry());
      return new GrsClient(ContextProvider.getContext(), grsBaseInfo);
    }
  }
}
