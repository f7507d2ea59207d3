/*
 * Ties the refund info view and presenter to the shared user-defined-field info contract, adding
 * no members.
 */
package com.sybefen.plugin.crm.refund.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface RefundInfoContract {

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }
}
