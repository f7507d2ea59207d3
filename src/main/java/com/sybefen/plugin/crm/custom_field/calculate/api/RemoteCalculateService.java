/*
 * Sends a batch expression-calculation request without blocking. The data type, the list of data
 * IDs and the expression groups go out as parameters M1, M2 and M3 to one fixed endpoint. The
 * reply, parsed as GetBatchCalculateExpressionResult, arrives through the given callback wrapper.
 */
package com.sybefen.plugin.crm.custom_field.calculate.api;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.calculate.beans.BatchCalculateExpressionData;
import com.sybefen.plugin.crm.custom_field.calculate.beans.GetBatchCalculateExpressionResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class RemoteCalculateService {

    private final static String TAG = RemoteCalculateService.class.getSimpleName().toString().trim();

    /**
     * Returns at once; the outcome reaches only apiExecutionCallback.
     */
    public static void batchCalculateExpression(int dataType, List<String> dataIds, List<BatchCalculateExpressionData> expressionDatas, final WebApiExecutionCallbackWrapper<GetBatchCalculateExpressionResult> apiExecutionCallback){
        WebApiUtils.postAsync("FHE/EM1ACRM",
                "CRMCommon/BatchCalculateExpression",
                WebApiParameterList.create().with("M1",dataType).with("M2",dataIds).with("M3",expressionDatas),apiExecutionCallback
        );
    }
}
