/*
 * Declares the view and presenter for a scan-based screen that adds a customer and a contact
 * together, built on the user-defined add-or-edit contract. The presenter takes the customer name,
 * save clicks, continue actions, a manager lookup and an employee id. The view receives name-check
 * outcomes, the customer id and name, add rights for both record types and a manager list.
 */
package com.sybefen.plugin.crm.customer.contract;

import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditContract;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;

import java.util.List;

public interface ScanAddCustomerAndContactContract {
    interface View extends BaseUserDefinedAddOrEditContract.View<Presenter> {
        /**
         * Besides callbacks, the view answers queries: its hosting activity, the contact form's
         * customer-name field and the current customer id.
         */
        BaseActivity getActivity();

        UserDefinedFieldInfo getCustomerNameFieldInContact();

        void onFirstCheckCustomerName(boolean isDuplicate);

        void go2ContactMultiAct(String customerName, DuplicateSearchByTypeResult result);

        void showSaveCustomerExistView();

        void onSaveCheckCustomerName(boolean isDuplicate);

        void finishActivity();

        void onGetCustomerId(String customerId);

        void onGetCustomerName(String customerName);

        void onCustomerAddRightChanged(boolean isAddRight);

        void onContactAddRightChanged(boolean isAddRight);

        String getCustomerId();

        void onCheckCustomerResult(CheckCustomerNameForScanCardResult result);

        void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> list);
    }

    interface Presenter extends BaseUserDefinedAddOrEditContract.Presenter {
        void setCustomerName(String customerName);

        /**
         * The customer and contact field views arrive as two separate lists, one for each form.
         */
        void onSaveClick(List<CustomFieldModelView> customerMVList, List<CustomFieldModelView> contactMVList);

        void onAddContactContinue();

        void addCustomerToServer();

        void setOnContinueScan(boolean onContinueAdd);

        void getCrmManagers();

        void setEmpId(int empId);
    }
}
