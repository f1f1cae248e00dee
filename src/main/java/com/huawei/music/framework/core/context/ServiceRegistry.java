/*
 * Wraps a ServiceLocator preloaded with two interface-to-implementation class name pairs, one for
 * accounts and one for pay. The constructor is package-private, so only same-package code such as
 * MusicContext creates one. getService forwards the class lookup to the locator.
 */
package com.huawei.music.framework.core.context;

import com.huawei.music.framework.base.common.ServiceLocator;

/**
 * 提供了基础服务的注册方式
 */

public class ServiceRegistry {
    private final ServiceLocator services = new ServiceLocator();


    ServiceRegistry() {
        // Names are given as strings, so the implementation classes are not referenced directly at
        // compile time.
        services.register("com.huawei.music.platform.commonservice.account.AccountService",
                "com.huawei.music.platform.commonservice.login.impl.AccountServiceImpl");
        services.register("com.huawei.music.platform.commonservice.pay.PayService",
                "com.huawei.music.platform.commonservice.pay.PayServiceImpl");
    }

    /**
     * 获取服务
     *
     * @param clazz 类
     */
    public <T> T getService(Class<? extends T> clazz) {
        // Lookup is by the class passed in; any class not registered in the constructor depends on
        // ServiceLocator's handling of unknown keys.
        return services.get(clazz);
    }


}
