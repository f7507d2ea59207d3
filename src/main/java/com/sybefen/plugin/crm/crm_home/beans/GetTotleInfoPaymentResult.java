/*
 * Holds a money total as a string (M1), an int count (M2) and a list of HomePageTradeInfo (M3),
 * all decoded by fastjson. It has the same field layout as GetTotleInfoTradeResult.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetTotleInfoPaymentResult implements Serializable {

    @JSONField(name = "M1")
    public String mTotleMoney;
    @JSONField(name = "M2")
    public int mTotleCount;
    @JSONField(name = "M3")
    public List<HomePageTradeInfo> mHomePageTradeInfoList;

    public GetTotleInfoPaymentResult() {
    }

    /**
     * The parameters are bound by M key, so the money value stays the unparsed string from the
     * response.
     */
    @JSONCreator
    public GetTotleInfoPaymentResult(@JSONField(name = "M1")String totleMoney,
                                     @JSONField(name = "M2")int totleCount,
                                     @JSONField(name = "M3")List<HomePageTradeInfo> homePageTradeInfoList) {
        mTotleMoney = totleMoney;
        mTotleCount = totleCount;
        mHomePageTradeInfoList = homePageTradeInfoList;
    }
}
