/*
 * Declares the view and presenter contracts for the address form; both add nothing beyond the
 * shared fake user-defined field contract.
 */
package com.sybefen.plugin.crm.multiaddress.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedContract;

public interface MultiAddressContract extends BaseFakeUserDefinedContract {
    interface View extends BaseFakeUserDefinedContract.View<MultiAddressContract.Presenter> {
    }
    interface Presenter extends BaseFakeUserDefinedContract.Presenter {
    }
}
