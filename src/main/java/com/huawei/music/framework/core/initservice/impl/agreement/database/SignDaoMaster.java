/*
 * Declares the greenDAO schema for this database, which holds the sign_record table and the pair
 * table. The static helpers create or drop both tables. OpenHelper creates them when a new
 * database is opened at SCHEMA_VERSION. The constructor registers both DAO classes so newSession
 * can pass their configs to SignDaoSession.
 */
package com.huawei.music.framework.core.initservice.impl.agreement.database;

import android.content.Context;
import android.util.Log;

import com.huawei.music.framework.core.storage.PairDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Master of DAO (schema version 221102307): knows all DAOs.
 */
public class SignDaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed both to DatabaseOpenHelper and to AbstractDaoMaster. SignRecord.onUpgrade
     * compares old versions against 20100001.
     */
    public static final int SCHEMA_VERSION = 221102307;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Both tables are created in this order with the same ifNotExists flag.
        SignRecordDao.createTable(db, ifNotExists);
        PairDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SignRecordDao.dropTable(db, ifExists);
        PairDao.dropTable(db, ifExists);
    }
    
    /**
     * Passes SCHEMA_VERSION to the platform helper, which compares it with the stored version to
     * decide between create and upgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means creation fails if a table already exists; it runs only for a new
            // database.
            createAllTables(db, false);
        }
    }

    public SignDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which SignDaoSession reads for exactly these two
        // classes.
        registerDaoClass(SignRecordDao.class);
        registerDaoClass(PairDao.class);
    }
    
    /**
     * Uses session-level identity scope.
     */
    public SignDaoSession newSession() {
        return new SignDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public SignDaoSession newSession(IdentityScopeType type) {
        return new SignDaoSession(db, type, daoConfigMap);
    }
    
}
