/*
 * Handles the reply to the filing-checker lookup. It first reports the result to the listener.
 * When more than one checker ID came back, it turns the IDs into users, sorts them by name
 * spelling and opens the employee picker with that ordered list. The picker's answer returns under
 * customerFilingRequestCode, and the caller's own request code travels as the single int array
 * argument. A failure goes to the base handler first and then to the listener as a message.
 */
package com.sybefen.plugin.crm.common_controller;

import android.app.Activity;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class CustomerAction$10 extends WebApiExecutionCallback<GetCustomerFilingCheckerIDsResult> {
    final CustomerAction$CustomerMoreOpsListner listener;
    final Activity activity;
    /**
     * This caller-supplied code reaches the picker inside a one-element int array, kept apart from
     * the fixed customerFilingRequestCode.
     */
    final int requestCode;

    CustomerAction$10(CustomerAction$CustomerMoreOpsListner customerMoreOpsListner,
                      Activity activity, int i) {
        this.listener = customerMoreOpsListner;
        this.activity = activity;
        this.requestCode = i;
    }

    @Override
    public void completed(Date expiry, final GetCustomerFilingCheckerIDsResult result) {
        if (this.listener != null) {
            this.listener.onSuccess(result);
        }

        // With zero or one checker no picker opens; for example, IDs [7, 3] whose users spell
        // "zhang" and "Li" reach the picker as [3, 7].
        if (result.mEmployeeIDs.size() > 1) {
            final List<User> orderUserList = new ArrayList<>(result.mEmployeeIDs.size());
            for (Integer empID : result.mEmployeeIDs) {
                orderUserList.add(Shell.getUserById(empID));
            }
            Collections.sort(orderUserList, new CustomerAction$10$2(this));
            final ArrayList<Integer> newEmpIDs = new ArrayList<>();
            for (User user : orderUserList) {
                newEmpIDs.add(user.getId());
            }
            Shell.selectEmployees(this.activity,
                    CustomerAction.customerFilingRequestCode, "客户报备", false, false,
                    true, -1, null, null, new int[]{this.requestCode},
                    newEmpIDs, false);
        }
    }

    @Override
    public TypeReference<WebApiResponse<GetCustomerFilingCheckerIDsResult>> getTypeReference() {
        return new CustomerAction$10$1(this);
    }

    @Override
    public Class<GetCustomerFilingCheckerIDsResult> getTypeReferenceFHE() {
        return GetCustomerFilingCheckerIDsResult.class;
    }

    @Override
    public void failed(WebApiFailureType failureType, int i, String s) {
        super.failed(failureType, i, s);
        if (this.listener != null) {
            this.listener.onFailure(s);
        }
    }
}
