/*
 * Describes one chart entry of a homepage category: a name under M1, an int key under M2, a
 * description under M3 and an int chart type under M4. fastjson builds it through the annotated
 * constructor and gives 0 to either int whose key is missing.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomepageChartInfo implements Serializable
{
    @JSONField(name = "M1")
    public String mChartName;

    @JSONField(name = "M2")
    public int mChartKey;

    @JSONField(name = "M3")
    public String mDescription;

    @JSONField(name = "M4")
    public int mChartType;

    public HomepageChartInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public HomepageChartInfo(@JSONField(name = "M1") String chartName,
                             @JSONField(name = "M2") int chartKey,
                             @JSONField(name = "M3") String description,
                             @JSONField(name = "M4") int chartType)
    {
        this.mChartName = chartName;
        this.mChartKey = chartKey;
        this.mDescription = description;
        this.mChartType = chartType;
    }
}
