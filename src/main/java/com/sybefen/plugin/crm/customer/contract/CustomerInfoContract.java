/*
 * Binds the customer detail view and presenter to the base user-defined info contract, adding no
 * members of their own.
 */
package com.sybefen.plugin.crm.customer.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

/**
 * 客户的详情
 */

public interface CustomerInfoContract {
    interface View extends BaseUserDefinedInfoContract.View<Presenter> {
    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter{
    }
}
