/*
 * Collects startup settings as independent sections plus a local-service flag; each section is a
 * Validatable object stored under its own runtime class. Configurators add sections and consumers
 * fetch them by class. isValid asks every section to validate, logs each one that fails, and
 * passes only when all of them pass. The nested classes are the section types, each with built-in
 * defaults, and AgreementInfo also fills in a default branch entry on first read. Equality, hash
 * and text form cover only the local-service flag, not the sections.
 */
package com.huawei.music.framework.core.context;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.AssertUtils;
import com.huawei.music.common.core.utils.ObjectUtils;
import com.huawei.music.common.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.BranchInfo;
import unnamed.LogFileManager;
import unnamed.PrivacyStrategy;

public class PlatformConfiguration {
    private static final String TAG = "PlatformConfiguration";

    private boolean supportLocalService = false;
    /**
     * Keyed by getClass(), so there is one section per concrete class. Adding a second object of
     * the same class replaces the first, and a subclass instance is stored under the subclass key.
     * A lookup by a superclass or by an absent class returns null.
     */
    private final Map<Class<? extends Validatable>, Validatable> configurations = new HashMap<>();

    public Validatable getConfiguration(Class<? extends Validatable> key) {
        return configurations.get(key);
    }

    /**
     * A null section is dropped without any log.
     */
    public void addConfiguration(Validatable value) {
        if (value != null) {
            configurations.put(value.getClass(), value);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PlatformConfiguration that = (PlatformConfiguration) o;

        // Field comparison
        return supportLocalService == that.supportLocalService;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeOf(supportLocalService);
    }

    @Override
    public String toString() {
        return "PlatformConfiguration{" + "supportLocalService=" + supportLocalService + '}';
    }

    /**
     * Every section is validated even after one fails, so each invalid section gets its own error
     * line. An empty map yields true. With three sections where only the second fails, one error
     * is logged and the result is false.
     */
    public boolean isValid() {
        boolean allValid = true;
        for (Validatable configuration : configurations.values()) {
            // check item valid
            boolean valid = configuration.validate();
            if (!valid) {
                AppLogger.error(TAG, StringUtils.formatString(
                    "configuration [%s] is not valid, please check %s",
                    configuration.getClass().getName(), configuration.toString()));
            }
            allValid = allValid && valid;
        }
        return allValid;
    }

    /**
     * Default names with no setters in this class; validate requires both to be non-blank.
     */
    public static class BaseInfo implements Validatable {
        private String grsAppName = "MediaCenter";
        private String grsServiceName = "com.huawei.cloud.music";

        public String getGrsAppName() {
            return grsAppName;
        }

        public String getGrsServiceName() {
            return grsServiceName;
        }

        @Override
        public boolean validate() {
            boolean valid = !StringUtils.isBlank(grsAppName);
            valid &= !StringUtils.isBlank(grsServiceName);
            return valid;
        }

        /**
         * Returns an empty string unless the build is debug, so the error that isValid logs then
         * carries no field values.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (AssertUtils.isDebug()) {
                sb.append("AppBaseInfo invalid grsAppName:").append(grsAppName);
                sb.append(", grsServiceName:").append(grsServiceName);
            }
            return sb.toString();
        }
    }

    /**
     * appId and channel have preset defaults and both permission lists start empty. alias stays
     * null and validate does not check it.
     */
    public static class HaInfo implements Validatable {
        private String appId = "com.android.mediacenter";
        private String channel = "MusicAPP";
        private List<String> permissions = new ArrayList<>();
        private List<String> extraPermissions = new ArrayList<>();
        private String alias;

        public String getAppId() {
            return appId;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * Returns the live list, not a copy, so callers add permissions directly to it.
         */
        public List<String> getPermissions() {
            return permissions;
        }

        public List<String> getExtraPermissions() {
            return extraPermissions;
        }

        public String getAlias() {
            return alias;
        }

        @Override
        public boolean validate() {
            return !StringUtils.isEmptyChars(appId) && !StringUtils.isEmptyChars(channel);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (AssertUtils.isDebug()) {
                sb.append("AppHAInfo invalid appId:").append(appId);
                sb.append(", channel:").append(channel);
            }
            return sb.toString();
        }
    }

    /**
     * The value -1 marks privacyCode and termsCode as unset. validate fails until both are set and
     * both TMS fields are non-empty.
     */
    public static class AgreementInfo implements Validatable {
        // Agreement Info
        private int privacyCode = -1;
        private int termsCode = -1;
        private String maxBranchId;
        /**
         * Keys sort as strings, not as numbers, so "10" comes before "9".
         */
        private TreeMap<String, BranchInfo> branchIdMap = new TreeMap<>();

        private int privacyStrategy;

        private String tmsAppName;
        private String tmsClientVersion;

        /**
         * Null or blank gives false. Otherwise the whole string must be digits, so "007" passes
         * while "12a" and "-1" fail.
         */
        private boolean isDigits(String str) {
            if (StringUtils.isBlank(str)) {
                return false;
            }
            return str.matches("\\d+");
        }

        public int getPrivacyCode() {
            return privacyCode;
        }

        public void setPrivacyCode(int privacyCode) {
            this.privacyCode = privacyCode;
        }

        public void setTmsAppName(String tmsAppName) {
            this.tmsAppName = tmsAppName;
        }

        public int getTermsCode() {
            return termsCode;
        }

        public void setTermsCode(int termsCode) {
            this.termsCode = termsCode;
        }

        public void setTmsClientVersion(String tmsClientVersion) {
            this.tmsClientVersion = tmsClientVersion;
        }

        public int getPrivacyStrategy() {
            return privacyStrategy;
        }

        public void setPrivacyStrategy(int privacyStrategy) {
            this.privacyStrategy = privacyStrategy;
        }

        public String getMaxBranchId() {
            return maxBranchId;
        }

        /**
         * The default is filled in on read. If the map is empty and maxBranchId is set, one entry
         * keyed by maxBranchId is added, built with "0" and the codes ordered termsCode first,
         * then privacyCode; terms 3 and privacy 5 give {3, 5}. codeArr takes the values current at
         * that first call, so later setter calls do not change the entry. validate reads the field
         * directly, so this entry is checked only if the getter ran first.
         */
        public TreeMap<String, BranchInfo> getBranchIdMap() {
            if (branchIdMap.isEmpty() && !StringUtils.isEmptyChars(maxBranchId)) {
                int[] codeArr = {termsCode, privacyCode};
                BranchInfo branchInfo = new BranchInfo(maxBranchId, "0", codeArr, false);
                branchIdMap.put(maxBranchId, branchInfo);
                AppLogger.info(TAG,
                    "empty branchIdMap, set default:" + branchInfo.toString());
            }
            return branchIdMap;
        }

        public String getTmsAppName() {
            return tmsAppName;
        }

        public String getTmsClientVersion() {
            return tmsClientVersion;
        }

        @Override
        public boolean validate() {
            boolean privacyStatus =
                (privacyCode != -1 && termsCode != -1
                    && !StringUtils.isEmptyChars(tmsAppName) && !StringUtils.isEmptyChars(tmsClientVersion));

            // field check privacy
            boolean agreementStatus = PrivacyStrategy.isValid(privacyStrategy);

            // An empty map passes, and the first non-digit key stops the scan.
            boolean topologyStatus = true;
            // field check branchIdMap: keys must be digits
            for (String key : branchIdMap.keySet()) {
                if (!isDigits(key)) {
                    topologyStatus = false;
                    break;
                }
            }

            boolean valid = privacyStatus && agreementStatus && topologyStatus;
            if (!valid) {
                AppLogger.debug(TAG, toString());
            }
            return valid;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (AssertUtils.isDebug()) {
                sb.append("AppAgreementInfo invalid privacyCode:").append(privacyCode);
                sb.append(", termsCode:").append(termsCode);
                sb.append(", maxBranchId:").append(maxBranchId);
                sb.append(", branchIdMap:").append(branchIdMap);
                sb.append(", tmsAppName:").append(tmsAppName);
                sb.append(", tmsClientVersion:").append(tmsClientVersion);
                // Printed in binary, so 5 shows as 101.
                sb.append(", privacyStrategy:").append(Integer.toBinaryString(privacyStrategy));
            }
            return sb.toString();
        }
    }

    /**
     * The value defaults to LogFileManager.logDir and validate always returns false, so adding
     * this section makes isValid return false and createConfiguration throw.
     */
    public static class PlaceholderInfo implements Validatable {
        private String value = LogFileManager.logDir;

        public String getValue() {
            return value;
        }

        @Override
        public boolean validate() {
            return false;
        }
    }

    /**
     * Defaults to allowing everything with an empty item list. getItems returns the live list, and
     * validate always passes.
     */
    public static class WhiteListInfo implements Validatable {
        private boolean allowAll = true;
        private final List<String> items = new ArrayList<>();

        public boolean getAllowAll() {
            return allowAll;
        }

        public List<String> getItems() {
            return items;
        }

        @Override
        public boolean validate() {
            return true;
        }
    }

    public static class SwitchInfo implements Validatable {
        private boolean enabled = false;

        private boolean visible = true;

        public boolean getEnabled() {
            return enabled;
        }

        public boolean getVisible() {
            return visible;
        }

        @Override
        public boolean validate() {
            return true;
        }
    }

    /**
     * Each implementation's concrete class becomes its key in the configurations map, and a false
     * result from any one of them fails the whole configuration.
     */
    public interface Validatable {
        /** 配置项校验，包括初始化字段指定以及接口传入值，不合法异常或无效等都返回false*/
        boolean validate();
    }
}
