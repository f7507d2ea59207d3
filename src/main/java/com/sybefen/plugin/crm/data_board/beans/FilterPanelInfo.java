/*
 * Carries the settings of one filter panel as a flat set of public fields, each written and read
 * under a short key from M1 to M15. fastjson deserializes it through the @JSONCreator constructor,
 * matching JSON keys to parameters by their @JSONField names. Serialization reads the annotated
 * public fields, so both sides must keep the same key for a field.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FilterPanelInfo implements Serializable
{
    @JSONField(name = "M1")
    public String mName;

    /**
     * The number inside a field name is not its key: Filter1 is M2, Filter9ViewModeIsShown is M11,
     * Filter10StatisticItems is M12 and Filter11 is M15, so always go by the annotation.
     */
    @JSONField(name = "M2")
    public int mFilter1DateRange;

    @JSONField(name = "M3")
    public int mFilter2ViewScope;

    @JSONField(name = "M4")
    public int mFilter3DateRangeCustomerTrade;

    @JSONField(name = "M5")
    public int mFilter4CreateTime;

    @JSONField(name = "M6")
    public int mFilter5CustomerLevel;

    @JSONField(name = "M7")
    public int mFilter6CustomerIndustry;

    @JSONField(name = "M8")
    public int mFilter7CustomerSource;

    @JSONField(name = "M9")
    public int mFilter8IsFirstTrade;

    @JSONField(name = "M10")
    public int mFilter9ViewMode;

    @JSONField(name = "M11")
    public int mFilter9ViewModeIsShown;

    @JSONField(name = "M12")
    public List<StatisticItemInfo> mFilter10StatisticItems;

    /**
     * mIsShown takes M13 between the two Filter10 fields, so keys are not grouped by filter. A new
     * field needs an unused key, next M16, on both the field and a matching constructor parameter.
     */
    @JSONField(name = "M13")
    public int mIsShown;

    @JSONField(name = "M14")
    public int mFilter10StatisticItemType;

    @JSONField(name = "M15")
    public int mFilter11DateRangeOpportunityCreateTime;

    public FilterPanelInfo()
    {

    }

    /**
     * When a key is missing from the input, fastjson passes the default for that parameter: 0 for
     * the int filters and null for the name and the statistic item list. A panel with no M12
     * therefore has a null list rather than an empty one.
     */
    @SuppressWarnings("unused")
    @JSONCreator
    public FilterPanelInfo(@JSONField(name = "M1") String name,
                           @JSONField(name = "M2") int filter1DateRange,
                           @JSONField(name = "M3") int filter2ViewScope,
                           @JSONField(name = "M4") int filter3DateRangeCustomerTrade,
                           @JSONField(name = "M5") int filter4CreateTime,
                           @JSONField(name = "M6") int filter5CustomerLevel,
                           @JSONField(name = "M7") int filter6CustomerIndustry,
                           @JSONField(name = "M8") int filter7CustomerSource,
                           @JSONField(name = "M9") int filter8IsFirstTrade,
                           @JSONField(name = "M10") int filter9ViewMode,
                           @JSONField(name = "M11") int filter9ViewModeIsShown,
                           @JSONField(name = "M12") List<StatisticItemInfo> filter10StatisticItems,
                           @JSONField(name = "M13") int isShown,
                           @JSONField(name = "M14") int filter10StatisticItemType,
                           @JSONField(name = "M15") int filter11DateRangeOpportunityCreateTime)
    {
        this.mName = name;
        this.mFilter1DateRange = filter1DateRange;
        this.mFilter2ViewScope = filter2ViewScope;
        this.mFilter3DateRangeCustomerTrade = filter3DateRangeCustomerTrade;
        this.mFilter4CreateTime = filter4CreateTime;
        this.mFilter5CustomerLevel = filter5CustomerLevel;
        this.mFilter6CustomerIndustry = filter6CustomerIndustry;
        this.mFilter7CustomerSource = filter7CustomerSource;

        this.mFilter8IsFirstTrade = filter8IsFirstTrade;
        this.mFilter9ViewMode = filter9ViewMode;
        this.mFilter9ViewModeIsShown = filter9ViewModeIsShown;

        this.mFilter10StatisticItems = filter10StatisticItems;
        this.mIsShown = isShown;
        this.mFilter10StatisticItemType = filter10StatisticItemType;
        this.mFilter11DateRangeOpportunityCreateTime = filter11DateRangeOpportunityCreateTime;
    }
}
