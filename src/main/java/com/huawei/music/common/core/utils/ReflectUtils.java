package com.huawei.music.common.core.utils;

import com.huawei.music.common.core.log.AppLogger;

/**
 * Creates objects from class names.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /**
     * Creates an instance of the named class through its no-argument constructor.
     *
     * @return null when the class is missing, not of the given type or cannot be created
     */
    public static <T> T newInstance(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!type.isAssignableFrom(clazz)) {
                AppLogger.error("ReflectUtils", className + " is not a " + type.getName());
                return null;
            }
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | RuntimeException e) {
            AppLogger.error("ReflectUtils", "newInstance failed: " + className + " " + e.getClass().getSimpleName());
            return null;
        }
    }
}
