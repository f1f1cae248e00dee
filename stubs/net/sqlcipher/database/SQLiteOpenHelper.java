// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper (native SQLCipher does not load on the JVM).
package net.sqlcipher.database;

import android.content.Context;

/**
 * Creates / upgrades / opens a database like SQLCipher's helper, handing on to
 * android.database.sqlite.SQLiteOpenHelper; the password is not applied (no cipher on the JVM).
 */
public abstract class SQLiteOpenHelper {
    private final PlatformHelper platformHelper;

    private final SQLiteDatabaseHook hook;

    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            SQLiteDatabaseHook hook) {
        this.platformHelper = new PlatformHelper(context, name, version);
        this.hook = hook;
    }

    /**
     * The password is ignored and the file opens unencrypted, unlike SQLCipher, which keys the
     * database with it.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(platformHelper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getWritableDatabase(char[] password) {
        return wrap(platformHelper.getWritableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return wrap(platformHelper.getReadableDatabase());
    }

    public synchronized SQLiteDatabase getReadableDatabase(char[] password) {
        return wrap(platformHelper.getReadableDatabase());
    }

    public String getDatabaseName() {
        return platformHelper.getDatabaseName();
    }

    public synchronized void close() {
        platformHelper.close();
        wrapped = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.getDelegate() != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    private final class PlatformHelper extends android.database.sqlite.SQLiteOpenHelper {
        PlatformHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            // preKey and postKey run back to back with no key set between them, unlike SQLCipher,
            // which keys the database after preKey and before postKey.
            if (hook != null) {
                hook.preKey(wrap(db));
                hook.postKey(wrap(db));
            }
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onOpen(wrap(db));
        }
    }
}
