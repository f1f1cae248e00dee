/*
 * Base class for providers; onInit does nothing unless a subclass overrides it.
 */
package com.huawei.music.framework.core.component.api;

import com.huawei.music.common.core.utils.INoProguard;

/**
 * Component Provider
 */
public abstract class ComponentProvider implements INoProguard {
    public void onInit() {
    }
}
