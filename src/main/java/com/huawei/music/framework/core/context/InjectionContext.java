package com.huawei.music.framework.core.context;

/**
 * FrameworkInjector#onInject注入时上下文信息
 */
public interface InjectionContext {

}
