/*
 * Fetches a customer list for the owner and shows it as a card only on the default home page. The
 * request from createExecutorInfo stores its result with setData. The card then succeeds only if
 * it also has layoutInfo; otherwise, or on a request error, it reports failure. Availability
 * follows the returned card list, and the isActionMenu flag given to the constructor shapes the
 * request.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCSubmitCustomerView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 提交审核的客户(仅在默认首页显示)
 */
public class SubmitCustomerCard extends SmartCard<GetFillingCustomerListResult> {
    private int ownerId;
    /**
     * Set from the constructor's isActionMenu flag and passed as the second argument of the
     * request.
     */
    private boolean showAll;

    public SubmitCustomerCard(HomePageType homePageType, int ownerId, boolean isActionMenu, List<HomePageLayoutsInfo> layoutsInfos) {
        super(homePageType, SmartCardType.SUBMIT_CUSTOMER, CrmLayoutRightCode.TobeApprovedCustomers, layoutsInfos);
        this.ownerId = ownerId;
        this.showAll = isActionMenu;
    }

    @Override
    public boolean isAvailable() {
        // Null data or an empty mCards list both mean unavailable, so the card stays hidden until
        // a non-empty response is stored.
        return data != null && !data.mCards.isEmpty();
    }

    @Override
    public boolean isSupported() {
        // Limits the card to the DEFAULT page type; rights are left to the base class, as this
        // class does not override isDisplayable.
        return homePageType == HomePageType.DEFAULT;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCSubmitCustomerView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        return HomePageService.buildFillingCustomerListExecutor(ownerId, showAll, new WebApiExecutionCallbackWrapper<GetFillingCustomerListResult>(GetFillingCustomerListResult.class) {
            @Override
            public void handleResult(GetFillingCustomerListResult getFillingCustomerListResult) {
                // setData runs first, so the card keeps the response even on the failure branch
                // below.
                setData(getFillingCustomerListResult);
                if (layoutInfo != null) {
                    notifySuccess(SubmitCustomerCard.this);
                } else {
                    CrmLog.w("SubmitCustomerCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String s) {
                // A request error reaches notifyFailure with its original text, while a missing
                // layoutInfo uses a fixed message.
                CrmLog.w("SubmitCustomerCard", "error = " + s);
                notifyFailure(s);
            }
        });
    }
}
