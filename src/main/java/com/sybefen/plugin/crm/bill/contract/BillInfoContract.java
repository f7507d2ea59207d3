/*
 * Names the bill info screen's presenter and view roles; neither adds anything to the shared
 * custom-field info contract.
 */
package com.sybefen.plugin.crm.bill.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface BillInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }
}
