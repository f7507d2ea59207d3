/*
 * Binds the return-order info view to its presenter, adding nothing beyond the generic contract.
 */
package com.sybefen.plugin.crm.returnorder.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface ReturnOrderInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {
    }
}
