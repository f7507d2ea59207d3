/*
 * Receives the getViewScopeList response requested by loadTargetDeps. On success it hides the
 * loading indicator, copies the three id lists into the filter's package-private fields, then runs
 * the optional TargetDepLoadCallback. On failure it shows the message and hides loading. Both
 * paths skip the UI work when the host activity is gone or finishing.
 */
package com.sybefen.plugin.crm.data_board.filter;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.GetViewScopeListResult;

import java.util.ArrayList;
import java.util.Date;

class DataBoardViewScopeFilter$5 extends WebApiExecutionCallback<GetViewScopeListResult> {

    final DataBoardViewScopeFilter.TargetDepLoadCallback callback;
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$5(DataBoardViewScopeFilter filter, DataBoardViewScopeFilter.TargetDepLoadCallback targetDepLoadCallback) {
        this.filter = filter;
        this.callback = targetDepLoadCallback;
    }


    public void completed(Date date, GetViewScopeListResult getViewScopeListResult) {
        handleViewScopeResult(date, getViewScopeListResult);
    }


    /**
     * Returns a fresh $5$1 so the parser knows the generic response type.
     */
    public TypeReference<WebApiResponse<GetViewScopeListResult>> getTypeReference() {
        return new DataBoardViewScopeFilter$5$1(this);
    }


    public Class<GetViewScopeListResult> getTypeReferenceFHE() {
        return GetViewScopeListResult.class;
    }


    /**
     * The toast is shown before the activity check, so the message appears even if the activity is
     * finishing. The fields stay unset, so designatedDepIds stays null and the next company-scope
     * pick requests again.
     */
    @Override
    public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
        super.failed(failureType, httpStatusCode, message);
        ToastUtils.show(message);
        if (this.filter.filterFragment.getActivity() == null || this.filter.filterFragment.getActivity().isFinishing()) {
            return;
        }
        ((BaseActivity) this.filter.filterFragment.getActivity()).dismissLoading();
    }


    /**
     * A null result shows the no-data toast and the callback never runs. Each list is replaced by
     * a new ArrayList, and a null source field becomes an empty list. So any non-null result
     * leaves designatedDepIds non-null, and onChooseCompanyScope won't request again. For example,
     * if showCircleIds is null, showDepIds ends up empty and showCompanyPicker shows its "no
     * range" toast.
     */
    public void handleViewScopeResult(Date date, GetViewScopeListResult getViewScopeListResult) {
        if (this.filter.filterFragment.getActivity() != null && !this.filter.filterFragment.getActivity().isFinishing()) {
            ((BaseActivity) this.filter.filterFragment.getActivity()).dismissLoading();
            if (getViewScopeListResult == null) {
                ToastUtils.show(App.getInstance().getString(R.string.no_data));
                return;
            }
            this.filter.designatedDepIds = new ArrayList();
            if (getViewScopeListResult.circleIds != null) {
                this.filter.designatedDepIds.addAll(getViewScopeListResult.circleIds);
            }
            this.filter.showDepIds = new ArrayList();
            if (getViewScopeListResult.showCircleIds != null) {
                this.filter.showDepIds.addAll(getViewScopeListResult.showCircleIds);
            }
            this.filter.filterEmpIds = new ArrayList();
            if (getViewScopeListResult.exclusiveEmployeeIds != null) {
                this.filter.filterEmpIds.addAll(getViewScopeListResult.exclusiveEmployeeIds);
            }
            // The callback runs only after all three lists are set, because the pickers it opens
            // read them.
            if (this.callback != null) {
                this.callback.onLoad();
            }
        }
    }
}
