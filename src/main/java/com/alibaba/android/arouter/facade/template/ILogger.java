package com.alibaba.android.arouter.facade.template;

/**
 * The router's log: showLog takes a boolean, the other methods a tag and a message, one log level each.
 */
public interface ILogger {

    void debug(String tag, String message);

    void showLog(boolean enabled);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);
}
