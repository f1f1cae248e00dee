/*
 * Holds an editable in-memory copy of the persisted privacy states as a string map, built from the
 * SharedPreferences entries that KernelPrivacyStatesPerm reads. The set and migrate methods only
 * change this map. Nothing reaches storage until saveStates, which writes silently, or
 * saveStatesAndNotify, which writes and then fires the startup, CN-base and sync notifiers. The
 * notifiers are plugged in after construction by KernelPrivacyStatesImpl, and each notify method
 * logs and skips when its notifier was never set. Flags are kept as "true"/"false" strings and
 * read back with Boolean.parseBoolean, so a missing key reads as false.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.base.common.FunctionNotifier;
import com.huawei.music.framework.core.initservice.api.enums.PrivacyStyle;

import java.util.HashMap;
import java.util.Map;

class KernelPrivacyStateSnapshot {
  private static final String TAG = "Music_Fwk_Init.KernelPrivacyStateSnapshot";
  private final KernelPrivacyStatesPerm permStore;
  /**
   * Replaced with a fresh map in loadStateMap, so a snapshot never writes into the map it was
   * built from.
   */
  private Map<String, String> stateMap = null;
  private FunctionNotifier tmsGrsListener;
  private FunctionNotifier startupListener;
  private FunctionNotifier cnBaseListener;
  private FunctionNotifier offlineListener;
  private FunctionNotifier syncListener;
  private FunctionNotifier intoOnlineListener;

  public KernelPrivacyStateSnapshot(KernelPrivacyStatesPerm permStore, Map<String, ?> statesMap) {
    this.permStore = permStore;
    this.loadStateMap(statesMap);
  }

  private void putAgreementFields(
      String countryOfAgreement, String branchIdAgreed, String oobeEnableCountry) {
    this.stateMap.put("country_of_agreement", countryOfAgreement);
    this.stateMap.put("branch_id_agreed", branchIdAgreed);
    this.stateMap.put("oobe_enable_country", oobeEnableCountry);
  }

  private void loadStateMap(Map<String, ?> statesMap) {
    this.stateMap = new HashMap<>(10);
    for (Map.Entry<String, ?> entry : statesMap.entrySet()) {
      String key = entry.getKey();
      Object val = entry.getValue();
      String state = "";
      // Values that are not strings, including null, are kept under their key as "" rather than
      // dropped, so the key still exists when the map is saved.
      if (val instanceof String) {
        state = (String) val;
      } else {
        AppLogger.warn(TAG, "buildSnapshot found non String value:" + val);
      }

      this.putState(key, state);
    }

    AppLogger.info(TAG, "StateMap content: " + this.stateMap);
  }

  /**
   * Writes all six flags at once; each setXxxPrivacy method calls it, so no flag from an earlier
   * state survives a switch.
   */
  private void putFlagStates(
      boolean termsAgreed,
      boolean supportOnlineService,
      boolean isOnlineCnBaseService,
      boolean isCnBaseTransToOnline,
      boolean isOfflineMode,
      boolean isOfflineTransToOnline) {
    this.stateMap.put("is_terms_agreed", String.valueOf(termsAgreed));
    this.stateMap.put("support_online_service", String.valueOf(supportOnlineService));
    this.stateMap.put("is_online_cn_base_service", String.valueOf(isOnlineCnBaseService));
    this.stateMap.put("cn_base_trans_to_online", String.valueOf(isCnBaseTransToOnline));
    this.stateMap.put("is_offline_mode", String.valueOf(isOfflineMode));
    this.stateMap.put("is_offline_trans_to_online", String.valueOf(isOfflineTransToOnline));
  }

  /**
   * Runs only after the write in saveStatesAndNotify; startup and CN-base notifiers are optional
   * here, while the sync notifier is expected to have been set through setSyncListener beforehand.
   */
  private void notifyStateChanged(String from) {
    if (this.startupListener != null) {
      AppLogger.info(TAG, "applyStatesToSP notify startup logtag:" + from);
      this.startupListener.applyFunctions();
    }

    if (this.cnBaseListener != null) {
      AppLogger.info(TAG, "applyStatesToSP notify cnBase logtag:" + from);
      this.cnBaseListener.applyFunctions();
    }

    this.syncListener.applyFunctions();
  }

  /**
   * Clears the agreement fields to "" and sets every flag false; like the other setters it only
   * edits the map and needs a save to persist.
   */
  public void setNoServicePrivacy() {
    AppLogger.info(TAG, "setNoServicePrivacy");
    boolean agreed = false;
    boolean onlineCnBaseService = false;
    boolean cnBaseTransToOnline = false;
    boolean offlineTransToOnline = false;
    boolean offlineMode = false;
    boolean supportOnlineService = false;
    this.putAgreementFields("", "", "");
    this.putFlagStates(
        agreed,
        supportOnlineService,
        onlineCnBaseService,
        cnBaseTransToOnline,
        offlineMode,
        offlineTransToOnline);
  }

  void setSyncListener(FunctionNotifier listener) {
    this.syncListener = listener;
  }

  public void setOnlinePrivacy(String countryOfAgreement, String branchIdAgreed) {
    AppLogger.info(TAG, "setOnlinePrivacy");
    boolean onlineCnBaseService = false;
    boolean cnBaseTransToOnline = false;
    boolean offlineTransToOnline = false;
    boolean offlineMode = false;
    // Marks terms agreed and online service supported, while clearing the OOBE country and every
    // CN-base and offline flag; isOnlineAgreed then returns true.
    this.putAgreementFields(countryOfAgreement, branchIdAgreed, "");
    this.putFlagStates(
        true,
        true,
        onlineCnBaseService,
        cnBaseTransToOnline,
        offlineMode,
        offlineTransToOnline);
  }

  /**
   * Merges an older agreement into the map and saves with notification. Country and branch id are
   * always written, even when null, while each flag is written only when the agreement holds a
   * value, so a null flag keeps the value loaded from storage. The device country goes to
   * CountryStore in normalized form, outside the map.
   */
  public void migrateFromAgreement(PrivacyAgreement agreement, String deviceCountry) {
    String cofA = agreement.getCountryOfAgreement();
    String bia = agreement.getBranchIdAgreed();
    Boolean termsAgreed = agreement.isTermsAgreed();
    Boolean supportOnlineService = agreement.isSupportOnline();
    Boolean onlineCnBaseService = agreement.isOnlineCnBase();
    Boolean isOfflineMode = agreement.isOfflineMode();
    Boolean isOobeEnable = agreement.isOobeEnable();
    String oobeCountry = agreement.getOobeCountry();
    this.stateMap.put("country_of_agreement", cofA);
    if (termsAgreed != null) {
      this.stateMap.put("is_terms_agreed", String.valueOf(termsAgreed));
    }

    if (supportOnlineService != null) {
      this.stateMap.put("support_online_service", String.valueOf(supportOnlineService));
    }

    this.stateMap.put("branch_id_agreed", bia);
    if (onlineCnBaseService != null) {
      this.stateMap.put("is_online_cn_base_service", String.valueOf(onlineCnBaseService));
    }

    if (isOfflineMode != null) {
      this.stateMap.put("is_offline_mode", String.valueOf(isOfflineMode));
    }

    if (deviceCountry != null) {
      CountryStore cs = new CountryStore();
      cs.set(KernelInitUtils.encodeCountry(deviceCountry));
    }

    // The OOBE country is stored only when OOBE is explicitly enabled and the country is
    // non-empty; otherwise any earlier value stays.
    if (Boolean.TRUE.equals(isOobeEnable)
        && !StringUtils.isEmptyChars(oobeCountry)) {
      this.stateMap.put("oobe_enable_country", oobeCountry);
    }

    this.saveStatesAndNotify("migrateData");
  }

  public boolean isOobeCountry(String country) {
    String savedOobeCountry = this.stateMap.get("oobe_enable_country");
    // Case-insensitive, so a stored "cn" matches "CN".
    return StringUtils.equalsIgnoreCaseSafe(savedOobeCountry, country);
  }

  public void setOfflinePrivacy() {
    AppLogger.info(TAG, "setOfflinePrivacy");
    boolean agreed = false;
    boolean onlineCnBaseService = false;
    boolean cnBaseTransToOnline = false;
    boolean offlineTransToOnline = false;
    boolean isOfflineMode = true;
    boolean supportOnlineService = false;
    this.putAgreementFields("", "", "");
    this.putFlagStates(
        agreed,
        supportOnlineService,
        onlineCnBaseService,
        cnBaseTransToOnline,
        isOfflineMode,
        offlineTransToOnline);
  }

  void setIntoOnlineListener(FunctionNotifier listener) {
    this.intoOnlineListener = listener;
  }

  /**
   * Persists without running any notifier.
   */
  public void saveStates(String from) {
    this.permStore.applyStates(this.stateMap, from);
  }

  void putState(String key, String value) {
    this.stateMap.put(key, value);
  }

  void setStartupListener(FunctionNotifier listener) {
    this.startupListener = listener;
  }

  public void saveStatesAndNotify(String from) {
    // The notification runs as the write's callback, after the store lock is released.
    this.permStore.applyStatesToSharedPrefs(
        this.stateMap, from, () -> {
          this.notifyStateChanged(from);
        });
  }

  public boolean isOnlineAgreed() {
    String termsAgreed = this.stateMap.get("is_terms_agreed");
    String supportOnlineService = this.stateMap.get("support_online_service");
    // Both flags must read "true"; a missing key parses as false.
    return Boolean.parseBoolean(termsAgreed) && Boolean.parseBoolean(supportOnlineService);
  }

  void setCnBaseListener(FunctionNotifier listener) {
    this.cnBaseListener = listener;
  }

  public void notifyTmsGrsInit(String tmsCountry) {
    if (this.tmsGrsListener != null) {
      this.tmsGrsListener.applyStringFunctions(tmsCountry);
      AppLogger.info(TAG, "notifyTmsGrsInit");
    } else {
      AppLogger.error(TAG, "jump over notifyTmsGrsInit due to null");
    }
  }

  /**
   * True when either the CN-base flag or the CN-base-to-online flag is set.
   */
  public boolean isCnBaseService() {
    String isOnlineCNBaseService = this.stateMap.get("is_online_cn_base_service");
    String isCnBaseTransToOnline = this.stateMap.get("cn_base_trans_to_online");
    return Boolean.parseBoolean(isOnlineCNBaseService)
        || Boolean.parseBoolean(isCnBaseTransToOnline);
  }

  void setOfflineListener(FunctionNotifier listener) {
    this.offlineListener = listener;
  }

  boolean isCnBaseTransToOnline() {
    return Boolean.parseBoolean(this.stateMap.get("cn_base_trans_to_online"));
  }

  void setTmsGrsListener(FunctionNotifier listener) {
    this.tmsGrsListener = listener;
  }

  /**
   * True when either the offline flag or the offline-to-online flag is set.
   */
  boolean isOfflineMode() {
    String isOfflineTransToOnline = this.stateMap.get("is_offline_mode");
    String isOfflineMode = this.stateMap.get("is_offline_trans_to_online");
    return Boolean.parseBoolean(isOfflineTransToOnline)
        || Boolean.parseBoolean(isOfflineMode);
  }

  boolean isOfflineTransToOnline() {
    return Boolean.parseBoolean(this.stateMap.get("is_offline_trans_to_online"));
  }

  /**
   * Blank or missing values come back as "", never null.
   */
  public String getCountryOfAgreement() {
    String cofa = this.stateMap.get("country_of_agreement");
    return StringUtils.isBlank(cofa) ? "" : cofa;
  }

  public String getBranchIdAgreed() {
    String bid = this.stateMap.get("branch_id_agreed");
    return StringUtils.isBlank(bid) ? "" : bid;
  }

  /**
   * Fixed value, independent of the stored states.
   */
  public PrivacyStyle getPrivacyStyle() {
    return PrivacyStyle.CHINA;
  }

  public void notifyStartup() {
    if (this.startupListener != null) {
      AppLogger.info(TAG, "notifyStartup: ");
      this.startupListener.applyFunctions();
    } else {
      AppLogger.error(TAG, "jump over notifyStartup due to null");
    }
  }

  public void notifyEnterCnBase() {
    if (this.cnBaseListener != null) {
      this.cnBaseListener.applyFunctions();
      AppLogger.info(TAG, "notifyEnterCnBase");
    } else {
      AppLogger.error(TAG, "jump over notifyEnterCnBase due to null");
    }
  }

  public void notifyOffline() {
    if (this.offlineListener != null) {
      this.offlineListener.applyFunctions();
      AppLogger.info(TAG, "notifyOffline");
    } else {
      AppLogger.error(TAG, "jump over notifyOffline due to null");
    }
  }

  public void notifyIntoOnline() {
    if (this.intoOnlineListener != null) {
      this.intoOnlineListener.applyFunctions();
      AppLogger.info(TAG, "notifyIntoOnline");
    } else {
      AppLogger.error(TAG, "jump over notifyIntoOnline due to null");
    }
  }
}
