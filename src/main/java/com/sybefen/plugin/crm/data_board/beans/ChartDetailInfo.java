/*
 * Describes one chart as returned by the chart-detail call: its name and ID, a filter panel, the
 * series to plot, the query conditions, a drill-down chart ID and a data table. The nested beans
 * come from the same JSON object under keys M3, M4, M5 and M8. fastjson can fill the fields
 * directly or through the annotated constructor.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChartDetailInfo implements Serializable {
    @JSONField(name = "M1")
    public String mChartName;
    @JSONField(name = "M2")
    public int mChartID;
    @JSONField(name = "M3")
    public FilterPanelInfo mFilterPanel;
    @JSONField(name = "M4")
    public List<ChartSeriesInfo> mChartSeriesList;
    /**
     * Reuses BoardFilterInfo, the same type the service sends as a filter, so a received chart's
     * conditions can be passed back into a later request.
     */
    @JSONField(name = "M5")
    public BoardFilterInfo mQueryConditions;
    @JSONField(name = "M6")
    public int mDimensionType;
    @JSONField(name = "M7")
    public int mGoDownChartId;  // 下钻图表ID
    /**
     * Tabular form of the data, nested as table, then rows, then columns; it may be null when the
     * JSON lacks M8.
     */
    @JSONField(name = "M8")
    public DataTableInfo mDataTable;

    public ChartDetailInfo() {
    }

    /**
     * Parameter names under JSONField must match the field keys M1 to M8, or fastjson fills the
     * wrong field.
     */
    @JSONCreator
    public ChartDetailInfo(
            @JSONField(name = "M1") String mChartName,
            @JSONField(name = "M2") int mChartID,
            @JSONField(name = "M3") FilterPanelInfo mFilterPanel,
            @JSONField(name = "M4") List<ChartSeriesInfo> mChartSeriesList,
            @JSONField(name = "M5") BoardFilterInfo mQueryConditions,
            @JSONField(name = "M6") int mDimensionType,
            @JSONField(name = "M7") int mGoDownChartId,
            @JSONField(name = "M8") DataTableInfo mDataTable) {
        this.mChartName = mChartName;
        this.mChartID = mChartID;
        this.mFilterPanel = mFilterPanel;
        this.mChartSeriesList = mChartSeriesList;
        this.mQueryConditions = mQueryConditions;
        this.mDimensionType = mDimensionType;
        this.mGoDownChartId = mGoDownChartId;
        this.mDataTable = mDataTable;
    }
}
