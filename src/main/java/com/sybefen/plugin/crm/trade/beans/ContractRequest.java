/*
 * Carries the contract data that addCustomerTrade and modifyCustomerTrade send as M2, built either
 * field by field after the no-arg constructor or through the Jackson creator.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ContractRequest implements Serializable {

    /**
     * 合同编号
     */
    @JsonProperty("M1")
    public String mContractNo;

    /**
     * 合同名称
     */
    @JsonProperty("M2")
    public String mTitle;

    /**
     * 开始时间
     */
    @JsonProperty("M3")
    public long mStartTime;

    /**
     * 结束时间
     */
    @JsonProperty("M4")
    public long mEndTime;

    /**
     * The contract ID is the last key here, so M1 to M4 line up with ContractInfo's M3 to M6: the
     * number, title, start and end are shifted by two.
     */
    @JsonProperty("M5")
    public String mContractID;

    public ContractRequest() {
    }

    @JsonCreator
    public ContractRequest(@JsonProperty("M1") String m1, @JsonProperty("M2") String m2,
                           @JsonProperty("M3") long m3, @JsonProperty("M4") long m4,
                           @JsonProperty("M5") String m5) {
        mContractNo = m1;
        mTitle = m2;
        mStartTime = m3;
        mEndTime = m4;
        mContractID = m5;
    }
}
