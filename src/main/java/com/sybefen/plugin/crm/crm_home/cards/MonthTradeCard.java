/*
 * Requests trade information for one owner and shows it as the monthly-trade card of the home
 * page. createExecutorInfo sends ownerId and the id type's key. The callback stores the response
 * with setData, then reports the card through notifySuccess. It calls notifyFailure instead when
 * the card has no layoutInfo or the request reports an error. createView always returns the
 * monthly-trade view.
 */
package com.sybefen.plugin.crm.crm_home.cards;

import android.content.Context;
import android.view.LayoutInflater;

import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageLayoutsInfo;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.view.SCMonthTradeView;
import com.sybefen.plugin.crm.crm_home.view.SCViewBase;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor;

import java.util.List;

/**
 * 我的交易统计-月度交易
 */
public class MonthTradeCard extends SmartCard<GetTradeInfoResult> {
    /**
     * Log tag taken from the class name and shared by both callback paths.
     */
    private static final String logTag = MonthTradeCard.class.getSimpleName();
    private CrmIdType idType;
    private int ownerId;

    public MonthTradeCard(HomePageType homePageType, int ownerId, CrmIdType crmIdType, List<HomePageLayoutsInfo> layoutsInfos) {
        super(homePageType, SmartCardType.MONTH_TRADE, CrmLayoutRightCode.CurrentMonthTrades, layoutsInfos);
        this.ownerId = ownerId;
        this.idType = crmIdType;
    }

    @Override
    public SCViewBase createView(Context context) {
        return new SCMonthTradeView(context, LayoutInflater.from(context));
    }

    @Override
    public WebApiRequestsExecutor.ExecutorInfo createExecutorInfo() {
        return HomePageService.buildTradeInfoExecutor(ownerId, idType.key,
                new WebApiExecutionCallbackWrapper<GetTradeInfoResult>(GetTradeInfoResult.class) {
                    @Override
                    public void handleResult(GetTradeInfoResult getTradeInfoResult) {
                        // Data is stored before the layoutInfo check, so a card reported as failed
                        // still holds the latest response. Unlike MonthTargetCard, no layout right
                        // is checked before storing or reporting.
                        setData(getTradeInfoResult);
                        if (layoutInfo != null) {
                            notifySuccess(MonthTradeCard.this);
                        } else {
                            CrmLog.w(logTag, "mHomePageLayoutsInfo = null");
                            notifyFailure("mHomePageLayoutsInfo = null");
                        }
                    }

                    @Override
                    public void showToast(String s) {
                        // The error text goes to notifyFailure unchanged; only the logged copy
                        // carries the class-name prefix.
                        CrmLog.w(logTag, "MonthTradeCard error = " + s);
                        notifyFailure(s);
                    }
                });
    }
}
