/*
 * Called through AddTradeOption with the result of adding a trade. On success it opens the
 * add-trade screen for this customer with the owner's details and a PermissionController. On
 * failure it shows the error.
 */
package com.sybefen.plugin.crm.customer.detail;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.trade.AddOrEditTradeActivity;
import com.sybefen.plugin.crm.trade.AddTradeOption;

class CustomerDetailActivity$1$7$1 implements AddTradeOption.OnAddTradeListener {
    final CustomerDetailActivity$1$7 outer;

    CustomerDetailActivity$1$7$1(CustomerDetailActivity$1$7 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        // If mOwner is null, ownerId 0 and a null name are passed instead.
        int ownerId = 0;
        String ownerName = null;
        if (this.outer.outer.activity.mActivityData.mOwner != null) {
            ownerId = this.outer.outer.activity.mActivityData.mOwner.mEmployeeID;
            ownerName = this.outer.outer.activity.mActivityData.mOwner.mName;
        }
        // The PermissionController is built from the activity's auth list and enter type, so the
        // trade screen sees the same permissions as the detail screen.
        this.outer.outer.activity.startActivity(AddOrEditTradeActivity.getAddIntent(this.outer.outer.activity.mContext, this.outer.outer.activity.mCustomerId, ownerId, ownerName, new PermissionController(this.outer.outer.activity.mActivityData.mAuthList, this.outer.outer.activity.mEnterType)));
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.show(errorMsg);
    }
}
