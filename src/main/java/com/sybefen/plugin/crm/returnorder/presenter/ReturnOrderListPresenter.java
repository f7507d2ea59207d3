/*
 * Loads the paged return order list for a list screen and keeps it in a RefreshInfosManager, which
 * the view and the base list presenter query. pullToRefresh requests a page and replaces the held
 * list with it. pullToLoadMore requests the page after the last held item, keyed by a sort value
 * resolved from that item, and then shows the whole list the manager holds. Both methods check the
 * network first, time each request with a stat session, report failures in a toast and end the
 * view's refresh or load-more indicator from the callback. searchStr, set by setSearchStr, is sent
 * with every later request.
 */
package com.sybefen.plugin.crm.returnorder.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.returnorder.api.ReturnOrderService;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class ReturnOrderListPresenter extends CrmBaseListPresenter<ICLViewResult> {

    /**
     * Search text sent with each request. It starts empty, and setSearchStr issues no request
     * itself, so a new value only takes effect on the next refresh or load-more.
     */
    private String searchStr = "";

    /**
     * Holds the items on screen. isDataEmpty and haveMoreData read it, and pullToLoadMore relies
     * on getLastInfo, so a refresh has to fill it before more can be loaded.
     */
    private RefreshInfosManager<ReturnOrderInfo> refreshManager = new RefreshInfosManager<>();


    public ReturnOrderListPresenter(ICLViewResult mainView) {
        super(mainView);
    }

    @Override
    public void pullToRefresh() {
        // With no network no request is made, but stopRefresh(false) is still called so the pull
        // gesture is ended.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            this.view.stopRefresh(false);
        } else {
            // A new session is made for each request and captured by the callback. endTick closes
            // it on success and errorTick on failure.
            final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.ReturnOrder));
            session.startTick();
            // Passes 0L in the slot where pullToLoadMore passes the sort value taken from the last
            // held item.
            ReturnOrderService.getReturnOrderList(buildQueryInfo(), 20, 0L, searchStr, new WebApiExecutionCallbackWrapper<GetReturnOrderListResult>(GetReturnOrderListResult.class) {


                @Override
                public void failed(WebApiFailureType webApiFailureType, int errorCode, String errorMessage) {
                    session.errorTick(ErrorType.newInstance(errorCode, webApiFailureType.getDetailFailDesc()));
                    ToastUtils.show(errorMessage);
                    view.stopRefresh(false);
                }


                @Override
                public void handleResult(GetReturnOrderListResult getReturnOrderListResult) {
                    session.endTick();
                    // The refresh is stopped as a success even when the result or its list is
                    // null. In that case the held list and the view keep their old content.
                    view.stopRefresh(true);
                    if (getReturnOrderListResult != null && getReturnOrderListResult.returnOrderInfos != null) {
                        // setInfos replaces the held list, and the view is given this page alone.
                        refreshManager.setInfos(getReturnOrderListResult.returnOrderInfos);
                        view.updateList(getReturnOrderListResult.returnOrderInfos);
                    }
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
            // The sort value comes from the last held item, resolved against the query's sortField
            // with submitTime as the third argument. The request is sent only when
            // validateSortValue accepts that value.
            ReturnOrderInfo returnOrderInfo = refreshManager.getLastInfo();
            CommonQueryInfo commonQueryInfo = buildQueryInfo();
            long sortValue = resolveSortValue(returnOrderInfo, commonQueryInfo.sortField, returnOrderInfo.submitTime);
            if (validateSortValue(sortValue)) {
                final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.ReturnOrder));
                session.startTick();
                ReturnOrderService.getReturnOrderList(commonQueryInfo, 20, sortValue, searchStr, new WebApiExecutionCallbackWrapper<GetReturnOrderListResult>(GetReturnOrderListResult.class) {
                    @Override
                    public void failed(WebApiFailureType webApiFailureType, int errorCode, String errorMessage) {
                        session.errorTick(ErrorType.newInstance(errorCode, webApiFailureType.getDetailFailDesc()));
                        ToastUtils.show(errorMessage);
                        view.stopLoadMore();
                    }

                    @Override
                    public void handleResult(GetReturnOrderListResult getReturnOrderListResult) {
                        session.endTick();
                        view.stopLoadMore();
                        if (getReturnOrderListResult != null && getReturnOrderListResult.returnOrderInfos != null) {
                            // setCacheInfos receives only the new page, but the view is then given
                            // getInfos, the manager's whole list, rather than the page itself.
                            refreshManager.setCacheInfos(getReturnOrderListResult.returnOrderInfos);
                            view.updateList(refreshManager.getInfos());
                        }
                    }
                });

            }
        }
    }

    @Override
    public boolean isDataEmpty() {
        // True when the manager holds zero items, which is the case before the first successful
        // refresh.
        return refreshManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return refreshManager.haveMoreInfos();
    }

    @Override
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }
}
