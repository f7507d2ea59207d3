/*
 * Describes a monthly-indicator sub-page: a fixed title pair, three tab fragments keyed by label,
 * and a tab index clamped to 0..2. Permission, month goal and page type are plain values that
 * callers set and get back unchanged, null until set. Being Serializable, an instance can be put
 * into a Bundle or Intent extra.
 */
package com.sybefen.plugin.crm.crm_sub_page.datactrl;

import android.support.v4.app.Fragment;

import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.datactrl.CrmSubDelegateBase;
import com.sybefen.plugin.crm.crm_sub_page.fragment.CrmSubTradeFragment;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class CrmSubTotleIntentHelper implements ICrmSubIntentHelper, Serializable {

    public static final int OPPORTUNITY = 0;
    public static final int TRADE = 1;
    public static final int PAYMENT = 2;

    public static final int EMPLOYEE = 1;
    public static final int CIRCLE = 2;

    private int mDataId;
    private int mType;
    private int mCircletype = EMPLOYEE;

    private GetHomePermissionsResult mPermission;
    private String mMonthGoal;
    private HomePageType mHomePageType;

    public CrmSubTotleIntentHelper(int dataId, int type, int circletype) {
        mDataId = dataId;
        mType = type;
        // Out-of-range types are clamped. For example, -3 becomes 0 (OPPORTUNITY) and 7 becomes 2
        // (PAYMENT), so getIndex always returns 0, 1 or 2.
        if (mType < 0) mType = OPPORTUNITY;
        if (mType > PAYMENT) mType = PAYMENT;
        mCircletype = circletype;
    }

    @Override
    public GetHomePermissionsResult getPermission() {
        return mPermission;
    }

    public void setPermission(GetHomePermissionsResult permission) {
        mPermission = permission;
    }

    @Override
    public String getMonthGoal() {
        return mMonthGoal;
    }

    public void setMonthGoal(String monthGoal) {
        mMonthGoal = monthGoal;
    }

    @Override
    public HomePageType getHomePageType() {
        return mHomePageType;
    }

    public void setHomePageType(HomePageType homePageType) {
        mHomePageType = homePageType;
    }

    @Override
    public LinkedHashMap<String, Fragment> getMapFragments() {
        // Each call builds three new fragments, and the LinkedHashMap keeps them in put order. The
        // false header flag means none of them adds a summary header. Card types 14, 14 and 16
        // become request types 2, 2 and 3 inside newInstance.
        LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
        fragments.put("预测", CrmSubTradeFragment.newInstance(14, mDataId, mCircletype, false, CrmSubDelegateBase.DelegateType.OPPORTUNITY));
        fragments.put("销售订单", CrmSubTradeFragment.newInstance(14, mDataId, mCircletype, false, CrmSubDelegateBase.DelegateType.MONTH_TARGET_TRADE));
        fragments.put("回款", CrmSubTradeFragment.newInstance(16, mDataId, mCircletype, false, CrmSubDelegateBase.DelegateType.MONTH_TARGET_TRADE));
        return fragments;
    }

    @Override
    public String getTitle() {
        return "本月指标";
    }

    @Override
    public String getRawTitle() {
        return "指标";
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
