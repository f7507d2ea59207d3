/*
 * Declares an empty contact info view/presenter pair that only binds the shared user-defined info
 * contract to these two types.
 */
package com.sybefen.plugin.crm.contact.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface ContactInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }
}
