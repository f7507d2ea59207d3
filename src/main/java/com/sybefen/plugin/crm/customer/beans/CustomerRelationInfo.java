/*
 * Holds eight string values of one customer relation record, each bound to a short JSON key M1 to
 * M8 so fastjson reads and writes it under those keys rather than under the field names.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerRelationInfo implements Serializable {

    @JSONField(name = "M1")
    public String mCombineSaler;
    @JSONField(name = "M2")
    public String mCustomerInfo;
    @JSONField(name = "M3")
    public String mContact;
    @JSONField(name = "M4")
    public String mSaleDynamic;
    @JSONField(name = "M5")
    public String mAttachment;
    @JSONField(name = "M6")
    public String mTrade;
    @JSONField(name = "M7")
    public String mSaleActionStageDescription;
    @JSONField(name = "M8")
    public String mSaleActionName;

    /**
     * Leaves all eight fields null.
     */
    public CustomerRelationInfo() {
    }

    /**
     * Fastjson parses through this constructor and passes each keyed value straight into its
     * matching field; a key missing from the JSON arrives as null.
     */
    @JSONCreator
    public CustomerRelationInfo(
            @JSONField(name = "M1") String combineSaler,
          @JSONField(name = "M2") String customerInfo,
          @JSONField(name = "M3") String contact,
          @JSONField(name = "M4") String saleDynamic,
          @JSONField(name = "M5") String attachment,
          @JSONField(name = "M6") String trade,
          @JSONField(name = "M7") String saleActionStageDescription,
          @JSONField(name = "M8") String saleActionName
    ) {
        mCombineSaler = combineSaler;
        mCustomerInfo = customerInfo;
        mContact = contact;
        mSaleDynamic = saleDynamic;
        mAttachment = attachment;
        mTrade = trade;
        mSaleActionStageDescription = saleActionStageDescription;
        mSaleActionName = saleActionName;
    }
}
