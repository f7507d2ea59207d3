/*
 * Loads the current user's refund list for a list view, 20 records per request, through
 * TradeRefundService. Pull-to-refresh asks for the first page with start value 0. Load-more
 * derives a start value from the last record held and passes it as the start value of the next
 * request. Both paths check the network first, time the request with a UeEventSession, and close
 * the view's refresh or load-more indicator before updating the list. Pages accumulate in one
 * shared RefreshInfosManager that the view's emptiness and has-more queries also read. The search
 * text stored by setSearchStr is sent with every later request.
 */
package com.sybefen.plugin.crm.refund.presenters;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.refund.api.TradeRefundService;
import com.sybefen.plugin.crm.refund.beans.GetMyTradeRefundListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class RefundListPresenter extends CrmBaseListPresenter<ICLViewResult> {
    /**
     * Starts as a non-null string and is sent unchanged as the search argument of both refresh and
     * load-more requests.
     */
    private String searchText = "";

    /**
     * Holds the records the view shows: refresh writes through setInfos, load-more through
     * setCacheInfos, and isDataEmpty, haveMoreData and the load-more cursor all read from it.
     */
    private RefreshInfosManager<TradeRefundInfo> refreshInfosManager = new RefreshInfosManager<>();

    public RefundListPresenter(ICLViewResult view) {
        super(view);
    }

    @Override
    public void pullToRefresh() {
        // When offline, no request is sent; stopRefresh(false) still closes the indicator so the
        // view is not left refreshing.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopRefresh(false);
            return;
        }
        // The timing session is keyed by the refund list's key and started right before the
        // request, so the measured span covers only the network call.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Refund));
        session.startTick();
        // Page size 20 and start value 0; load-more sends the same query with a start value taken
        // from the last record instead.
        TradeRefundService.getMyTradeRefundList(buildQueryInfo(), 20, 0, searchText, new WebApiExecutionCallbackWrapper<GetMyTradeRefundListResult>(GetMyTradeRefundListResult.class) {

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                // Records the error code and failure detail in the timing session, shows the
                // server's message, and closes the indicator with false.
                session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                ToastUtils.show(errorMessage);
                view.stopRefresh(false);
            }

            @Override
            public void handleResult(GetMyTradeRefundListResult result) {
                session.endTick();
                // The indicator is closed with true even when the result or its list is null; in
                // that case the displayed list is left as it was.
                view.stopRefresh(true);
                if (result == null || result.tradeRefunds == null) {
                    return;
                }
                // A refresh replaces whatever the manager held with this first page before the
                // view is updated.
                refreshInfosManager.setInfos(result.tradeRefunds);
                view.updateList(refreshInfosManager.getInfos());
            }
        });
    }

    @Override
    public void pullToLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopLoadMore();
            return;
        }
        // The last record currently held is the cursor for the next page.
        TradeRefundInfo info = refreshInfosManager.getLastInfo();
        CommonQueryInfo queryInfo = buildQueryInfo();
        // resolveSortValue receives the last record, the query's sort field and that record's
        // createTime, and its result is sent as the start value of the request.
        long startValue = resolveSortValue(info, queryInfo.sortField, info.createTime);
        // If validateSortValue rejects the start value, the method returns here and no request or
        // timing session is started.
        if (!validateSortValue(startValue))
            return;
        // The session is created only after the start value has passed validation, so rejected
        // load-more attempts are not timed.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Refund));
        session.startTick();
        TradeRefundService.getMyTradeRefundList(queryInfo, 20, startValue, searchText, new WebApiExecutionCallbackWrapper<GetMyTradeRefundListResult>(GetMyTradeRefundListResult.class) {

            @Override
            public void failed(WebApiFailureType failureType, int i, String errorMessage) {
                session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                ToastUtils.show(errorMessage);
                view.stopLoadMore();
            }

            @Override
            public void handleResult(GetMyTradeRefundListResult result) {
                session.endTick();
                view.stopLoadMore();
                if (result == null || result.tradeRefunds == null) {
                    return;
                }
                // The new page goes to setCacheInfos, and then the manager's full list from
                // getInfos is pushed to the view.
                refreshInfosManager.setCacheInfos(result.tradeRefunds);
                view.updateList(refreshInfosManager.getInfos());
            }
        });
    }

    @Override
    public boolean isDataEmpty() {
        // Reports empty exactly when the shared manager holds zero records, regardless of whether
        // a request is in flight.
        return refreshInfosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return refreshInfosManager.haveMoreInfos();
    }

    @Override
    public void setSearchStr(String searchStr) {
        // Only stores the text; it takes effect on the next refresh or load-more request.
        this.searchText = searchStr;
    }
}
