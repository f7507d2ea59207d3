/*
 * Decodes a birthday list response (contact cards, a count, an order number and a server time) and
 * exposes the cards and the order through the list and comparison helper interfaces.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ContactShortInfo;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

public class GetBirthdayListResult implements IComparisHelper, IGetListHelper, Serializable {
    @JSONField(name = "M1")
    public List<ContactShortInfo> mCards;

    @JSONField(name = "M2")
    public int mCount;

    @JSONField(name = "M3")
    public int mCardOrder;

    @JSONField(name = "M4")
    public long mServerTime;

    /**
     * fastjson constructor; the card list is stored as given, so it may be null.
     */
    @JSONCreator
    public GetBirthdayListResult(@JSONField(name = "M1") List<ContactShortInfo> cards, @JSONField(name = "M2") int count, @JSONField(name = "M3") int cardOrder, @JSONField(name = "M4") long serverTime) {
        this.mCards = cards;
        this.mCount = count;
        this.mCardOrder = cardOrder;
        this.mServerTime = serverTime;
    }

    public GetBirthdayListResult() {

    }

    /**
     * The order number from M3 serves as the serial number.
     */
    @Override
    public int getSerialNumber() {
        return mCardOrder;
    }

    /**
     * Returns the stored card list, typed without generics.
     */
    @Override
    public List getList() {
        return mCards;
    }
}
