// Replaces the maker's db library DbColumnOperation: a column to sort by, and its direction.
package com.mibetra.fs.db;

public interface DbColumnOperation {
    String getColumnName();

    boolean isDesc();
}
