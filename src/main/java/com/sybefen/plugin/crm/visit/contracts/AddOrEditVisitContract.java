/*
 * Defines the view and presenter for adding or editing a visit, extending the shared user-defined
 * add/edit contract. The view supplies customer locations and temporary-visit data: a customer id,
 * an address, and latitude and longitude as strings. The presenter's only added method loads visit
 * forms for an action type.
 */
package com.sybefen.plugin.crm.visit.contracts;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.visit.beans.SimpleCustomerLocationInfo;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;

import java.util.ArrayList;
import java.util.List;

public interface AddOrEditVisitContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        ArrayList<SimpleCustomerLocationInfo> getCustomerLocationList();

        boolean isFromTemporary();

        String getTemporaryCustomerId();

        String getTemporaryAddress();

        String getTemporaryLatitude();

        String getTemporaryLongitude();

        /**
         * Takes an action type together with two form lists, a main list and an assist list,
         * matching the int type that getVisitFormList accepts.
         */
        void updateActionView(int actionType, List<SimpleVisitFormInfo> formList, List<SimpleVisitFormInfo> assistFormList);
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void getVisitFormList(int actionType);
    }
}
