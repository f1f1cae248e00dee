/*
 * Gson exclusion strategy that skips fields and classes annotated with GsonTransparent. It also
 * skips fields that lack a declared class or name.
 */
package com.android.mediacenter.playback.queue;

import com.android.mediacenter.data.bean.GsonTransparent;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 排除不需要Gson类和字段的策略类
 */
public class TransparentExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getDeclaredClass() == null ||
            f.getName() == null ||
            f.getAnnotation(GsonTransparent.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // 返回值未使用
        clazz.getDeclaredClasses();
        // getCanonicalName is null for local and anonymous classes, so Gson skips those as well.
        return clazz.getCanonicalName() == null || clazz.getAnnotation(GsonTransparent.class) != null;
    }
}
