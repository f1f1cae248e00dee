/*
 * Carries one sign record in primitive fields, so unlike the Boolean states of PrivacyAgreement an
 * unset flag reads false and an unset number reads 0 rather than null. Nothing in the class
 * assigns a field.
 */
package unnamed;

/**
 * One stored agreement sign record of the older agreement store, read when migrating it.
 */
public class PrivacyRecord {
    private String userId;
    private boolean agree;
    private int agrType;
    private long version;
    private String country;
    private boolean needSign;
    private long signTime;
    private String language;
    private boolean uploadResult;
    private long latestVersion;
    private String branchId;
    private long updateTime;

    public String getUserId() {
        return userId;
    }

    /**
     * False both for a declined agreement and for a record whose flag was never set; the two
     * cannot be told apart here.
     */
    public boolean isAgree() {
        return agree;
    }

    public int getAgrType() {
        return agrType;
    }

    public long getVersion() {
        return version;
    }

    public String getCountry() {
        return country;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public long getSignTime() {
        return signTime;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isUploadResult() {
        return uploadResult;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public String getBranchId() {
        return branchId;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
