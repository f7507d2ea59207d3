// Replaces the maker's db library BaseDbHelper: one database file (SQLCipher-named, on android.database.sqlite) and the DAOs bound to it.
package com.mibetra.fs.db;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.mibetra.fs.db.dao.BaseDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDbHelper extends SQLiteOpenHelper {
    /** The stand-in database is not encrypted, so no key is used. */
    private static final String NO_KEY = "";
    private final Map<Class<?>, BaseDao<?>> daos = new HashMap<>();

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase(NO_KEY);
    }

    /** One DAO of each class per helper, bound to this helper's database. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseDao<?>> T getBaseDao(Class<T> clazz) {
        T dao = (T) daos.get(clazz);
        if (dao == null) {
            try {
                dao = clazz.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("DAO " + clazz.getName() + " needs a public no-argument constructor", e);
            }
            dao.setDb(getDatabase());
            daos.put(clazz, dao);
        }
        return dao;
    }

    public void beginTransaction() throws DbException {
        try {
            getDatabase().beginTransaction();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void setTransactionSuccessful() throws DbException {
        try {
            getDatabase().setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void endTransaction() throws DbException {
        try {
            getDatabase().endTransaction();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public synchronized void close() {
        daos.clear();
        super.close();
    }
}
