/*
 * Gathers four independent option lists for filtering, each under its own key from M1 to M4 and
 * all filled together by the annotated constructor. Three of them hold FilterEntity items with
 * String IDs, while M2 holds ObserverCircleInfo items with an int ID and a type, so code reading
 * the lists cannot treat them all alike. Any list whose key is absent stays null.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetFilterListResult implements Serializable
{
    @JSONField(name = "M1")
    public List<FilterEntity> mLowerEmployees;

    @JSONField(name = "M2")
    public List<ObserverCircleInfo> mObservers;

    @JSONField(name = "M3")
    public List<FilterEntity> mSalesCluePoolShortInfoList;

    @JSONField(name = "M4")
    public List<FilterEntity> mHighSeasList;

    public GetFilterListResult()
    {

    }

    @SuppressWarnings("unused")
    @JSONCreator
    public GetFilterListResult(@JSONField(name = "M1") List<FilterEntity> lowerEmployees,
                               @JSONField(name = "M2") List<ObserverCircleInfo> observers,
                               @JSONField(name = "M3") List<FilterEntity> salesCluePoolShortInfoList,
                               @JSONField(name = "M4") List<FilterEntity> highSeasList)
    {
        this.mLowerEmployees = lowerEmployees;
        this.mObservers = observers;
        this.mSalesCluePoolShortInfoList = salesCluePoolShortInfoList;
        this.mHighSeasList = highSeasList;
    }
}
