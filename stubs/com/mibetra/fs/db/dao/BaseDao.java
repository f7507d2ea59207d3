// Replaces the maker's db library BaseDao: a table's rows as objects of T, stored and read through the helper's database.
package com.mibetra.fs.db.dao;

import android.content.ContentValues;

import com.lidroid.xutils.exception.DbException;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    protected SQLiteDatabase db;

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract String getTableName();

    /** The object of the cursor's current row. */
    public abstract Object cursorToClass(Cursor cursor);

    /** The column values of an object of T. */
    public abstract ContentValues getContentValues(Object object);

    @SuppressWarnings("unchecked")
    public List<T> findAllBySql(String sql, String[] selectionArgs) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                list.add((T) cursorToClass(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first column of every row the query gives, as text. */
    public List<String> getStrListBySql(String sql, String[] selectionArgs) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first row the query gives, or null. */
    public Object findBySql(String sql, String[] selectionArgs) {
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            return cursor.moveToFirst() ? cursorToClass(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(getTableName(), values, whereClause, whereArgs);
    }

    /** Deletes the matching rows in a transaction of its own. */
    public int delete(String whereClause, String[] whereArgs) {
        db.beginTransaction();
        try {
            int n = deleteWithoutTran(whereClause, whereArgs);
            db.setTransactionSuccessful();
            return n;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the matching rows inside whatever transaction is open. */
    public int deleteWithoutTran(String whereClause, String[] whereArgs) {
        return db.delete(getTableName(), whereClause, whereArgs);
    }

    /** Inserts the row, or replaces the row with the same primary key. */
    public void saveOrUpdate(T entity) throws DbException {
        try {
            db.replace(getTableName(), null, getContentValues(entity));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** All rows in one transaction: either all are written or none. */
    public void saveOrUpdateAll(List<T> entities) throws DbException {
        try {
            db.beginTransaction();
            try {
                saveOrUpdateAllWithoutTran(entities);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** All rows inside whatever transaction is open. */
    public void saveOrUpdateAllWithoutTran(List<T> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (T entity : entities) {
            saveOrUpdate(entity);
        }
    }

    public void update(T entity, String whereClause, String[] whereArgs) throws DbException {
        try {
            update(getContentValues(entity), whereClause, whereArgs);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll() throws DbException {
        try {
            delete(null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
