/*
 * Static access point to the privacy states and app info passed to initialize, plus a server
 * config and an agreement service that are built lazily from them. initialize must run before
 * getServerConfig, getAgreementService or getOnlineSession, because the lazy factories and
 * getOnlineSession all read the static fields it sets. AgreementServiceManager keeps the first
 * service it builds, so a later call to initialize does not change the agreement service.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

/**
 * session holder
 */
public class SessionHolder {
    /**
     * Assigned only by initialize, and null until then.
     */
    private static KernelPrivacyStates sessionManager;
    private static boolean initialized;
    private static AppInfo networkConfig;
    private static LazyHolder<AgreementService> agreementServiceCache = new LazyHolder<AgreementService>() {
        @Override
        protected AgreementService createValue() {
            // Gets the server config first, because the agreement service's TmsServer is built
            // from it.
            KernelRemoteInnerServerImpl kernelRemote = getServerConfig();
            return AgreementServiceManager.getInstance()
                    .createAgreementService(kernelRemote, sessionManager, networkConfig);
        }
    };
    private static LazyHolder<KernelRemoteInnerServerImpl> serverConfigCache = new LazyHolder<KernelRemoteInnerServerImpl>() {
        @Override
        protected KernelRemoteInnerServerImpl createValue() {
            return new KernelRemoteInnerServerImpl(networkConfig, sessionManager);
        }
    };

    public SessionHolder(){

    }

    // Moves a base or offline state over to the online state before handing out the snapshot.
    static KernelPrivacyStateSnapshot getOnlineSession() {
        KernelPrivacyStateSnapshot snapshot = (KernelPrivacyStateSnapshot) sessionManager.getPrivacyStateSnapshot();
        boolean cnBaseFlag = snapshot.isCnBaseTransToOnline();
        boolean offlineFlag = snapshot.isOfflineTransToOnline();
        // Either flag triggers the move. The country and branch id already agreed become the
        // online ones.
        if (cnBaseFlag || offlineFlag) {
            AppLogger.info("Music_Fwk_Init.CommonSession", "is trans to online state, base:" + cnBaseFlag + ", offline:" + offlineFlag);
            snapshot.setOnlinePrivacy(snapshot.getCountryOfAgreement(), snapshot.getBranchIdAgreed());
            // States are saved with the reason "cnBaseTransToOnline" even when only the offline
            // flag was set.
            snapshot.saveStates("cnBaseTransToOnline");
            // The snapshot is fetched again after saving, so the caller gets the moved state
            // rather than the old object.
            snapshot = (KernelPrivacyStateSnapshot) sessionManager.getPrivacyStateSnapshot();
        }

        return snapshot;
    }

    public static void initialize(KernelPrivacyStates sessionManager, AppInfo networkConfig) {
        SessionHolder.sessionManager = sessionManager;
        SessionHolder.networkConfig = networkConfig;
    }

    static AgreementService getAgreementService() {
        return agreementServiceCache.getValue();
    }

    static KernelRemoteInnerServerImpl getServerConfig() {
        return serverConfigCache.getValue();
    }
}
