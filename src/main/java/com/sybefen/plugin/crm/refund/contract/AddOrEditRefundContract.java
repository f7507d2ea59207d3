/*
 * Ties the refund add/edit screen's view and presenter to the shared user-defined-field add/edit
 * contract, declaring no members of its own.
 */
package com.sybefen.plugin.crm.refund.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface AddOrEditRefundContract {

    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

    }
}
