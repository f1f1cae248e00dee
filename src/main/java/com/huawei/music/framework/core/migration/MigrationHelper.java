/*
 * Keeps two static registries keyed by service name: one holds handlers built by reflection from a
 * class name, the other holds providers registered by the service that owns the old data.
 * doMigrate runs a migration by pairing the two, so a provider must be registered before it is
 * called. It asks the provider whether migration is needed, passes the provider's data to the
 * handler, and then lets the provider clean up.
 */
package com.huawei.music.framework.core.migration;

import com.huawei.music.common.core.log.Logger;
import com.huawei.music.common.core.utils.ReflectUtils;

import java.util.HashMap;

/**
 * 数据迁移 Helper
 *
 */
public class MigrationHelper {

    /*
     * 数据迁移实现类对象hashMap， key为serviceName
     */
    @SuppressWarnings("rawtypes")
    private static final HashMap<String, MigrationHandler> handlers = new HashMap<>();

    /*
     * 数据迁移需要被迁移服务所持有的KV对象hashMap， key为serviceName
     */
    @SuppressWarnings("rawtypes")
    private static final HashMap<String, MigrationProvider> providers = new HashMap<>();

    static {
        // Runs once when the class loads, so this service's handler exists before any doMigrate
        // call.
        register("music_playBack_cache",
                "com.huawei.music.playback.db.OnlineSongCacheMigrationHandler");
    }

    public static void register(String serviceName, String className) {
        @SuppressWarnings("rawtypes")
        MigrationHandler handler = ReflectUtils.newInstance(className, MigrationHandler.class);
        // A second register call for the same service name replaces the earlier handler.
        handlers.put(serviceName, handler);
    }

    /*
     * 被迁移服务注册其数据提供方，key为serviceName
     */
    @SuppressWarnings("rawtypes")
    public static void registerProvider(String serviceName, MigrationProvider provider) {
        providers.put(serviceName, provider);
    }

    /*
     * 开始数据迁移
     */
    public static <T> boolean doMigrate(String serviceName) {
        MigrationProvider<T> migrationProvider = providers.get(serviceName);
        if (migrationProvider == null) {
            Logger.info(serviceName, "doMigrate: migrationKVCallback is null, ignore migrate.");
            return false;
        }

        if (!migrationProvider.isNeedMigrate()) {
            Logger.info(serviceName, "doMigrate: isNeedMigrate is false, ignore migrate.");
            return false;
        }

        MigrationHandler<T> handler = getHandler(serviceName);
        if (handler == null) {
            Logger.warn("MigrationHelper", "doMigrate: handler is null, ignore migrate.");
            return false;
        }

        // onMigrateFinish runs after the handler whatever result it returns, but every early
        // return above skips it.
        boolean isSuccess = handler.handleMigrate(migrationProvider.getMigrateInfo());
        Logger.info("MigrationHelper", "doMigrate: migrate finish, result = " + isSuccess);
        migrationProvider.onMigrateFinish();
        return isSuccess;
    }

    private static <T> MigrationHandler<T> getHandler(String serviceName) {
        return handlers.get(serviceName);
    }
}
