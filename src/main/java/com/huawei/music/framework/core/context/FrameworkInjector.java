/*
 * Interface the app implements to receive the framework's injection context. doInject builds a
 * fresh FrameworkGlobals as the InjectionContext and calls the instance's onInject inside a timed
 * call under TAG.
 */
package com.huawei.music.framework.core.context;

import com.huawei.music.common.core.utils.INoProguard;

import unnamed.ReflectUtil;

/**
 * APP对框架注入上下文信息的回调接口
 */
public interface FrameworkInjector extends INoProguard {
    String TAG = "Music_Fwk.FrameworkInjector";

    /**
     * 以框架的注入上下文回调onInject
     */
    static void doInject(FrameworkInjector instance) {
        InjectionContext context = new FrameworkGlobals();
        ReflectUtil.timeCall(TAG, "onInject()", () -> instance.onInject(context));
    }

    /**
     * @param context 应用注入的信息上下文
     */
    void onInject(InjectionContext context);
}
