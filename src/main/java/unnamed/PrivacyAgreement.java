/*
 * Holds the values read from the older agreement store and only hands them out through getters; no
 * field is assigned inside the class. The states are Boolean wrappers rather than primitives so
 * that a state which was never stored stays null instead of reading as false.
 */
package unnamed;

import java.util.List;

/**
 * Agreement states and sign records of the older agreement store, read when migrating it. A null
 * Boolean means the state was never stored.
 */
public class PrivacyAgreement {
    /**
     * Null unless set; getRecords returns this same list object, not a copy.
     */
    private List<PrivacyRecord> records;
    private String oldVersion;
    private String oldUserId;
    private String countryOfAgreement;
    private String branchIdAgreed;
    private Boolean termsAgreed;
    private Boolean supportOnline;
    private Boolean onlineCnBase;
    private Boolean offlineMode;
    private Boolean oobeEnable;
    private String oobeCountry;

    public List<PrivacyRecord> getRecords() {
        return records;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public String getOldUserId() {
        return oldUserId;
    }

    public String getCountryOfAgreement() {
        return countryOfAgreement;
    }

    public String getBranchIdAgreed() {
        return branchIdAgreed;
    }

    /**
     * Returns the wrapper, so using it directly in a boolean condition throws NullPointerException
     * when the state is null; compare with Boolean.TRUE instead.
     */
    public Boolean isTermsAgreed() {
        return termsAgreed;
    }

    public Boolean isSupportOnline() {
        return supportOnline;
    }

    public Boolean isOnlineCnBase() {
        return onlineCnBase;
    }

    public Boolean isOfflineMode() {
        return offlineMode;
    }

    public Boolean isOobeEnable() {
        return oobeEnable;
    }

    public String getOobeCountry() {
        return oobeCountry;
    }
}
