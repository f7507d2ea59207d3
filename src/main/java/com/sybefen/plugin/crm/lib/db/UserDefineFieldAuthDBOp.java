/*
 * Reads and writes per-field rights in the account database through sqlcipher. Both methods go
 * through getDatabase, which creates the table when it is absent, so no setup call is needed
 * first. A read falls back to DEFAULT_AUTH when no row exists. A write replaces by the
 * (ObjectType, FieldName) primary key.
 */
package com.sybefen.plugin.crm.lib.db;

import android.content.ContentValues;

import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.lib.bean.UserDefineFieldAuth;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/**
 * The field rights table of the current account's database, one row per object type and field.
 */
public class UserDefineFieldAuthDBOp {

    private static final String TABLE = "UserDefineFieldAuth";

    /**
     * A field without a stored right is fully editable (2).
     */
    public static final int DEFAULT_AUTH = 2;

    private static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DbHelper.getInstance().getDatabase();
        // Runs on every call; IF NOT EXISTS makes each repeat a no-op.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " ('ObjectType' TEXT, 'FieldName' TEXT, 'Auth' INTEGER, PRIMARY KEY ('ObjectType', 'FieldName'))");
        return db;
    }

    public static int findObjFieldAuth(String objectType, String fieldName) {
        // Bound arguments keep quotes in the names from breaking the SQL.
        Cursor cursor = getDatabase().rawQuery("SELECT Auth FROM " + TABLE + " WHERE ObjectType = ? AND FieldName = ?",
                new String[]{objectType, fieldName});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : DEFAULT_AUTH;
        } finally {
            // Closed in finally, so the cursor is released even when reading it fails.
            cursor.close();
        }
    }

    /**
     * Stores the rights, replacing those of the same object type and field; the caller holds the
     * transaction.
     */
    public static void updateObjFieldAuthWithoutTran(List<UserDefineFieldAuth> auths) {
        SQLiteDatabase db = getDatabase();
        for (UserDefineFieldAuth auth : auths) {
            ContentValues values = new ContentValues();
            values.put("ObjectType", auth.getObjectType());
            values.put("FieldName", auth.getFieldName());
            values.put("Auth", auth.getAuth());
            // replace removes any row with the same primary key before inserting, so of two rights
            // given for one field in a list, the later one is kept.
            db.replace(TABLE, null, values);
        }
    }
}
