/*
 * Carries a list of fiscal year strings (M1) and an int index (M2), both decoded by fastjson
 * through the annotated constructor. The bean holds both values as delivered and does not check
 * that the index lies within the list.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetSaleGoalFiscalYearListResult implements Serializable {
    @JSONField(name = "M1")
    public List<String> mFiscalYearList;
    @JSONField(name = "M2")
    public int mIndex;

    public GetSaleGoalFiscalYearListResult() {
    }

    @JSONCreator
    public GetSaleGoalFiscalYearListResult(@JSONField(name = "M1")List<String> fiscalYearList, @JSONField(name = "M2") int index) {
        mFiscalYearList = fiscalYearList;
        mIndex = index;
    }
}
