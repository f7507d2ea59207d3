/*
 * Loads the user's trade payment list page by page from TradePaymentService and pushes it to an
 * ICLViewResult view. pullToRefresh asks for the first page with 0 in the cursor slot and replaces
 * the held rows. pullToLoadMore uses the last held row's sort value as the cursor and hands the
 * new page to the manager. Both use searchText, which setSearchStr sets, and infosManager, which
 * also answers isDataEmpty and haveMoreData. A UeEventSession times each request: it ends on
 * success and gets an error tick on failure.
 */
package com.sybefen.plugin.crm.payment.presenters;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.payment.api.TradePaymentService;
import com.sybefen.plugin.crm.payment.beans.GetMyTradePaymentListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class PaymentListPresenter extends CrmBaseListPresenter<ICLViewResult> {
    /**
     * Empty at first, so the first refresh has no search filter; setSearchStr only affects later
     * requests.
     */
    private String searchText = "";

    /**
     * Holds the rows: refresh calls setInfos, load-more calls setCacheInfos, and the view always
     * gets the full getInfos list.
     */
    private RefreshInfosManager<TradePaymentInfo> infosManager = new RefreshInfosManager<>();

    public PaymentListPresenter(ICLViewResult clViewResult) {
        super(clViewResult);
    }

    @Override
    public void pullToRefresh() {
        // When offline, shows a toast and stops the spinner with false, without sending a request
        // or changing the list.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopRefresh(false);
            return;
        }

        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Payment));
        session.startTick();

        // Page size is 20, and 0 in the cursor slot starts from the top of the list.
        TradePaymentService.getMyTradePaymentList(buildQueryInfo(),
                20, 0, searchText,
                new WebApiExecutionCallbackWrapper<GetMyTradePaymentListResult>(GetMyTradePaymentListResult.class) {

                    @Override
                    public void failed(WebApiFailureType failureType, int errNo, String errMsg) {
                        session.errorTick(ErrorType.newInstance(errNo, failureType.getDetailFailDesc()));
                        ToastUtils.show(errMsg);
                        view.stopRefresh(false);
                    }

                    @Override
                    public void handleResult(GetMyTradePaymentListResult result) {
                        session.endTick();
                        view.stopRefresh(true);
                        // A missing result or list leaves the current rows in place; the spinner
                        // has already been stopped as a success.
                        if (result == null || result.tradePayments == null) {
                            return;
                        }

                        infosManager.setInfos(result.tradePayments);
                        view.updateList(infosManager.getInfos());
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

        // The last row is dereferenced for its submitTime, so this must only run after a refresh
        // has filled infosManager. resolveSortValue picks the cursor for queryInfo.sortField and
        // falls back to submitTime.
        TradePaymentInfo lastTradePayment = infosManager.getLastInfo();
        final CommonQueryInfo queryInfo = buildQueryInfo();
        long timeStamp = resolveSortValue(lastTradePayment, queryInfo.sortField,
                lastTradePayment.submitTime);
        // An invalid cursor returns before any session tick or request starts.
        if (!validateSortValue(timeStamp)) return;

        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Payment));
        session.startTick();

        // The page size matches refresh. The same queryInfo that produced the cursor is sent, so
        // the sort field and the cursor agree.
        TradePaymentService.getMyTradePaymentList(queryInfo,
                20, timeStamp, searchText,
                new WebApiExecutionCallbackWrapper<GetMyTradePaymentListResult>(GetMyTradePaymentListResult.class) {

                    @Override
                    public void failed(WebApiFailureType failureType, int errNo, String errMsg) {
                        session.errorTick(ErrorType.newInstance(errNo, failureType.getDetailFailDesc()));
                        ToastUtils.show(errMsg);
                        view.stopLoadMore();
                    }

                    @Override
                    public void handleResult(GetMyTradePaymentListResult result) {
                        session.endTick();
                        view.stopLoadMore();
                        if (result == null || result.tradePayments == null) {
                            return;
                        }

                        // Unlike refresh this goes through setCacheInfos, and the view again gets
                        // the whole list from getInfos.
                        infosManager.setCacheInfos(result.tradePayments);
                        view.updateList(infosManager.getInfos());

                    }
                });
    }

    @Override
    public boolean isDataEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        // Left entirely to infosManager.
        return infosManager.haveMoreInfos();
    }

    @Override
    public void setSearchStr(String condition) {
        this.searchText = condition;
    }
}
