/*
 * Holds one deserialized list of customer cards with its count and sort value, and exposes them
 * through two helper interfaces: getSerialNumber hands back the sort value and getList hands back
 * the card list, so generic code can order and unpack results without knowing this class.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

public class GetUnTakeBackCustomerListResult implements IComparisHelper, IGetListHelper, Serializable {

    @JSONField(name = "M1")
    public List<HomePageCustomerCard> mCards;

    /**
     * Read from key M2 on its own; nothing here derives it from the size of mCards.
     */
    @JSONField(name = "M2")
    public int mCount;

    /**
     * 排序值
     */
    @JSONField(name = "M3")
    public int mCardOrder;

    public GetUnTakeBackCustomerListResult() {
    }

    @JSONCreator
    public GetUnTakeBackCustomerListResult(@JSONField(name = "M1") List<HomePageCustomerCard> cards,
                                           @JSONField(name = "M2") int count,
                                           @JSONField(name = "M3") int cardOrder) {
        this.mCards = cards;
        this.mCount = count;
        this.mCardOrder = cardOrder;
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
