// Stand-in for SQLCipher's Cursor (encrypted SQLite is not available here): an android.database.Cursor under the SQLCipher name.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
