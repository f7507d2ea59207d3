/*
 * Holds the detail response for one trade, read by Jackson from keys M1 to M7: the trade itself,
 * its contract, product and attachment counts, workflow records, permission entries and a server
 * timestamp. The annotated creator receives the permission list as CrmFunctionRightInfo items and
 * converts each one into TradeAuthData, so readers of this object only see the converted form. The
 * no-argument constructor leaves every reference field null, including mAuthList, and the numbers
 * at zero.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.authority.trade.TradeAuthData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetCustomerTradeByIDResult implements Serializable {
    @JsonProperty("M1")
    public CustomerTradeInfo mTradeInfo;//商机详情数据对象

    @JsonProperty("M2")
    public ContractInfo mContractInfo; //所属合同信息数据对象

    @JsonProperty("M3")
    public int mTradeProductNumber;//商机产品总数

    @JsonProperty("M4")
    public int mAttachNumber;//商机附件总数

    @JsonProperty("M6")
    public List<WorkFlowDataInfo> mWorkFlowDataInfos;//流程信息

    /**
     * The M5 creator parameter has a different element type. The creator receives
     * CrmFunctionRightInfo items and stores the TradeAuthData built from them here, in the same
     * order.
     */
    @JsonProperty("M5")
    @NoProguard
    public List<TradeAuthData> mAuthList;

    @JsonProperty("M7")
    public long serverTime;//服务器时间

    public GetCustomerTradeByIDResult() {
    }

    @JsonCreator
    public GetCustomerTradeByIDResult(@JsonProperty("M1") CustomerTradeInfo tradeInfo,
                                      @JsonProperty("M2") ContractInfo contractInfo,
                                      @JsonProperty("M3") int tradeProductNumber,
                                      @JsonProperty("M4") int attachNumber,
                                      @JsonProperty("M5") List<CrmFunctionRightInfo> authList,
                                      @JsonProperty("M6") List<WorkFlowDataInfo> workFlowDataInfos,
                                      @JsonProperty("M7") long serverTime) {
        this.mTradeInfo = tradeInfo;
        this.mContractInfo = contractInfo;
        this.mTradeProductNumber = tradeProductNumber;
        this.mAttachNumber = attachNumber;
        this.mWorkFlowDataInfos = workFlowDataInfos;

        // The list is created before the null check, so after the creator runs it is never null. A
        // missing or empty M5 gives an empty list instead of null.
        this.mAuthList = new ArrayList<>();
        this.serverTime = serverTime;
        if (authList != null && authList.size() > 0) {
            for (CrmFunctionRightInfo functionRightInfo : authList) {
                TradeAuthData tempTradeData = TradeAuthData.transAuthData(functionRightInfo);
                mAuthList.add(tempTradeData);
            }
        }
    }
}
