/*
 * Loads the operation log of one high sea page by page into a view that follows the record
 * contract. pullToRefresh requests 20 entries from cursor 0 and replaces the held list.
 * pullToLoadMore requests the next 20 from the last held entry's operation time and stores them
 * through setCacheInfos. Both stop their view indicator when offline, when no high-sea ID is set,
 * or when the server returns a message. Both rewrite the Employee filter condition before sending.
 * updateData swaps the query, which takes effect on the next request.
 */
package com.sybefen.plugin.crm.customer.highsea.presenter;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasLogResult;
import com.sybefen.plugin.crm.customer.beans.LogMsg;
import com.sybefen.plugin.crm.customer.highsea.api.HighSeasService;
import com.sybefen.plugin.crm.customer.highsea.contract.HighSeaRecordContract;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class HighSeaRecordPresenter implements HighSeaRecordContract.Presenter {
    /**
     * Holds the loaded entries. Its page count is set to 20, the same count both requests ask for.
     */
    private RefreshInfosManager<LogMsg> infosManager;
    private HighSeaRecordContract.View view;
    private String highSeaId;
    private CommonQueryInfo queryInfo;

    public HighSeaRecordPresenter(HighSeaRecordContract.View view, String highSeaId, CommonQueryInfo queryInfo) {
        infosManager = new RefreshInfosManager<>();
        infosManager.setPageCount(20);
        this.view = view;
        this.highSeaId = highSeaId;
        this.queryInfo = queryInfo;
    }

    @Override
    public void start() {

    }

    @Override
    public void updateData(CommonQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    @Override
    public void pullToRefresh() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            // The offline and missing-ID paths stop with false, a handled result stops with true,
            // and a server message uses the no-argument form.
            view.stopRefresh(false);
        } else {
            // Without a high-sea ID no request is sent, but the indicator still stops so the view
            // is not left refreshing.
            if (TextUtils.isEmpty(highSeaId)) {
                view.stopRefresh(false);
                return;
            }
            // Runs before the request so the rewritten Employee filterValue goes out inside
            // queryInfo.
            applyEmployeeFilter();
            HighSeasService.getHighSeasLog(highSeaId, 20, 0, queryInfo, new WebApiExecutionCallbackWrapper<GetHighSeasLogResult>(GetHighSeasLogResult.class) {

                @Override
                public void handleResult(GetHighSeasLogResult getHighSeasLogResult) {
                    // The indicator stops even for a null result; in that case the held list and
                    // the view stay unchanged.
                    view.stopRefresh(true);
                    if (getHighSeasLogResult != null) {
                        // setInfos replaces the held entries, so a refresh drops any pages loaded
                        // earlier.
                        infosManager.setInfos(getHighSeasLogResult.getLogMsg());
                        view.update(infosManager.getInfos());
                    }
                }

                @Override
                public void showToast(String msg) {
                    // super runs first so the wrapper keeps its own handling, then the indicator
                    // stops and the message is shown.
                    super.showToast(msg);
                    view.stopRefresh();
                    ToastUtils.show(msg);
                }
            });
        }
    }

    @Override
    public void pullToLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            // The offline path stops the load-more indicator.
            view.stopLoadMore();
        } else {
            if (TextUtils.isEmpty(highSeaId)) {
                view.stopLoadMore();
                return;
            }
            // With nothing loaded the cursor stays 0, so this request asks for the same first 20
            // entries as a refresh.
            long fromSeconds = 0;
            LogMsg result = infosManager.getLastInfo();
            if (result != null) {
                // The last held entry's operation time is the paging cursor for the next 20
                // entries.
                fromSeconds = result.getOperTime();
            }
            applyEmployeeFilter();
            HighSeasService.getHighSeasLog(highSeaId, 20, fromSeconds, queryInfo, new WebApiExecutionCallbackWrapper<GetHighSeasLogResult>(GetHighSeasLogResult.class) {
                @Override
                public void handleResult(GetHighSeasLogResult getHighSeasLogResult) {
                    view.stopLoadMore();
                    if (getHighSeasLogResult != null) {
                        // The page goes through setCacheInfos rather than setInfos, and the view
                        // then gets the whole held list.
                        infosManager.setCacheInfos(getHighSeasLogResult.getLogMsg());
                        view.update(infosManager.getInfos());
                    }
                }

                @Override
                public void showToast(String msg) {
                    super.showToast(msg);
                    view.stopLoadMore();
                    ToastUtils.show(msg);
                }
            });
        }
    }

    @Override
    public boolean isDataEmpty() {
        // Stays true until a request returns a result with entries.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean haveMoreData() {
        return infosManager.haveMoreInfos();
    }

    private void applyEmployeeFilter() {
        //[负责人]查询条件作特殊处理：fieldName=Employee 时，取第一个员工ID作为过滤值
        if (queryInfo == null || queryInfo.conditions == null) return;
        // Changes the conditions of the shared queryInfo in place, so the caller's query object
        // carries the new filterValue. Running it again gives the same value, because it always
        // takes the first ID. Example: employeeIds [1001, 1002] sets filterValue to "1001". An
        // Employee condition with no IDs keeps its old filterValue.
        List<FilterConditionInfo> filterConditionInfos = queryInfo.conditions;
        for (FilterConditionInfo conditionInfo : filterConditionInfos) {
            if (TextUtils.equals("Employee", conditionInfo.fieldName)) {
                if (conditionInfo.employeeIds != null && conditionInfo.employeeIds.size() > 0) {
                    Object id = conditionInfo.employeeIds.get(0);
                    conditionInfo.filterValue = "" + id;
                }
            }
        }
    }
}
