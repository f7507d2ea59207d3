/*
 * Wraps a list of data tables under key M1, set through the annotated constructor on
 * deserialization and left null when that key is absent.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetChartDataTableResult implements Serializable
{
    @JSONField(name = "M1")
    public List<DataTableInfo> mDataTable;

    public GetChartDataTableResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetChartDataTableResult(@JSONField(name = "M1") List<DataTableInfo> dataTable)
    {
        this.mDataTable = dataTable;
    }
}
