/*
 * Fetches sales information for one employee and turns each response into up to two home-page
 * cards: this monthly target card and, when allowed, a year-target card built on the spot from the
 * same data. createExecutorInfo builds the request, and its callback stores the result with
 * setData. The callback then reports each finished card through notifySuccess, or calls
 * notifyFailure on error. createView picks the month or year view from cardType, so a card built
 * by the callback renders differently from the card that made the request.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCMonthTargetView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.crm_home.view.SCYearTargetView;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 月/年 目标统计信息
 */
public class MonthTargetCard extends SmartCard<GetSaleInfoResult> {
    /**
     * Both fields are set only by the four-argument constructor and become the request's first two
     * arguments; idType contributes its key.
     */
    private CrmIdType idType;
    private int employeeId;

    /**
     * Builds a card that gets its data and layout from its creator instead of a request:
     * employeeId stays 0 and idType stays null, while createExecutorInfo dereferences idType.
     * handleResult calls it with YEAR_TARGET and AnnualGoal.
     */
    public MonthTargetCard(HomePageType homePageType, SmartCardType cardType, CrmLayoutRightCode layoutCode) {
        super(homePageType, cardType, layoutCode, null);
    }

    /**
     * The card type is fixed to MONTH_TARGET, so cards built here always render with the month
     * view.
     */
    public MonthTargetCard(HomePageType homePageType, int employeeId, CrmIdType crmIdType, List<HomePageLayoutsInfo> homePageLayoutsInfos) {
        super(homePageType, SmartCardType.MONTH_TARGET, CrmLayoutRightCode.CurrentMonth, homePageLayoutsInfos);
        this.employeeId = employeeId;
        this.idType = crmIdType;
    }

    @Override
    public SCViewBase createView(Context context) {
        // Only a card created with YEAR_TARGET, as handleResult does, gets the year view; every
        // other type falls through to the month view.
        return SmartCardType.YEAR_TARGET == cardType ?
                new SCYearTargetView(context, LayoutInflater.from(context))
                : new SCMonthTargetView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        return HomePageService.buildSaleInfoExecutor(employeeId, idType.key,
                new WebApiExecutionCallbackWrapper<GetSaleInfoResult>(GetSaleInfoResult.class) {
                    @Override
                    public void handleResult(GetSaleInfoResult getSaleInfoResult) {
                        // The month check and the year check below are independent. With both
                        // rights, one response produces two notifySuccess calls. A null layoutInfo
                        // fails only the month card; the year card is still sent.
                        if (checkLayoutRight(CrmLayoutRightCode.CurrentMonth)) {
                            setData(getSaleInfoResult);
                            if (layoutInfo != null) {
                                notifySuccess(MonthTargetCard.this);
                            } else {
                                CrmLog.w("MonthTargetCard", "mHomePageLayoutsInfo = null");
                                notifyFailure("mHomePageLayoutsInfo = null");
                            }
                        }

                        // On other page types, such as DEFAULT, the AnnualGoal right alone does
                        // not produce a year card.
                        if (checkLayoutRight(CrmLayoutRightCode.AnnualGoal) &&
                                (homePageType == HomePageType.LOWER
                                        || homePageType == HomePageType.OWNED_EMP
                                        || homePageType == HomePageType.OWNED_DEP)) {
                            MonthTargetCard yearTargetCard = new MonthTargetCard(homePageType, SmartCardType.YEAR_TARGET, CrmLayoutRightCode.AnnualGoal);
                            yearTargetCard.setData(getSaleInfoResult);
                            // The year card shares this card's result object and layoutInfo
                            // reference. Its order of -9995 is set here because it never runs a
                            // request of its own.
                            yearTargetCard.setLayoutInfo(layoutInfo);
                            yearTargetCard.setOrder(-9995);
                            notifySuccess(yearTargetCard);
                        }
                    }

                    @Override
                    public void showToast(String s) {
                        // Reports the error for this card only; no year card is built when the
                        // request fails.
                        CrmLog.w("MonthTargetCard", "error = " + s);
                        notifyFailure(s);
                    }
                });
    }
}
