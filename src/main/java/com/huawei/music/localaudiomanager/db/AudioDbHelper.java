/*
 * Owns the audioinfo.db connection. On the first getInstance call it builds an open helper, lets
 * the migration helper open the database at the schema version, and derives two sessions from one
 * master. getSession returns the identity-scoped session, and selectSession(false) returns one
 * with no identity cache. In create, upgrade and downgrade the inner open helper runs the
 * migration helper's hook first, then the greenDAO table steps.
 */
package com.huawei.music.localaudiomanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import unnamed.AppContextHolder;
import unnamed.DaoHelper;
import org.greenrobot.greendao.database.Database;
import unnamed.LazyHolder;

public class AudioDbHelper {
    private static final String AUDIO_DB = "audioinfo.db";

    private static final String TAG = "LocalAudioDbHelper";

    private static final LazyHolder<AudioDbHelper> instanceHolder = new LazyHolder<AudioDbHelper>() {
        @Override
        protected AudioDbHelper createValue() {
            return new AudioDbHelper();
        }
    };

    private final DaoHelper.MusicDBHelper migrationHelper;

    private final AudioDaoSession sharedSession;
    private final AudioDaoSession noIdentitySession;

    private AudioDbHelper() {
        String s = "DatabaseHelper(" + AUDIO_DB + ") new instance ";
        s += " is Main: " + BackgroundTaskUtils.isMainThread();
        AppLogger.info(TAG, s);

        AudioDbOpenHelper wrapHelper = new AudioDbOpenHelper(AppContextHolder.getContext(), AUDIO_DB);
        migrationHelper = new DaoHelper.MusicDBHelper(wrapHelper);
        // The inner helper's callbacks read the migrationHelper field, so it is assigned before
        // the database is opened.
        Database helpDb = migrationHelper.open(AudioDaoMaster.SCHEMA_VERSION);
        AudioDaoMaster daoMaster = new AudioDaoMaster(helpDb);
        // Session scope caches loaded entities, so repeated loads return the same objects; the
        // None-scoped session on the next line builds fresh ones each time.
        sharedSession = daoMaster.newSession();
        noIdentitySession = daoMaster.newSession(IdentityScopeType.None);
    }

    private void onDatabaseUpgrade(Database db, int oldVersion, int newVersion) {
        AppLogger.info(TAG, "onDataBaseUpgrade");
    }

    public static AudioDbHelper getInstance() {
        return instanceHolder.getValue();
    }

    /**
     * 获得daoSession
     */
    public AudioDaoSession getSession() {
        return selectSession(true);
    }

    public AudioDaoSession selectSession(boolean shouldBeShared) {
        return shouldBeShared ? sharedSession : noIdentitySession;
    }

    private class AudioDbOpenHelper extends AudioDaoMaster.AudioSchemaHelper {

        private AudioDbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onCreate(Database db) {
            migrationHelper.onCreate();
            super.onCreate(db);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            migrationHelper.onUpgrade(db, oldVersion, newVersion);
            super.onUpgrade(db, oldVersion, newVersion);
            // ifNotExists is true, so existing tables and rows survive, and any table still
            // missing after migration is created.
            AudioDaoMaster.createAllTables(db,true);
            onDatabaseUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(Database db) {
            super.onOpen(db);
            AppLogger.info(TAG, "onOpen");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            migrationHelper.onDowngrade(db, oldVersion, newVersion);
            // A downgrade drops and recreates the audio table, so all stored rows are lost.
            AudioDaoMaster.dropAllTables(wrap(db), true);
            AudioDaoMaster.createAllTables(wrap(db), true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            migrationHelper.onUpgrade(db, oldVersion, newVersion);
            // greenDAO's DatabaseOpenHelper passes this on to the Database overload above after
            // wrapping db.
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
