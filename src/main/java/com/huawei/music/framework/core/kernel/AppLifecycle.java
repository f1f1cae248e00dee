package com.huawei.music.framework.core.kernel;

import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.platform.commonservice.account.AccountService;

/**
 * The kernel of MusicContext: whether it has started, the agreement state and the sign-in state.
 */
public class AppLifecycle {
    private final MusicContext context;

    private volatile boolean started;

    public AppLifecycle(MusicContext context) {
        this.context = context;
    }

    public AppLifecycle getLifecycle() {
        return this;
    }

    /**
     * Marks the kernel started; PlatformApplication calls it last in start-up.
     */
    public void start() {
        started = true;
    }

    /**
     * The start-up flow may still be started: the kernel has not started yet.
     */
    public boolean isStartable() {
        return !started;
    }

    public boolean isStarted() {
        return started;
    }

    public InitEnvironment getPrivacyManager() {
        return context.getInitEnvironment();
    }

    public boolean isLoggedIn() {
        AccountService accountService = context.getService(AccountService.class);
        return accountService != null && accountService.hasLogin();
    }

    /**
     * A listener of the start-up steps that MusicContext registers with the ServiceInitializer.
     */
    public interface InitListener extends ServiceInitializer.InitListener {
    }
}
