// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook (native SQLCipher does not load on the JVM).
package net.sqlcipher.database;

/**
 * Statements run on a database before and after it is keyed; none by default.
 */
public interface SQLiteDatabaseHook {
    default void preKey(SQLiteDatabase database) {
    }

    default void postKey(SQLiteDatabase database) {
    }
}
