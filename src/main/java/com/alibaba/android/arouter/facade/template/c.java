package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/**
 * This is the base interface of every service and interceptor interface in this package.
 */
public interface c {

    void a(Context context);
}
