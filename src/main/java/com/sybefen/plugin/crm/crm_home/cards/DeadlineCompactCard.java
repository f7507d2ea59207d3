/*
 * Loads customers whose contracts are about to expire, for one user and optionally their
 * subordinates, and offers the card only on the default home page. createExecutorInfo passes the
 * stored user id and subordinate flag to the request builder. On a response, the callback stores
 * the data and then reports success if layout info exists, or failure if it does not. isAvailable
 * then needs a non-empty mCards list in that stored response.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCDeadlineCompactView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 即将到期合同卡片
 */
public class DeadlineCompactCard extends SmartCard<GetPreExpireContractCustomerListResult> {

    /**
     * Read only when the request is built, so changing it after construction affects only
     * executors created later.
     */
    private int userId = 0;
    private boolean includeSubordinates = false;

    public DeadlineCompactCard(HomePageType homePageType, int userId, boolean includeSubordinates, List<HomePageLayoutsInfo> rules) {
        super(homePageType, SmartCardType.DEADLINE_COMPACT, CrmLayoutRightCode.TobeExpiredContracts, rules);
        this.userId = userId;
        this.includeSubordinates = includeSubordinates;

    }


    @Override
    public boolean isAvailable() {
        // Data is null until the callback's setData runs, so this returns false before the first
        // response and also for an empty list.
        return data != null && !data.mCards.isEmpty();
    }

    @Override
    public boolean isSupported() {
        //仅默认主页显示此卡片
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCDeadlineCompactView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {

        return HomePageService.buildPreExpireContractCustomerListExecutor(userId, includeSubordinates, new WebApiExecutionCallbackWrapper<GetPreExpireContractCustomerListResult>(GetPreExpireContractCustomerListResult.class) {
            @Override
            public void handleResult(GetPreExpireContractCustomerListResult result) {

                // The result is stored even if layout info is missing, so failure reporting does
                // not discard it.
                setData(result);
                if (layoutInfo != null) {
                    notifySuccess(DeadlineCompactCard.this);
                } else {
                    CrmLog.w("DeadlineCompactCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String error) {
                // Only logs and forwards the error; data from any earlier successful response is
                // left untouched.
                CrmLog.w("DeadlineCompactCard", "error = " + error);
                notifyFailure(error);
            }
        });


    }


}
