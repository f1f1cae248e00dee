// Stand-in for HiAnalytics' com.huawei.hianalytics.v2.HiAnalyticsConf (not served): sets up the SDK's default instance
// (tag "_default_config_tag") with one collect URL per data type (0 operation, 1 maintenance).
package com.huawei.hianalytics.v2;

import android.content.Context;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

public class HiAnalyticsConf {
    public static final String DEFAULT_TAG = "_default_config_tag";

    private HiAnalyticsConf() {
    }

    public static class Builder {
        private final Context context;
        private final HiAnalyticsConfig.Builder operConf = new HiAnalyticsConfig.Builder();
        private final HiAnalyticsConfig.Builder maintConf = new HiAnalyticsConfig.Builder();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCollectURL(int type, String url) {
            if (type == 0) {
                operConf.setCollectURL(url);
            } else if (type == 1) {
                maintConf.setCollectURL(url);
            }
            return this;
        }

        public void create() {
            new HiAnalyticsInstance.Builder(context)
                    .setOperConf(operConf.build())
                    .setMaintConf(maintConf.build())
                    .create(DEFAULT_TAG);
        }

        public void refresh(boolean clearCachedData) {
            new HiAnalyticsInstance.Builder(context)
                    .setOperConf(operConf.build())
                    .setMaintConf(maintConf.build())
                    .refresh(DEFAULT_TAG);
            if (clearCachedData) {
                com.huawei.hianalytics.process.HiAnalyticsManager.clearCachedData();
            }
        }
    }
}
