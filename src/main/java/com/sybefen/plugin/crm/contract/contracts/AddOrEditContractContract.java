/*
 * Contract-specific view and presenter types for the add-or-edit screen, reusing the
 * user-defined-field add-or-edit contract unchanged.
 */
package com.sybefen.plugin.crm.contract.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface AddOrEditContractContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

    }
}
