/*
 * Response bean for addCustomerTrade: Jackson reads the created trade record from JSON key M1 into
 * a CustomerTradeInfo through the annotated creator constructor.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AddCustomerTradeResult implements Serializable{

    /**
     * 交易记录
     */
    @JsonProperty("M1")
    public CustomerTradeInfo mTradeInfo;

    public AddCustomerTradeResult() {
    }

    @JsonCreator
    public AddCustomerTradeResult(@JsonProperty("M1") CustomerTradeInfo m1) {
        mTradeInfo = m1;
    }
}
