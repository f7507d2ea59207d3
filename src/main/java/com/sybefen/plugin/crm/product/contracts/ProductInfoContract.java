package com.sybefen.plugin.crm.product.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

/**
 * Ties the product info view and presenter to the shared custom-field info contract without adding
 * methods.
 */
public interface ProductInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }
}
