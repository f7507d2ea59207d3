/*
 * Loads the customer list from the server in pages of 20, both for pull-to-refresh and for loading
 * further pages. Each request first checks the network, then opens a statistics session keyed by
 * the customer list, records the search text when there is some and starts timing. On success the
 * timer ends and the result goes to applyRefreshResult or applyLoadMoreResult. On failure the
 * session records the error code and description and the server message is reported to the view.
 * The inherited refreshManager holds the loaded customers, and the inherited filterMain can be
 * replaced through setFilterInfo.
 */
package com.sybefen.plugin.crm.customer.presenter;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResultEnhance;
import com.sybefen.plugin.crm.commonlist.viewpresenters.QuickListPresenter;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListResult;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class NewCustomerListPresenter extends QuickListPresenter<CustomerInfo>
{

    public NewCustomerListPresenter(ICLViewResultEnhance cl) {
        super(cl);
    }

    @Override
    public void pullToRefresh()
    {
        // Without a network no request is made, and the view is told that the refresh failed with
        // the standard no-network message.
        if (CrmUtils.isNetworkUnavailable())
        {
            view.onRefreshFailed(CrmUtils.getNetInvalidMessage());
            return;
        }

        final UeEventSession session
                = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Customer));
        if (!TextUtils.isEmpty(searchStr))
        {
            // The search text is attached to the session only when it is non-empty, so unsearched
            // loads carry no searchKey.
            session.addCommonData("searchKey",searchStr);
        }
        session.startTick();

        // A refresh always asks for the first page, with limit 20 starting at 0 and a freshly
        // built query.
        CustomerService.getCustomerList(
                buildQueryInfo(),
                20,
                0,
                searchStr,
                new WebApiExecutionCallbackWrapper<GetCustomerListResult>(GetCustomerListResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                        session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                        // The statistics session records failureType's detail description, while
                        // the view shows the server's errMsg.
                        view.onRefreshFailed(errMsg);
                    }

                    @Override
                    public void handleResult(GetCustomerListResult result) {
                        session.endTick();
                        applyRefreshResult(result);
                    }
                });
    }

    @Override
    public void pullToLoadMore() {
        // Unlike refresh, the no-network case shows a toast and stops the load-more indicator
        // instead of reporting a failure.
        if (CrmUtils.isNetworkUnavailable())
        {
            CrmUtils.showNetInvalidToast();
            view.stopLoadMore();
            return;
        }
        CustomerInfo lastInfo = refreshManager.getLastInfo();
        // The query is built once and used both for the sort value and for the request, so both
        // see the same sort field.
        CommonQueryInfo queryInfo = buildQueryInfo();
        // The paging position is not a row count. resolveSortValue derives it from the last loaded
        // customer, the query's sort field and that customer's lastFollowTime, and the result is
        // sent in the offset slot. getLastInfo must return a customer, since lastFollowTime is
        // read from it here.
        long offset = resolveSortValue(lastInfo, queryInfo.sortField, lastInfo.lastFollowTime);
        if (!validateSortValue(offset))
        {
            return;
        }

        final UeEventSession session
                = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Customer));
        if (!TextUtils.isEmpty(searchStr))
        {
            session.addCommonData("searchKey",searchStr);
        }
        session.startTick();
        CustomerService.getCustomerList(
                queryInfo,
                20,
                offset,
                searchStr,
                new WebApiExecutionCallbackWrapper<GetCustomerListResult>(GetCustomerListResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                        session.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                        view.onLoadMoreFailed(errMsg);
                    }

                    @Override
                    public void handleResult(GetCustomerListResult result) {
                        session.endTick();
                        applyLoadMoreResult(result);
                    }
                });

    }

    public void applyRefreshResult(GetCustomerListResult result)
    {
        // Replaces the held customers with the returned page and passes them to the view together
        // with the result's recycling-rule info.
        refreshManager.setInfos(result.customerList);
        view.onRefreshSuccess(refreshManager.getInfos(), result.unHighSeasCusRecyclingRuleInfo);
    }

    public void applyLoadMoreResult(GetCustomerListResult result)
    {
        // Load-more results go through setCacheInfos, and the view receives getInfos() rather than
        // result.customerList directly.
        refreshManager.setCacheInfos(result.customerList);
        view.onLoadMoreSuccess(refreshManager.getInfos());
    }

    public void setFilterInfo(FilterMainInfo filterMainInfo){
        // Stores the filter in the inherited filterMain field; each refresh or load builds its
        // query anew through buildQueryInfo.
        filterMain = filterMainInfo;
    }
    public FilterMainInfo getFilterInfo(){
        return filterMain;
    }

}
