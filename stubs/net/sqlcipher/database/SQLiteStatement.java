// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement (native SQLCipher does not load on the JVM).
package net.sqlcipher.database;

/**
 * A compiled statement: hands on to android.database.sqlite.SQLiteStatement.
 */
public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement delegate;

    /**
     * Unlike SQLCipher, where statements run on its own encrypted native engine, this stub passes
     * every call straight to an Android platform statement.
     */
    SQLiteStatement(android.database.sqlite.SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    public void bindNull(int index) {
        delegate.bindNull(index);
    }

    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        delegate.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        delegate.bindBlob(index, value);
    }

    public void clearBindings() {
        delegate.clearBindings();
    }

    public void execute() {
        delegate.execute();
    }

    public long executeInsert() {
        return delegate.executeInsert();
    }

    public int executeUpdateDelete() {
        return delegate.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return delegate.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return delegate.simpleQueryForString();
    }

    public void close() {
        delegate.close();
    }
}
