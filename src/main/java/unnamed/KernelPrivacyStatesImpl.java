/*
 * Fronts KernelPrivacyStatesPerm: reads go straight to SharedPreferences, while registered
 * callbacks are collected in one FunctionNotifier per event. Each snapshot it hands out is wired
 * to these same notifier objects by reference. Callbacks registered even after a snapshot was
 * created are therefore reached when that snapshot saves with notification or calls a notify
 * method.
 */
package unnamed;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.ValueAction;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.base.common.FunctionNotifier;

public class KernelPrivacyStatesImpl implements KernelPrivacyStates {
  private static final String TAG = "Music_Fwk_Init.KernelPrivacyStatesImpl";
  private final FunctionNotifier syncCallbacks = new FunctionNotifier();
  private final FunctionNotifier beforeOnlineCallbacks = new FunctionNotifier();
  private final FunctionNotifier startupCallbacks = new FunctionNotifier();
  private final FunctionNotifier tmsGrsCallbacks = new FunctionNotifier();
  private final FunctionNotifier cnBaseCallbacks = new FunctionNotifier();
  private final FunctionNotifier offlineCallbacks = new FunctionNotifier();
  private KernelPrivacyStatesPerm privacyStore = new KernelPrivacyStatesPerm();
  private CountryStore countryCache = new CountryStore();

  @Override
  public String getCountry() {
    return this.privacyStore.getCountryOfAgreement();
  }

  @Override
  public void registerOnBeforeOnline(Action action, String from) {
    // The hash only helps match registrations in the log; the action is passed to the notifier
    // even when null.
    AppLogger.info(
        TAG,
        "register new registerOnBeforeOnline function, from:"
            + from
            + ", hash:"
            + (action == null ? "null" : action.hashCode()));
    this.beforeOnlineCallbacks.addFunction(action);
  }

  @Override
  public void registerTmsGrsInit(ValueAction<String> action, String from) {
    AppLogger.info(
        TAG,
        "register new tms grs init function, from:"
            + from
            + ", hash:"
            + (action == null ? "null" : action.hashCode()));
    this.tmsGrsCallbacks.addStringFunction(action);
  }

  @Override
  public String getBranchId() {
    // Reads the CountryStore value, which getDeviceCountry and migrateFromAgreement fill with the
    // normalized device country, not the branch id held in the state map.
    return this.countryCache.get();
  }

  @Override
  public void registerStartup(Action action, String from) {
    AppLogger.info(
        TAG,
        "register new startup function, from:"
            + from
            + ", hash:"
            + (action == null ? "null" : action.hashCode()));
    this.startupCallbacks.addFunction(action);
  }

  @Override
  public void registerCnBaseStartup(Action action, String from) {
    AppLogger.info(
        TAG,
        "register new cnbase startup function, from:"
            + from
            + ", hash:"
            + (action == null ? "null" : action.hashCode()));
    this.cnBaseCallbacks.addFunction(action);
  }

  @Override
  public boolean isTermsAgreed() {
    return this.privacyStore.isTermsAgreed();
  }

  @Override
  public boolean isCnBaseService() {
    return this.privacyStore.isCnBaseService();
  }

  @Override
  public boolean isStateEmpty() {
    return this.privacyStore.isStateEmpty();
  }

  @Override
  public Object getPrivacyStateSnapshot() {
    // Each call builds a new snapshot from storage, so edits in one are invisible to others until
    // saved.
    return this.createStateSnapshot();
  }

  public KernelPrivacyStateSnapshot createStateSnapshot() {
    KernelPrivacyStateSnapshot snapshot = this.privacyStore.createSnapshot();
    snapshot.setTmsGrsListener(this.tmsGrsCallbacks);
    snapshot.setStartupListener(this.startupCallbacks);
    snapshot.setCnBaseListener(this.cnBaseCallbacks);
    snapshot.setOfflineListener(this.offlineCallbacks);
    snapshot.setSyncListener(this.syncCallbacks);
    // The before-online registrations are the notifier behind the snapshot's notifyIntoOnline.
    snapshot.setIntoOnlineListener(this.beforeOnlineCallbacks);
    return snapshot;
  }
}
