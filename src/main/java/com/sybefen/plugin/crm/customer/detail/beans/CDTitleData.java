/*
 * Card data for the top title card, holding name, show-address flag, customer number, owner name,
 * deal status, level, remaining time, last follow time and customer status. The constructor sets
 * only the base fields; setData fills all nine added ones.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.CustomerStat;

import java.util.List;

public class CDTitleData extends BaseDetailCardData {

    /**
     * 客户名
     */
    public String mCustomerName;
    /**
     * 是否显示地址
     */
    public boolean mIsShowAddress;
    /**
     * 客户编号
     */
    public String mCustomerNum;
    /**
     * 负责人
     */
    public String mOwnerName;
    /**
     * 交易状态
     */
    public CustomerDealStat mDealStatus;
    /**
     * 客户等级
     */
    public String mCustomerLevel;
    /**
     * 剩余时间
     */
    public String mRemainingTime;
    /**
     * 最后跟进时间
     */
    public long mLastFollowTime;
    /**
     * 客户状态信息
     */
    public CustomerStat mCustomerStatus;

    public CDTitleData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Nine positional arguments, five of them strings; customerName, customerNum and ownerName, or
     * customerLevel and remainingTime, can be swapped without a compile error.
     */
    public void setData(String customerName,
                        boolean isShowAddress,
                        String customerNum,
                        String ownerName,
                        CustomerDealStat dealStatus,
                        String customerLevel,
                        String remainingTime,
                        long lastFollowTime,
                        CustomerStat customerStatus) {
        mCustomerName = customerName;
        mIsShowAddress = isShowAddress;
        mCustomerNum = customerNum;
        mOwnerName = ownerName;
        mDealStatus = dealStatus;
        mCustomerLevel = customerLevel;
        // Remaining time is kept as display text while last follow time is a long, so the two are
        // not computed from each other here.
        mRemainingTime = remainingTime;
        mLastFollowTime = lastFollowTime;
        mCustomerStatus = customerStatus;
    }
}
