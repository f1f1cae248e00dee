/*
 * Owns the single playback database, music_playback.db. The instance, created through a lazy
 * holder, opens the database at PlaybackDaoMaster.SCHEMA_VERSION through a DaoHelper wrapper,
 * builds one PlaybackDaoSession, and then migrates the music_playBack_cache data. The session is
 * placed in OnlineSongCacheMigrationHandler's static field only for the span of that migration.
 * The inner open helper passes create, upgrade and downgrade callbacks to the DaoHelper before
 * doing its own schema work.
 */
package com.huawei.music.playback.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.core.migration.MigrationHelper;

import unnamed.AppContextHolder;
import unnamed.DaoHelper;
import org.greenrobot.greendao.database.Database;
import unnamed.LazyHolder;

public class PlaybackDatabaseHelper {
    /**
     * createValue is the only place that builds the helper, and the private constructor keeps
     * other code from making a second one.
     */
    private static final LazyHolder<PlaybackDatabaseHelper> instanceHolder = new LazyHolder<PlaybackDatabaseHelper>() {
        @Override
        protected PlaybackDatabaseHelper createValue() {
            return new PlaybackDatabaseHelper();
        }
    };
    private final DaoHelper.MusicDBHelper daoHelper;
    private final PlaybackDaoSession daoSession;

    private PlaybackDatabaseHelper() {
        // Logs whether construction runs on the main thread, because the constructor opens the
        // database and migrates synchronously.
        AppLogger.info("PlaybackDatabaseHelper", "PlaybackDatabaseHelper(music_playback.db) new instance is Main: " + BackgroundTaskUtils.isMainThread());
        PlaybackOpenHelper helper = new PlaybackOpenHelper(AppContextHolder.getContext(), "music_playback.db");
        daoHelper = new DaoHelper.MusicDBHelper(helper);
        AppLogger.info("PlaybackDatabaseHelper", "music_playback.db version: " + PlaybackDaoMaster.SCHEMA_VERSION);
        Database db = daoHelper.open(PlaybackDaoMaster.SCHEMA_VERSION);
        daoSession = new PlaybackDaoMaster(db).newSession();
        // The migration handler sees the session only while the migration runs
        OnlineSongCacheMigrationHandler.daoSession = daoSession;
        // Order matters here: the static field must be set before tryMigrate and cleared
        // afterwards. If tryMigrate throws, the clearing line below is skipped and the field keeps
        // this session.
        tryMigrate();
        OnlineSongCacheMigrationHandler.daoSession = null;
    }

    private void tryMigrateByType(String table) {
        AppLogger.info("PlaybackDatabaseHelper", "tryMigrateByType: " + table);
        // The result of doMigrate is only logged, so its outcome does not change whether
        // construction completes.
        AppLogger.info("PlaybackDatabaseHelper", "tryMigrateByType: " + table + " " + MigrationHelper.doMigrate(table));
    }

    public static PlaybackDatabaseHelper getInstance() {
        return instanceHolder.getValue();
    }

    public void tryMigrate() {
        AppLogger.info("PlaybackDatabaseHelper", "tryMigrate: start...");
        tryMigrateByType("music_playBack_cache");
        AppLogger.info("PlaybackDatabaseHelper", "tryMigrate: end");
    }

    public PlaybackDaoSession getDaoSession() {
        return daoSession;
    }

    private class PlaybackOpenHelper extends PlaybackDaoMaster.SchemaOpenHelper {
        private PlaybackOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onCreate(Database db) {
            // daoHelper sees the create first, and then the base class builds both tables with
            // ifNotExists false.
            daoHelper.onCreate();
            super.onCreate(db);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i("PlaybackDatabaseHelper", "Database onUpgrade,old version:" + oldVersion);
            daoHelper.onUpgrade(database, oldVersion, newVersion);
            super.onUpgrade(database, oldVersion, newVersion);
            // This runs after the base upgrade with ifNotExists true, so a table missing at the
            // old version is created while existing tables and their rows are kept.
            PlaybackDaoMaster.createAllTables(database, true);
        }

        @Override
        public void onOpen(Database db) {
            super.onOpen(db);
            AppLogger.info("PlaybackDatabaseHelper", "onOpen");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any downgrade empties both tables: every cached and pre-download row is lost and the
            // tables come back with no rows.
            daoHelper.onDowngrade(db, oldVersion, newVersion);
            // drop the existing tables
            PlaybackDaoMaster.dropAllTables(wrap(db), true);
            // recreate the tables
            PlaybackDaoMaster.createAllTables(wrap(db), true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("PlaybackDatabaseHelper", "SQLiteDatabase onUpgrade,old version:" + oldVersion);
            daoHelper.onUpgrade(db, oldVersion, newVersion);
            // In greenDAO's DatabaseOpenHelper this super call wraps db and calls the Database
            // overload above, so that overload's logging, daoHelper call and table creation also
            // run.
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
