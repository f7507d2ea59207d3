/*
 * Holds the reply to a refund detail request: the refund under M1, custom field definitions under
 * M2 and their values under M3, all kept as received. Permission entries under M4 are not stored
 * as they arrive. The Jackson creator converts each one into a RefundAuthData and collects the
 * results in mAuthList.
 */
package com.sybefen.plugin.crm.trade.refund.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.authority.refund.RefundAuthData;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取退款详情返回结果
 */
public class GetTradeRefundByIDResult {
    /**
     * tradeRefundInfo 退款信息
     */
    @JsonProperty("M1")
    public TradeRefundInfo tradeRefundInfo;
    /**
     * uDFieldInfos 自定义字段信息列表
     */
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> uDFieldInfos;
    /**
     * uDFieldDatas 自定义字段数据信息列表
     */
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> uDFieldDatas;
    /**
     * Not read from any JSON key; only the creator below fills it, and it stays null after the
     * no-argument constructor.
     */
    @NoProguard
    public List<RefundAuthData> mAuthList;

    public GetTradeRefundByIDResult() {
    }

    @JsonCreator
    public GetTradeRefundByIDResult(
            @JsonProperty("M1") TradeRefundInfo tradeRefundInfo,
            @JsonProperty("M2") List<UserDefinedFieldInfo> uDFieldInfos,
            @JsonProperty("M3") List<UserDefineFieldDataInfo> uDFieldDatas,
            @JsonProperty("M4") List<CrmFunctionRightInfo> infos) {
        this.tradeRefundInfo = tradeRefundInfo;
        this.uDFieldInfos = uDFieldInfos;
        this.uDFieldDatas = uDFieldDatas;
        // The list is created before the check, so a null or empty M4 still yields an empty list
        // rather than null.
        this.mAuthList = new ArrayList<>();

        if (null != infos && infos.size() > 0) {
            RefundAuthData data;
            for (CrmFunctionRightInfo info : infos) {
                data = RefundAuthData.transAuthData(info);
                mAuthList.add(data);
            }
        }
    }
}
