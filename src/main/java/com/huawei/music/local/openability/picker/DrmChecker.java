/*
 * A single shared wrapper around the platform DrmManagerClient that answers DRM questions about a
 * file path. The static block resolves the constraint key and the two DRM object types through
 * reflection. getInstance builds the one instance from the first context it gets. Every query
 * returns false for an empty path without calling the manager. Otherwise each query goes straight
 * to the manager and reduces its answer to a boolean.
 */
package com.huawei.music.local.openability.picker;

import android.content.ContentValues;
import android.content.Context;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;
import android.text.TextUtils;

import com.huawei.music.common.core.utils.ReflectionUtils;

/**
 * 版权处理类
 * overview: drm checkor
 */
public final class DrmChecker {

    /**
     * 对象
     */
    private static DrmChecker instance;

    /**
     * 下次使用key
     */
    private static String autoUseKey;

    /**
     * drm管理类
     */
    private DrmManagerClient drmManager = null;

    /**
     * 流设备类型
     */
    private static int forwardLockType = 5;

    /**
     * 合并传送类型
     */
    private static int combinedDeliveryType = 6;

    static {
        // Each reflected value replaces its default only when the lookup returns non-null, so the
        // initial 5 and 6 stay in place when a field cannot be read.
        autoUseKey = (String) ReflectionUtils.getFieldValue(DrmStore.ConstraintsColumns.class, "IS_AUTO_USE", DrmStore.ConstraintsColumns.class);
        Integer forwardLockTypeTemp = (Integer) ReflectionUtils.getFieldValue(DrmStore.DrmObjectType.class, "DRM_FORWARD_LOCK", DrmStore.DrmObjectType.class);
        forwardLockType = (forwardLockTypeTemp != null) ? forwardLockTypeTemp : forwardLockType;
        Integer combinedDeliveryTypeTemp = (Integer) ReflectionUtils.getFieldValue(DrmStore.DrmObjectType.class, "DRM_COMBINED_DELIVERY", DrmStore.DrmObjectType.class);
        combinedDeliveryType = (combinedDeliveryTypeTemp != null) ? combinedDeliveryTypeTemp : combinedDeliveryType;
    }

    /**
     * 构造函数
     * @param ctx 上下文
     */
    private DrmChecker(Context ctx) {
        // The application context is kept instead of the caller's context, because the singleton
        // outlives any single activity.
        drmManager = new DrmManagerClient(ctx.getApplicationContext());
    }

    /**
     * 获取实例
     * @param ctx 上下文
     * @return drm checkor
     */
    public static synchronized DrmChecker getInstance(Context ctx) {
        // The first caller's context creates the client, and later contexts are ignored.
        if (instance == null) {
            instance = new DrmChecker(ctx);
        }
        return instance;
    }

    /**
     * 是否可以处理
     * @param path 路径
     * @return true 可以处理
     */
    public boolean canHandle(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return drmManager.canHandle(path, null);
    }

    /**
     * 是否有适当权限
     * @param path 路径 action 操作动作
     * @return true 有权限
     */
    public boolean hasValidRights(String path, int action) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Any rights status other than RIGHTS_VALID counts as not valid.
        return drmManager.checkRightsStatus(path, action) == DrmStore.RightsStatus.RIGHTS_VALID;
    }

    /**
     * 是否是Drm Free
     * @param path 文件路径
     * @return true free
     */
    public boolean isDrmFree(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        drmManager.getMetadata(path);
        int dataType = drmManager.getDrmObjectType(path, null);
        // A file counts as free unless its object type matches one of the two resolved types, so
        // an unknown type also counts as free.
        return dataType != forwardLockType && dataType != combinedDeliveryType;
    }

    /**
     * 是否是下次自动使用的音频
     * @param path 文件路径 action 操作
     * @return true 是
     */
    public boolean isAutoUsable(String path, int action) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        ContentValues values = drmManager.getConstraints(path, action);
        if (values != null) {
            String use = values.getAsString(autoUseKey);
            // Only the string "true" counts, in any letter case, so a missing key or any other
            // value gives false.
            return (use != null) && use.equalsIgnoreCase("true");
        }
        return false;
    }

}
