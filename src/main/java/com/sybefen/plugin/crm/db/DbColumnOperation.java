/*
 * One sort key for DaoUtils ordering: a column name and whether it sorts descending.
 */
package com.sybefen.plugin.crm.db;

public interface DbColumnOperation {
    String getColumnName();

    boolean isDesc();
}
