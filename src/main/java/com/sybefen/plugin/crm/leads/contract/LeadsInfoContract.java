/*
 * Binds the shared user-defined info contract to leads without adding any methods to the presenter
 * or view.
 */
package com.sybefen.plugin.crm.leads.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface LeadsInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter{

    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }
}
