/*
 * Supplies the OS brand by calling getOsBrand on com.huawei.system.BuildEx through reflection. The
 * lookup sits in createValue of a LazyHolder and is handed out through getValue.
 */
package com.huawei.music.common.system.os;

import com.huawei.music.common.core.utils.ReflectionUtils;

import unnamed.LazyHolder;

public class OsBrandProvider {
    private static final LazyHolder<String> brandCache = new LazyHolder<String>() {
        @Override
        protected String createValue() {
            return readOsBrand();
        }

        private String readOsBrand() {
            Object obj = ReflectionUtils.invokeStaticMethod("com.huawei.system.BuildEx", "getOsBrand", new Class[0]);
            // Any result that is not a String, null included, becomes null, and OSTypeUtils treats
            // null as not harmony.
            if (!(obj instanceof String)) {
                return null;
            }
            return (String) obj;
        }
    };

    public static String getOsBrand() {
        return brandCache.getValue();
    }
}
