package com.huawei.music.common.lifecycle.fragment;

/**
 * 类描述：Fragment生命周期回调的标记接口
 */
public interface FragmentCallbacks {
}
