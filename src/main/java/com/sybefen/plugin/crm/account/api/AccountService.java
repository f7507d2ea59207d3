/*
 * Fetches one employee's base info asynchronously through the web API helper. It calls the Account
 * service's GetEmployeeByID action with the given id and hands the parsed EmployeeBaseInfoEx
 * result to the callback.
 */
package com.sybefen.plugin.crm.account.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.account.beans.EmployeeBaseInfoEx;

/**
 * <p>账号服务<p/>
 */
public class AccountService {

    public static final void  getEmployeeById(int employeeID,
                                              WebApiExecutionCallback<EmployeeBaseInfoEx> callback) {
        WebApiUtils.getAsync("Account", "GetEmployeeByID",
                WebApiParameterList.create().with("employeeID", employeeID),
                callback);
    }

}
