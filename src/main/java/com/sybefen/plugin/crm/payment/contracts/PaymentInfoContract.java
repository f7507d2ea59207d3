/*
 * Payment contract for showing user-defined fields, reusing the shared view and presenter types
 * without adding any methods.
 */
package com.sybefen.plugin.crm.payment.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

/**
 * 回款自定义字段
 */

public interface PaymentInfoContract {

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {
    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {
    }
}
