/*
 * Holds one customer-card list result that fastjson decodes from keys M1, M2 and M3: the cards, a
 * count and a card order. getSerialNumber returns the card order and getList returns the cards.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

//未联系客户卡
public class GetUnFollowedCustomerListResult implements IComparisHelper,IGetListHelper,Serializable{
    @JSONField(name = "M1")
    public List<HomePageCustomerCard> mCards;
    @JSONField(name = "M2")
    public int mCount;
    @JSONField(name = "M3")
    public int mCardOrder;

    public GetUnFollowedCustomerListResult() {
    }

    /**
     * fastjson builds instances through this constructor by M key. The no-argument constructor
     * leaves the list null and the ints at zero.
     */
    @JSONCreator
    public GetUnFollowedCustomerListResult(@JSONField(name = "M1")List<HomePageCustomerCard> cards,
                                           @JSONField(name = "M2")int count, @JSONField(name = "M3")int cardOrder) {
        mCards = cards;
        mCount = count;
        mCardOrder = cardOrder;
    }

    @Override
    public int getSerialNumber() {
        return mCardOrder;
    }

    @Override
    public List getList() {
        return mCards;
    }
}
