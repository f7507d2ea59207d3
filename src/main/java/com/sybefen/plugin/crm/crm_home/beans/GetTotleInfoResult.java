/*
 * Holds the overview counts that fastjson decodes from keys M1 to M7 as strings, plus an M8 list
 * of OneReportInfo. getReportInfo gives index-based access to that list and returns null instead
 * of failing when the list is missing or too short. getSerialNumber is fixed at zero and does not
 * depend on the response.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;

import java.util.List;

//主目录,获取概览数据
public class GetTotleInfoResult implements IComparisHelper{

    @JSONField(name="M1")
    public String mCustomerCount;
    @JSONField(name="M2")
    public String mContactCount;
    @JSONField(name="M3")
    public String mNewOpportunityCount;
    @JSONField(name="M4")
    public String mNewSaleActionStageCount;
    @JSONField(name="M5")
    public String mVisitCustomerCount;
    @JSONField(name="M6")
    public String mVisitCount;
    @JSONField(name="M7")
    public String mFeedRelationCount;
    @JSONField(name="M8")
    public List<OneReportInfo> mReportList;

    public GetTotleInfoResult() {
    }

    @JSONCreator
    public GetTotleInfoResult(@JSONField(name="M1")String customerCount, @JSONField(name="M2")String contactCount,
                              @JSONField(name="M3")String newOpportunityCount, @JSONField(name="M4")String newSaleActionStageCount,
                              @JSONField(name="M5")String visitCustomerCount, @JSONField(name="M6")String visitCount,
                              @JSONField(name="M7")String feedRelationCount, @JSONField(name="M8")List<OneReportInfo> reportList) {
        // The assignments run in a different order from the parameters, but each of the eight
        // fields is set exactly once.
        mCustomerCount = customerCount;
        mContactCount = contactCount;
        mFeedRelationCount = feedRelationCount;
        mVisitCustomerCount = visitCustomerCount;
        mVisitCount = visitCount;
        mNewSaleActionStageCount = newSaleActionStageCount;
        mNewOpportunityCount = newOpportunityCount;
        mReportList = reportList;
    }

    /**
     * Always returns 0 regardless of the response data.
     */
    @Override
    public int getSerialNumber() {
        return 0;
    }

    /**
     * Returns null for a null list or for an index at or past the end. For example, with three
     * reports, index 3 gives null and index 2 gives the third report.
     */
    public OneReportInfo getReportInfo(int index){
        if(mReportList == null || mReportList.size() <= index) return null;
        return mReportList.get(index);
    }
}
