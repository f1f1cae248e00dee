/*
 * Base class for components: every lifecycle hook has an empty body, so a subclass overrides only
 * the stages it needs. innerOnInit is final and always forwards to onInit.
 */
package com.huawei.music.framework.core.component.api;

import com.huawei.music.common.core.utils.INoProguard;
import com.huawei.music.framework.core.context.MusicContext;

import unnamed.ComponentContext;

/**
 * 模块(Component)接口类
 */
public abstract class AbstractComponent implements INoProguard {
    public void onApplicationCreate(MusicContext context) {
    }

    public void onApplicationCreateAsync(MusicContext context) {
    }

    public void onConfiguration(ComponentConfiguration configuration) {
    }

    public void onInit(ComponentContext context) {
    }

    public final void innerOnInit(ComponentContext context) {
        onInit(context);
    }
}
