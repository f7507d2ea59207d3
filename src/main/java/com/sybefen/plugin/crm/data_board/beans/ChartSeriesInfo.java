/*
 * Describes one series in a chart: its name, its list of data points, a chart type code, the axis
 * indices it binds to and its axis labels. ChartDetailInfo carries a list of these under M4, and
 * each holds ChartSeriesDataInfo points under M2. All fields map to keys M1 to M9 for fastjson.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChartSeriesInfo implements Serializable {
    @JSONField(name = "M1")
    public String mName;
    /**
     * Stays null if M2 is absent from the JSON, so iterating it needs a null check.
     */
    @JSONField(name = "M2")
    public List<ChartSeriesDataInfo> mDatas;
    @JSONField(name = "M3")
    public int mChartType;
    /**
     * Both axis fields are ints used as indices; nothing here checks them against the number of
     * axes available.
     */
    @JSONField(name = "M4")
    public int mXAxisIndex;
    @JSONField(name = "M5")
    public int mYAxisIndex;
    /**
     * The only boolean in this class; the other flags in these beans are ints.
     */
    @JSONField(name = "M6")
    public boolean mIsValueOnX;
    /**
     * The x-axis label is a String, but the y-axis label under M8 is an int, so the two are read
     * differently.
     */
    @JSONField(name = "M7")
    public String mXAxisLabel;
    @JSONField(name = "M8")
    public int mYAxisLabel;
    @JSONField(name = "M9")
    public int mSeriesID;

    public ChartSeriesInfo() {
    }

    /**
     * fastjson fills the nine fields through this constructor by matching each JSONField name.
     */
    @JSONCreator
    public ChartSeriesInfo(
            @JSONField(name = "M1") String mName,
            @JSONField(name = "M2") List<ChartSeriesDataInfo> mDatas,
            @JSONField(name = "M3") int mChartType,
            @JSONField(name = "M4") int mXAxisIndex,
            @JSONField(name = "M5") int mYAxisIndex,
            @JSONField(name = "M6") boolean mIsValueOnX,
            @JSONField(name = "M7") String mXAxisLabel,
            @JSONField(name = "M8") int mYAxisLabel,
            @JSONField(name = "M9") int mSeriesID
    ) {
        this.mName = mName;
        this.mDatas = mDatas;
        this.mChartType = mChartType;
        this.mXAxisIndex = mXAxisIndex;
        this.mYAxisIndex = mYAxisIndex;
        this.mIsValueOnX = mIsValueOnX;
        this.mXAxisLabel = mXAxisLabel;
        this.mYAxisLabel = mYAxisLabel;
        this.mSeriesID = mSeriesID;
    }
}
