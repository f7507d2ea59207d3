/*
 * Decodes a customer card list response with a count and an order number, and exposes the cards
 * and the order through the list and comparison helper interfaces.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

public class GetFillingCustomerListResult implements IComparisHelper, IGetListHelper, Serializable {
    @JSONField(name = "M1")
    public List<HomePageCustomerCard> mCards;

    @JSONField(name = "M2")
    public int mCount;

    @JSONField(name = "M3")
    public int mCardOrder;

    public GetFillingCustomerListResult() {

    }

    /**
     * fastjson constructor; keys M1 to M3 fill the cards, the count and the order.
     */
    @JSONCreator
    public GetFillingCustomerListResult(@JSONField(name = "M1") List<HomePageCustomerCard> cards, @JSONField(name = "M2") int count, @JSONField(name = "M3") int cardOrder) {
        this.mCards = cards;
        this.mCount = count;
        this.mCardOrder = cardOrder;
    }

    /**
     * The serial number is the card order from M3.
     */
    @Override
    public int getSerialNumber() {
        return mCardOrder;
    }

    @Override
    public List getList() {
        return mCards;
    }
}
