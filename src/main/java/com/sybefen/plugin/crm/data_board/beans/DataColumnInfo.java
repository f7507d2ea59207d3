/*
 * Holds a single named cell for table data under key M1; DataRowInfo keeps a list of these as its
 * columns.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DataColumnInfo implements Serializable {
    @JSONField(name = "M1")
    public String mName;

    public DataColumnInfo() {
    }

    /**
     * fastjson fills mName from M1 through this constructor.
     */
    @JSONCreator
    public DataColumnInfo(@JSONField(name = "M1") String mName) {
        this.mName = mName;
    }
}
