/*
 * Sets up the playback database schema for greenDAO. The constructor registers both DAO classes
 * against one open database at SCHEMA_VERSION, and newSession hands their configs to a
 * PlaybackDaoSession. Static helpers create or drop both tables together, and SchemaOpenHelper
 * creates them when a database is new.
 */
package com.huawei.music.playback.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class PlaybackDaoMaster extends AbstractDaoMaster {

    /**
     * This value goes to both the master and the open helper; raising it makes the helper run the
     * upgrade path on databases stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 21001309;

    public PlaybackDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(OnlineSongCachePairDao.class);
        registerDaoClass(PreDownLoadPairDao.class);
    }

    /**
     * The default session uses a Session identity scope, so within one session the same key loads
     * the same cached object.
     */
    public PlaybackDaoSession newSession() {
        return new PlaybackDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public PlaybackDaoSession newSession(IdentityScopeType type) {
        return new PlaybackDaoSession(db, type, daoConfigMap);
    }

    
    public static void createAllTables(Database db, boolean ifNotExists) {
        OnlineSongCachePairDao.createTable(db, ifNotExists);
        PreDownLoadPairDao.createTable(db, ifNotExists);
    }
    
    /** Drops all tables. */
    public static void dropAllTables(Database db, boolean ifExists) {
        OnlineSongCachePairDao.dropTable(db, ifExists);
        PreDownLoadPairDao.dropTable(db, ifExists);
    }
    
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }


        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here, so the CREATE fails if either table already exists; this
            // path expects an empty database.
            createAllTables(db, false);
        }
    }
}
