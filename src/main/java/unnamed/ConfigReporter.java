/*
 * Sends analytics reports about configuration. Configuration and layout records go out in batches
 * under the OM215 key, and the device id type goes out under OM216. The configuration names
 * allowed into reports are the defaults passed to the constructor plus the names the server lists
 * under reportInitConfigs of strategyKey. That set is built in the constructor and rebuilt through
 * the callback registered with the change notifier. reportConfigurations picks a type from the
 * first item, copies the list and posts a delayed worker task, which filters the copy by type and
 * sends 50 records per report.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.common.core.utils.GsonUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.common.ValueSupplier;
import com.huawei.music.framework.base.serverbean.ConfigurationInfo;
import com.huawei.music.framework.base.serverbean.LayoutInfo;
import com.huawei.music.framework.core.context.DeviceId;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.report.BaseReportBuilder;
import com.huawei.music.framework.core.report.ReportFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReporter {

    /**
     * Server config key whose JSON value holds the reportInitConfigs array of extra configuration
     * names.
     */
    String strategyKey = "maintaince_common_configReportStrategy";
    /**
     * Copy-on-write set, so filterByType can read it while initReportStrategy adds and removes
     * names.
     */
    private final CopyOnWriteArraySet<String> reportedConfigIds = new CopyOnWriteArraySet<>();
    /**
     * Copied from the constructor argument; these names go into every rebuild of
     * reportedConfigIds.
     */
    private final List<String> defaultConfigs = new ArrayList<>();
    private final ServerConfigStore configStore;
    private final ConfigChangeNotifier configObservable;

    public ConfigReporter(ServerConfigStore configStore, ConfigChangeNotifier configObservable, List<String> configs) {
        this.configStore = configStore;
        this.configObservable = configObservable;
        defaultConfigs.addAll(configs);
        initReportStrategy();

        // The strategy is built once before the callback is registered, so the set is already
        // filled for reports issued right after construction.
        this.configObservable.awaitCondition(() -> onServerConfigChanged());
    }

    /**
     * With no MusicContext, only a warning is logged and nothing is sent. The timestamp is added
     * as delay only for the VUDID type.
     */
    public static void reportDeviceIdType() {
        MusicContext musicContext = MusicContext.getInstance();
        if (musicContext == null) {
            AppLogger.warn("ConfigReporter", "reportOM216: MusicContext is null.");
            return;
        }
        DeviceId deviceId = musicContext.getDeviceIdProvider().getPrimaryDeviceId();
        int type = deviceId.getType().getValue();
        BaseReportBuilder builder = ReportFactory.newReportBuilder().addKey("OM216")
                .addInt("deviceIdType", type);

        if (type == DeviceId.Type.VUDID.getValue()) {
            builder.addString("delay", String.valueOf(deviceId.getTimestamp()));
        }

        builder.send();
    }

    /**
     * Filtered records are sent 50 per report. For example, 120 records give three reports of 50,
     * 50 and 20. An empty type filters out everything, so no report is sent.
     */
    private void reportConfigBatches(List configsToReport, String type) {
        AppLogger.info("ConfigReporter", " reportOM215$run: ");
        ArrayList filteredConfigs = new ArrayList();
        this.filterByType(configsToReport, type, filteredConfigs);

        for (Iterator iterator = ArrayUtils.partition(filteredConfigs, 50).iterator(); iterator.hasNext();) {
            List splittedConfig = (List) iterator.next();
            String configInfo = GsonUtils.toJson(splittedConfig);

            ReportFactory.newReportBuilder()
                    .addKey("OM215")
                    .addString("configInfo", configInfo)
                    .addString("type", type)
                    .send();
        }

    }

    /**
     * For layout, every item is kept. For config, only ConfigurationInfo items whose name is in
     * reportedConfigIds are kept. Any other type adds nothing.
     */
    private <T> void filterByType(List<T> configsToReport, String type, List<T> filteredConfigs) {
        if ("layout".equals(type)) {
            filteredConfigs.addAll(configsToReport);
        }

        if ("config".equals(type)) {
            Iterator iterator = configsToReport.iterator();

            while(iterator.hasNext()) {
                T item = (T) iterator.next();
                if (item instanceof ConfigurationInfo) {
                    ConfigurationInfo configurationInfo = (ConfigurationInfo) item;
                    if (this.reportedConfigIds.contains(configurationInfo.getConfigName())) {
                        filteredConfigs.add(item);
                    }
                }
            }
        }

    }

    private void initReportStrategy() {
        // The new names are built aside and then swapped in, so readers never see a partial set.
        // Defaults are always part of it, so they are kept whatever the server value is.
        Set<String> newConfigIds = new HashSet<>(this.defaultConfigs);
        // The defaults enter the live set at once, before the server value is parsed.
        this.addDefaultConfigs();
        String jsonValueStr = this.configStore.getServerConfig(this.strategyKey);
        if (!StringUtils.isBlank(jsonValueStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonValueStr);
                // A malformed value, or a missing reportInitConfigs array, throws JSONException,
                // which is logged. The defaults, plus any names added before the failure, are
                // still applied.
                JSONArray jsonArray = jsonObject.getJSONArray("reportInitConfigs");

                for(int i = 0; i < jsonArray.length(); ++i) {
                    // Entries are trimmed and blank ones skipped, so " foo " counts as foo and " "
                    // is ignored.
                    String configName = StringUtils.trimOrEmpty(jsonArray.getString(i));
                    if (!StringUtils.isBlank(configName)) {
                        newConfigIds.add(configName);
                    }
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable("ConfigReporter", "ConfigReporter", e);
            }
        }
        // addAll followed by retainAll leaves exactly the new names. For example, old {a,b} and
        // new {b,c} pass through {a,b,c} and end as {b,c}.
        this.reportedConfigIds.addAll(newConfigIds);
        this.reportedConfigIds.retainAll(newConfigIds);

        AppLogger.info("ConfigReporter", "initConfigReportStrategy");
    }

    private void addDefaultConfigs() {
        this.reportedConfigIds.addAll(this.defaultConfigs);
    }

    /**
     * Rebuilds the allowed names and always returns true to the notifier.
     */
    private Boolean onServerConfigChanged() {
        AppLogger.info("ConfigReporter", "ServerConfigChange, initConfigReportStrategy");
        this.initReportStrategy();
        return true;
    }

    /**
     * A null or empty list is only logged. Otherwise the first item sets the type: LayoutInfo
     * gives layout, ConfigurationInfo gives config, and anything else gives an empty type, which
     * reports nothing.
     */
    public <T> void reportConfigurations(List<T> configurationInfo) {
        if (ArrayUtils.isEmpty(configurationInfo)) {
            AppLogger.info("ConfigReporter", "configurationInfo is empty");
        } else {
            // The copy keeps later changes to the caller's list out of the task that runs 3000 ms
            // later.
            List<T> copy = new ArrayList(configurationInfo);
            T item = ArrayUtils.getItem(copy, 0);
            String type = item instanceof LayoutInfo ? "layout" : "";
            type = item instanceof ConfigurationInfo ? "config" : type;
            String finalType = type;
            BackgroundTaskUtils.postDelayedOnWorker(() -> this.reportConfigBatches(copy, finalType), 3000L);
        }
    }

}
