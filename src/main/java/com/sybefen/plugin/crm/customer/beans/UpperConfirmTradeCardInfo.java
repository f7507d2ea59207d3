/*
 * Holds one trade card: trade id, customer id and name, trade time, amount, creator id and name,
 * submit time and a status code, under JSON keys M1 to M9.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpperConfirmTradeCardInfo implements Serializable {

    @JSONField(name = "M1")
    public String mCustomerTradeID;
    @JSONField(name = "M2")
    public String mCustomerID;
    @JSONField(name = "M3")
    public String mCustomerName;
    /**
     * No unit is fixed in this class for either time, and nothing checks the order of mTradeTime
     * against mSubmitTime.
     */
    @JSONField(name = "M4")
    public long mTradeTime;
    /**
     * The amount stays a string, passed through as received with no parsing, arithmetic or
     * rounding here.
     */
    @JSONField(name = "M5")
    public String mTradeMoney;
    @JSONField(name = "M6")
    public int mCreatorID;
    @JSONField(name = "M7")
    public String mCreatorName;
    @JSONField(name = "M8")
    public long mSubmitTime;
    @JSONField(name = "M9")
    public int mStatus;//成交状态


    /**
     * fastjson matches each of the nine parameters to its key by annotation, so their order does
     * not matter as long as each name matches its field's key.
     */
    @JSONCreator
    public UpperConfirmTradeCardInfo(@JSONField(name = "M1") String iCustomerTradeID, @JSONField(name = "M2") String
            iCustomerID, @JSONField(name = "M3") String iCustomerName, @JSONField(name = "M4") long iTradeTime, @JSONField
            (name = "M5") String iTradeMoney, @JSONField(name = "M6") int iCreatorID, @JSONField(name = "M7") String
            iCreatorName, @JSONField(name = "M8") long iSubmitTime, @JSONField(name = "M9") int iStatus) {
        mCustomerTradeID = iCustomerTradeID;
        mCustomerID = iCustomerID;
        mCustomerName = iCustomerName;
        mTradeTime = iTradeTime;
        mTradeMoney = iTradeMoney;
        mCreatorID = iCreatorID;
        mCreatorName = iCreatorName;
        mSubmitTime = iSubmitTime;
        mStatus = iStatus;
    }

    public UpperConfirmTradeCardInfo() {
    }
}
