/*
 * Holds the stage list of a sale process for one opportunity: the stages, the current stage id,
 * the process name, rights, two flags, a status and the opportunity. SaleActionFrag renders it and
 * filters its stage list in place. It uses saleActionStageID to find the current stage and
 * opportunity.mStatus to decide whether to filter.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.opportunity.beans.OpportunitySaleActionStageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSaleActionStageListByIDResult implements Serializable {

    /**
     * SaleActionFrag.newInstance puts this object into a Bundle as a Serializable, so this id must
     * match when it is read back.
     */
    private static final long serialVersionUID = 8224750606276774591L;
    @JSONField(name = "M1")
    public List<OpportunitySaleActionStageInfo> saleActionStageInfoList;

    @JSONField(name = "M2")
    public String saleActionStageID;

    @JSONField(name = "M3")
    public String saleActionName;

    @JSONField(name = "M4")
    public List<CrmFunctionRightInfo> crmFunctionRightInfoDatas;

    @JSONField(serialize = false, deserialize = false)
    public List<AllAuthData> mAuthList;

    @JSONField(name = "M5")
    public boolean isStartAfterSale;

    @JSONField(name = "M6")
    public boolean isAllowTradeIfWin;

    @JSONField(name = "M7")
    public int saleActionStatus;

    @JSONField(name = "M8")
    public OpportunityInfo opportunity;

    public GetSaleActionStageListByIDResult() {    }

    @JSONCreator
    public GetSaleActionStageListByIDResult(@JSONField(name = "M1") List<OpportunitySaleActionStageInfo> saleActionStageInfoList, @JSONField(name = "M2") String
            saleActionStageID, @JSONField(name = "M3") String saleActionName, @JSONField(name = "M4") List<CrmFunctionRightInfo>
                                                    crmFunctionRightInfoDatas,
                                            @JSONField(name = "M5") boolean isStartAfterSale, @JSONField(name = "M6") boolean isAllowTradeIfWin,
                                            @JSONField(name = "M7") int saleActionStatus, @JSONField(name = "M8") OpportunityInfo opportunity) {

        this.saleActionStageInfoList = saleActionStageInfoList;
        this.saleActionStageID = saleActionStageID;
        this.saleActionName = saleActionName;
        this.crmFunctionRightInfoDatas = crmFunctionRightInfoDatas;

        // A fresh list each time: empty when M4 is null or empty, otherwise one converted entry
        // per right.
        this.mAuthList = new ArrayList<>();
        if (crmFunctionRightInfoDatas != null && crmFunctionRightInfoDatas.size() > 0) {
            for (CrmFunctionRightInfo info : crmFunctionRightInfoDatas) {
                AllAuthData allAuthData = AllAuthData.transAuthData(info);
                mAuthList.add(allAuthData);
            }
        }

        this.isStartAfterSale = isStartAfterSale;
        this.isAllowTradeIfWin = isAllowTradeIfWin;
        this.saleActionStatus = saleActionStatus;
        this.opportunity = opportunity;
    }

}
