package com.huawei.music.framework.core.migration;

import com.huawei.music.common.core.utils.INoProguard;

/**
 * 数据迁移接口
 *
 */
public interface MigrationHandler<T> extends INoProguard {
    /**
     * 数据迁移逻辑
     *
     * @param migrateInfo 迁移数据
     * @return 是否迁移成功
     */
    boolean handleMigrate(T migrateInfo);
}
