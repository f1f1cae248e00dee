/*
 * Lazily created singleton that owns the "music_framework.db" database and two greenDAO sessions
 * on it. The constructor registers a SignRecord observer, obtains a DatabaseCallback for
 * FrameworkOpenHelper from the factory in DBFactoryHolder, and opens the database at a fixed
 * version. Both sessions come from one SignDaoMaster. Lifecycle callbacks on FrameworkOpenHelper
 * forward to that DatabaseCallback and, on upgrade, to the observers before the tables are
 * ensured.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.BackgroundTaskUtils;
import com.huawei.music.framework.base.database.DBFactoryHolder;
import com.huawei.music.framework.base.database.ObserverList;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignDaoMaster;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignDaoSession;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignRecord;

import java.util.Collections;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class FrameworkDBHelper {

    private final com.huawei.music.framework.base.database.DatabaseCallback frameworkDb;

    private SignDaoSession mainSession;

    private SignDaoSession backgroundSession;

    /**
     * getValue creates the single instance on first use through createValue. All callers of
     * getInstance share it.
     */
    private static final LazyHolder<FrameworkDBHelper> instanceHolder = new LazyHolder() {
        @Override
        protected FrameworkDBHelper createValue() {
            return new FrameworkDBHelper();
        }
    };

    private final com.huawei.music.framework.base.database.DBObservable dbManager;

    private FrameworkDBHelper() {
        // dbManager and frameworkDb are assigned before openDatabase runs, because opening can
        // call FrameworkOpenHelper's onCreate and onUpgrade, which use both fields.
        dbManager = new com.huawei.music.framework.base.database.DBObservable(
            new ObserverList(
                    Collections.singletonList(
                            new SignRecord()
                    )
            ));
        AppLogger.info("Music_Fwk.DatabaseHelper", "FrameworkDBHelper(music_framework.db) new instance is Main: " + BackgroundTaskUtils.isMainThread());
        FrameworkOpenHelper openHelper = new FrameworkOpenHelper(AppContextHolder.getContext(), "music_framework.db");
        frameworkDb = DBFactoryHolder.getFactory().createHelper(openHelper);
        // Opening may run the create, upgrade or downgrade callbacks below while this constructor
        // is still executing.
        Database database = frameworkDb.openDatabase(221102307);
        SignDaoMaster master = new SignDaoMaster(database);
        mainSession = master.newSession();
        // The main session uses greenDAO's default session identity scope and caches entities. The
        // background session uses IdentityScopeType.None, so each query there returns new objects.
        backgroundSession = master.newSession(IdentityScopeType.None);
    }

    public static FrameworkDBHelper getInstance() {
        return instanceHolder.getValue();
    }

    public SignDaoSession getMainSession() {
        return getSession(true);
    }

    /**
     * true gives the identity-scoped main session and false gives the uncached background session;
     * both share one database connection.
     */
    public SignDaoSession getSession(boolean isMain) {
        if (isMain) {
            return mainSession;
        } else {
            return backgroundSession;
        }
    }

    private class FrameworkOpenHelper extends SignDaoMaster.OpenHelper {

        private FrameworkOpenHelper(Context context, String dbName) {
            super(context, dbName);
        }

        @Override
        public void onCreate(Database create) {
            // Runs the callback's close before the base class creates the tables. With
            // MusicDatabaseDelegate this reaches MusicDBHelper.onCreate, which reports any stored
            // encrypted-open failure.
            frameworkDb.close();
            super.onCreate(create);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int version) {
            // Order: callback, base upgrade, observer notification, then createAllTables with
            // ifNotExists true, which adds any missing tables and leaves existing ones untouched.
            frameworkDb.onUpgrade(database, oldVersion, version);
            super.onUpgrade(database, oldVersion, version);
            dbManager.notifyUpgrade(new com.huawei.music.framework.base.database.DatabaseHolder(database), oldVersion, version);
            SignDaoMaster.createAllTables(database, true);
        }

        @Override
        public void onOpen(Database db) {
            super.onOpen(db);
            AppLogger.info("Music_Fwk.DatabaseHelper", "onOpen");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int version) {
            frameworkDb.onSqliteUpgrade(db, oldVersion, version);
            // A downgrade drops and recreates every SignDaoMaster table, so all stored rows are
            // lost.
            SignDaoMaster.dropAllTables(wrap(db), true);
            SignDaoMaster.createAllTables(wrap(db), true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) {
            frameworkDb.onSqliteDowngrade(db, oldVersion, version);
            super.onUpgrade(db, oldVersion, version);
        }
    }
}
