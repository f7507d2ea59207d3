/*
 * Carries a contract tip: the contract id, info text and customer trade id from keys M1 to M3.
 * Fastjson builds it through the annotated constructor, or by field after the no-arg one, and no
 * value is checked.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ContractTipInfo implements Serializable {
    @JSONField(name = "M1")
    public String mContractID;
    @JSONField(name = "M2")
    public String mInfo;
    @JSONField(name = "M3")
    public String mCustomerTradeID;

    public ContractTipInfo() {
        super();
    }

    @JSONCreator
    public ContractTipInfo(@JSONField(name = "M1") String contractID,
                           @JSONField(name = "M2") String info,
                           @JSONField(name = "M3") String customerTradeID) {
        super();
        this.mContractID = contractID;
        this.mInfo = info;
        this.mCustomerTradeID = customerTradeID;
    }
}
