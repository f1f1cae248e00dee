/*
 * Process-wide holder that builds the AgreementService on the first request and returns that same
 * instance afterwards.
 */
package unnamed;

public class AgreementServiceManager {
    private static AgreementServiceManager instance;
    private AgreementService agreementService;

    private AgreementServiceManager() {
    }

    public static AgreementServiceManager getInstance() {
        if (instance == null) {
            instance = new AgreementServiceManager();
        }
        return instance;
    }

    public AgreementService createAgreementService(KernelRemoteInnerServerImpl serverConfig, KernelPrivacyStates states, AppInfo appInfo) {
        // Once a service exists, later arguments are ignored, so the first caller's serverConfig,
        // states and appInfo fix the TmsServer and the repository.
        if (this.agreementService != null) {
            return this.agreementService;
        } else {
            TmsServer tmsServer = new TmsServer(serverConfig, states);
            this.agreementService = new AgreementServiceImpl(tmsServer, appInfo);
            return this.agreementService;
        }
    }
}
