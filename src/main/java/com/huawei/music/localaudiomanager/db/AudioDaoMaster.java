package com.huawei.music.localaudiomanager.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 *
 */

public class AudioDaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {


    /**
     * Passed to both the master and the open helper. Raising it is what sends an existing database
     * through the helpers' upgrade path.
     */
    public static final int SCHEMA_VERSION = 1;

    public AudioDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AudioDao.class);

    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        AudioDao.createTable(db, ifNotExists);

    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AudioDao.dropTable(db, ifExists);
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static abstract class AudioSchemaHelper extends DatabaseOpenHelper {
        public AudioSchemaHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs for a database with no tables yet, so tables are created without the
            // if-not-exists guard.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Creates a new session with the identity scope type Session.
     */
    public AudioDaoSession newSession() {
        // Session scope caches loaded entities, so repeated loads of one row within this session
        // return the same object.
        return new AudioDaoSession(db , IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Creates a new session with the given identity scope type.
     */
    public AudioDaoSession newSession(IdentityScopeType type) {
        return new AudioDaoSession(db, type, daoConfigMap);
    }

}
