/*
 * Opens the download database file and creates one session for it. The inner helper runs the app's
 * MusicDBHelper wrapper before or after the greenDAO schema work in each lifecycle callback. The
 * inner class is non-static, so its calls to helper reach the outer field, and that field wraps
 * this same inner helper.
 */
package com.huawei.music.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.AppContextHolder;
import unnamed.DaoHelper;
import org.greenrobot.greendao.database.Database;

/**
 * 下载数据库管理，负责打开数据库并创建会话
 *
 */
public class DownloadDbManager
{
    /*** helper */
    private final DaoHelper.MusicDBHelper helper;
    
    /*** session */
    private DownloadDaoSession daoSession;
    
    public DownloadDbManager()
    {
        DownloadUpgradeHelper helper = new DownloadUpgradeHelper(AppContextHolder.getContext(),
                "rxdownload_download2.db");
        this.helper = new DaoHelper.MusicDBHelper(helper);
        // The session is created once here and returned by getDaoSession, so every caller shares
        // it.
        this.daoSession = new DownloadDaoMaster(this.helper.open(1)).newSession();
    }
    
    public DownloadDaoSession getDaoSession()
    {
        return this.daoSession;
    }
    
    private class DownloadUpgradeHelper extends DownloadDaoMaster.DownloadOpenHelper
    {
        private DownloadUpgradeHelper(Context context, String name)
        {
            super(context, name);
        }
        
        @Override
        public void onCreate(Database db)
        {
            helper.onCreate();
            super.onCreate(db);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion)
        {
            helper.onUpgrade(db, oldVersion, newVersion);
            // After the wrapper's upgrade step, tables are created with IF NOT EXISTS, so existing
            // download rows are kept and only missing tables are added.
            DownloadDaoMaster.createAllTables(db, true);
        }
        
        @Override
        public void onOpen(Database db)
        {
            super.onOpen(db);
            // Runs on every open, not only on a version change, and checks DownloadBeanDao against
            // the "download_record2" table.
            DaoHelper.upgradeIfColumnsChanged(db, DownloadBeanDao.class, "download_record2");
        }
        
        @Override
        public void onDowngrade(SQLiteDatabase oldSqlDatabase, int oldVersion, int newVersion)
        {
            helper.onDowngrade(oldSqlDatabase, oldVersion, newVersion);
            // A downgrade discards all download rows: after the wrapper's own step, the table is
            // dropped and then recreated empty.
            DownloadDaoMaster.dropAllTables(wrap(oldSqlDatabase), true);
            DownloadDaoMaster.createAllTables(wrap(oldSqlDatabase), true);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase oldSqlDatabase, int oldVersion, int newVersion)
        {
            helper.onUpgrade(oldSqlDatabase, oldVersion, newVersion);
            super.onUpgrade(oldSqlDatabase, oldVersion, newVersion);
        }
    }
}
