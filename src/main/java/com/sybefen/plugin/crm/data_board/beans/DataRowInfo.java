/*
 * Holds one table row as a list of DataColumnInfo cells under M1, and DataTableInfo keeps a list
 * of these rows.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Cells keep only a name string, so a row's values are read by their position in mColumns.
 */
public class DataRowInfo implements Serializable {
    @JSONField(name = "M1")
    public List<DataColumnInfo> mColumns;

    public DataRowInfo() {
    }

    @JSONCreator
    public DataRowInfo(@JSONField(name = "M1") List<DataColumnInfo> mColumns) {
        this.mColumns = mColumns;
    }
}
