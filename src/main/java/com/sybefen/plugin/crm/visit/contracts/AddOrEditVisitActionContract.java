/*
 * Pairs a view and presenter for adding or editing a visit action on top of the shared
 * user-defined add/edit contract; the view also reports the record id and whether it is adding.
 */
package com.sybefen.plugin.crm.visit.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;

public interface AddOrEditVisitActionContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        String getDataId();

        boolean isAdd();
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {

    }
}
