// Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher's AAR holds only native libraries that do not load on the JVM).
package net.sqlcipher;

/**
 * The cursor type SQLCipher's queries return: an android.database.Cursor.
 */
public interface Cursor extends android.database.Cursor {
}
