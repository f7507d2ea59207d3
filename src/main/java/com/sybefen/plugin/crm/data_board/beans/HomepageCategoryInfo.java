/*
 * Describes one homepage category: a name under M1, an int key under M2 and the charts that belong
 * to it under M3. It is the middle level between the category list result and each
 * HomepageChartInfo. fastjson builds it through the annotated constructor and leaves mCharts null
 * when M3 is missing.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class HomepageCategoryInfo implements Serializable
{
    @JSONField(name = "M1")
    public String mCategoryName;

    @JSONField(name = "M2")
    public int mCategoryKey;

    @JSONField(name = "M3")
    public List<HomepageChartInfo> mCharts;

    public HomepageCategoryInfo()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public HomepageCategoryInfo(@JSONField(name = "M1") String categoryName,
                                @JSONField(name = "M2") int categoryKey,
                                @JSONField(name = "M3") List<HomepageChartInfo> charts)
    {
        this.mCategoryName = categoryName;
        this.mCategoryKey = categoryKey;
        this.mCharts = charts;
    }
}
