/*
 * Handles the response to the high-sea member id request made from the customer detail screen. On
 * success it hides the activity's loading indicator and opens the allocation picker with the
 * returned member ids. The current owner's name and id are passed along, or null and -1 when there
 * is no owner. On failure it runs the base handling, hides loading and toasts the message.
 * getTypeReference and getTypeReferenceFHE both tell the HTTP layer which result type to parse.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.common_controller.CustomerAction;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasMemberIDListResult;

import java.util.Date;

class HighSeasMemberIdCallback extends WebApiExecutionCallback<GetHighSeasMemberIDListResult> {
    private final CustomerDetailActivity activity;

    HighSeasMemberIdCallback(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void completed(Date time, GetHighSeasMemberIDListResult objList) {
        onMemberIdsLoaded(time, objList);
    }

    @Override
    public TypeReference<WebApiResponse<GetHighSeasMemberIDListResult>> getTypeReference() {
        return new HighSeasMemberIdTypeReference();
    }

    @Override
    public Class<GetHighSeasMemberIDListResult> getTypeReferenceFHE() {
        return GetHighSeasMemberIDListResult.class;
    }

    /**
     * A null result only dismisses loading, and no picker opens.
     */
    public void onMemberIdsLoaded(Date time, GetHighSeasMemberIDListResult objList) {
        activity.mContext.dismissLoading();
        if (objList != null) {
            // Without an owner the picker gets a null name and id -1; otherwise it gets the
            // owner's name and employee id.
            if (activity.mActivityData.mOwner == null) {
                CustomerAction.selectEmployeesForAllocate(activity.mContext, null, -1, objList.mDataIDList);
            } else {
                CustomerAction.selectEmployeesForAllocate(activity.mContext, activity.mActivityData.mOwner.mName, activity.mActivityData.mOwner.mEmployeeID, objList.mDataIDList);
            }
        }
    }

    @Override
    public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
        super.failed(failureType, errorCode, errorMessage);
        activity.mContext.dismissLoading();
        ToastUtils.show(errorMessage);
    }
}
