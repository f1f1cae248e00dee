// Stand-in for HMS Network Kit's com.huawei.hms.network.restclient.anno.GET (not served): HTTP GET with a relative url.
package com.huawei.hms.network.restclient.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GET {
    String value() default "";
}
