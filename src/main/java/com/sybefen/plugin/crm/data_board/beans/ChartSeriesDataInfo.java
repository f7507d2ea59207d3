/*
 * Holds one data point of a chart series, with every value kept as a string: legend, category,
 * value, time and item ID. An int flag marks whether the point supports drill-down.
 * ChartSeriesInfo holds a list of these under its M2 key.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChartSeriesDataInfo implements Serializable {
    @JSONField(name = "M1")
    public String mLegendData;
    @JSONField(name = "M2")
    public String mCategoryData;
    /**
     * The value arrives as a string, so any numeric plotting must parse it and handle text that is
     * not a number.
     */
    @JSONField(name = "M3")
    public String mValueData;
    @JSONField(name = "M4")
    public String mTimeData;
    /**
     * A string ID, unlike the int mGoDownItemID in BoardFilterInfo, so passing it there needs a
     * conversion.
     */
    @JSONField(name = "M5")
    public String mItemID;
    /**
     * An int rather than a boolean, so callers compare it against a number.
     */
    @JSONField(name = "M6")
    public int mIsGoDownSupported;  // 是否支持下钻

    public ChartSeriesDataInfo() {
    }

    @JSONCreator
    public ChartSeriesDataInfo(
            @JSONField(name = "M1") String mLegendData,
            @JSONField(name = "M2") String mCategoryData,
            @JSONField(name = "M3") String mValueData,
            @JSONField(name = "M4") String mTimeData,
            @JSONField(name = "M5") String mItemID,
            @JSONField(name = "M6") int mIsGoDownSupported
    ) {
        this.mLegendData = mLegendData;
        this.mCategoryData = mCategoryData;
        this.mValueData = mValueData;
        this.mTimeData = mTimeData;
        this.mItemID = mItemID;
        this.mIsGoDownSupported = mIsGoDownSupported;
    }
}
