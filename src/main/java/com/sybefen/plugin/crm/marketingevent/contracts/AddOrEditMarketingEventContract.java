/*
 * Binds the marketing-event add/edit view and presenter to the generic user-defined-field
 * add-or-edit contract, adding no members.
 */
package com.sybefen.plugin.crm.marketingevent.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface AddOrEditMarketingEventContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
    }
}
