package unnamed;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import com.huawei.music.framework.base.database.DatabaseCallback;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignDaoMaster;

/**
 * database delegate
 */
public class MusicDatabaseDelegate implements DatabaseCallback {

    private final DaoHelper.MusicDBHelper delegate;

    /**
     * get musicDBHelper
     *
     * @param musicDbOpenHelper SignDaoMaster.OpenHelper
     */
    public MusicDatabaseDelegate(SignDaoMaster.OpenHelper musicDbOpenHelper) {
        // Keeps the open helper; all callbacks below are forwarded to it.
        delegate = new DaoHelper.MusicDBHelper(musicDbOpenHelper);
    }


    /**
     * open database
     *
     * @param version database version
     * @return Database
     */
    @Override
    public Database openDatabase(int version) {
        return delegate.open(version);
    }


    /**
     * notify that the database has been created
     */
    @Override
    public void close() {
        // Runs from the open helper's onCreate. The helper's onCreate reports a failure recorded
        // during an earlier encrypted open, if there was one.
        delegate.onCreate();
    }

    /**
     * monitoring database upgrade
     *
     * @param db database
     * @param oldVersion origin version
     * @param newVersion new version
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        delegate.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * monitoring database downgrade
     *
     * @param db database
     * @param oldVersion origin version
     * @param newVersion new version
     */
    @Override
    public void onSqliteUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * monitoring database upgrade
     *
     * @param db database
     * @param oldVersion origin version
     * @param newVersion new version
     */
    @Override
    public void onSqliteDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(db, oldVersion, newVersion);
    }
}
