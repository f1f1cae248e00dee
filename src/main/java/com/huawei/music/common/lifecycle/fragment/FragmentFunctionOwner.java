package com.huawei.music.common.lifecycle.fragment;

import androidx.lifecycle.LifecycleOwner;

/**
 * 类描述：具备添加动作能力函数的Fragment生命周期对象
 */
public interface FragmentFunctionOwner extends LifecycleOwner, FunctionRegistryOwner<FragmentLifecycleAdapter> {
    /**
     * 获取Fragment动作的helper
     *
     * @return Fragment动作的helper
     */
    FragmentFunctionDelegate getFragmentFunctionOwnerImplHelper();
}
