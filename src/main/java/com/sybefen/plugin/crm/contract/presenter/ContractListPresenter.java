/*
 * Loads pages of contracts for a quick list, twenty per request. Pull-to-refresh asks for the
 * first page with a sort value of 0 and hands the result to refreshManager.setInfos. Load-more
 * derives a sort value from the last loaded contract and the current sort field, then hands the
 * next page to setCacheInfos. Both send the current query and search string, time the request with
 * an availability tick session and report failures to the view.
 */
package com.sybefen.plugin.crm.contract.presenter;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.ICLViewResultEnhance;
import com.sybefen.plugin.crm.commonlist.viewpresenters.QuickListPresenter;
import com.sybefen.plugin.crm.contract.api.ContractService;
import com.sybefen.plugin.crm.contract.beans.GetContractListResult;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

public class ContractListPresenter extends QuickListPresenter<ContractInfo> {

    public ContractListPresenter(ICLViewResultEnhance view) {
        super(view);
    }

    @Override
    public void pullToRefresh() {
        // Without network the view gets the net-invalid message as a refresh failure and no
        // request is sent.
        if (CrmUtils.isNetworkUnavailable()) {
            view.onRefreshFailed(CrmUtils.getNetInvalidMessage());
            return;
        }

        final UeEventSession pSession = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Contract));
        pSession.startTick();
        // First page: page size 20 and sort value 0.
        ContractService.getContractList(buildQueryInfo(),
                20,
                0,
                searchStr,
                new WebApiExecutionCallbackWrapper<GetContractListResult>(GetContractListResult.class) {
                    @Override
                    public void failed(WebApiFailureType webApiFailureType, int errCode, String errMsg) {
                        pSession.errorTick(ErrorType.newInstance(errCode, webApiFailureType.getDetailFailDesc()));
                        view.onRefreshFailed(errMsg);
                    }

                    @Override
                    public void handleResult(GetContractListResult result) {
                        pSession.endTick();
                        handleRefreshResult(result);
                    }
                });
    }

    @Override
    public void pullToLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            view.onLoadMoreFailed(CrmUtils.getNetInvalidMessage());
            return;
        }
        // The next-page cursor comes from resolveSortValue, given the last loaded contract, the
        // query's sort field and that contract's createTime.
        ContractInfo lastInfo = refreshManager.getLastInfo();
        CommonQueryInfo queryInfo = buildQueryInfo();

        long sortValue = resolveSortValue(lastInfo, queryInfo.sortField, lastInfo.createTime);
        // When validateSortValue rejects the cursor no request is made, and neither
        // onLoadMoreSuccess nor onLoadMoreFailed is called.
        if (validateSortValue(sortValue)) {
            final UeEventSession pSession = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Contract));
            pSession.startTick();
            ContractService.getContractList(queryInfo,
                    20,
                    sortValue,
                    searchStr,
                    new WebApiExecutionCallbackWrapper<GetContractListResult>(GetContractListResult.class) {
                        @Override
                        public void failed(WebApiFailureType webApiFailureType, int errCode, String errMsg) {
                            pSession.errorTick(ErrorType.newInstance(errCode, webApiFailureType.getDetailFailDesc()));
                            view.onLoadMoreFailed(errMsg);
                        }

                        @Override
                        public void handleResult(GetContractListResult result) {
                            pSession.endTick();
                            handleLoadMoreResult(result);
                        }
                    });
        }
    }

    /**
     * Stores the first-page contracts through setInfos and shows the manager's list.
     */
    public void handleRefreshResult(GetContractListResult result) {
        refreshManager.setInfos(result.contractInfos);
        view.onRefreshSuccess(refreshManager.getInfos());
    }

    /**
     * Passes the new page to setCacheInfos and shows the manager's resulting list, not only the
     * new page.
     */
    public void handleLoadMoreResult(GetContractListResult result) {
        refreshManager.setCacheInfos(result.contractInfos);
        view.onLoadMoreSuccess(refreshManager.getInfos());
    }
}
