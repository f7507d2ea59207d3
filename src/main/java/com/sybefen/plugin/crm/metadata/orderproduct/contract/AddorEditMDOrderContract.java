/*
 * Adds no members, so the view and presenter for adding or editing an order use
 * BaseAddOrEditObjContract as it is.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.contract;

import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;

public interface AddorEditMDOrderContract {
    interface View extends BaseAddOrEditObjContract.View {
    }

    interface Presenter extends BaseAddOrEditObjContract.Presenter {
    }
}
