// Stand-in for SQLCipher's SQLiteOpenHelper (encrypted SQLite is not available here): android.database.sqlite's helper handing out the SQLCipher-named database; the password argument is accepted and not used (no encryption).
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;
    private android.database.sqlite.SQLiteDatabase wrappedOf;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The CursorFactory argument is dropped and null is passed on, so cursors always come from
        // the platform; SQLCipher's helper hands its factory on when it opens the database.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    public synchronized void close() {
        helper.close();
        wrapped = null;
        wrappedOf = null;
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrappedOf != db) {
            wrappedOf = db;
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }
}
