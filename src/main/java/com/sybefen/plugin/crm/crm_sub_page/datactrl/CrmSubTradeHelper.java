/*
 * Describes a month-trade sub-page with three tab fragments keyed by label and a tab index clamped
 * between TRADE and REFUND. It carries no permission, goal or page type, so those three getters
 * always return null. Being Serializable, an instance can be put into a Bundle or Intent extra.
 */
package com.sybefen.plugin.crm.crm_sub_page.datactrl;

import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.datactrl.CrmSubDelegateBase;
import com.sybefen.plugin.crm.crm_sub_page.fragment.CrmSubTradeFragment;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CrmSubTradeHelper implements ICrmSubIntentHelper, Serializable {

    public static final int TRADE = 0;
    public static final int PAYMENT = 1;
    public static final int REFUND = 2;

    public static final int EMPLOYEE = 1;
    public static final int CIRCLE = 2;


    private int mDataId;
    private int mType;
    private int mCircleType = EMPLOYEE;

    public CrmSubTradeHelper(int dataId, int type, int circleType) {
        mDataId = dataId;
        mType = type;
        // Clamping example: -1 becomes TRADE (0) and 4 becomes REFUND (2).
        if (mType < 0) mType = TRADE;
        if (mType > REFUND) mType = REFUND;
        mCircleType = circleType;
    }

    @Override
    public GetHomePermissionsResult getPermission() {
        return null;
    }

    @Override
    public String getMonthGoal() {
        return null;
    }

    @Override
    public HomePageType getHomePageType() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Fragment> getMapFragments() {
        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
        // The header flag is true for all three tabs, so each fragment shows a header holding the
        // summary from its results. Card types 14, 16 and 15 map to request types 2, 3 and 4 in
        // newInstance, and all three tabs use the MONTH_TRADE delegate.
        fragments.put("销售订单", CrmSubTradeFragment.newInstance(14, mDataId, mCircleType, true, CrmSubDelegateBase.DelegateType.MONTH_TRADE));
        fragments.put("回款", CrmSubTradeFragment.newInstance(16, mDataId, mCircleType, true, CrmSubDelegateBase.DelegateType.MONTH_TRADE));
        fragments.put("退款", CrmSubTradeFragment.newInstance(15, mDataId, mCircleType, true, CrmSubDelegateBase.DelegateType.MONTH_TRADE));
        return fragments;
    }

    @Override
    public String getTitle() {
        return "本月交易";
    }

    @Override
    public String getRawTitle() {
        return "交易";
    }

    @Override
    public int getIndex() {
        return mType;
    }

    @Override
    public int getDataId() {
        return mDataId;
    }
}
