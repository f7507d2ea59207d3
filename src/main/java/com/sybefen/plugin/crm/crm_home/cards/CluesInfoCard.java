/*
 * Loads sales-lead conversion statistics and rewrites each statistic's view URL with request
 * parameters before storing the result. createExecutorInfo builds one ClueTransformArg from the
 * user id and id type and sends its base parameter list. It hands that same object to the
 * callback, which rewrites every returned URL and then stores the result. Availability and support
 * are left to SmartCard. A failed request is stored as null data and still reported as success
 * when layout info exists, with an extra toast when the failure was a timeout.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.ClueTransformArg;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetSalesClueStatisticInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SalesClueStatisticInfo;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCSaleclueStatisticView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 销售线索转化卡片
 */
public class CluesInfoCard extends SmartCard<GetSalesClueStatisticInfoResult> {

    private int userId = 0;
    private CrmIdType crmIdType;
    public CluesInfoCard(HomePageType homePageType, int userId, CrmIdType crmIdType, List<HomePageLayoutsInfo> rules) {
        super(homePageType, SmartCardType.CLUES_INTO, CrmLayoutRightCode.Homepage_SalesClueTransformCard, rules);
        this.userId = userId;
        this.crmIdType = crmIdType;
     }


    @Override
    public SCViewBase createView(Context context) {
        return new SCSaleclueStatisticView(context, LayoutInflater.from(context));
    }

    /**
     * Changes the result in place. For each statistic, the shared arg is given that item's id just
     * before insertParamsToUrl rewrites the item's URL, so each URL is built with its own id. A
     * null result, a null or empty list and items with empty URLs are left unchanged.
     */
    private void appendParamsToUrls(GetSalesClueStatisticInfoResult result, ClueTransformArg clueTransformArg) {
        if (result == null) {
            return;
        }
        List<SalesClueStatisticInfo> visitlist = result.getInfos();
        if (visitlist == null || visitlist.isEmpty()) {
            return;
        }
        for (SalesClueStatisticInfo cluesInfo : visitlist) {
            clueTransformArg.setReportId(cluesInfo.getId());
            if(!TextUtils.isEmpty(cluesInfo.getViewUrl())){
                cluesInfo.setViewUrl(clueTransformArg.insertParamsToUrl(cluesInfo.getViewUrl()));
            }
        }
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // A new arg is built on each call and captured by the callback, so the parameters sent
        // with the request come from the same object that later rewrites the returned URLs.
        ClueTransformArg clueTransformArg = ClueTransformArg.createDefaultClueTransformArg(userId, crmIdType);
        return HomePageService.buildSalesClueStatisticExecutor(clueTransformArg.getBaseWebApiParameterList(), new WebApiExecutionCallbackWrapper<GetSalesClueStatisticInfoResult>(GetSalesClueStatisticInfoResult.class) {
            @Override
            public void handleResult(GetSalesClueStatisticInfoResult result) {

                // URLs are rewritten before setData, so the stored result already holds the final
                // URLs when success is reported.
                appendParamsToUrls(result, clueTransformArg);
                setData(result);
                if (layoutInfo != null) {
                    notifySuccess(CluesInfoCard.this);
                } else {
                    CrmLog.w("CluesInfoCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String error) {
                CrmLog.w("CluesInfoCard", "error = " + error);
                // An error clears earlier data; with layout info present, listeners still get
                // success with null data rather than a failure.
                setData(null);
                if (layoutInfo != null) {
                    notifySuccess(CluesInfoCard.this);
                } else {
                    notifyFailure(error);
                }
                //超时单独弹框
                if (getFailureType() != null && !TextUtils.isEmpty(getFailureType().getExceptionText())) {
                    if (getFailureType().getExceptionText().contains("TimeoutException")) {
                        ToastUtils.show((layoutInfo != null ? (layoutInfo.mTitle + " ") : "") + "数据请求超时");
                    }
                }
            }
        });
    }
}
