/*
 * Finds and lazily builds the implementation of an API interface by reflection.
 * ApiLoader.createApi turns the interface's name into an implementation class name, wraps the
 * reflective construction in a ResultSupplier and passes it to LazyApi. LazyApi's resolve step
 * runs that supplier through Functions.invokeSupplier and logs the API name and whether the result
 * was null. Any failure in lookup or construction is logged and yields null instead of an
 * exception.
 */
package com.huawei.music.playback.base;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ResultSupplier;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.framework.base.common.LazySupplierValue;

/**
 * Base api define.
 *
 */
public interface IBaseApi {

    /**
     * Log tag shared by both nested classes, so every message from API loading can be filtered
     * together.
     */
    String TAG = "IPlaybackBaseApi";

    /**
     * Load api.
     *
     * @param <T>
     *            api type.
     */
    final class LazyApi<T> extends LazySupplierValue<T> {

        /**
         * @param supplier
         *            the ResultSupplier/
         * @param apiName
         *            the api name.
         */
        public LazyApi(ResultSupplier<T> supplier, final String apiName) {
            super(() -> {
                return (T) resolve(supplier, apiName);
            });
        }

        /**
         * Runs the supplier, logs at warn level whether it produced null, and returns the value
         * unchanged, so a null result reaches the LazyApi caller as null.
         */
        private static Object resolve(ResultSupplier supplier, final String apiName) {
            Object value = Functions.invokeSupplier(supplier);
            AppLogger.warn(TAG, "init api::" + apiName + "; isNull::" + (value == null));
            return value;
        }

    }

    /**
     * Api loader.
     *
     */
    final class ApiLoader {

        public static <T> LazyApi<T> createApi(Class<T> apiClass) {
            return new LazyApi<>(new ResultSupplier<T>() {
                @Override
                public T apply() {
                    T target = null;
                    try {
                        final String implClassName = formImplClassName(apiClass);
                        Class clazz = Class.forName(implClassName);
                        // newInstance needs an accessible no-argument constructor; if it or the
                        // class lookup fails, the catch below logs the Throwable and target stays
                        // null.
                        target = (T) clazz.newInstance();
                    } catch (Throwable e) {
                        AppLogger.errorWithThrowable(TAG, "Throwable::", e);
                    }
                    return target;
                }
            }, apiClass.getSimpleName());
        }

        private static String formImplClassName(Class<?> apiClass) {
            String className = "";
            final String name = apiClass.getName();
            final String apiSimpleName = apiClass.getSimpleName();
            AppLogger.debug(TAG, "#formImplClassName name::" + name + "; apiSimpleName::" + apiSimpleName);
            // If either name were null, the empty string is returned, Class.forName then fails,
            // and createApi returns null.
            if (null != name && null != apiSimpleName) {
                final String implSimpleName = apiSimpleName.replaceFirst("I", "") + "Impl";
                AppLogger.debug(TAG, "#formImplClassName implSimpleName::" + implSimpleName);
                // Swapping the simple name inside the full name keeps the package:
                // com.x.IPlayerApi becomes com.x.PlayerApiImpl, so the implementation must live in
                // the same package as the interface.
                className = name.replace(apiSimpleName, implSimpleName);
            }
            return className;
        }

    }

}
