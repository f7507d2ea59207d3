/*
 * Pairs a view and presenter for adding or editing a sale stage, adding nothing to the shared
 * user-defined add-or-edit contract.
 */
package com.sybefen.plugin.crm.customer.saleaction.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface AddOrEditSaleStageContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
    }
}
