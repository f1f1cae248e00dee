/*
 * Static holder for the process-wide DatabaseHelperFactory; getFactory returns null until
 * setFactory has been called.
 */
package com.huawei.music.framework.base.database;

public class DBFactoryHolder {

    private static DatabaseHelperFactory factory;

    public static DatabaseHelperFactory getFactory() {
        return factory;
    }

    public static void setFactory(DatabaseHelperFactory factory) {
        DBFactoryHolder.factory = factory;
    }
}
