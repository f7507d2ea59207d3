/*
 * Listens to the filing-checker load started when the submitter asks to change the approver. It
 * shows the detail screen's loading indicator on start and hides it on success or failure,
 * reaching the screen through the parent controller's activity field.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.common_controller.CustomerAction$CustomerMoreOpsListner;

class CustomerDetailActivity$1$9 implements CustomerAction$CustomerMoreOpsListner {
    final CustomerDetailActivity$1 parent;

    CustomerDetailActivity$1$9(CustomerDetailActivity$1 customerDetailActivity$1) {
        this.parent = customerDetailActivity$1;
    }

    @Override
    public void onSuccess(Object resultObj) {
        this.parent.activity.dismissLoading();
        // A choice exists only if mEmployeeIDs holds more than one ID. With zero or one, the user
        // is told there is no other checker and nothing further happens here.
        if (((GetCustomerFilingCheckerIDsResult) resultObj).mEmployeeIDs.size() <= 1) {
            ToastUtils.show("没有其他审核人");
        }
    }

    @Override
    public void onFailure(String message) {
        ToastUtils.show(message);
        this.parent.activity.dismissLoading();
    }

    @Override
    public void onStart() {
        this.parent.activity.showLoading();
    }
}
