/*
 * Contract-specific view and presenter types for the info screen, adding nothing to the
 * user-defined-field info contract.
 */
package com.sybefen.plugin.crm.contract.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface ContractInfoContract {
    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }
}
