package unnamed;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Once the terms are agreed, builds the server's GRS client off the main thread so later url
 * queries find it ready.
 */
public class OnlineInitTask implements Runnable {
    private final KernelRemoteInnerServerImpl server;

    public OnlineInitTask(KernelRemoteInnerServerImpl server) {
        this.server = server;
    }

    @Override
    public void run() {
        AppLogger.info("Music_Fwk_Init.OnlineInitTask", "init grs client");
        server.grsClientHolder.get();
    }
}
