// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (native SQLCipher does not load on the JVM).
package net.sqlcipher.database;

/**
 * An SQLite error.
 */
public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }
}
