package com.alibaba.android.arouter.facade.template;

/**
 * Method a is overloaded: one form takes a key-value pair, the other a boolean.
 */
public interface ILogger {

    void a(String key, String value);

    void a(boolean enabled);

    void b(String key, String value);

    void c(String key, String value);

    void d(String key, String value);
}
