// Stand-in for HiAnalytics' com.huawei.hianalytics.process.HiAnalyticsConfig (not served): where and with which ids
// one kind of data (operation or maintenance) is collected.
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    final String collectUrl;
    final String channel;
    final String sn;
    final String imei;
    final String udid;
    final String aaid;
    final boolean enableUUID;
    final boolean enableMccMnc;

    HiAnalyticsConfig(Builder builder) {
        this.collectUrl = builder.collectUrl;
        this.channel = builder.channel;
        this.sn = builder.sn;
        this.imei = builder.imei;
        this.udid = builder.udid;
        this.aaid = builder.aaid;
        this.enableUUID = builder.enableUUID;
        this.enableMccMnc = builder.enableMccMnc;
    }

    public static class Builder {
        private String collectUrl;
        private String channel;
        private String sn;
        private String imei;
        private String udid;
        private String aaid;
        private boolean enableUUID;
        private boolean enableMccMnc;

        public Builder setCollectURL(String url) {
            this.collectUrl = url;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSN(String sn) {
            this.sn = sn;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public Builder setAAID(String aaid) {
            this.aaid = aaid;
            return this;
        }

        public Builder setEnableUUID(boolean enable) {
            this.enableUUID = enable;
            return this;
        }

        public Builder setEnableMccMnc(boolean enable) {
            this.enableMccMnc = enable;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
