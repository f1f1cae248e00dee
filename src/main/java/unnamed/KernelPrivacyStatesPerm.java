/*
 * Persists the privacy states as string entries in one private SharedPreferences file. Writes
 * replace the whole file under a static write lock shared by every instance. The typed getters
 * read single keys, and only the string "true" parses as true, so a missing key reads as false or
 * "".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.music.common.core.log.AppLogger;

import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class KernelPrivacyStatesPerm {
  private static final String TAG = "Music_Fwk_Init.KernelPrivacyStatesPerm";
  private static final String KERNEL_PRIVACY_STATE_SP = "init_privacy_state_sp";
  /**
   * Static, so writes from separate instances still exclude each other.
   */
  private static ReadWriteLock stateLock = new ReentrantReadWriteLock();
  private Context appContext = ContextProvider.getContext();

  public String getCountryOfAgreement() {
    String country = SharedPrefsUtils.getStringOrDefault(
        appContext, KERNEL_PRIVACY_STATE_SP, "country_of_agreement", "");
    return country;
  }

  void applyStates(Map<String, String> stateMap, String from) {
    this.applyStatesToSharedPrefs(stateMap, from, (Runnable)null);
  }

  void applyStatesToSharedPrefs(Map<String, String> stateMap, String logtag, Runnable callback) {
    // The identity hash tags the acquire and release log lines of one call so they can be paired.
    int id = System.identityHashCode(stateMap);
    try {
      stateLock.writeLock().lock();
      AppLogger.info(TAG, "applyStatesToSP acquired lock " + id + ", logtag:" + logtag);
      int loopCount = 0;
      SharedPreferences.Editor ed = appContext.getSharedPreferences(KERNEL_PRIVACY_STATE_SP, Context.MODE_PRIVATE).edit();
      // Clearing first makes the stored file match the map: keys missing from the map are deleted
      // rather than left over from an earlier state.
      ed.clear();
      for (Map.Entry<String, String> entry : stateMap.entrySet()) {
        ed.putString(entry.getKey(), entry.getValue());
        ++loopCount;
      }

      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // the lock covers the in-memory update only.
      ed.apply();
      AppLogger.info(
          TAG,
          "applyStatesToSP apply change finished, count: "
              + loopCount
              + ", map:"
              + stateMap
              + " logtag:"
              + logtag);
    } catch (Throwable e) {
      AppLogger.errorWithThrowable(TAG, "applyStatesToSP failed due to error, logtag:" + logtag, e);
      return;
    } finally {
      stateLock.writeLock().unlock();
      AppLogger.info(TAG, "applyStatesToSP release lock " + id + ", logtag:" + logtag);
      // Runs in finally, after the lock is released, so the callback fires even when the write
      // threw and was logged.
      if (callback != null) {
        callback.run();
      }

    }

  }

  public boolean isTermsAgreed() {
    String termsAgreedStr = SharedPrefsUtils.getStringOrDefault(
        appContext, KERNEL_PRIVACY_STATE_SP, "is_terms_agreed", "");
    return Boolean.parseBoolean(termsAgreedStr);
  }

  public boolean isCnBaseService() {
    String cnBaseServiceStr = SharedPrefsUtils.getStringOrDefault(
        appContext, KERNEL_PRIVACY_STATE_SP, "is_online_cn_base_service", "");
    String cnBaseTransToOnlineStr = SharedPrefsUtils.getStringOrDefault(
        appContext, KERNEL_PRIVACY_STATE_SP, "cn_base_trans_to_online", "");
    boolean cnBaseService = Boolean.parseBoolean(cnBaseServiceStr);
    boolean cnBaseTransToOnline = Boolean.parseBoolean(cnBaseTransToOnlineStr);
    return cnBaseService || cnBaseTransToOnline;
  }

  public boolean isStateEmpty() {
    Map<String, ?> statesMap = SharedPrefsUtils.getAllEntries(
        appContext, KERNEL_PRIVACY_STATE_SP);
    // True for a file that has never been written or whose last write was an empty map.
    return statesMap.isEmpty();
  }

  KernelPrivacyStateSnapshot createSnapshot() {
    Map<String, ?> statesMap = SharedPrefsUtils.getAllEntries(
        appContext, KERNEL_PRIVACY_STATE_SP);
    return new KernelPrivacyStateSnapshot(this, statesMap);
  }
}
