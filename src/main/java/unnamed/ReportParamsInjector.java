/*
 * Fills the shared parameter map of each analytics event with common values: project id, channel,
 * UI state, escaped device tag, trace id, SDK version and login status. apply is the BiAction
 * entry point; it casts its two arguments and delegates to addCommonParams.
 */
package unnamed;

import com.huawei.music.common.core.function.BiAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.core.context.MusicContext;

import java.util.HashMap;

public class ReportParamsInjector extends BaseInfoProvider implements BiAction {

    private final MusicContext musicContext;

    public ReportParamsInjector(MusicContext musicContext) {
        super(musicContext);
        this.musicContext = musicContext;
    }

    private String getProjectId() {
        return musicContext.getAppConfigManager().getCachedConfig().getProjectId();
    }

    /**
     * The first argument is not read. A null map is logged and left alone. Existing entries with
     * the same keys are overwritten.
     */
    public void addCommonParams(String hiAnalyticsInnerHandle, HashMap<String, String> hashMap) {
        if (hashMap == null) {
            AppLogger.error("InnerOPPreProcess", "apply value is null");
            return;
        }

        hashMap.put("projectid", getProjectId());
        // getChannelId, getUiState, getLoginStatus and SDK_VERSION are not declared here and come
        // from BaseInfoProvider.
        hashMap.put("modelType", getChannelId());
        hashMap.put("common_uiState", getUiState());
        hashMap.put("musicUUid", ReflectUtil.escapeUnicode(musicContext.getDeviceIdProvider().getDeviceTag()));
        hashMap.put("common_omTraceid", TraceIdHelper.getInstance().getTraceId());
        hashMap.put("common_AndroidApi", SDK_VERSION);
        hashMap.put("common_appServiceMode", getLoginStatus());
    }

    @Override
    public void apply(final Object hiAnalyticsInnerHandle, final Object value) {
        // Arguments of other types throw ClassCastException here, before anything is added.
        addCommonParams((String) hiAnalyticsInnerHandle, (HashMap<String, String>) value);
    }

}
