/*
 * Carries a greenDAO Database to observers; the reference is set only in the constructor.
 */
package com.huawei.music.framework.base.database;

import org.greenrobot.greendao.database.Database;

public class DatabaseHolder {

    private Database database;

    public DatabaseHolder(Database database) {
        this.database = database;
    }

    public Database getDatabase() {
        return database;
    }
}
