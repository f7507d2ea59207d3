/*
 * Binds the order info screen's view and presenter to the shared user-defined info contract
 * without adding members.
 */
package com.sybefen.plugin.crm.order.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface OrderInfoContract  {
    interface View extends BaseUserDefinedInfoContract.View<Presenter>{

    }
    interface Presenter extends BaseUserDefinedInfoContract.Presenter{

    }
}
