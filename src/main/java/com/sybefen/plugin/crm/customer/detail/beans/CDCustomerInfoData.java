/*
 * Card data for the customer info card, holding high sea name, claim time, source, industry and
 * phone beside the base fields. The constructor sets only the base fields; setData fills the rest.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;

import java.util.List;

public class CDCustomerInfoData extends BaseDetailCardData {

    /**
     * 公海名称
     */
    public String mHighSeaName;
    /**
     * 认领时间
     */
    public long mClaimTime;
    /**
     * 来源
     */
    public String mSource;
    /**
     * 行业
     */
    public String mIndustry;
    /**
     * 电话
     */
    public String mTel;

    public CDCustomerInfoData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Three of the four string arguments sit in a row, so swapping source and industry compiles
     * but shows each in the other's place.
     */
    public void setData(String highSeaName,
                        long claimTime,
                        String source,
                        String industry,
                        String tel) {
        mHighSeaName = highSeaName;
        mClaimTime = claimTime;
        mSource = source;
        mIndustry = industry;
        mTel = tel;
    }
}
