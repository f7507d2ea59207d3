/*
 * Loads customers who have not been followed up recently, for one user and optionally their
 * subordinates, on the default home page only. The executor from createExecutorInfo carries a
 * callback that writes the response into the card with setData before reporting. Success is
 * reported only when layout info exists. isAvailable requires the stored response to contain at
 * least one entry in mCards.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCForgetCustomerView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 首页忘记客户卡片
 */
public class ForgetCustomerCard extends SmartCard<GetUnFollowedCustomerListResult> {

    /**
     * The user id sent with the request; it is assigned in the constructor and read when the
     * executor is built.
     */
    private int userId = 0;
    private boolean includeSubordinates = false;

    public ForgetCustomerCard(HomePageType homePageType, int userId, boolean includeSubordinates, List<HomePageLayoutsInfo> rules) {
        super(homePageType, SmartCardType.FORGET_CUSTOMER, CrmLayoutRightCode.ForgottenCustomersRemind, rules);
        this.userId = userId;
        this.includeSubordinates = includeSubordinates;
    }


    @Override
    public boolean isAvailable() {
        // A response whose mCards list is empty still makes the card unavailable, the same as
        // having no response at all.
        return data != null && !data.mCards.isEmpty();
    }

    @Override
    public boolean isSupported() {
        //仅默认主页显示此卡片
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCForgetCustomerView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {

        return HomePageService.buildUnFollowedCustomerListExecutor(userId, includeSubordinates, new WebApiExecutionCallbackWrapper<GetUnFollowedCustomerListResult>(GetUnFollowedCustomerListResult.class) {
            @Override
            public void handleResult(GetUnFollowedCustomerListResult result) {

                // Storing first means a response that arrives without layout info is kept in data
                // even though failure is reported.
                setData(result);
                if (layoutInfo != null) {
                    notifySuccess(ForgetCustomerCard.this);
                } else {
                    CrmLog.w("ForgetCustomerCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String error) {
                // The failure message forwarded to listeners is the raw error text. Stored data is
                // not reset, so an older response can remain.
                CrmLog.w("ForgetCustomerCard", "error = " + error);
                notifyFailure(error);
            }
        });

    }


}
