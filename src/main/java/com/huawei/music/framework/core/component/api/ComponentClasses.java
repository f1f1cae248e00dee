/*
 * Runtime-retained annotation for types that carries an array of classes, so the list can be read
 * by reflection while the app runs.
 */
package com.huawei.music.framework.core.component.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组件实现类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentClasses {
    Class<?>[] value();
}
