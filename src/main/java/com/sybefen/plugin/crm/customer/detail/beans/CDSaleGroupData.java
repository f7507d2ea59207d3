/*
 * Card data for the sales group card, holding the owner, group members as one string, the
 * after-sales string, customer name, deal status, current stage text and member count. The
 * constructor sets only the base fields; setData fills the rest.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.util.List;

public class CDSaleGroupData extends BaseDetailCardData {

    /**
     * 负责人
     */
    public EmpSimpleInfo mOwner;
    /**
     * 组成员
     */
    public String mCombineSaler;
    /**
     * Filled only from setData's third argument, saleAfter.
     */
    public String mSaleAfter;
    /**
     * 客户名
     */
    public String mCustomerName;
    /**
     * 交易状态
     */
    public CustomerDealStat mDealStatus;
    /**
     * 当前阶段信息
     */
    public String mCurrentStageInfo;
    /**
     * 组成员人数
     */
    public int mGroupPeopleCount;

    public CDSaleGroupData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Seven positional arguments, four of them strings; combineSaler, saleAfter and customerName
     * in a row can be swapped without a compile error.
     */
    public void setData(EmpSimpleInfo owner,
                        String combineSaler,
                        String saleAfter,
                        String customerName,
                        CustomerDealStat dealStatus,
                        String currentStageInfo,
                        int groupPeopleCount) {
        mOwner = owner;
        mCombineSaler = combineSaler;
        mSaleAfter = saleAfter;
        mCustomerName = customerName;
        mDealStatus = dealStatus;
        mCurrentStageInfo = currentStageInfo;
        // The member count is passed in separately and not derived from mCombineSaler, so the
        // caller keeps the two consistent.
        mGroupPeopleCount = groupPeopleCount;
    }
}
