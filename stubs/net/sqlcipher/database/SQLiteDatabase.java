// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (native SQLCipher does not load on the JVM).
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

/**
 * An SQLCipher database handle that hands on to a plain android.database.sqlite.SQLiteDatabase
 * (there is no cipher on the JVM: the key is not applied).
 */
public class SQLiteDatabase {
    /** Factory for custom cursors (none is used: pass null). */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase delegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** Loads SQLCipher's native libraries: nothing to load here. */
    public static void loadLibs(Context context) {
    }

    android.database.sqlite.SQLiteDatabase getDelegate() {
        return delegate;
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new QueryCursor(delegate.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    public String getPath() {
        return delegate.getPath();
    }

    public void close() {
        delegate.close();
    }

    private static final class QueryCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        QueryCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
