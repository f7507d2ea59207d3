/*
 * Holds a customer's account figures for an order screen: the available prepay, rebate and credit
 * amounts, whether credit is enabled, and the settlement types offered. It extends MetaData, and
 * fastjson builds it through the annotated constructor.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.metadata.beans.MetaData;

import java.io.Serializable;
import java.util.List;

public class OrderDisplayCustomerAccountResult extends MetaData implements Serializable{
    private static final long serialVersionUID = 4267093347514576293L;
    /**
     * The amounts stay strings as received, so any arithmetic must parse them first and allow for
     * null when a key is absent.
     */
    @JSONField(name = "availablePrepayAmount")
    public String availablePrepayAmount;
    @JSONField(name = "availableRebateAmount")
    public String availableRebateAmount;
    @JSONField(name = "availableCredit")
    public String availableCredit;
    /**
     * The JSON key creditEnable fills the field named isCreditEnable, because the annotation, not
     * the field name, sets the key.
     */
    @JSONField(name = "creditEnable")
    public boolean isCreditEnable;
    /**
     * Each entry is a SettleTypeInfo, and the list is null when the key is absent.
     */
    @JSONField(name = "settleTypeEnumList")
    public List<SettleTypeInfo> settleTypeEnumList;

    @JSONCreator
    public OrderDisplayCustomerAccountResult(@JSONField(name = "availablePrepayAmount") String availablePrepayAmount,
                                             @JSONField(name = "availableRebateAmount")String availableRebateAmount,
                                             @JSONField(name = "availableCredit")String availableCredit,
                                             @JSONField(name = "creditEnable")boolean creditEnable,
                                             @JSONField(name = "settleTypeEnumList")List<SettleTypeInfo> settleTypeEnumList) {
        this.availablePrepayAmount = availablePrepayAmount;
        this.availableRebateAmount = availableRebateAmount;
        this.availableCredit = availableCredit;
        this.isCreditEnable = creditEnable;
        this.settleTypeEnumList = settleTypeEnumList;
    }
}
