/*
 * Names a table and holds its rows under M1 and M2. ChartDetailInfo carries it under M8, and it
 * nests as table, then DataRowInfo rows, then DataColumnInfo cells.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DataTableInfo implements Serializable {
    @JSONField(name = "M1")
    public String mName;
    /**
     * The list is null when M2 is absent from the JSON, and nothing here checks that rows have
     * equal column counts.
     */
    @JSONField(name = "M2")
    public List<DataRowInfo> mRows;

    public DataTableInfo() {
    }

    @JSONCreator
    public DataTableInfo(
            @JSONField(name = "M1") String mName,
            @JSONField(name = "M2") List<DataRowInfo> mRows) {
        this.mName = mName;
        this.mRows = mRows;
    }
}
