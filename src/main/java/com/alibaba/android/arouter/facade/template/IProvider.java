package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/**
 * This is the base interface of every service and interceptor interface in this package.
 * A service the router creates once and hands out by path.
 */
public interface IProvider {

    /**
     * Called once, when the router creates the service.
     */
    void init(Context context);
}
