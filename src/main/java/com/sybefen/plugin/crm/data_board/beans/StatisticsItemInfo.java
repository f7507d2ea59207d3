/*
 * Pairs a String key under M1 and a String value under M2 with an int dimension under M3, an int
 * chart type under M4 and a whole FilterPanelInfo nested under M5. fastjson builds it through the
 * annotated constructor and builds the nested panel the same way, so a missing M5 leaves
 * mFilterPanel null.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class StatisticsItemInfo implements Serializable
{
    @JSONField(name = "M1")
    public String mItemKey;

    @JSONField(name = "M2")
    public String mItemValue;

    @JSONField(name = "M3")
    public int mDimension;

    @JSONField(name = "M4")
    public int mChartType;

    @JSONField(name = "M5")
    public FilterPanelInfo mFilterPanel;

    public StatisticsItemInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public StatisticsItemInfo(@JSONField(name = "M1") String itemKey,
                              @JSONField(name = "M2") String itemValue,
                              @JSONField(name = "M3") int dimension,
                              @JSONField(name = "M4") int chartType,
                              @JSONField(name = "M5") FilterPanelInfo filterPanel)
    {
        this.mItemKey = itemKey;
        this.mItemValue = itemValue;
        this.mDimension = dimension;
        this.mChartType = chartType;
        this.mFilterPanel = filterPanel;
    }
}
