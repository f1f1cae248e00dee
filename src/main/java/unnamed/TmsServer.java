/*
 * Keeps the server config and a cached api reference. It registers with the privacy states so that
 * each TMS GRS init callback clears that cache.
 */
package unnamed;

import com.huawei.music.common.core.log.AppLogger;

public class TmsServer {
    private CloudConstants api;
    private final KernelRemoteInnerServerImpl serverConfig;

    public TmsServer(KernelRemoteInnerServerImpl config, KernelPrivacyStates states) {
        this.serverConfig = config;
        // Registration happens in the constructor, so every TmsServer created adds its own reset
        // callback.
        states.registerTmsGrsInit((apiname) -> {
            this.resetApi(apiname);
        }, "TmsServer");
    }

    private void resetApi(String apiname) {
        // Cleared whatever api name is passed, because the name is not checked.
        this.api = null;
        AppLogger.info("Music_Fwk_Init.TmsServer", "reset api");
    }

    public interface CloudConstants {
        /**
         * Filled from ConfigStrings when CloudConstants is first initialized.
         */
        String APIFLAG = ConfigStrings.lookup("CLOUDAS");
    }
}
