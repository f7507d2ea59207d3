/*
 * Pairs a view and presenter for showing sale stage info, adding nothing to the base user-defined
 * info contract.
 */
package com.sybefen.plugin.crm.customer.saleaction.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface SaleStageInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter {
    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {
    }
}
