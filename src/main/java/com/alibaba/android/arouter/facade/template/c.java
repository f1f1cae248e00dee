package com.alibaba.android.arouter.facade.template;

/**
 * This is the base interface of every service and interceptor interface in this package.
 * It is the router's IProvider under its short name: init(Context) is called once on creation.
 */
public interface c extends IProvider {
}
