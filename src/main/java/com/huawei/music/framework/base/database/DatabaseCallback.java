package com.huawei.music.framework.base.database;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库打开、升级、降级与关闭的回调
 */
public interface DatabaseCallback {

    /**
     * 数据库打开
     *
     * @param oldVersion oldVersion
     * @return Database.
     */
    Database openDatabase(int oldVersion);


    /**
     * 数据库升级
     *
     * @param db db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    void onUpgrade(Database db, int oldVersion, int newVersion);

    /**
     * SQLite数据库升级
     *
     * @param db db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    void onSqliteUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);


    /**
     * 数据库降级
     *
     * @param db db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    void onSqliteDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 数据库关闭
     */
    void close();
}
