/*
 * Holds one writable SQLite connection for a named database and hands out one cached DAO per DAO
 * class, each wired to that connection. The constructor calls reopen, so the database is opened as
 * soon as the helper is built. reopen swaps the connection and empties the cache, so DAOs obtained
 * afterwards use the new handle. The transaction methods forward to the same connection, so
 * several DAO calls can be grouped into one transaction.
 */
package com.sybefen.plugin.crm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.db.exception.DbException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief 基础数据库类
 */
@NoProguard
public abstract class BaseDbHelper extends SQLiteOpenHelper {
    private static String TAG = BaseDbHelper.class.getSimpleName();
    private SQLiteDatabase database;//操作数据库对象（管理整个数据库）
    private String dbName;//数据库名称

    /**
     * Keyed by DAO class name. The map is synchronized because reopen and the constructor clear it
     * outside the synchronized getDao.
     */
    private Map<String, BaseDao> daoCache = Collections.synchronizedMap(new HashMap<String, BaseDao>());

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.dbName = name;
        reopen();
    }

    /**
     * Errors while closing the old handle are printed and ignored, so reopening still proceeds.
     */
    public void reopen() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database = getWritableDatabase();//获取可读写的数据库对象
        daoCache.clear();
    }

    public void beginTransaction() throws DbException {
        try {
            if (database != null) {
                database.beginTransaction();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    /**
     * Commits only if setTransactionSuccessful was called since the matching beginTransaction;
     * otherwise the work is rolled back.
     */
    public void endTransaction() throws DbException {
        try {
            if (database != null) {
                database.endTransaction();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    public void setTransactionSuccessful() throws DbException {
        try {
            if (database != null && database.isOpen()) {
                database.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            throw new DbException(ex);
        }
    }

    @Override
    public synchronized void close() {
        daoCache.clear();
    }

    @SuppressWarnings("unchecked")
    protected synchronized <T extends BaseDao> T getDao(Class<T> clazz) {
        BaseDao dao = daoCache.get(clazz.getName());//从缓存中取
        if (dao == null) {
            try {
                dao = clazz.getConstructor().newInstance();//构建一个对象
                dao.setDatabase(database);
                daoCache.put(clazz.getName(), dao);//放入缓存
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dao == null ? null : (T) dao;
    }
}
