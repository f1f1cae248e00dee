package com.huawei.music.common.lifecycle.fragment;

/**
 * 类描述：能提供动作注册表的对象
 */
public interface FunctionRegistryOwner<T> {
    /**
     * 获取动作注册表对象{@link OwnerBoundRegistry}
     *
     * @return 注册表
     */
    OwnerBoundRegistry<T> getFunctionRegistry();
}
