/*
 * Builds SQL text by concatenation: an ORDER BY clause from column sort descriptors and the quoted
 * body of an IN list from string ids.
 */
package com.sybefen.plugin.crm.db;

import android.text.TextUtils;

public class DaoUtils {

    public static String orderBy(DbColumnOperation columnOperation, DbColumnOperation... columnOperations) {
        return orderByWithPrefix(null, columnOperation, columnOperations);
    }

    /**
     * Example: prefix "c" with name ascending and time descending gives " order by c.name, c.time
     * desc". With no prefix the column names stand alone, and with no columns at all the result is
     * "".
     */
    public static String orderByWithPrefix(String tablePrefix, DbColumnOperation columnOperation, DbColumnOperation... columnOperations) {
        if (TextUtils.isEmpty(tablePrefix)) {
            tablePrefix = "";
        } else {
            tablePrefix += ".";
        }
        // The single operation goes first and the varargs follow; when columnOperation is null,
        // only the varargs are used.
        if (columnOperations == null || columnOperations.length == 0) {
            if (columnOperation == null) {
                return "";
            }
            columnOperations = new DbColumnOperation[]{columnOperation};
        } else if (columnOperation != null) {
            DbColumnOperation[] allOperations = new DbColumnOperation[columnOperations.length + 1];
            allOperations[0] = columnOperation;
            System.arraycopy(columnOperations, 0, allOperations, 1, columnOperations.length);
            columnOperations = allOperations;
        }
        StringBuilder sqlByOrder = new StringBuilder(" order by");
        for (DbColumnOperation operation : columnOperations) {
            sqlByOrder.append(" ").append(tablePrefix).append(operation.getColumnName()).append(operation.isDesc() ? " desc," : ",");
        }
        // Drops the comma left after the last column.
        sqlByOrder.deleteCharAt(sqlByOrder.length() - 1);
        return sqlByOrder.toString();
    }

    /**
     * Example: {"a", "b'c"} becomes "'a','b''c'". Null or empty input gives "". The surrounding
     * parentheses are not added here.
     */
    public static String toSqlInList(String[] dbIds) {
        String dbIdStr = "";
        if (dbIds != null && dbIds.length != 0) {
            StringBuilder dbIdsStrBuilder = new StringBuilder();
            for (int i = 0; i < dbIds.length - 1; i++) {
                dbIdsStrBuilder.append("'").append(escapeQuotes(dbIds[i])).append("'");
                dbIdsStrBuilder.append(",");
            }
            dbIdsStrBuilder.append("'").append(escapeQuotes(dbIds[dbIds.length - 1])).append("'");
            dbIdStr = dbIdsStrBuilder.toString();
        }
        return dbIdStr;
    }

    // 转义单引号，防止拼接的SQL被注入
    private static String escapeQuotes(String value) {
        // A null id becomes the text null via String.valueOf, and is then quoted like any other
        // value.
        return String.valueOf(value).replace("'", "''");
    }
}
