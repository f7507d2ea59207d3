/*
 * Requests the approval definition entities: getEntities posts MDefinition/GetEntities to
 * FHE/EM1AAPPROVAL with an empty parameter list, and the callback is typed to GetEntitiesResult.
 */
package com.mibetra.fs.workflow.http.definision;

import com.mibetra.fs.workflow.http.definision.beans.GetEntitiesResult;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

public class ApproveDefinisionService {

	public static void getEntities(
			WebApiExecutionCallback<GetEntitiesResult> callback) {
		WebApiUtils.postAsync("FHE/EM1AAPPROVAL",
				"MDefinition/GetEntities", WebApiParameterList.create(),
				callback);
	}

}
