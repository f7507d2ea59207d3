/*
 * Returns one chart's detail object under M1, its data table under M2 and a separate String under
 * M3. fastjson fills all three through the annotated constructor. The class does not parse the M3
 * string or relate it to the M1 object.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GetChartDetailResult implements Serializable
{
    @JSONField(name = "M1")
    public ChartDetailInfo mChartDetail;

    @JSONField(name = "M2")
    public DataTableInfo mDataTable;

    @JSONField(name = "M3")
    public String mChartDetailJSON;

    public GetChartDetailResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetChartDetailResult(@JSONField(name = "M1") ChartDetailInfo chartDetail,
                                @JSONField(name = "M2") DataTableInfo dataTable,
                                @JSONField(name = "M3") String chartDetailJSON)
    {
        this.mChartDetail = chartDetail;
        this.mDataTable = dataTable;
        this.mChartDetailJSON = chartDetailJSON;
    }
}
