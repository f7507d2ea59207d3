/*
 * Loads the customer order list page by page. pullToRefresh asks for the first page and replaces
 * the stored cards. pullToLoadMore derives a sort value from the last stored card and passes the
 * next page to setCacheInfos. Both refresh the view from infosManager, and both time the request
 * with a UeEventSession: startTick before the call, then endTick on success or errorTick on
 * failure. The search text set through setSearchStr is sent with both requests.
 */
package com.sybefen.plugin.crm.order.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.GetCustomerOrderListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class OrderListPresenter extends CrmBaseListPresenter<ICLViewResult> {
    /**
     * Sent unchanged with every list request until setSearchStr replaces it.
     */
    private String searchText = "";
    /**
     * Holds the loaded order cards; isDataEmpty and haveMoreData answer from it.
     */
    private RefreshInfosManager<CustomerOrderCardInfo> infosManager = new RefreshInfosManager<>();

    public OrderListPresenter(ICLViewResult view) {
        super(view);
    }

    @Override
    public void pullToRefresh() {
        // When offline, no request is sent and the refresh is stopped with false.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            view.stopRefresh(false);
        } else {
            // The tick starts before the request, so the measured time covers the network round
            // trip.
            UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getListKey(ServiceObjectType.Order)});
            session.startTick();

            // First page: page size 20 and a sort value of 0.
            OrderService.getCustomerOrderList(this.buildQueryInfo(), 20, 0L,
                    searchText, new WebApiExecutionCallbackWrapper<GetCustomerOrderListResult>(GetCustomerOrderListResult.class) {
                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMsg) {
                            // On failure the stored cards are left unchanged; the refresh is only
                            // ended as unsuccessful.
                            session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                            ToastUtils.show(errorMsg);
                            view.stopRefresh(false);
                        }

                        @Override
                        public void handleResult(GetCustomerOrderListResult getCustomerOrderListResult) {
                            session.endTick();
                            view.stopRefresh(true);
                            // A successful refresh replaces every stored card with the returned
                            // page.
                            infosManager.setInfos(getCustomerOrderListResult.orderCards);
                            view.updateList(infosManager.getInfos());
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
            CustomerOrderCardInfo orderData = infosManager.getLastInfo();
            CommonQueryInfo queryInfo = this.buildQueryInfo();
            // The sort value is resolved from the last loaded card using the query's sortField,
            // with that card's createTime also passed in.
            long sortValue = resolveSortValue(orderData, queryInfo.sortField, orderData.createTime);
            // If validateSortValue rejects the value, no request is made.
            if (validateSortValue(sortValue)) {

                UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getListKey(ServiceObjectType.Order)});
                session.startTick();
                // Uses the same page size of 20 as a refresh, but sends the sort value resolved
                // from the last card in place of 0.
                OrderService.getCustomerOrderList(queryInfo, 20, sortValue, searchText, new WebApiExecutionCallbackWrapper<GetCustomerOrderListResult>(GetCustomerOrderListResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errorCode, String errorMsg) {
                        session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                        ToastUtils.show(errorMsg);
                        view.stopLoadMore();
                    }

                    @Override
                    public void handleResult(GetCustomerOrderListResult getCustomerOrderListResult) {
                        session.endTick();
                        view.stopLoadMore();
                        // The new page goes to setCacheInfos rather than setInfos, and the view is
                        // redrawn from getInfos().
                        infosManager.setCacheInfos(getCustomerOrderListResult.orderCards);
                        view.updateList(infosManager.getInfos());
                    }
                });
            }
        }
    }


    @Override
    public boolean isDataEmpty() {
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return infosManager.haveMoreInfos();
    }

    /**
     * Only stores the string; it takes effect on the next refresh or load-more request.
     */
    @Override
    public void setSearchStr(String searchStr) {
        this.searchText = searchStr;
    }
}
