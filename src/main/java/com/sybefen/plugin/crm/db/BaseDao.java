/*
 * Base class for table-specific data access objects over one SQLiteDatabase. Subclasses supply the
 * table name and the mapping between an entity and ContentValues or a Cursor row, and this class
 * builds replace, update, delete and query calls from them. setDatabase must run before any other
 * method, because every method uses the database field directly. Database failures come back
 * wrapped in DbException. The methods named with InTransaction, and replaceAll, open their own
 * transaction; the others run inside whatever transaction the caller has begun.
 */
package com.sybefen.plugin.crm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybefen.plugin.crm.db.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    /**
     * Injected by setDatabase and shared with the helper that created this DAO.
     */
    protected SQLiteDatabase database;

    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public abstract ContentValues toContentValues(T entity);

    public abstract T fromCursor(Cursor cursor);

    public abstract String getTableName();

    /**
     * A null entity is ignored. endTransaction in the finally block commits only if
     * setTransactionSuccessful was reached; otherwise the replace is rolled back. A failure while
     * ending the transaction is wrapped as well.
     */
    public void saveInTransaction(T entity) throws DbException {
        if (entity != null) {
            try {
                database.beginTransaction();
                replace(entity);
                database.setTransactionSuccessful();
            } catch (Throwable ex) {
                throw new DbException(ex);
            } finally {
                try {
                    database.endTransaction();
                } catch (Throwable ex) {
                    throw new DbException(ex);
                }
            }
        }
    }

    /**
     * SQLite replace inserts the row, or first deletes any existing row whose unique or primary
     * key conflicts with it. There is no transaction of its own here, so it joins the caller's
     * transaction if one is open.
     */
    public void replace(T entity) throws DbException {
        try {
            database.replace(getTableName(), null, toContentValues(entity));
        } catch (Throwable ex) {
            throw new DbException(ex);
        }
    }

    /**
     * Every column produced by toContentValues is written to each row that matches where, not only
     * the changed fields.
     */
    public void updateByObject(T entity, String where, String[] whereArgs) throws DbException {
        this.update(toContentValues(entity), where, whereArgs);
    }

    public void update(ContentValues values, String where, String[] whereArgs) throws DbException {
        try {
            database.update(getTableName(), values, where, whereArgs);
        } catch (Throwable ex) {
            throw new DbException(ex);
        }
    }

    /**
     * All entities are written in one transaction. If any replace throws, the inner finally ends
     * the transaction without success, so none of them are kept. A null list is ignored.
     */
    public void replaceAll(List<T> entities) throws DbException {
        if (entities != null) {
            try {
                database.beginTransaction();
                try {
                    for (T entity : entities) {
                        replace(entity);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Throwable ex) {
                throw new DbException(ex);
            }
        }
    }

    /**
     * There is no transaction here, so each row is committed on its own unless the caller opened
     * one. A failure partway through leaves the earlier rows saved and skips the rest.
     */
    public void replaceEach(List<T> entities) throws DbException {
        if (entities != null) {
            for (T entity : entities) {
                replace(entity);
            }
        }
    }

    public void deleteInTransaction(String whereClause, String[] whereArgs) throws DbException {
        try {
            database.beginTransaction();
            delete(whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Throwable ex) {
            throw new DbException(ex);
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable ex) {
                throw new DbException(ex);
            }
        }
    }

    /**
     * No checked exception is declared, yet sneakyThrow still raises the wrapped DbException.
     */
    public void delete(String whereClause, String[] whereArgs) {
        try {
            database.delete(getTableName(), whereClause, whereArgs);
        } catch (Throwable ex) {
            throw BaseDao.<RuntimeException>sneakyThrow(new DbException(ex));
        }
    }

    public void deleteAll() throws DbException {
        // The where clause "1" is true for every row, so the whole table is emptied in one
        // transaction.
        deleteInTransaction("1", null);
    }

    /**
     * Runs "select * from <table>" and maps every row through fromCursor.
     */
    public List<T> queryAll() throws DbException {
        StringBuilder builder = new StringBuilder();
        builder.append("select ").append("*");
        builder.append(" from ").append(getTableName());
        return query(builder.toString());
    }

    /**
     * selectionArgs bind to the ? placeholders in order. Rows are mapped in cursor order, and no
     * matching rows gives an empty list, not null.
     */
    public List<T> query(String sql, String... selectionArgs) throws DbException {
        List<T> list = new ArrayList<T>();
        try {
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    T item = fromCursor(cursor);
                    list.add(item);
                }
                cursor.close();
            }
        } catch (Throwable ex) {
            throw new DbException(ex);
        }
        return list;
    }

    /**
     * Reads column 0 of each row as a string, for queries that select a single value such as ids.
     */
    public List<String> queryFirstColumn(String sql, String... selectionArgs) throws DbException {
        List<String> list = new ArrayList<String>();
        try {
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String item = cursor.getString(0);
                    list.add(item);
                }
                cursor.close();
            }
        } catch (Throwable ex) {
            throw new DbException(ex);
        }
        return list;
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" so the compiler
        // sees the branch end.
        throw (E) thrown;
    }
}
