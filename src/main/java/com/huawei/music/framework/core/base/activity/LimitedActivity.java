package com.huawei.music.framework.core.base.activity;

/**
 * LimitedActivity
 * <p>
 * activity stack 限制
 */
public interface LimitedActivity {
    /**
     * activity stack限制
     *
     * @return is limited
     */
    boolean isStackLimited();

    /**
     * activity stack顶部
     *
     * @return is top
     */
    boolean isSingleTop();
}
