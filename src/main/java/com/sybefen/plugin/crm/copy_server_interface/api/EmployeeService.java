/*
 * Makes one asynchronous web API call: it posts to the Employee SetEmployeeLeader action with the
 * given id sent as leaderID and reports the Boolean result through the callback.
 */
package com.sybefen.plugin.crm.copy_server_interface.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

public class EmployeeService {
	public static final void setEmployeeLeader(int iEmployeeID, WebApiExecutionCallback<Boolean> apiExecutonCallback){
		WebApiUtils.postAsync("Employee", "SetEmployeeLeader",
				WebApiParameterList.create().with("leaderID", iEmployeeID),
				apiExecutonCallback);
	}
}
