/*
 * Wraps a single employee id in a one-element list and asks the current user context's contact
 * synchronizer for that employee's details, which arrive asynchronously through the given
 * callback.
 */
package com.sybefen.plugin.crm.account.api;

import com.mibetra.fs.context.FSContextManager;
import com.fs.beans.beans.GetDetailEmployeeResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;

import java.util.ArrayList;
import java.util.List;

public class CrmAccountService {

	public static final void getDetailEmployee(int eid, WebApiExecutionCallback<GetDetailEmployeeResult> callback) {
		List<Integer> ids = new ArrayList<>();
		ids.add(eid);
		FSContextManager.getCurUserContext().getContactSynchronizer().getDetailEmployeesByIds(ids, callback);
	}

}
