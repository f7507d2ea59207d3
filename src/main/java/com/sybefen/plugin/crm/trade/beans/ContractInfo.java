/*
 * Holds one contract, tied to a trade by its trade ID at M2. Jackson builds it through the
 * @JsonCreator constructor, and the public no-arg constructor leaves the strings null and the
 * times zero.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ContractInfo implements Serializable {

    /**
     * 合同ID
     */
    @JsonProperty("M1")
    public String mContractID;

    /**
     * 交易ID
     */
    @JsonProperty("M2")
    public String mCustomerTradeID;

    /**
     * 合同编号
     */
    @JsonProperty("M3")
    public String mContractNo;

    /**
     * 合同名称
     */
    @JsonProperty("M4")
    public String mTitle;

    /**
     * 开始时间
     */
    @JsonProperty("M5")
    public long mStartTime;

    /**
     * 结束时间
     */
    @JsonProperty("M6")
    public long mEndTime;

    public ContractInfo() {
    }

    /**
     * Keys differ from ContractRequest for the same data: M1 is the contract ID here but the
     * contract number there. A missing M5 or M6 gives a zero time under Jackson's default
     * settings.
     */
    @JsonCreator
    public ContractInfo(@JsonProperty("M1") String m1, @JsonProperty("M2") String m2, @JsonProperty("M3") String m3, @JsonProperty("M4") String m4, @JsonProperty("M5") long m5, @JsonProperty("M6") long m6) {
        mContractID = m1;
        mCustomerTradeID = m2;
        mContractNo = m3;
        mTitle = m4;
        mStartTime = m5;
        mEndTime = m6;
    }
}
