package com.huawei.music.framework.core.migration;

import com.huawei.music.common.core.utils.INoProguard;

/**
 * 数据迁移的数据提供方
 *
 */
public interface MigrationProvider<T> extends INoProguard {
    /**
     * @return 是否执行迁移
     */
    boolean isNeedMigrate();

    /**
     * @return 需要迁移的数据
     */
    T getMigrateInfo();

    /**
     * 迁移后的通知，如可以在该方法里删除老数据
     */
    void onMigrateFinish();
}
