/*
 * Declares an empty view and presenter pair for visit action info that adds nothing to the shared
 * user-defined info contract.
 */
package com.sybefen.plugin.crm.visit.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface VisitActionInfoContract {
    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

    }
}
