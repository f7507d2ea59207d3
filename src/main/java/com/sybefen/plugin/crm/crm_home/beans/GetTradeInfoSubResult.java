/*
 * Holds a trade list result whose money totals (total, confirmed, unconfirmed) are strings from
 * keys M1 to M3, with the trade entries in M4 and the count in M5. getList returns the trade
 * entries, so callers using IGetListHelper can read this result like the card results.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

public class GetTradeInfoSubResult implements IGetListHelper,Serializable{

    @JSONField(name="M1")
    public String mTotleMoney;
    @JSONField(name="M2")
    public String mConfirmMoney;
    @JSONField(name="M3")
    public String mUnConfirmMoney;
    @JSONField(name="M4")
    public List<HomePageTradeInfo> mHomePageTradeInfoList;
    /**
     * Unlike the int counts in similar beans, this count is a string.
     */
    @JSONField(name="M5")
    public String mTotleCount;

    public GetTradeInfoSubResult() {
    }

    /**
     * fastjson binds parameters by M key. The list comes fourth, before the count string.
     */
    @JSONCreator
    public GetTradeInfoSubResult(@JSONField(name="M1") String totleMoney,
                                 @JSONField(name="M2")String confirmMoney,
                                 @JSONField(name="M3")String unConfirmMoney,
                                 @JSONField(name="M4")List<HomePageTradeInfo> homePageTradeInfoList,
                                 @JSONField(name="M5")String totleCount) {
        mTotleMoney = totleMoney;
        mConfirmMoney = confirmMoney;
        mUnConfirmMoney = unConfirmMoney;
        mHomePageTradeInfoList = homePageTradeInfoList;
        mTotleCount = totleCount;
    }

    /**
     * Returns the M4 HomePageTradeInfo list, or null if the response left it out.
     */
    @Override
    public List getList() {
        return mHomePageTradeInfoList;
    }
}
