/*
 * Loads the current month's sales summary reports, rewrites each report's view URL with the
 * request parameters, and stores the result. createExecutorInfo builds a SaleReportTransformArg
 * from the user id and id type and sends its base parameters. It reuses that same arg in the
 * callback to append parameters to the URLs before setData. On error, data is set to null and
 * success is still reported when layout info exists. A toast is shown only for timeouts.
 * Availability and support are decided by SmartCard.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.OneReportInfo;
import com.sybefen.plugin.crm.crm_home.beans.SaleReportTransformArg;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCSaleReportView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 销售报表卡片
 */
public class MonthSaleReportCard extends SmartCard<GetTotleInfoResult> {

    private int userId = 0;
    private CrmIdType crmIdType;
    public MonthSaleReportCard(HomePageType homePageType, int userId, CrmIdType crmIdType, List<HomePageLayoutsInfo> rules) {
        super(homePageType, SmartCardType.MONTH_SALE_REPORT, CrmLayoutRightCode.CurrentMonthSalesReport, rules);
        this.userId = userId;
        this.crmIdType = crmIdType;
     }


    @Override
    public SCViewBase createView(Context context) {
        return new SCSaleReportView(context, LayoutInflater.from(context));
    }

    /**
     * Edits the report list in place. Each report's id is put into the shared arg right before
     * insertParamsToUrl rewrites that report's URL, so every URL gets its own report's id. A null
     * result, a null or empty mReportList and reports with empty URLs are skipped.
     */
    private void appendParamsToUrls(GetTotleInfoResult result, SaleReportTransformArg transformArg) {
        if (result == null) {
            return;
        }
        List<OneReportInfo> onereportList = result.mReportList;
        if (onereportList == null || onereportList.isEmpty()) {
            return;
        }
        for (OneReportInfo onerepoetinfo : onereportList) {
            transformArg.setReportId(onerepoetinfo.getId());
            if(!TextUtils.isEmpty(onerepoetinfo.getViewUrl())){
                onerepoetinfo.setViewUrl(transformArg.insertParamsToUrl(onerepoetinfo.getViewUrl()));
            }
        }
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        // The arg is created per call and captured by the callback, so the request parameters and
        // the URL rewriting share one state.
        SaleReportTransformArg transformArg = SaleReportTransformArg.createDefaultTransformArg(userId, crmIdType);

        return HomePageService.buildSalesBriefStatisticExecutor(transformArg.getBaseWebApiParameterList(), new WebApiExecutionCallbackWrapper<GetTotleInfoResult>(GetTotleInfoResult.class) {
            @Override
            public void handleResult(GetTotleInfoResult result) {

                // The rewrite must come before setData so the stored list already carries the
                // final URLs.
                appendParamsToUrls(result, transformArg);
                setData(result);
                if (layoutInfo != null) {
                    notifySuccess(MonthSaleReportCard.this);
                } else {
                    CrmLog.w("MonthSaleReportCard", "mHomePageLayoutsInfo = null");
                    notifyFailure("mHomePageLayoutsInfo = null");
                }
            }

            @Override
            public void showToast(String error) {
                CrmLog.w("MonthSaleReportCard", "error = " + error);
                // Old data is dropped on error. With layout info present, listeners receive
                // success for a card holding null data; without it, they receive the error as a
                // failure.
                setData(null);
                if (layoutInfo != null) {
                    notifySuccess(MonthSaleReportCard.this);
                } else {
                    notifyFailure(error);
                }
                //当月数据超时单独提示
                if (getFailureType() != null && !TextUtils.isEmpty(getFailureType().getExceptionText())) {
                    if (getFailureType().getExceptionText().contains("TimeoutException")) {
                        ToastUtils.show((layoutInfo != null ? (layoutInfo.mTitle + " ") : "") + "数据请求超时");
                    }
                }
            }
        });


    }


}
