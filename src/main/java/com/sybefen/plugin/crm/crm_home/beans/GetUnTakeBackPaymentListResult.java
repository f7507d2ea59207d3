/*
 * Same shape as the customer-list result plus a total payment string, with the sort value moved to
 * key M4 because M3 now carries that total; getSerialNumber and getList expose the sort value and
 * the card list to generic helpers.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

public class GetUnTakeBackPaymentListResult implements IComparisHelper, IGetListHelper, Serializable {

    @JSONField(name = "M1")
    public List<HomePageCustomerCard> mCards;

    @JSONField(name = "M2")
    public int mCount;

    /**
     * Kept as the raw string from key M3; it is not summed from the cards' own payment strings.
     */
    @JSONField(name = "M3")
    public String mTotlePayment;

    /**
     * 排序值
     */
    @JSONField(name = "M4")
    public int mCardOrder;

    public GetUnTakeBackPaymentListResult() {
    }

    @JSONCreator
    public GetUnTakeBackPaymentListResult(@JSONField(name = "M1") List<HomePageCustomerCard> cards,
                                          @JSONField(name = "M2") int count,
                                          @JSONField(name = "M3") String totlePayment,
                                          @JSONField(name = "M4") int cardOrder) {
        this.mCards = cards;
        this.mCount = count;
        this.mTotlePayment = totlePayment;
        this.mCardOrder = cardOrder;
    }

    @Override
    public int getSerialNumber() {
        return mCardOrder;
    }

    /**
     * Returns the field itself as a raw List, so changes made through it affect this result.
     */
    @Override
    public List getList() {
        return mCards;
    }
}
