package com.android.mediacenter.data.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这主要用来配合GSonUtils解析数据使用，如果该标签， 标注再类上，表示类中所有的属性的序列化和反序列化都使用默认的方式，如果标注再类，需要解析的类的属性上，
 * 则表示解析该变量时，将忽略所有Gson的标签，全部使用默认的规则解析该变量。
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface GsonTransparent {

}
