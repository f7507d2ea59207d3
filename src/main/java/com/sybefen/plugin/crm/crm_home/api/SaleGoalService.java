/*
 * Sends sales-goal requests to the FHE/EM1ACRM service through WebApiUtils.postAsync, with each
 * result delivered only to the caller's callback. Each method keys its arguments by position as
 * M1, M2 and M3, or passes null when it takes no input.
 */
package com.sybefen.plugin.crm.crm_home.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.crm_home.beans.ContentInfo;
import com.sybefen.plugin.crm.crm_home.beans.GetEmployeeSaleGoalByIDResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleGoalFiscalYearListResult;

import java.util.List;

public class SaleGoalService {

    /**
     * 设置销售目标
     */
    public static void batchSetSaleGoal(int type, List<ContentInfo> contentList, int year,
                                        WebApiExecutionCallback<Object> callback) {
        // contentList goes into M2 as a whole List of ContentInfo rather than element by element,
        // so its encoding is left to WebApiParameterList.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", type)
                .with("M2", contentList)
                .with("M3", year);
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleGoal/BatchSetSaleGoal", parameterList, callback);
    }

    /**
     * 获取设置目标的年份列表
     */
    public static void fetchSaleGoalFiscalYearList(WebApiExecutionCallback<GetSaleGoalFiscalYearListResult> callback) {
        // Takes no inputs and passes null in place of a parameter list.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleGoal/GetSaleGoalFiscalYearList", null, callback);
    }

    /**
     * 通过id获取设置的目标数值
     */
    public static void fetchEmployeeSaleGoalById(int type, int year, int id,
                                                 WebApiExecutionCallback<GetEmployeeSaleGoalByIDResult> callback) {
        // type, year and id map to M1, M2 and M3 in argument order. Since all three are ints,
        // swapping year and id would still compile but send the values under the wrong keys.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", type)
                .with("M2", year)
                .with("M3", id);
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleGoal/GetEmployeeSaleGoalByID", parameterList, callback);
    }
}
