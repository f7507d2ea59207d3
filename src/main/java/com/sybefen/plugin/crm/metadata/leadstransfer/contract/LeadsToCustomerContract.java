/*
 * Contract for the customer step of a lead transfer. The Presenter asks for CRM managers, checks a
 * customer name, picks a checker by list position and receives a lead into a customer. The View
 * gets one result callback for each request, and receive answers through onReceiveComplete with a
 * success flag.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer.contract;

import com.fs.beans.beans.SimpleEmployeeInfo;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjContract;

import java.util.List;

public interface LeadsToCustomerContract {

    interface Presenter extends BaseAddOrEditObjContract.Presenter {
        void getCrmManagers();
        void checkCustomerName(String customerName);

        void onCheckerIdSelected(int position);

        void receive(String leadsID, String associateCustomerId);
    }

    interface View extends BaseAddOrEditObjContract.View {
        void onGetCrmManagersSuccess(List<SimpleEmployeeInfo> managers);

        void onAddCustomerSuccess(String customerIdReceived);

        void onCheckCustomerResult(CheckCustomerNameForScanCardResult result);

        void onReceiveComplete(boolean success, String customerIdReceived);
    }

}
