/*
 * Opens greenDAO databases, preferring a SQLCipher-encrypted open and falling back to a plain
 * writable one. MusicDBHelper.open picks the route. If SQLCipher is disabled by the app or a
 * resource flag, it sets a per-database preference flag and opens plain. Otherwise
 * openEncryptedDatabase tries openDatabase, which itself opens plain once that flag is set and
 * otherwise opens through EncryptedDatabaseHelper with the key from EncryptKeyManager. A failed
 * encrypted open is reported, sets the flag so later opens go plain, and is stored in
 * MusicDBHelper so that its onCreate can report it again. upgradeIfColumnsChanged is separate: it
 * compares column counts once per table and app version.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.FileUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.PackageUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.common.encrypt.EncryptKeyManager;
import com.huawei.music.framework.base.common.PreferenceHelper;
import com.huawei.music.framework.base.database.DatabaseSchema;
import com.huawei.music.framework.core.report.ReportFactory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.EncryptedDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONException;
import org.json.JSONObject;

public final class DaoHelper {

    /**
     * The start timestamp and the file-existence check are taken before the attempt, because
     * opening may create the file. Both values feed the error report sent now and the one onCreate
     * sends later.
     */
    private static Database openEncryptedDatabase(MusicDBHelper dbHelper, int version) {
        DatabaseOpenHelper databaseInfo = dbHelper.getDatabaseInfo();
        String secretKey = EncryptKeyManager.getDbPassword();

        // elapsedRealtime is kept as a string "startts"; reportDatabaseError adds "endts" when it
        // runs, so the two values span the failed attempt.
        String startts = String.valueOf(SystemClock.elapsedRealtime());
        String databaseName = databaseInfo.getDatabaseName();
        boolean isDatabaseExist = isDatabaseFileExisting(databaseName);
        Database database;
        try {
            database = openDatabase(databaseInfo, secretKey, version);
        } catch (Throwable throwable) {
            AppLogger.errorWithThrowable("Music_Fwk.DaoHelper", "Music_Fwk.DaoHelper", throwable);
            reportDatabaseError(databaseName, "false", startts, throwable);
            // After any failure, the flag makes every later openDatabase for this name return the
            // plain database without trying encryption.
            markEncrypted(databaseName);
            // The third argument is whether the file existed, not whether anything succeeded.
            // MusicDBHelper.onCreate turns it into "true" or "false_create".
            dbHelper.recordFailure(throwable, startts, isDatabaseExist);
            try {
                // Plain fallback. If it throws, it is tried once more, and a second exception
                // propagates to the caller of open.
                database = databaseInfo.getWritableDb();
            } catch (Throwable tr) {
                AppLogger.errorWithThrowable("Music_Fwk.DaoHelper", "Music_Fwk.DaoHelper", tr);
                database = databaseInfo.getWritableDb();
            }
        }
        return database;
    }

    private static Database openDatabase(DatabaseOpenHelper databaseInfo, String secretKey, int version) {
        String name = databaseInfo.getDatabaseName();
        AppLogger.info("Music_Fwk.DaoHelper", "getDatabase(" + name + "): Get database.");

        // The flag check comes first, so a database once flagged is never again opened with the
        // key.
        if (isMarkedEncrypted(name)) {
            AppLogger.warn("Music_Fwk.DaoHelper", "getDatabase(" + name + "): Get plain database.");
            return databaseInfo.getWritableDb();
        }

        // Used only for the log line. EncryptedDatabaseHelper decides creation versus upgrade
        // itself.
        boolean create = !isDatabaseFileExisting(name);
        AppLogger.info("Music_Fwk.DaoHelper",
            "getDatabase(" + name + "): use compat encrypt db, create = " + create);
        // Anonymous hook with no methods overridden, handed to the SQLCipher helper constructor.
        SQLiteDatabaseHook dbHook = new SQLiteDatabaseHook() {};
        try {
            EncryptedDatabaseHelper openHelper =
                new EncryptedDatabaseHelper(
                    AppContextHolder.getContext(), version, databaseInfo, dbHook);
            // Opening with the key triggers onCreate, onUpgrade and onOpen on
            // EncryptedDatabaseHelper. Those wrap the cipher database and forward to greenDAO's
            // DatabaseOpenHelper, so the normal schema code runs against the encrypted file.
            return openHelper.wrapDatabase(openHelper.getWritableDatabase(secretKey));
        } catch (Throwable throwable){
            AppLogger.errorWithThrowable("Music_Fwk.DaoHelper", "Music_Fwk.DaoHelper", throwable);
            // Rethrown so openEncryptedDatabase can report the failure and fall back to the plain
            // database.
            throw throwable;
        }
    }

    /**
     * Adapts SQLCipher's open-helper callbacks to greenDAO's DatabaseOpenHelper by wrapping each
     * cipher database in an EncryptedDatabase.
     */
    private static class EncryptedDatabaseHelper extends SQLiteOpenHelper {

        private final DatabaseOpenHelper dbInfo;

        private EncryptedDatabaseHelper(
            Context context, int version, DatabaseOpenHelper databaseInfo, SQLiteDatabaseHook dbHook) {
            super(context, databaseInfo.getDatabaseName(), null, version, dbHook);
            dbInfo = databaseInfo;
            // The native libraries are loaded in the constructor, before getWritableDatabase is
            // called on this helper.
            net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
        }

        protected Database wrapDatabase(net.sqlcipher.database.SQLiteDatabase database) {
            return new EncryptedDatabase(database);
        }

        @Override
        public void onCreate(net.sqlcipher.database.SQLiteDatabase db) {
            dbInfo.onCreate(wrapDatabase(db));
        }

        @Override
        public void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion) {
            dbInfo.onUpgrade(wrapDatabase(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(net.sqlcipher.database.SQLiteDatabase db) {
            dbInfo.onOpen(wrapDatabase(db));
        }
    }

    public static void upgradeIfColumnsChanged(Database database,
                                               Class<? extends AbstractDao<?, ?>> daoClass,
                                               String tableName) {

        if (database == null || daoClass == null || StringUtils.isEmptyChars(tableName)) {
            AppLogger.warn("Music_Fwk.DaoHelper", "params error!");
            return;
        }
        // The key includes the app version code, so the counter restarts after an app update.
        // Example: table "t" at version 5 gives key "t_5".
        String key = tableName + "_" + PackageUtils.getVersionCode();

        int openRecord = PreferenceHelper.getInt("openRecords", key, 0);

        // Counter trace: the first call sees 0 and only stores 1. The second sees 1, compares the
        // schema and stores 2. Every later call sees 2 and returns immediately, so the check runs
        // only on the second call per table and version.
        switch (openRecord) {
            case 0:
                break;
            case 1:
                // The old count comes from the existing table, the new count from the DAO's entity
                // columns. Only the counts are compared, so a change that keeps the number of
                // columns triggers no upgrade.
                int oldColumns = ArrayUtils.size(DatabaseSchema.getColumns(database, tableName));
                int newColumns = new DaoConfig(database, daoClass).allColumns.length;
                AppLogger.info("Music_Fwk.DaoHelper", tableName + " oldColumnSize=" + oldColumns + " newColumnSize=" + newColumns);
                if (newColumns != oldColumns) {
                    DatabaseSchema.upgrade(database, daoClass);
                }
                break;
            default:
                return;
        }

        PreferenceHelper.putInt("openRecords", key, openRecord + 1);
    }

    /**
     * Does nothing when throwable or databaseName is null, or when the printed stack trace is
     * empty. Otherwise it sends one JSON report with the database name, the caller's "lose" value,
     * the exception type, both timestamps and the full stack trace.
     */
    public static void reportDatabaseError(String databaseName, String lose, String startTs, Throwable throwable) {
        if (throwable == null || databaseName == null) {
            return;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            throwable.printStackTrace(printWriter);
            String message = stringWriter.toString();
            if (StringUtils.isEmptyChars(message)) {
                return;
            }

            JSONObject obj = new JSONObject();
            obj.put("dbName", databaseName);
            obj.put("lose", lose);
            obj.put("type", throwable.getClass().getName());
            obj.put("startts", startTs);
            obj.put("endts", String.valueOf(SystemClock.elapsedRealtime()));
            obj.put("message", message);
            ReportFactory.newReportBuilder().addKey("OM111").addJson2(obj).send();
        } catch (JSONException e) {
            AppLogger.warnWithThrowable("Music_Fwk.DaoHelper", "Music_Fwk.DaoHelper", e);
        } finally {
            // Both writers are closed in finally, so they are released even when JSON building
            // throws or the early return is taken.
            IoUtils.close(stringWriter);
            IoUtils.close(printWriter);
        }
    }

    /**
     * Stores 1 under "enc_" plus the database name. isMarkedEncrypted reads the same key with
     * default 0, and the shown code never resets it, so the plain route persists across launches.
     */
    private static void markEncrypted(String dbName) {
        PreferenceHelper.putInt("MusicDatabaseVersionSP", encryptedPrefKey(dbName), 1);
    }

    private static boolean isMarkedEncrypted(String dbName) {
        return 1 == PreferenceHelper.getInt("MusicDatabaseVersionSP", encryptedPrefKey(dbName), 0);
    }

    private static String encryptedPrefKey(String dbName) {
        return "enc_" + dbName;
    }

    /**
     * Looks in the app's standard database directory. FileUtils.isValidFile decides whether the
     * file counts as existing.
     */
    private static boolean isDatabaseFileExisting(String dbName) {
        File file = AppContextHolder.getContext().getDatabasePath(dbName);
        return FileUtils.isValidFile(file);
    }

    /**
     * Per-database wrapper that chooses the open route and keeps the last encrypted-open failure
     * until onCreate can report it.
     */
    public static class MusicDBHelper {

        private final DatabaseOpenHelper dbInfo;

        private final String databaseName;

        /**
         * Once set to true it is never cleared, so every later onCreate reports the stored failure
         * again.
         */
        private boolean failed = false;

        private int oldVersion = 0;

        private int newVersion = 0;

        private Throwable lastThrowable;

        /**
         * Holds whether the database file existed before the failed encrypted open, as passed by
         * openEncryptedDatabase.
         */
        private boolean lastSucceeded;

        private String lastTimestamp;

        public MusicDBHelper(DatabaseOpenHelper databaseInfo) {
            dbInfo = databaseInfo;
            databaseName = databaseInfo.getDatabaseName();
            AppLogger.info(getLogTag(), "MusicDBHelper(" + databaseName + ") new instance");
        }

        private void recordFailure(Throwable throwable, String timestamp, boolean succeeded) {
            failed = true;
            lastThrowable = throwable;
            lastTimestamp = timestamp;
            lastSucceeded = succeeded;
        }

        private String getLogTag() {
            return "Music_Fwk.MusicDBHelper-" + databaseName;
        }

        /**
         * Both the app-wide switch and the resource config must leave SQLCipher enabled for the
         * encrypted route. Either one disabled flags the database and opens it plain.
         */
        public Database open(int version) {
            boolean isConfigDisabled = ResConfigUtil.isConfigOpen("platform_framework_disable_sqlcipher",
                    R.bool.platform_framework_disable_sqlcipher, false);
            Database database;
            if (!AppContextHolder.isSqlcipherDisabled() && !isConfigDisabled) {
                database = openEncryptedDatabase(this, version);
            } else {
                AppLogger.info(getLogTag(), "init with un encrypt db");
                markEncrypted(databaseName);
                database = dbInfo.getWritableDb();
            }

            return database;
        }

        public DatabaseOpenHelper getDatabaseInfo() {
            return dbInfo;
        }

        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            AppLogger.info(getLogTag(), "onUpgrade oldVersion:" + oldVersion + ",newVersion:" + newVersion);
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }

        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.info(getLogTag(), "onDowngrade newVersion:" + newVersion);
        }

        public void onCreate() {
            AppLogger.info(getLogTag(), "onCreate");
            // Reports only when an encrypted open failed and SQLCipher is not disabled app-wide.
            // It sends "true" if the file already existed before that attempt and "false_create"
            // if it did not.
            if (failed && !AppContextHolder.isSqlcipherDisabled()) {
                reportDatabaseError(databaseName, lastSucceeded ? "true" : "false_create", lastTimestamp, lastThrowable);
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.info(getLogTag(), "onUpgrade oldVersion:" + oldVersion + ",newVersion:" + newVersion);
            this.oldVersion = oldVersion;
            this.newVersion = newVersion;
        }
    }
}
