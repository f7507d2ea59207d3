/*
 * Loads the list of customers whose information is still to be completed, for one user and
 * optionally their subordinates. The card is supported only on the default home page. Availability
 * depends on the stored response having at least one entry in mCards. The request callback stores
 * the response first and then chooses success or failure depending on whether layout info is
 * present.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCCompleteInfoView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 首页待完善信息客户卡片
 */
public class CompleteInfoCard extends SmartCard<GetToBeFinishedCustomerListResult> {

    /**
     * The user id passed to the request builder; 0 is only the default before the constructor
     * assigns it.
     */
    private int userId = 0;
    /**
     * Decides whether the request also covers subordinates' customers; it is fixed at construction
     * time.
     */
    private boolean includeSubordinates = false;

    public CompleteInfoCard(HomePageType homePageType, int userId, boolean includeSubordinates, List<HomePageLayoutsInfo> rules) {
        super(homePageType, SmartCardType.COMPLETE_INFO, CrmLayoutRightCode.InfoTobeFinishedCustomer, rules);
        this.userId = userId;
        this.includeSubordinates = includeSubordinates;
    }

    @Override
    public boolean isAvailable() {
        // False before any response and false when the response has an empty mCards list, so an
        // empty list leaves the card unavailable.
        return data != null && !data.mCards.isEmpty();
    }

    @Override
    public boolean isSupported() {
        //仅默认主页显示此卡片
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCCompleteInfoView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        return HomePageService.buildToBeFinishedCustomerListExecutor(userId, includeSubordinates, new WebApiExecutionCallbackWrapper<GetToBeFinishedCustomerListResult>(GetToBeFinishedCustomerListResult.class) {
            @Override
            public void handleResult(GetToBeFinishedCustomerListResult result) {
                // Because setData runs first, a missing layout still leaves the response stored
                // even though failure is reported.
                setData(result);
                if (layoutInfo != null) {
                    notifySuccess(CompleteInfoCard.this);
                } else {
                    CrmLog.w("CompleteInfoCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String error) {
                CrmLog.w("CompleteInfoCard", "error = " + error);
                // The error text is passed straight to notifyFailure. Earlier data is not cleared
                // here, unlike the report cards that call setData(null).
                notifyFailure(error);
            }
        });

    }


}
