/*
 * Schema entry point for the download database at version 1. The static helpers create or drop the
 * single DownloadBeanDao table, and DownloadOpenHelper calls createAllTables when a fresh database
 * is created. Constructing the master with an opened Database registers DownloadBeanDao, so
 * newSession can pass its DAO configuration to a DownloadDaoSession.
 */
package com.huawei.music.download.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 下载数据库SQlite Master类
 *
 */
public class DownloadDaoMaster extends org.greenrobot.greendao.AbstractDaoMaster
{
    /*** 数据库版本 */
    public static final int SCHEMA_VERSION = 1;
    
    /**
     * 创建所有表
     *
     * @param db 可操作数据库
     * @param ifNotExists 是否存在
     */
    public static void createAllTables(Database db, boolean ifNotExists)
    {
        DownloadBeanDao.createTable(db, ifNotExists);
    }
    
    /**
     * 删除所有表
     *
     * @param db 可操作数据库
     * @param ifExists 是否存在
     */
    public static void dropAllTables(Database db, boolean ifExists)
    {
        DownloadBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class DownloadOpenHelper extends DatabaseOpenHelper
    {
        public DownloadOpenHelper(Context context, String name)
        {
            super(context, name, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db)
        {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false creates the table without IF NOT EXISTS; onCreate only runs for a
            // newly created database, so no table exists yet.
            createAllTables(db, false);
        }
    }
    
    /**
     * 初始化数据库
     *
     * @param db 下载数据库实例
     */
    public DownloadDaoMaster(Database db)
    {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadBeanDao.class);
    }
    
    /**
     * 创建新数据库会话
     * @return 新的数据库会话
     */
    public DownloadDaoSession newSession()
    {
        // Session identity scope means entities loaded with the same key within one session share
        // a single object.
        return new DownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DownloadDaoSession newSession(IdentityScopeType type)
    {
        return new DownloadDaoSession(db, type, daoConfigMap);
    }
    
}
