/*
 * Fetches trade bills page by page through TradeBillService, keeps them in a RefreshInfosManager
 * and pushes the manager's list to the view. pullToRefresh requests the first page with cursor 0
 * and stores it with setInfos. pullToLoadMore derives a sort cursor from the last held bill and
 * stores the next page with setCacheInfos. Each request is timed by a UE event session, which is
 * ended on success or error-ticked on failure, and the view's refresh or load-more indicator is
 * stopped in both cases. The search text is read when a request is built, so setSearchStr only
 * affects later requests.
 */
package com.sybefen.plugin.crm.bill.presenter;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.bill.api.TradeBillService;
import com.sybefen.plugin.crm.bill.beans.GetMyTradeBillListResult;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import java.util.Date;

public class BillListPresenter extends CrmBaseListPresenter<ICLViewResult> {
    /**
     * Empty by default, so requests made before setSearchStr send an empty search string.
     */
    private String searchText = "";//搜索用

    private RefreshInfosManager<TradeBillInfo> refreshInfosManager;
    /**
     * Refresh and load-more both ask for up to 20 bills per request.
     */
    private final int billPageSize = 20;

    public BillListPresenter(ICLViewResult baseView) {
        super(baseView);
        this.refreshInfosManager = new RefreshInfosManager<>();
    }

    @Override
    public void pullToRefresh() {
        // Offline, no request is sent: a toast is shown and the spinner is stopped with false, the
        // same flag the failure path uses.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopRefresh(false);
        } else {
            // The session is keyed by the bill list's availability key and is closed by endTick in
            // handleResult or by errorTick in failed.
            final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getListKey(ServiceObjectType.Bill)});
            ueEventSession.startTick();
            // A cursor of 0 asks for the first page.
            TradeBillService.getMyTradeBillList(buildQueryInfo(), billPageSize, 0, searchText, new WebApiExecutionCallback<GetMyTradeBillListResult>() {
                @Override
                public void completed(Date expiry, GetMyTradeBillListResult value) {
                    handleResult(expiry, value);
                }

                // Captures the full generic type of the response envelope so fastjson can parse
                // WebApiResponse<GetMyTradeBillListResult>; getTypeReferenceFHE gives only the
                // plain result class.
                public TypeReference<WebApiResponse<GetMyTradeBillListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetMyTradeBillListResult>>() {
                    };
                }

                @Override
                public Class<GetMyTradeBillListResult> getTypeReferenceFHE() {
                    return GetMyTradeBillListResult.class;
                }

                public void handleResult(Date expiry, GetMyTradeBillListResult result) {
                    ueEventSession.endTick();
                    // Reports success even when the result or its bill list is null; in that case
                    // the held list and the view are left unchanged.
                    view.stopRefresh(true);
                    if (result != null && result.mTradeBills != null) {
                        refreshInfosManager.setInfos(result.mTradeBills);
                        view.updateList(refreshInfosManager.getInfos());
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                    ueEventSession.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                    super.failed(failureType, httpCode, errorMessage);
                    ToastUtils.show(errorMessage);
                    view.stopRefresh(false);
                }
            });
        }
    }

    @Override
    public void pullToLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopLoadMore();
        } else {
            // The last held bill anchors paging: resolveSortValue turns it, the query's sortField
            // and the bill's submitTime into the cursor sent in place of 0.
            TradeBillInfo billInfo = refreshInfosManager.getLastInfo();
            final CommonQueryInfo queryInfo = buildQueryInfo();

            long jsonSort = resolveSortValue(billInfo, queryInfo.sortField, billInfo.submitTime);
            // If validateSortValue rejects the cursor, the method returns without a request or a
            // tick session.
            if (!validateSortValue(jsonSort)) {
                return;
            }
            final UeEventSession ueEventSession = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getListKey(ServiceObjectType.Bill)});
            ueEventSession.startTick();
            TradeBillService.getMyTradeBillList(queryInfo, billPageSize, jsonSort, searchText, new WebApiExecutionCallback<GetMyTradeBillListResult>() {
                @Override
                public void completed(Date expiry, GetMyTradeBillListResult value) {
                    handleResult(expiry, value);
                }

                public TypeReference<WebApiResponse<GetMyTradeBillListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetMyTradeBillListResult>>() {
                    };
                }

                @Override
                public Class<GetMyTradeBillListResult> getTypeReferenceFHE() {
                    return GetMyTradeBillListResult.class;
                }

                public void handleResult(Date expiry, GetMyTradeBillListResult result) {
                    ueEventSession.endTick();
                    view.stopLoadMore();
                    if (result != null && result.mTradeBills != null) {
                        // The view receives the manager's whole list from getInfos, not just the
                        // new page.
                        refreshInfosManager.setCacheInfos(result.mTradeBills);
                        view.updateList(refreshInfosManager.getInfos());
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                    ueEventSession.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                    super.failed(failureType, httpCode, errorMessage);
                    ToastUtils.show(errorMessage);
                    view.stopLoadMore();
                }
            });
        }
    }

    @Override
    public boolean isDataEmpty() {
        return refreshInfosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return refreshInfosManager.haveMoreInfos();
    }

    @Override
    public void setSearchStr(String searchStr) {
        // Only stored; the next pullToRefresh or pullToLoadMore sends it.
        this.searchText = searchStr;
    }
}
